// Stand-in for LiteOrm (com.litesuits.orm), which no registry serves: saves and queries annotated entities
// (@Table, @Column, @PrimaryKey, @Unique) over Android's SQLite.
package com.litesuits.orm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.assit.QueryBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class LiteOrm {
	private static LiteOrm instance;
	private final SQLiteDatabase db;
	private final Set<String> tables = new HashSet<String>();

	private LiteOrm(Context context, String dbName) {
		db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
	}

	public static synchronized LiteOrm newSingleInstance(Context context, String dbName) {
		if (instance == null) {
			instance = new LiteOrm(context.getApplicationContext(), dbName);
		}
		return instance;
	}

	/** Inserts the entity, or replaces the row with the same key; returns the row id, -1 on failure. */
	public synchronized long save(Object entity) {
		String table = table(entity.getClass());
		ContentValues values = new ContentValues();
		try {
			// Only public fields marked @Column are stored here, where LiteOrm also stores
			// non-public fields and names the column of a field without @Column after the field.
			for (Field f : entity.getClass().getFields()) {
				Column column = f.getAnnotation(Column.class);
				if (column == null) {
					continue;
				}
				PrimaryKey key = f.getAnnotation(PrimaryKey.class);
				Object v = f.get(entity);
				if (key != null && key.value() == PrimaryKey.AssignType.AUTO_INCREMENT && isEmptyKey(v)) {
					continue;
				}
				if (v == null) {
					values.putNull(column.value());
				} else if (v instanceof Number) {
					values.put(column.value(), ((Number) v).longValue());
				} else {
					values.put(column.value(), v.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		// The row id is only returned and never set into the entity's key field, whereas LiteOrm
		// writes an assigned auto-increment key back into the saved entity.
		return db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The rows that match the builder's conditions, as entities. */
	public synchronized <T> ArrayList<T> query(QueryBuilder<T> builder) {
		Class<T> type = builder.getQueryClass();
		ArrayList<T> list = new ArrayList<T>();
		Cursor c = db.query(table(type), null, builder.getWhere(), builder.getWhereArgs(), null, null, null);
		try {
			while (c.moveToNext()) {
				T item = type.newInstance();
				for (Field f : type.getFields()) {
					Column column = f.getAnnotation(Column.class);
					int i = column == null ? -1 : c.getColumnIndex(column.value());
					if (i < 0 || c.isNull(i)) {
						continue;
					}
					Class<?> ft = f.getType();
					if (ft == int.class || ft == Integer.class) {
						f.set(item, c.getInt(i));
					} else if (ft == long.class || ft == Long.class) {
						f.set(item, c.getLong(i));
					} else if (ft == double.class || ft == Double.class) {
						f.set(item, c.getDouble(i));
					} else {
						f.set(item, c.getString(i));
					}
				}
				list.add(item);
			}
		} catch (InstantiationException e) {
			throw new IllegalStateException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} finally {
			c.close();
		}
		return list;
	}

	private static boolean isEmptyKey(Object v) {
		return v == null || (v instanceof Number && ((Number) v).longValue() == 0);
	}

	/** The entity's table, created on first use from its annotated fields. */
	private String table(Class<?> type) {
		// A class without @Table fails here, where LiteOrm would derive a table name from the
		// class.
		String name = type.getAnnotation(Table.class).value();
		if (tables.add(name)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(name).append(" (");
			boolean first = true;
			for (Field f : type.getFields()) {
				Column column = f.getAnnotation(Column.class);
				if (column == null) {
					continue;
				}
				Class<?> ft = f.getType();
				String sqlType = ft == String.class ? "TEXT"
						: (ft == double.class || ft == float.class || ft == Double.class) ? "REAL" : "INTEGER";
				sql.append(first ? "" : ", ").append(column.value()).append(' ').append(sqlType);
				PrimaryKey key = f.getAnnotation(PrimaryKey.class);
				if (key != null) {
					sql.append(key.value() == PrimaryKey.AssignType.AUTO_INCREMENT
							? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
				}
				if (f.getAnnotation(Unique.class) != null) {
					sql.append(" UNIQUE");
				}
				first = false;
			}
			db.execSQL(sql.append(")").toString());
		}
		return name;
	}
}
