/*
 * Stand-in for DbUtils of com.elvano.android.framework, the maker's in-house framework (outside
 * code): keeps entities in SQLite through android.database. An entity has a public no-arg
 * constructor and an int or long field "id" (0 = not saved yet); its table is named after its
 * class and made on first use, one column per other field, named after the field (String as
 * TEXT; int, long and boolean as INTEGER). Values are bound as parameters.
 */
package com.elvano.android.framework;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.db.sqlite.WhereBuilder;
import com.elvano.android.framework.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbUtils {

    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<Class<?>>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context, String dbName) {
        return new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> all = findAll(selector);
        return all.isEmpty() ? null : all.get(0);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        WhereBuilder where = selector.getWhere();
        List<T> result = new ArrayList<T>();
        try {
            Cursor cursor = db.query(table(type), null, where == null ? null : where.getClause(),
                    where == null ? null : where.getArgs(), null, null, selector.getOrderBy());
            try {
                while (cursor.moveToNext()) {
                    Object entity = type.getConstructor().newInstance();
                    for (Field field : columns(type)) {
                        int index = cursor.getColumnIndexOrThrow(field.getName());
                        Class<?> ft = field.getType();
                        if (ft == String.class) {
                            field.set(entity, cursor.getString(index));
                        } else if (ft == boolean.class) {
                            field.setBoolean(entity, cursor.getInt(index) != 0);
                        } else if (ft == int.class) {
                            field.setInt(entity, cursor.getInt(index));
                        } else {
                            field.setLong(entity, cursor.getLong(index));
                        }
                    }
                    result.add((T) entity);
                }
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return result;
    }

    /** Inserts an entity whose id is 0 and sets its id, or replaces the row with its id. */
    public synchronized void saveOrUpdate(Object entity) throws DbException {
        try {
            Class<?> type = entity.getClass();
            ContentValues values = new ContentValues();
            Field id = null;
            for (Field field : columns(type)) {
                Object value = field.get(entity);
                if (field.getName().equals("id")) {
                    id = field;
                    if (((Number) value).longValue() == 0) {
                        continue;
                    }
                }
                if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), (String) value);
                }
            }
            long rowId = db.replaceOrThrow(table(type), null, values);
            if (id.getType() == int.class) {
                id.setInt(entity, (int) rowId);
            } else {
                id.setLong(entity, rowId);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public synchronized void delete(Object entity) throws DbException {
        try {
            Field id = entity.getClass().getDeclaredField("id");
            id.setAccessible(true);
            db.delete(table(entity.getClass()), "id = ?", new String[]{String.valueOf(id.get(entity))});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** The entity's table name, made on first use. */
    private String table(Class<?> type) {
        String name = type.getName().replace('.', '_');
        if (tables.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (");
            for (Field field : columns(type)) {
                String column = field.getName();
                sql.append(column).append(column.equals("id") ? " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        : field.getType() == String.class ? " TEXT, " : " INTEGER, ");
            }
            sql.setLength(sql.length() - 2);
            db.execSQL(sql.append(')').toString());
        }
        return name;
    }
}
