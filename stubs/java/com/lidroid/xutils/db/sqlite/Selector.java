// Stand-in for xUtils 2's Selector: which entity to load, under which conditions, in which order.
package com.lidroid.xutils.db.sqlite;

public class Selector {

	private final Class<?> entityType;
	private WhereBuilder where;
	private String orderBy;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String column, String op, Object value) {
		where = WhereBuilder.b(column, op, value);
		return this;
	}

	public Selector where(WhereBuilder where) {
		this.where = where;
		return this;
	}

	public Selector and(String column, String op, Object value) {
		if (where == null) {
			return where(column, op, value);
		}
		where.and(column, op, value);
		return this;
	}

	public Selector and(WhereBuilder where) {
		if (this.where == null) {
			this.where = new WhereBuilder();
		}
		this.where.and(where);
		return this;
	}

	public Selector orderBy(String column, boolean desc) {
		orderBy = column + (desc ? " DESC" : " ASC");
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The WHERE clause, or null when there is none. */
	public WhereBuilder getWhere() {
		return where;
	}

	/** The ORDER BY term, or null when there is none. */
	public String getOrderBy() {
		return orderBy;
	}
}
