// Stands in for xUtils 2 (a small replacement written from this app's calls).
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/** A WHERE condition such as a = ? AND b = ?, with its values kept apart as parameters. */
public class WhereBuilder {
    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().add("", column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        return add(" AND ", column, op, value);
    }

    public WhereBuilder or(String column, String op, Object value) {
        return add(" OR ", column, op, value);
    }

    private WhereBuilder add(String join, String column, String op, Object value) {
        sql.append(join).append(column).append(' ').append(op).append(" ?");
        args.add(value);
        return this;
    }

    /** The condition, with a ? for each of getArgs(). */
    public String getSql() {
        return sql.toString();
    }

    public List<Object> getArgs() {
        return args;
    }
}
