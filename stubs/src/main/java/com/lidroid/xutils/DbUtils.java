// Stands in for xUtils 2 (a small replacement written from this app's calls).
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stores plain objects in SQLite ("xUtils.db"). A class's table is named after its full name
 * with '_' for '.', and is created on first use; its columns are the non-static, non-transient
 * fields of simple types (numbers, booleans as 0/1, String, Date as milliseconds). A field
 * "id" or "_id" is the primary key; an int or long one is assigned by the database on insert
 * and set back on the object.
 */
public class DbUtils {
    private static final Map<String, DbUtils> OPEN = new HashMap<String, DbUtils>();
    private static final Map<Class<?>, Table> TABLES = new ConcurrentHashMap<Class<?>, Table>();
    private static final List<Class<?>> INTEGERS = Arrays.asList(int.class, long.class, short.class,
            byte.class, boolean.class, Integer.class, Long.class, Short.class, Byte.class, Boolean.class, Date.class);

    private final SQLiteDatabase db;
    private final Set<Class<?>> created = new HashSet<Class<?>>();
    private boolean debug, allowTransaction;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    /** One instance per database file. */
    public static synchronized DbUtils create(Context context) {
        String path = context.getDatabasePath("xUtils.db").getPath();
        DbUtils d = OPEN.get(path);
        if (d == null) {
            d = new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
            OPEN.put(path, d);
        }
        return d;
    }

    /** Logs each statement. */
    public void configDebug(boolean debug) {
        this.debug = debug;
    }

    /** Runs each write (a whole saveAll too) in one transaction. */
    public void configAllowTransaction(boolean allow) {
        this.allowTransaction = allow;
    }

    /**
     * Unlike xUtils, this always writes the database-assigned id back onto the object. In xUtils
     * only saveBindingId does that, and a plain save leaves the id field unchanged.
     */
    public synchronized void save(Object entity) throws DbException {
        write(() -> insert(entity));
    }

    public synchronized void saveAll(List<?> entities) throws DbException {
        write(() -> {
            for (Object e : entities) insert(e);
        });
    }

    public synchronized void deleteAll(Class<?> type) throws DbException {
        write(() -> update("DELETE FROM \"" + table(type).name + "\"", new Object[0]));
    }

    public synchronized void delete(Class<?> type, WhereBuilder where) throws DbException {
        write(() -> update("DELETE FROM \"" + table(type).name + "\" WHERE " + where.getSql(),
                where.getArgs().toArray()));
    }

    public synchronized <T> List<T> findAll(Class<T> type) throws DbException {
        return findAll(Selector.from(type));
    }

