// Stand-in for ActiveAndroid's Model (not served by any registry): a row of the table its @Table names, with
// its @Column fields (numbers, booleans, strings, other Models by id, and types a TypeSerializer turns into
// those). The row id is the column Id. Covers save, getId and delete.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.activeandroid.serializer.TypeSerializer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike ActiveAndroid's Model, no equals or hashCode is defined, so two loads of one row give
 * unequal objects.
 */
public abstract class Model {
    private Long mId;

    public final Long getId() {
        return mId;
    }

    public final Long save() {
        TableInfo info = info(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> column : info.columns.entrySet()) {
                Object value = column.getValue().get(this);
                TypeSerializer serializer = ActiveAndroid.serializers.get(column.getValue().getType());
                if (serializer != null) {
                    value = serializer.serialize(value);
                }
                put(values, column.getKey(), value);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // No change notice goes to the content resolver after the write, though ActiveAndroid's
        // save sends one.
        if (mId == null) {
            mId = ActiveAndroid.getDatabase().insert(info.name, null, values);
        } else {
            ActiveAndroid.getDatabase().update(info.name, values, "Id=?", new String[]{mId.toString()});
        }
        return mId;
    }

    public final void delete() {
        ActiveAndroid.getDatabase().delete(info(getClass()).name, "Id=?", new String[]{String.valueOf(mId)});
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Model) {
            values.put(key, ((Model) value).getId());
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Integer || value instanceof Long) {
            values.put(key, ((Number) value).longValue());
        } else if (value instanceof Number) {
            values.put(key, ((Number) value).doubleValue());
        } else {
            values.put(key, value.toString());
        }
    }

    /** Fills this row from the cursor's current position. */
    public final void loadFromCursor(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        try {
            for (Map.Entry<String, Field> column : info(getClass()).columns.entrySet()) {
                int index = cursor.getColumnIndex(column.getKey());
                Field field = column.getValue();
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                TypeSerializer serializer = ActiveAndroid.serializers.get(field.getType());
                Class<?> type = serializer != null ? serializer.getSerializedType() : field.getType();
                Object value;
                if (type == int.class || type == Integer.class) {
                    value = cursor.getInt(index);
                } else if (type == long.class || type == Long.class) {
                    value = cursor.getLong(index);
                } else if (type == float.class || type == Float.class) {
                    value = cursor.getFloat(index);
                } else if (type == double.class || type == Double.class) {
                    value = cursor.getDouble(index);
                } else if (type == boolean.class || type == Boolean.class) {
                    value = cursor.getInt(index) != 0;
                } else if (Model.class.isAssignableFrom(type)) {
                    // A referenced Model is fetched by a fresh query every time, giving a new
                    // object per reference, while ActiveAndroid looks in its entity cache first.
                    value = new Select().from(type.asSubclass(Model.class)).where("Id=?", cursor.getLong(index)).executeSingle();
                } else {
                    value = cursor.getString(index);
                }
                field.set(this, serializer != null ? serializer.deserialize(value) : value);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<>();

    public static synchronized TableInfo info(Class<? extends Model> type) {
        TableInfo info = TABLES.get(type);
        if (info == null) {
            info = new TableInfo(type);
            TABLES.put(type, info);
        }
        return info;
    }

    /** A model class's table name and its columns, read from the annotations. */
    public static final class TableInfo {
        public final String name;
        final Map<String, Field> columns = new LinkedHashMap<>();

        TableInfo(Class<?> type) {
            name = type.getAnnotation(Table.class).name();
            for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    Column column = field.getAnnotation(Column.class);
                    if (column != null) {
                        field.setAccessible(true);
                        columns.put(column.name(), field);
                    }
                }
            }
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name)
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Map.Entry<String, Field> column : columns.entrySet()) {
                Class<?> type = column.getValue().getType();
                TypeSerializer serializer = ActiveAndroid.serializers.get(type);
                if (serializer != null) {
                    type = serializer.getSerializedType();
                }
                String sqlType = type == String.class ? "TEXT"
                        : type == float.class || type == Float.class || type == double.class || type == Double.class ? "REAL"
                        : "INTEGER";
                sql.append(", ").append(column.getKey()).append(' ').append(sqlType);
            }
            return sql.append(')').toString();
        }
    }
}
