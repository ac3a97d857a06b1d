/*
 * Stand-in for Sugar ORM's record base class (com.orm), which no registry serves. Only the members
 * the app calls: a record class gets a table named after it in upper snake case (User: USER,
 * LogModel: LOG_MODEL) with an integer primary key ID and one column per field (testDriveEndTime:
 * TEST_DRIVE_END_TIME), and rows are read back into new instances, private fields included.
 */
package com.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class SugarRecord {

    private Long id;

    public Long getId() {
        return id;
    }

    /**
     * Inserts the record the first time, then updates its row. Returns the row id.
     */
    public long save() {
        SQLiteDatabase db = table(getClass());
        ContentValues values = new ContentValues();
        for (Field field : fields(getClass())) {
            Object value = read(field, this);
            String column = column(field.getName());
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof Boolean) {
                values.put(column, (Boolean) value ? 1L : 0L);
            } else if (value instanceof Integer || value instanceof Long) {
                values.put(column, ((Number) value).longValue());
            } else if (value instanceof Number) {
                values.put(column, ((Number) value).doubleValue());
            } else {
                values.put(column, value.toString());
            }
        }
        if (id == null) {
            id = db.insertOrThrow(tableName(getClass()), null, values);
        } else {
            db.update(tableName(getClass()), values, "ID = ?", new String[]{String.valueOf(id)});
        }
        return id;
    }

    public static <T> List<T> listAll(Class<T> type) {
        return findWithQuery(type, "SELECT * FROM " + tableName(type) + " ORDER BY ID");
    }

    public static <T> void deleteAll(Class<T> type) {
        table(type).delete(tableName(type), null, null);
    }

    public static boolean delete(Object record) {
        // Every argument is cast to SugarRecord, so any other object throws ClassCastException
        // here. Sugar ORM also deletes objects of plain classes annotated with its Table
        // annotation.
        Long rowId = ((SugarRecord) record).id;
        return rowId != null
                && table(record.getClass()).delete(tableName(record.getClass()), "ID = ?", new String[]{String.valueOf(rowId)}) > 0;
    }

    public static <T> List<T> findWithQuery(Class<T> type, String query, String... arguments) {
        List<T> records = new ArrayList<>();
        try (Cursor cursor = table(type).rawQuery(query, arguments)) {
            while (cursor.moveToNext()) {
                T record = type.getDeclaredConstructor().newInstance();
                ((SugarRecord) record).id = cursor.getLong(cursor.getColumnIndexOrThrow("ID"));
                for (Field field : fields(type)) {
                    int index = cursor.getColumnIndex(column(field.getName()));
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(record, value(field.getType(), cursor, index));
                    }
                }
                records.add(record);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read a " + type.getSimpleName(), e);
        }
        return records;
    }

    /** Makes the class's table the first time the class is used, and returns the database. */
    private static SQLiteDatabase table(Class<?> type) {
        SQLiteDatabase db = SugarContext.database();
        synchronized (SugarContext.tables) {
            if (SugarContext.tables.add(type)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName(type)
                        + " (ID INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field field : fields(type)) {
                    Class<?> fieldType = field.getType();
                    String sqlType = fieldType == String.class ? "TEXT"
                            : fieldType == double.class || fieldType == Double.class
                            || fieldType == float.class || fieldType == Float.class ? "REAL" : "INTEGER";
                    sql.append(", ").append(column(field.getName())).append(' ').append(sqlType);
                }
                db.execSQL(sql.append(')').toString());
            }
        }
        return db;
    }

    /** Non-static fields of the record class and its parents below SugarRecord. */
    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != SugarRecord.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())
                        && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Object read(Field field, Object record) {
        try {
            return field.get(record);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object value(Class<?> type, Cursor cursor, int index) {
        if (type == String.class) return cursor.getString(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getLong(index) != 0;
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        // Only strings, booleans and the four number types are read back here, and save() writes
        // any other value as its toString text. Sugar ORM also maps field types such as Date and
        // Calendar.
        throw new IllegalArgumentException("Unsupported field type " + type);
    }

    static String tableName(Class<?> type) {
        return column(type.getSimpleName());
    }

    /** testDriveEndTime: TEST_DRIVE_END_TIME. */
    static String column(String name) {
        return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase(java.util.Locale.ROOT);
    }
}