    /** The first match, or null. */
    public synchronized <T> T findFirst(Selector selector) throws DbException {
        List<T> all = findAll(selector.limit(1));
        return all.isEmpty() ? null : all.get(0);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        try {
            Table t = table(selector.getEntityType());
            List<Object> a = selector.getWhere() == null ? new ArrayList<Object>() : selector.getWhere().getArgs();
            String[] args = new String[a.size()];
            for (int i = 0; i < args.length; i++) args[i] = String.valueOf(toDb(a.get(i)));
            String sql = selector.toSql(t.name);
            log(sql);
            Constructor<?> make = selector.getEntityType().getDeclaredConstructor();
            make.setAccessible(true);
            List<T> out = new ArrayList<T>();
            try (Cursor c = db.rawQuery(sql, args)) {
                while (c.moveToNext()) {
                    Object e = make.newInstance();
                    for (Field f : t.columns) read(c, f, e);
                    out.add((T) e);
                }
            }
            return out;
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    private interface Work {
        void run() throws ReflectiveOperationException;
    }

    private void write(Work w) throws DbException {
        if (allowTransaction) db.beginTransaction();
        try {
            w.run();
            if (allowTransaction) db.setTransactionSuccessful();
        } catch (SQLException | ReflectiveOperationException e) {
            throw new DbException(e);
        } finally {
            if (allowTransaction) db.endTransaction();
        }
    }

    private void log(String sql) {
        if (debug) Log.d("DbUtils", sql);
    }

    private Table table(Class<?> type) {
        Table t = TABLES.computeIfAbsent(type, Table::new);
        // Every call here creates the table on first use, reads and deletes included. xUtils
        // instead checks whether the table exists. When it does not, xUtils' findAll returns null
        // and its deletes do nothing, while here findAll answers an empty list.
        if (!created.contains(type)) {
            StringBuilder s = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(t.name).append("\" (");
            for (Field f : t.columns) {
                s.append('"').append(f.getName()).append("\" ").append(sqlType(f.getType()));
                if (f == t.id) s.append(t.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                s.append(',');
            }
            s.setCharAt(s.length() - 1, ')');
            log(s.toString());
            db.execSQL(s.toString());
            created.add(type);
        }
        return t;
    }

    private void insert(Object entity) throws ReflectiveOperationException {
        Table t = table(entity.getClass());
        StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (Field f : t.columns) {
            if (f == t.id && t.autoId) continue;
            cols.append(cols.length() > 0 ? ",\"" : "\"").append(f.getName()).append('"');
            marks.append(marks.length() > 0 ? ",?" : "?");
            args.add(f.get(entity));
        }
        String sql = "INSERT INTO \"" + t.name + "\" (" + cols + ") VALUES (" + marks + ")";
        log(sql);
        try (SQLiteStatement st = db.compileStatement(sql)) {
            bind(st, args.toArray());
            long row = st.executeInsert();
            if (row == -1) throw new SQLException("insert failed: " + sql);
            if (t.autoId) {
                Class<?> k = t.id.getType();
                t.id.set(entity, k == int.class || k == Integer.class ? (Object) (int) row : (Object) row);
            }
        }
    }

    private void update(String sql, Object[] args) {
        log(sql);
        try (SQLiteStatement st = db.compileStatement(sql)) {
            bind(st, args);
            st.executeUpdateDelete();
        }
    }

    private static Object toDb(Object v) {
        if (v instanceof Boolean) return (Boolean) v ? 1L : 0L;
        if (v instanceof Date) return ((Date) v).getTime();
        return v;
    }

    private static void bind(SQLiteStatement st, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            Object v = toDb(args[i]);
            if (v == null) st.bindNull(i + 1);
            else if (v instanceof Double || v instanceof Float) st.bindDouble(i + 1, ((Number) v).doubleValue());
            else if (v instanceof Number) st.bindLong(i + 1, ((Number) v).longValue());
            else st.bindString(i + 1, v.toString());
        }
    }

    private static void read(Cursor c, Field f, Object e) throws IllegalAccessException {
        int i = c.getColumnIndex(f.getName());
        if (i < 0) return;
        Class<?> t = f.getType();
        if (c.isNull(i)) {
            if (!t.isPrimitive()) f.set(e, null);
            return;
        }
        Object v;
        if (t == String.class) v = c.getString(i);
        else if (t == int.class || t == Integer.class) v = c.getInt(i);
        else if (t == long.class || t == Long.class) v = c.getLong(i);
        else if (t == short.class || t == Short.class) v = c.getShort(i);
        else if (t == byte.class || t == Byte.class) v = (byte) c.getInt(i);
        else if (t == boolean.class || t == Boolean.class) v = c.getInt(i) != 0;
        else if (t == float.class || t == Float.class) v = c.getFloat(i);
        else if (t == double.class || t == Double.class) v = c.getDouble(i);
        else v = new Date(c.getLong(i));
        f.set(e, v);
    }

    /** The column type of a field type, or null when such a field is no column. */
    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == float.class || t == double.class || t == Float.class || t == Double.class) return "REAL";
        // Fields of other types, such as char or byte[], are not made columns here, though xUtils
        // stores both.
        return INTEGERS.contains(t) ? "INTEGER" : null;
    }

    private static final class Table {
        final String name;
        final List<Field> columns = new ArrayList<Field>();
        Field id;
        final boolean autoId;

        Table(Class<?> type) {
            // Unlike xUtils, no annotations such as @Table, @Id, @Column or @Transient are read.
            // The table name, the columns and the key come from class and field names alone, and
            // only the Java transient modifier keeps a field out.
            name = type.getName().replace('.', '_');
            for (Class<?> k = type; k != null && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || sqlType(f.getType()) == null) continue;
                    f.setAccessible(true);
                    columns.add(f);
                    if (id == null && (f.getName().equals("id") || f.getName().equals("_id"))) id = f;
                }
            }
            Class<?> k = id == null ? null : id.getType();
            autoId = k == int.class || k == long.class || k == Integer.class || k == Long.class;
        }
    }
}
