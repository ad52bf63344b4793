/*
 * Keeps form drafts per activity in an SQLite file on external storage, in one table keyed by an
 * identify string. getWritableDatabase opens that fixed file itself rather than through the
 * superclass, creates the table if needed and caches the connection; every other method goes
 * through it. Saving turns an AdQueryPage into three JSON texts and stamps a time and a state of
 * "0". Marking an upload sets the state to "1", and the readers turn the stored JSON back into
 * maps. Most errors are caught and printed, so callers get empty results or no change instead of
 * exceptions.
 */
package com.pelratro.ydxgy.utils;

import andr.data.adField;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.rensatia.utils.DateUtil;
import com.rensatia.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MySQLiteHelper extends SQLiteOpenHelper {
	private SQLiteDatabase database;

	private String dbName = "SSC_H.db";

	/**
	 * Field initializers run after super() returns but before the constructor body, so dbp and dbf
	 * are already set when the body checks them.
	 */
	private String db_path = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/SuiShouCai";
	private File dbp = new File(db_path);
	private File dbf = new File(db_path + "/"+dbName);
	MySQLiteHelper myHelper = this;
	public static MySQLiteHelper sqLiteHelper;
	/**
	 * mkdir creates only the last folder, which works because the external storage root already
	 * exists. A failure to create the empty file is printed and not thrown.
	 */
	public MySQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		if (!dbp.exists()) {
			dbp.mkdir();
		}
		if (!dbf.exists()) {
			try {
				dbf.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		// The cached connection is reused while it is open. Once it has been closed, the next call
		// reopens the file and runs the create statement again.
		if (database != null && database.isOpen()) {
			return database;
		}
		// The table is made on every open, also when the file could not be made up front.
		database = SQLiteDatabase.openOrCreateDatabase(dbf, null);
		String createTable_sjhc = "create table if not exists "
				+ "ssc_sjhc"
				+ "(identify varchar primary key,"
				+ "activityname varchar,"
				+ "msgjson text,"
				+ "mapjson text,"
				+ "photoData text,"
				+ "tjsj text,"
				+ "state text,"
				+ "unstandard text)";

		database.execSQL(createTable_sjhc);
		return database;
	}


	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * identify is the table's primary key, so an existing row with the same key is deleted first
	 * to keep the insert from failing. With an empty keyId, the current time in milliseconds, as
	 * text, becomes the key. The delete also matches activityName, so a row with the same key
	 * under another activity makes the insert fail; that failure is only printed.
	 */
	public void saveInstance(String activityName, String keyId,
			AdQueryPage mQueryBean) {//保存到数据库

		if (StringUtil.isEmpty(keyId)) {
			Date date = new Date();
			keyId = StringUtil.noNull(date.getTime());
		} else {
			clearInstance(activityName, keyId);
		}
		try {
			SQLiteDatabase db = getWritableDatabase();

			System.out.println("jsondata"+mQueryBean.getParamsPostJsonData());
			System.out.println("photopath"+getFilesData(mQueryBean).toString());

			String sql = "insert into ssc_sjhc (identify,activityname,msgjson,mapjson,photoData,tjsj,state,unstandard) values (?,?,?,?,?,?,?,?)";

			// The values follow the column list in order. state "0" marks the row as not uploaded,
			// which getLastInstance filters on; unstandard is "0" here.
			db.execSQL(
					sql,
					new String[] {
							keyId,activityName,
							mQueryBean.getParamsPostJsonData(),
							getJsonStr(mQueryBean.paramList)
									.toString(),
							getFilesData(mQueryBean).toString(),
							DateUtil.date2yyyyMMddhsm(new Date(System
									.currentTimeMillis())),"0","0" });

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Works the same as saveInstance, but writes unstandard as "1".
	 */
	public void updateDzInstance(String activityName, String keyId,
			AdQueryPage mQueryBean) {//保存到数据库

		if (StringUtil.isEmpty(keyId)) {
			Date date = new Date();
			keyId = StringUtil.noNull(date.getTime());
		} else {
			clearInstance(activityName, keyId);
		}
		try {
			SQLiteDatabase db = getWritableDatabase();

			String sql = "insert into ssc_sjhc (identify,activityname,msgjson,mapjson,photoData,tjsj,state,unstandard) values (?,?,?,?,?,?,?,?)";

			db.execSQL(
					sql,
					new String[] {
							keyId,activityName,
							mQueryBean.getParamsPostJsonData(),
							getJsonStr(mQueryBean.paramList)
									.toString(),
							getFilesData(mQueryBean).toString(),
							DateUtil.date2yyyyMMddhsm(new Date(System
									.currentTimeMillis())),"0","1" });

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * A null or empty upFiles map gives "{}".
	 */
	public JSONObject getFilesData(AdQueryPage mQueryBean){//将待上传附件路径转换成json格式
		Map<String, String> upFiles = mQueryBean.upFiles;
		JSONObject objRet = new JSONObject();
		if (upFiles != null && upFiles.size() > 0) {
			for (Map.Entry<String, String> entry : upFiles.entrySet()) {
				try {
					objRet.put(entry.getKey(), entry.getValue());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return objRet;
	}

	/**
	 * Matches rows on identify alone. A row set to state '1' no longer appears in getLastInstance.
	 */
	public void uploadInstance(String activityName, String keyId,
			AdQueryPage mQueryBean) {//上传后，记录一个状态值
		try {
			SQLiteDatabase db = getWritableDatabase();
			String sql = "update ssc_sjhc set state = '1' where identify = ?";
			db.execSQL(sql, new Object[] { keyId });
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * al must not be null. A repeated fieldName keeps its last value, so fields a=1 then a=2 give
	 * {"a":...2}.
	 */
	public JSONObject getJsonStr(ArrayList<adField> al) {
		JSONObject objRet = new JSONObject();
		for (int i = 0; i < al.size(); i++) {
			try {
				objRet.put(al.get(i).fieldName,
						StringUtil.noNull(al.get(i).fieldValue));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return objRet;
	}

	/**
	 * For an empty object, length() is 0, so names() is never called and an empty map is returned.
	 * A JSONException partway through leaves the map holding the entries read so far.
	 */
	public static Map<String, Object> fromJSONObject(JSONObject objFrom) {
		Map<String, Object> mapRet = new HashMap<String, Object>();
		try {
			for (int i = 0; i < objFrom.length(); i++) {
				String name = objFrom.names().getString(i);
				Object value = objFrom.get(name);
				mapRet.put(name, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mapRet;
	}

	public ArrayList<Map<String, Object>> getLastInstance(
			String activityName, String keyed) {//获取未上传的记录

		ArrayList<Map<String, Object>> al = new ArrayList<Map<String, Object>>();
		SQLiteDatabase db = getWritableDatabase();
		// The identify condition is added only when keyed is non-empty. Either way, only rows in
		// state '0' are kept, newest tjsj text first.
		String sql = "select * from ssc_sjhc where activityname=? ";
		String[] args = new String[] { String.valueOf(activityName) };
		if (StringUtil.isNotEmpty(keyed)) {
			sql += " and identify=?";
			args = new String[] { String.valueOf(activityName), keyed };
		}
		sql += " and state = '0' order by tjsj desc";
		try {
			Cursor c = db.rawQuery(sql, args);
			if (c.moveToFirst()) {
				do {
					String json = c.getString(c.getColumnIndex("mapjson"));
					String cacheid = c.getString(c.getColumnIndex("identify"));
					String state = c.getString(c.getColumnIndex("state"));
					String unstandard = c.getString(c.getColumnIndex("unstandard"));
					Map<String, Object> map = new HashMap<String, Object>();
					try {
						// Each row's mapjson fields are merged with its identify (as cacheid),
						// state and unstandard. A row whose JSON does not parse is skipped.
						map = fromJSONObject(new JSONObject(json));
						map.put("cacheid", cacheid);
						map.put("state", state);
						map.put("unstandard", unstandard);
						al.add(map);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return al;
	}

	/**
	 * Unlike getLastInstance, this filters on neither state nor order, and the returned photoData
	 * maps carry no identify key.
	 */
	public ArrayList<Map<String, Object>> getFileLastInstance(String activityName, String keyed) {//获取附件记录的

		ArrayList<Map<String, Object>> al = new ArrayList<Map<String, Object>>();
		SQLiteDatabase db = getWritableDatabase();
		String sql = "select * from ssc_sjhc where activityname=? ";
		String[] args = new String[] { String.valueOf(activityName) };
		if (StringUtil.isNotEmpty(keyed)) {
			sql += " and identify=?";
			args = new String[] { String.valueOf(activityName), keyed };
		}
		try {
			Cursor c = db.rawQuery(sql, args);
			if (c.moveToFirst()) {
				do {
					String json = c.getString(c.getColumnIndex("photoData"));
					Map<String, Object> map = new HashMap<String, Object>();
					try {
						map = fromJSONObject(new JSONObject(json));
						al.add(map);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return al;
	}

	/**
	 * String.valueOf turns a null keyed into the text "null". When several rows match, the last
	 * one read wins; when none match, "" is returned.
	 */
	public String getJson(String activityName, String keyed) {//查询记录的msgjson

		SQLiteDatabase db = getWritableDatabase();
		String sql = "select * from ssc_sjhc where activityname=? "
				+ "and identify=?";
		String json = "";
		try {
			Cursor c = db.rawQuery(sql, new String[] {
					String.valueOf(activityName), String.valueOf(keyed) });
			if (c.moveToFirst()) {
				do {
					json = c.getString(c.getColumnIndex("msgjson"));
				} while (c.moveToNext());
			}
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	public void clearInstance(String activityName, String keyed) {//从数据库中删除
		SQLiteDatabase db = getWritableDatabase();
		String sql = "delete from ssc_sjhc where activityname=? "
				+ "and identify=?";
		try {
			db.execSQL(sql, new Object[] {
					String.valueOf(activityName), String.valueOf(keyed) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the other readers, this has no try block, so SQLite errors reach the caller.
	 */
	public boolean havaSjhc(String activityName, String keyed) {//判断是否有缓存记录
		SQLiteDatabase db = getWritableDatabase();
		String sql = "select * from ssc_sjhc where activityname=? "
				+ "and identify=?";
		boolean have = false;
		Cursor c = db.rawQuery(sql, new String[] {
				String.valueOf(activityName), String.valueOf(keyed) });
		if (c.moveToFirst()) {
			do {
				have = true;
			} while (c.moveToNext());
		}
		c.close();
		return have;
	}

}
