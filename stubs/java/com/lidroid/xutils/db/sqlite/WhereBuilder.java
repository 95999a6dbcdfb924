// Stand-in for xUtils 2's WhereBuilder: builds a WHERE clause whose values are bound, not written into the SQL.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

	private final StringBuilder clause = new StringBuilder();
	private final List<Object> bindArgs = new ArrayList<Object>();

	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder().append(null, column, op, value);
	}

	public WhereBuilder or(String column, String op, Object value) {
		return append(" OR ", column, op, value);
	}

	/**
	 * This is package-private here, so app code cannot chain it onto WhereBuilder.b as it can with
	 * the public and of xUtils 2.
	 */
	WhereBuilder and(String column, String op, Object value) {
		return append(" AND ", column, op, value);
	}

	WhereBuilder and(WhereBuilder where) {
		if (clause.length() > 0) {
			clause.append(" AND ");
		}
		clause.append('(').append(where.clause).append(')');
		bindArgs.addAll(where.bindArgs);
		return this;
	}

	private WhereBuilder append(String connector, String column, String op, Object value) {
		if (clause.length() > 0) {
			clause.append(connector);
		}
		if ("!=".equals(op)) {
			op = "<>";
		} else if ("==".equals(op)) {
			op = "=";
		}
		clause.append(column).append(' ');
		if (value == null) {
			clause.append("<>".equals(op) ? "IS NOT NULL" : "IS NULL");
		} else {
			clause.append(op).append(" ?");
			bindArgs.add(value);
		}
		return this;
	}

	public List<Object> getBindArgs() {
		return bindArgs;
	}

	@Override
	public String toString() {
		return clause.toString();
	}
}
