/*
 * Stand-in for LitePal's Connector: opens the database that assets/litepal.xml describes and
 * creates a table for each mapped class (fields become columns, plus the id and the
 * <owner>_id columns of associations).
 */
package org.litepal.tablemanager;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Connector {

    private static SQLiteOpenHelper helper;
    private static final List<Class<?>> mapped = new ArrayList<>();

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            String name = "litepal";
            int version = 1;
            mapped.clear();
            try (InputStream in = LitePal.getContext().getAssets().open("litepal.xml")) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e != XmlPullParser.START_TAG) continue;
                    if ("dbname".equals(parser.getName())) name = parser.getAttributeValue(null, "value");
                    if ("version".equals(parser.getName())) version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    if ("mapping".equals(parser.getName())) mapped.add(Class.forName(parser.getAttributeValue(null, "class")));
                }
            } catch (Exception e) {
                throw new IllegalStateException("assets/litepal.xml can not be read", e);
            }
            helper = new SQLiteOpenHelper(LitePal.getContext(), name.endsWith(".db") ? name : name + ".db", null, version) {
                // onOpen follows onCreate and onUpgrade on every open, so the tables are made there once
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                // A version change does nothing here, and createTables only makes missing tables,
                // so columns added to a class never reach a table that exists already, whereas
                // LitePal alters its tables on upgrade to match the mapped classes.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }

                @Override
                public void onOpen(SQLiteDatabase db) {
                    createTables(db);
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** Closes the database, so that the next call opens it again (a new process, say). */
    public static synchronized void reset() {
        if (helper != null) helper.close();
        helper = null;
    }

    private static void createTables(SQLiteDatabase db) {
        Map<String, StringBuilder> tables = new LinkedHashMap<>();
        for (Class<?> type : mapped) {
            StringBuilder columns = table(tables, type);
            for (Field field : DataSupport.columns(type)) {
                columns.append(", ").append(field.getName()).append(' ')
                        .append(field.getType() == String.class ? "text" : field.getType() == float.class
                                || field.getType() == double.class ? "real" : "integer");
            }
        }
        for (Class<?> type : mapped) {
            for (Field field : DataSupport.associations(type)) {
                table(tables, associated(field)).append(", ").append(type.getSimpleName().toLowerCase()).append("_id integer");
            }
        }
        for (Map.Entry<String, StringBuilder> table : tables.entrySet()) {
            db.execSQL("create table if not exists " + table.getKey() + " (" + table.getValue() + ")");
        }
    }

    private static StringBuilder table(Map<String, StringBuilder> tables, Class<?> type) {
        String name = type.getSimpleName().toLowerCase();
        if (!tables.containsKey(name)) tables.put(name, new StringBuilder("id integer primary key autoincrement"));
        return tables.get(name);
    }

    /** The mapped class a field refers to: its own type, or the element type of a list. */
    public static Class<?> associated(Field field) {
        if (List.class.isAssignableFrom(field.getType())) {
            return (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
        }
        return field.getType();
    }
}
