/*
 * Stand-in for LitePal's ClusterQuery: a where clause with its arguments and an order, then
 * find, findFirst or findLast.
 */
package org.litepal.crud;

import android.database.Cursor;

import org.litepal.tablemanager.Connector;

import java.util.ArrayList;
import java.util.List;

public class ClusterQuery {

    private String[] conditions;
    private String orderBy;

    ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public ClusterQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        // With no order set, rows come sorted by id here, whereas LitePal passes no order and
        // leaves the row order to SQLite.
        return query(modelClass, orderBy == null ? "id" : orderBy);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> rows = find(modelClass);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public <T> T findLast(Class<T> modelClass) {
        List<T> rows = find(modelClass);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    private <T> List<T> query(Class<T> modelClass, String order) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = Connector.getDatabase().query(DataSupport.table(modelClass), null,
                DataSupport.clause(conditions), DataSupport.args(conditions), null, null, order)) {
            while (cursor.moveToNext()) rows.add(DataSupport.read(modelClass, cursor));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }
}
