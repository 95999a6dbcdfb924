// Stand-in for xUtils 2's DbUtils: maps annotated entity classes onto a database file in the app's databases folder.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

	/** One instance per database file; the path also tells apart the files of separate app runs. */
	private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static synchronized DbUtils create(Context context, String dbName) {
		Context app = context.getApplicationContext();
		String path = app.getDatabasePath(dbName).getPath();
		DbUtils dbUtils = INSTANCES.get(path);
		if (dbUtils == null || !dbUtils.db.isOpen()) {
			dbUtils = new DbUtils(app.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			INSTANCES.put(path, dbUtils);
		}
		return dbUtils;
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		Class<T> type = (Class<T>) selector.getEntityType();
		List<T> result = new ArrayList<T>();
		try {
			String table = tableName(type);
			if (!tableExists(table)) {
				// A missing table gives an empty list in this stub, unlike xUtils, which returns
				// null.
				return result;
			}
			final List<Object> args = new ArrayList<Object>();
			String sql = "SELECT * FROM " + table + where(selector.getWhere(), args);
			if (selector.getOrderBy() != null) {
				sql += " ORDER BY " + selector.getOrderBy();
			}
			Cursor cursor = db.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
				public Cursor newCursor(SQLiteDatabase database, SQLiteCursorDriver driver,
						String editTable, SQLiteQuery query) {
					bind(query, args);
					return new SQLiteCursor(driver, editTable, query);
				}
			}, sql, null, null);
			try {
				Constructor<T> constructor = type.getDeclaredConstructor();
				constructor.setAccessible(true);
				List<Field> fields = fields(type);
				while (cursor.moveToNext()) {
					T entity = constructor.newInstance();
					for (Field field : fields) {
						read(cursor, entity, field);
					}
					result.add(entity);
				}
			} finally {
				cursor.close();
			}
			return result;
		} catch (Throwable e) {
			throw new DbException(e);
		}
	}

	public long count(Selector selector) throws DbException {
		try {
			String table = tableName(selector.getEntityType());
			if (!tableExists(table)) {
				return 0;
			}
			List<Object> args = new ArrayList<Object>();
			SQLiteStatement statement = db.compileStatement(
					"SELECT count(*) FROM " + table + where(selector.getWhere(), args));
			try {
				bind(statement, args);
				return statement.simpleQueryForLong();
			} finally {
				statement.close();
			}
		} catch (Throwable e) {
			throw new DbException(e);
		}
	}

	public void save(Object entity) throws DbException {
		try {
			Class<?> type = entity.getClass();
			String table = tableName(type);
			Field idField = idField(type);
			StringBuilder create = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
			StringBuilder columns = new StringBuilder();
			StringBuilder marks = new StringBuilder();
			List<Object> values = new ArrayList<Object>();
			for (Field field : fields(type)) {
				String column = columnName(field);
				String sqlType = sqlType(field.getType());
				if (field.equals(idField)) {
					// The id column is always an autoincrement integer whose value is never
					// inserted, unlike xUtils, which inserts the value of an id that is not int or
					// long.
					create.append(column).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
					continue;
				}
				create.append(column).append(' ').append(sqlType).append(", ");
				columns.append(columns.length() > 0 ? ", " : "").append(column);
				marks.append(marks.length() > 0 ? ", ?" : "?");
				values.add(field.get(entity));
			}
			create.setLength(create.length() - 2);
			db.execSQL(create.append(')').toString());
			db.execSQL("INSERT INTO " + table + " (" + columns + ") VALUES (" + marks + ")", values.toArray());
		} catch (Throwable e) {
			throw new DbException(e);
		}
	}

	public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
		try {
			String table = tableName(entityType);
			if (tableExists(table)) {
				List<Object> args = new ArrayList<Object>();
				db.execSQL("DELETE FROM " + table + where(whereBuilder, args), args.toArray());
			}
		} catch (Throwable e) {
			throw new DbException(e);
		}
	}

	public void execNonQuery(String sql) throws DbException {
		try {
			db.execSQL(sql);
		} catch (Throwable e) {
			throw new DbException(e);
		}
	}

	public void execNonQuery(SqlInfo sqlInfo) throws DbException {
		try {
			db.execSQL(sqlInfo.getSql(), sqlInfo.getBindArgs());
		} catch (Throwable e) {
			throw new DbException(e);
		}
	}

	private boolean tableExists(String table) {
		SQLiteStatement statement = db.compileStatement(
				"SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?");
		try {
			statement.bindString(1, table);
			return statement.simpleQueryForLong() > 0;
		} finally {
			statement.close();
		}
	}

	private static String where(WhereBuilder whereBuilder, List<Object> args) {
		if (whereBuilder == null || whereBuilder.toString().length() == 0) {
			return "";
		}
		args.addAll(whereBuilder.getBindArgs());
		return " WHERE " + whereBuilder;
	}

	private static void bind(SQLiteProgram program, List<Object> args) {
		for (int i = 0; i < args.size(); i++) {
			Object value = args.get(i);
			if (value instanceof Float || value instanceof Double) {
				program.bindDouble(i + 1, ((Number) value).doubleValue());
			} else if (value instanceof Number) {
				program.bindLong(i + 1, ((Number) value).longValue());
			} else if (value instanceof Boolean) {
				program.bindLong(i + 1, (Boolean) value ? 1 : 0);
			} else {
				program.bindString(i + 1, value.toString());
			}
		}
	}

	private static String tableName(Class<?> type) {
		Table table = type.getAnnotation(Table.class);
		if (table != null && table.name().length() > 0) {
			return table.name();
		}
		return type.getName().replace('.', '_');
	}

	/** The mapped fields of the class and its superclasses: not static, transient or synthetic. */
	private static List<Field> fields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static Field idField(Class<?> type) {
		for (Field field : fields(type)) {
			if (field.isAnnotationPresent(Id.class)) {
				return field;
			}
		}
		return null;
	}

	private static String columnName(Field field) {
		Id id = field.getAnnotation(Id.class);
		if (id != null && id.column().length() > 0) {
			return id.column();
		}
		Column column = field.getAnnotation(Column.class);
		if (column != null && column.column().length() > 0) {
			return column.column();
		}
		return field.getName();
	}

	private static String sqlType(Class<?> type) {
		// Every type but String becomes INTEGER here, unlike xUtils, whose converters give float
		// and double columns REAL and byte arrays BLOB.
		return type == String.class ? "TEXT" : "INTEGER";
	}

	private static void read(Cursor cursor, Object entity, Field field) throws IllegalAccessException {
		int index = cursor.getColumnIndex(columnName(field));
		if (index < 0 || cursor.isNull(index)) {
			return;
		}
		Class<?> type = field.getType();
		// Only int and long fields are read as numbers; any other field is set from the column's
		// text, so a boolean, double or boxed number field fails, and the error comes out as a
		// DbException, unlike xUtils, which converts these types.
		if (type == int.class) {
			field.set(entity, cursor.getInt(index));
		} else if (type == long.class) {
			field.set(entity, cursor.getLong(index));
		} else {
			field.set(entity, cursor.getString(index));
		}
	}
}
