/* Replacement for the xUtils 2 database (DbUtils), which no registry serves: stores plain objects in Android's SQLite. */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import db.annotation.ColumnInfo;

/**
 * A database file of the app, opened by name. Each entity class has a table named after the class
 * ('.' becomes '_'), made on first use, with a column for each field of a number, boolean, String
 * or byte[] type (superclass fields first, static and transient ones left out), named by the field
 * or by its ColumnInfo. An integer field whose column is "id" or "_id" is the row id: when it is 0
 * on save, the database numbers the row and the number is written back. All values go to SQLite
 * as bound parameters.
 */
public class DbManager {
    private static final String TAG = "DbManager";
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, Table> TABLES = new ConcurrentHashMap<>();

    private final Store store;
    private boolean allowTransaction;
    private boolean debug;

    protected DbManager(Context context, String name) {
        String path = context.getDatabasePath(name).getPath();
        synchronized (STORES) {
            Store opened = STORES.get(path);
            if (opened == null || !opened.db.isOpen()) {
                context.getDatabasePath(name).getParentFile().mkdirs();
                opened = new Store(SQLiteDatabase.openOrCreateDatabase(path, null));
                STORES.put(path, opened);
            }
            store = opened;
        }
    }

    /**
     * Each call builds a new manager with its own transaction and debug settings, though managers
     * for the same file path share one open SQLite database; xUtils 2's DbUtils.create instead
     * hands back one cached instance per database name, so settings made through one reference
     * hold for all of them.
     */
    public static DbManager create(Context context, String name) {
        return new DbManager(context, name);
    }

    public static DbManager open(Context context, String name) {
        return new DbManager(context, name);
    }

    public static DbManager getInstance(Context context, String name) {
        return new DbManager(context, name);
    }

    /** With transactions allowed, saveAll stores all or nothing. */
    public void configAllowTransaction(boolean allow) {
        allowTransaction = allow;
    }

    public void setAllowTransaction(boolean allow) {
        configAllowTransaction(allow);
    }

    public void allowTransaction(boolean allow) {
        configAllowTransaction(allow);
    }

    public void setTransactionEnabled(boolean allow) {
        configAllowTransaction(allow);
    }

    public void setTransactional(boolean allow) {
        configAllowTransaction(allow);
    }

    /** With debug on, each statement is logged. */
    public void configDebug(boolean on) {
        debug = on;
    }

    public void setDebug(boolean on) {
        configDebug(on);
    }

    public void setDebugMode(boolean on) {
        configDebug(on);
    }

    public void setDebugEnabled(boolean on) {
        configDebug(on);
    }

