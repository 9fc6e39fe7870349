// Stand-in for ActiveAndroid's From (not served by any registry): the where/and/orderBy/limit clauses of a
// Select or Delete, with the values of each "?" passed as SQL parameters; execute, executeSingle and count.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private final List<String> args = new ArrayList<>();
    private String orderBy;
    private String limit;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause) {
        where = clause;
        return this;
    }

    public From where(String clause, Object... values) {
        where = clause;
        addArgs(values);
        return this;
    }

    public From and(String clause) {
        where = where == null ? clause : "(" + where + ") AND (" + clause + ")";
        return this;
    }

    public From and(String clause, Object... values) {
        and(clause);
        addArgs(values);
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = String.valueOf(limit);
        return this;
    }

    private void addArgs(Object[] values) {
        for (Object value : values) {
            if (value instanceof Model) {
                value = ((Model) value).getId();
            } else if (value instanceof Boolean) {
                value = (Boolean) value ? 1 : 0;
            }
            args.add(String.valueOf(value));
        }
    }

    private String[] argArray() {
        return args.toArray(new String[0]);
    }

    private String clauses() {
        return (where == null ? "" : " WHERE " + where) + (orderBy == null ? "" : " ORDER BY " + orderBy)
                + (limit == null ? "" : " LIMIT " + limit);
    }

    /** The rows found (an empty list if none); for a Delete, deletes them and returns an empty list. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        List<T> rows = new ArrayList<>();
        String table = Model.info(type).name;
        // For a Delete, ActiveAndroid's execute returns null and notifies the content resolver,
        // while this stub returns an empty list and notifies nothing; orderBy and limit do not
        // reach the delete.
        if (delete) {
            ActiveAndroid.getDatabase().delete(table, where, argArray());
            return rows;
        }
        try (Cursor cursor = ActiveAndroid.getDatabase().rawQuery("SELECT * FROM " + table + clauses(), argArray())) {
            while (cursor.moveToNext()) {
                // Each row becomes a new object, whereas ActiveAndroid reuses any object its
                // entity cache holds for that Id.
                java.lang.reflect.Constructor<? extends Model> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                T row = (T) constructor.newInstance();
                row.loadFromCursor(cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return rows;
    }

    public <T extends Model> T executeSingle() {
        limit(1);
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public int count() {
        try (Cursor cursor = ActiveAndroid.getDatabase().rawQuery("SELECT COUNT(*) FROM " + Model.info(type).name + clauses(), argArray())) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
