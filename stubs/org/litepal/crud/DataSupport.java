/*
 * Stand-in for LitePal's DataSupport (not served by the registries): the members this app calls,
 * over Android's SQLite. A bean's table is its class's simple name, its columns its own fields;
 * a field that holds another bean, or a list of them, is an association whose rows carry
 * <owner>_id. Values always go to SQLite as parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {

    long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the row, or updates it when it was saved before; then saves its associations. */
    public synchronized boolean save() {
        SQLiteDatabase db = Connector.getDatabase();
        ContentValues values = new ContentValues();
        for (Field field : columns(getClass())) {
            put(values, field.getName(), get(field, this));
        }
        if (isSaved()) {
            db.update(table(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)});
        } else {
            // a bean with no columns of its own (only associations) still gets its row
            baseObjId = db.insert(table(getClass()), values.size() == 0 ? "id" : null, values);
            if (baseObjId <= 0) return false;
        }
        // Each associated bean is saved here before its <owner>_id is set, whereas LitePal links
        // only associated beans that were saved already and passes over unsaved ones.
        for (Field field : associations(getClass())) {
            Object value = get(field, this);
            List<?> items = value instanceof List ? (List<?>) value : value == null ? null : Arrays.asList(value);
            if (items == null) continue;
            for (Object item : items) {
                DataSupport bean = (DataSupport) item;
                bean.save();
                ContentValues key = new ContentValues();
                key.put(table(getClass()) + "_id", baseObjId);
                db.update(table(bean.getClass()), key, "id = ?", new String[]{String.valueOf(bean.baseObjId)});
            }
        }
        return true;
    }

    public synchronized int delete() {
        if (!isSaved()) return 0;
        // Only this bean's own row is removed here, whereas LitePal's delete also removes the rows
        // of associated tables that hold this row's id.
        int rows = Connector.getDatabase().delete(table(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }

    public static ClusterQuery where(String... conditions) {
        ClusterQuery query = new ClusterQuery();
        query.where(conditions);
        return query;
    }

    public static ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    public static <T> T findLast(Class<T> modelClass) {
        return new ClusterQuery().findLast(modelClass);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return new ClusterQuery().findFirst(modelClass);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new ClusterQuery().find(modelClass);
    }

    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return updateAll(modelClass, values, "id = ?", String.valueOf(id));
    }

    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return Connector.getDatabase().update(table(modelClass), values, clause(conditions), args(conditions));
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        // Only rows of this one table are removed here, whereas LitePal's deleteAll also removes
        // associated rows that hold the deleted ids.
        return Connector.getDatabase().delete(table(modelClass), clause(conditions), args(conditions));
    }

    static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** Builds a bean from the current row: the constructor with the fewest parameters, then the fields. */
    static <T> T read(Class<T> modelClass, Cursor cursor) throws Exception {
        Constructor<?> chosen = null;
        for (Constructor<?> constructor : modelClass.getDeclaredConstructors()) {
            if (chosen == null || constructor.getParameterTypes().length < chosen.getParameterTypes().length) {
                chosen = constructor;
            }
        }
        Class<?>[] types = chosen.getParameterTypes();
        Object[] defaults = new Object[types.length];
        for (int i = 0; i < types.length; i++) defaults[i] = defaultValue(types[i]);
        chosen.setAccessible(true);
        T bean = modelClass.cast(chosen.newInstance(defaults));
        ((DataSupport) bean).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        for (Field field : columns(modelClass)) {
            int index = cursor.getColumnIndex(field.getName());
            if (index < 0 || cursor.isNull(index)) continue;
            Class<?> type = field.getType();
            Object value;
            if (type == String.class) value = cursor.getString(index);
            else if (type == boolean.class || type == Boolean.class) value = cursor.getInt(index) != 0;
            else if (type == int.class || type == Integer.class) value = cursor.getInt(index);
            else if (type == long.class || type == Long.class) value = cursor.getLong(index);
            else if (type == short.class || type == Short.class) value = cursor.getShort(index);
            else if (type == float.class || type == Float.class) value = cursor.getFloat(index);
            else value = cursor.getDouble(index);
            field.set(bean, value);
        }
        return bean;
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive()) return null;
        if (type == boolean.class) return false;
        if (type == char.class) return '\0';
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == byte.class) return (byte) 0;
        if (type == short.class) return (short) 0;
        return 0;
    }

    /** The fields stored as columns: primitives, their boxes and strings, not static or transient. */
    public static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : fields(modelClass)) {
            Class<?> type = field.getType();
            // Only primitives other than char and byte, their boxes and strings count as columns
            // here, so char and Date fields, which LitePal stores, are neither saved nor read
            // back.
            if (type.isPrimitive() && type != char.class && type != byte.class || type == String.class
                    || Number.class.isAssignableFrom(type) || type == Boolean.class) {
                fields.add(field);
            }
        }
        return fields;
    }

    /** The fields that hold another bean or a list of beans. */
    public static List<Field> associations(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : fields(modelClass)) {
            if (DataSupport.class.isAssignableFrom(Connector.associated(field))) fields.add(field);
        }
        return fields;
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || field.getName().equalsIgnoreCase("id")) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Object get(Field field, Object bean) {
        try {
            return field.get(bean);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) values.putNull(key);
        else if (value instanceof Boolean) values.put(key, (Boolean) value ? 1 : 0);
        else if (value instanceof String) values.put(key, (String) value);
        else if (value instanceof Double || value instanceof Float) values.put(key, ((Number) value).doubleValue());
        else values.put(key, ((Number) value).longValue());
    }
}