    /** The first row that the query matches, or null. */
    public <T> T findFirst(QueryBuilder query) throws DbException {
        List<T> rows = query(query, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public <T> List<T> findAll(QueryBuilder query) throws DbException {
        return query(query, null);
    }

    /**
     * When the row id is 0 or null, the number SQLite assigns is written back into the entity
     * here; xUtils 2's DbUtils.save leaves the id field untouched, and only its saveBindingId sets
     * it.
     */
    public void save(Object entity) throws DbException {
        Table table = table(entity.getClass());
        try {
            ContentValues values = table.values(entity, null);
            boolean numbered = table.id != null && isUnset(table.id.get(entity));
            if (numbered) {
                values.remove(table.idColumn);
            }
            log("insert " + table.name);
            long rowId = store.db.insertOrThrow(quote(table.name), null, values);
            if (numbered) {
                Class<?> t = table.id.getType();
                if (t == int.class || t == Integer.class) {
                    table.id.set(entity, (int) rowId);
                } else {
                    table.id.set(entity, rowId);
                }
            }
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void saveAll(List<?> entities) throws DbException {
        if (!allowTransaction) {
            for (Object entity : entities) {
                save(entity);
            }
            return;
        }
        store.db.beginTransaction();
        try {
            for (Object entity : entities) {
                save(entity);
            }
            store.db.setTransactionSuccessful();
        } finally {
            store.db.endTransaction();
        }
    }

    /** Writes the given columns of the entity (all but the row id when none are named) to the matching rows. */
    public void update(Object entity, WhereBuilder where, String... columns) throws DbException {
        Table table = table(entity.getClass());
        try {
            ContentValues values = table.values(entity, columns.length == 0 ? null : new HashSet<>(Arrays.asList(columns)));
            if (table.id != null && columns.length == 0) {
                values.remove(table.idColumn);
            }
            log("update " + table.name + " where " + where.sql());
            store.db.update(quote(table.name), values, where.sql(), where.args());
        } catch (SQLException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        Table table = table(entityType);
        log("delete " + table.name + " where " + where.sql());
        try {
            store.db.delete(quote(table.name), where.sql(), where.args());
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        Table table = table(entityType);
        log("delete " + table.name);
        try {
            store.db.delete(quote(table.name), null, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    public void dropTable(Class<?> entityType) throws DbException {
        String name = tableName(entityType);
        log("drop " + name);
        try {
            store.db.execSQL("DROP TABLE IF EXISTS " + quote(name));
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            synchronized (store.tables) {
                store.tables.remove(name);
            }
        }
    }

    private <T> List<T> query(QueryBuilder query, String limit) throws DbException {
        Table table = table(query.entityType);
        WhereBuilder where = query.where;
        log("select " + table.name + (where == null ? "" : " where " + where.sql()));
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = store.db.query(quote(table.name), null, where == null ? null : where.sql(),
                where == null ? null : where.args(), null, null, null, limit)) {
            while (cursor.moveToNext()) {
                rows.add(table.read(cursor));
            }
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return rows;
    }

    /** The table of the class, made in this database when it is not there yet. */
    private Table table(Class<?> entityType) throws DbException {
        Table table = TABLES.computeIfAbsent(entityType, Table::new);
        synchronized (store.tables) {
            if (!store.tables.contains(table.name)) {
                try {
                    store.db.execSQL(table.createSql());
                } catch (SQLException e) {
                    throw new DbException(e);
                }
                store.tables.add(table.name);
            }
        }
        return table;
    }

    private void log(String statement) {
        if (debug) {
            Log.d(TAG, statement);
        }
    }

    private static boolean isUnset(Object id) {
        return id == null || ((Number) id).longValue() == 0;
    }

    /** Quotes a table or column name; unlike double quotes, backticks never turn into a string. */
    static String quote(String name) {
        return '`' + name + '`';
    }

    private static String tableName(Class<?> entityType) {
        return entityType.getName().replace('.', '_');
    }

    /** One open database file and the tables already made in it. */
    private static final class Store {
        final SQLiteDatabase db;
        final Set<String> tables = new HashSet<>();

        Store(SQLiteDatabase db) {
            this.db = db;
        }
    }

    /** How the fields of an entity class map to the columns of its table. */
    private static final class Table {
        final Class<?> type;
        final String name;
        final List<Field> fields = new ArrayList<>();
        final List<String> columns = new ArrayList<>();
        Field id;
        String idColumn;

        Table(Class<?> type) {
            this.type = type;
            this.name = tableName(type);
            List<Class<?>> chain = new ArrayList<>();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                chain.add(0, c);
            }
            for (Class<?> c : chain) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || sqlType(field.getType()) == null) {
                        continue;
                    }
                    ColumnInfo info = field.getAnnotation(ColumnInfo.class);
                    String column = info != null && !info.column().isEmpty() ? info.column() : field.getName();
                    field.setAccessible(true);
                    fields.add(field);
                    columns.add(column);
                    if (id == null && ("id".equals(column) || "_id".equals(column)) && isInteger(field.getType())) {
                        id = field;
                        idColumn = column;
                    }
                }
            }
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                sql.append(i == 0 ? "" : ", ").append(quote(columns.get(i))).append(' ')
                        .append(field == id ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(field.getType()));
            }
            return sql.append(')').toString();
        }

        /** The values of the named columns of the entity, or of all when names is null. */
        ContentValues values(Object entity, Set<String> names) throws IllegalAccessException {
            ContentValues values = new ContentValues();
            for (int i = 0; i < fields.size(); i++) {
                String column = columns.get(i);
                if (names != null && !names.contains(column)) {
                    continue;
                }
                Object value = fields.get(i).get(entity);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(column, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(column, ((Number) value).longValue());
                } else if (value instanceof byte[]) {
                    values.put(column, (byte[]) value);
                } else {
                    values.put(column, value.toString());
                }
            }
            return values;
        }

        @SuppressWarnings("unchecked")
        <T> T read(Cursor cursor) throws ReflectiveOperationException {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object entity = constructor.newInstance();
            for (int i = 0; i < fields.size(); i++) {
                int index = cursor.getColumnIndex(columns.get(i));
                if (index < 0) {
                    continue;
                }
                Field field = fields.get(i);
                Class<?> t = field.getType();
                if (cursor.isNull(index)) {
                    if (!t.isPrimitive()) {
                        field.set(entity, null);
                    }
                } else if (t == int.class || t == Integer.class) {
                    field.set(entity, cursor.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    field.set(entity, cursor.getLong(index));
                } else if (t == short.class || t == Short.class) {
                    field.set(entity, cursor.getShort(index));
                } else if (t == byte.class || t == Byte.class) {
                    field.set(entity, (byte) cursor.getInt(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(entity, cursor.getInt(index) != 0);
                } else if (t == float.class || t == Float.class) {
                    field.set(entity, cursor.getFloat(index));
                } else if (t == double.class || t == Double.class) {
                    field.set(entity, cursor.getDouble(index));
                } else if (t == byte[].class) {
                    field.set(entity, cursor.getBlob(index));
                } else {
                    field.set(entity, cursor.getString(index));
                }
            }
            return (T) entity;
        }

        private static boolean isInteger(Class<?> t) {
            return t == int.class || t == Integer.class || t == long.class || t == Long.class;
        }

        private static String sqlType(Class<?> t) {
            if (t == String.class) {
                return "TEXT";
            }
            if (t == byte[].class) {
                return "BLOB";
            }
            if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                return "REAL";
            }
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                    || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class) {
                return "INTEGER";
            }
            return null;
        }
    }
}
