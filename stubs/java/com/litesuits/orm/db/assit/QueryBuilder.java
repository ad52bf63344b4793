// Stand-in for LiteOrm (com.litesuits.orm), which no registry serves: a query on one entity's table.
package com.litesuits.orm.db.assit;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder<T> {
	private final Class<T> entity;
	private final StringBuilder where = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	public QueryBuilder(Class<T> entity) {
		this.entity = entity;
	}

	/** Adds "column = value" to the query; several calls are joined with AND. */
	public QueryBuilder<T> whereEquals(String column, Object value) {
		if (where.length() > 0) {
			where.append(" AND ");
		}
		where.append(column).append("=?");
		args.add(String.valueOf(value));
		return this;
	}

	public Class<T> getQueryClass() {
		return entity;
	}

	public String getWhere() {
		return where.length() == 0 ? null : where.toString();
	}

	public String[] getWhereArgs() {
		return args.toArray(new String[args.size()]);
	}
}
