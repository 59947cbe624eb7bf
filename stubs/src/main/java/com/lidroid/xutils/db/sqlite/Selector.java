// Stands in for xUtils 2 (a small replacement written from this app's calls).
package com.lidroid.xutils.db.sqlite;

/** A query on one entity class: where, orderBy, limit. */
public class Selector {
    private final Class<?> type;
    private WhereBuilder where;
    private String orderBy;
    private int limit = -1;

    private Selector(Class<?> type) {
        this.type = type;
    }

    public static Selector from(Class<?> type) {
        return new Selector(type);
    }

    public Selector where(WhereBuilder where) {
        this.where = where;
        return this;
    }

    public Selector where(String column, String op, Object value) {
        return where(WhereBuilder.b(column, op, value));
    }

    public Selector and(String column, String op, Object value) {
        where.and(column, op, value);
        return this;
    }

    public Selector or(String column, String op, Object value) {
        where.or(column, op, value);
        return this;
    }

    public Selector orderBy(String column) {
        orderBy = column;
        return this;
    }

    public Selector orderBy(String column, boolean desc) {
        orderBy = desc ? column + " DESC" : column;
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    public Class<?> getEntityType() {
        return type;
    }

    public WhereBuilder getWhere() {
        return where;
    }

    /** The SELECT on table, with a ? for each of getWhere()'s args. */
    public String toSql(String table) {
        // The condition keeps its ? marks, so the caller must bind getWhere()'s values. xUtils'
        // Selector instead writes the values, quoted, into its SQL text.
        StringBuilder s = new StringBuilder("SELECT * FROM \"").append(table).append('"');
        if (where != null) s.append(" WHERE ").append(where.getSql());
        if (orderBy != null) s.append(" ORDER BY ").append(orderBy);
        if (limit >= 0) s.append(" LIMIT ").append(limit);
        return s.toString();
    }
}
