/*
 * Stand-in for db.sqlite.WhereBuilder of com.elvano.android.framework, the maker's in-house
 * framework (outside code): conditions joined by AND, each value bound as a parameter (a Boolean
 * as 1 or 0).
 */
package com.elvano.android.framework.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

    private final StringBuilder clause = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    public static WhereBuilder b() {
        return new WhereBuilder();
    }

    public WhereBuilder and(String column, String op, Object value) {
        if (clause.length() > 0) {
            clause.append(" AND ");
        }
        clause.append(column).append(' ').append(op).append(" ?");
        if (value instanceof Boolean) {
            value = (Boolean) value ? 1 : 0;
        }
        args.add(String.valueOf(value));
        return this;
    }

    public String getClause() {
        return clause.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
