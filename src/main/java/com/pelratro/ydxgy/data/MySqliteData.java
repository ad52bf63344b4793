/*
 * Keeps field-collected records in a SQLite file, SSC.db, inside a SuiShouCai folder on external
 * storage, not in the app's private database folder. The constructor makes sure the file exists.
 * The overridden getWritableDatabase opens the file and runs create-if-not-exists statements for
 * every table on each call. Each data method opens its own handle, does one job and closes it.
 * Three record tables use Scbz = '0' to mark pending rows, and ssc_tongji keeps a per-table count
 * of those rows: the insert methods raise it and the update methods lower it through UpdateTongji.
 * GetTongji lists tables whose count is positive, and the GetLx readers return their pending rows
 * as column-name maps.
 */
package com.pelratro.ydxgy.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.pelratro.ydxgy.utils.Bean_ZiDian;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends SQLiteOpenHelper, but all data access goes through the overridden getWritableDatabase.
 * The name and version given to the constructor therefore only govern the helper-managed database
 * that onCreate and onUpgrade act on, not SSC.db.
 */
public class MySqliteData extends SQLiteOpenHelper {

	/**
	 * Absolute path of the SuiShouCai folder under external storage. It is set once in the
	 * constructor and used to build both File fields.
	 */
	private String db_path = "";
	private File dbp,dbf;
	/**
	 * Handle most recently opened by getWritableDatabase. Callers close it, so between calls it
	 * normally refers to a closed database. It stays null if the file was never opened.
	 */
	private SQLiteDatabase database;
	/**
	 * True when SSC.db already existed or createNewFile succeeded. When false, getWritableDatabase
	 * opens nothing and returns the current value of database.
	 */
	private boolean isCreateDB = false;
	/**
	 * Set to this in the constructor, so calls made through myHelper reach the same overridden
	 * getWritableDatabase as direct calls.
	 */
	private MySqliteData myHelper;
	/**
	 * Handle shared by insertZD and getZD. Each call replaces it with a freshly opened database
	 * and closes it before returning.
	 */
	private SQLiteDatabase db2;
	private boolean isFirst = true;
	public MySqliteData(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		myHelper = this;
		db_path = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/SuiShouCai";
		dbp = new File(db_path);
		dbf = new File(db_path + "/SSC.db");
		if (!dbp.exists()) {
			// mkdir creates only the last folder of the path, and its result is not checked. If
			// the folder cannot be made, createNewFile below throws, the catch swallows it, and
			// isCreateDB stays false.
			dbp.mkdir();
		}
		if (!dbf.exists()) {
			try {
				// createNewFile returns true only when it actually created the file. Any exception
				// leaves isCreateDB false, which disables getWritableDatabase.
				isCreateDB = dbf.createNewFile();
			} catch (Exception e) {
			}
		} else {
			isCreateDB = true;
		}

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only against the helper-managed database named in the constructor. Tables in SSC.db
		// come from getWritableDatabase instead.
		db.execSQL("create table xx(pid varchar)");
	}

	/**
	 * Left empty, so raising the version passed to the constructor changes nothing in SSC.db.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	@Override
	public SQLiteDatabase getWritableDatabase() {
		// With isCreateDB false, no file is opened and the method returns whatever database
		// already holds, which may be null.
		if (isCreateDB) {
			// A new handle is opened on every call, which is why each caller closes the one it
			// receives.
			database = SQLiteDatabase.openOrCreateDatabase(dbf, null);
			// 创建人员信息表
			String sql = "create table if not exists ssc_syrkxx(Ywlsh varchar PRIMARY KEY REFERENCES ssc_xpcjglb(Ywlsh) ON UPDATE CASCADE,"
					+ "nid varchar,"
					+ "rkbm varchar,"
					+ "Ldrk_id varchar,"
					+ "name varchar,"
					+ "pid varchar,"
					+ "tel varchar,"
					+ "jzcs varchar,"
					+ "jzsy varchar,"
					+ "rzrq varchar,"
					+ "Xzjd_id varchar,"
					+ "Xzjd_idcn varchar,"
					+ "Quxcun_id varchar,"
					+ "Quxcun_idcn varchar,"
					+ "Org_id varchar,"
					+ "Org_name varcahr,"
					+ "Meta_addr_id varchar,"
					+ "All_full_addr varcahr,"
					+ "gzdw varchar,"
					+ "gzdwid varchar,"
					+ "zy varchar,"
					+ "rkbz varchar,"
					+ "rkycyy varchar,"
					+ "dbbj varchar,"
					+ "zjlx varchar,"
					+ "dbsj varchar,"
					+ "cjr varchar,"
					+ "cjrbh varchar,"
					+ "cjsj varchar,"
					+ "cjdw varchar,"
					+ "Cjzb_x varchar,"
					+ "Cjzb_y varchar,"
					+ "cjsbid varchar,"
					+ "bz varchar,"
					+ "Scbz varchar,"
					+ "Scsj varchar,"
					+ "Djsj varchar,"
					+ "photo_path varchar)";
			// Every statement here uses if not exists, so running them on each open is harmless.
			// It also means that adding a column to one of these strings will not alter a table
			// that already exists in SSC.db.
			database.execSQL(sql);
			// Each of the three record tables gets an index on rkbz.
			database.execSQL("create index if not exists ssc_syrkxx_index_rkbz on ssc_syrkxx(rkbz);");
			// 房屋信息表
			sql = "create table if not exists ssc_fwxx(Ywlsh varchar PRIMARY KEY  REFERENCES ssc_xpcjglb(Ywlsh) ON UPDATE CASCADE,"
					+ "nid varchar,"
					+ "Xzjd_id varchar,"
					+ "Xzjd_idcn varchar,"
					+ "Quxcun_id varchar,"
					+ "Quxcun_idcn varchar,"
					+ "Org_id varchar,"
					+ "Org_name varchar,"
					+ "Meta_addr_id varchar,"
					+ "All_full_addr varchar,"
					+ "Fz_name varchar,"
					+ "Fz_zjlx varchar,"
					+ "Fz_zjhm varchar,"
					+ "Fz_tel varchar,"
					+ "Gly_name varchar,"
					+ "Gly_zjlx varchar,"
					+ "zjlx varchar,"
					+ "Gly_zjhm varchar,"
					+ "Gly_tel varchar,"
					+ "fwjg varchar,"
					+ "fwxz varchar,"
					+ "sfczw varchar,"
					+ "fwyt varchar,"
					+ "Czr_name varchar,"
					+ "Czr_zjhm varchar,"
					+ "Czr_tel varchar,"
					+ "rkbz varchar,"
					+ "rkycyy varchar,"
					+ "dbbj varchar,"
					+ "dbsj varchar,"
					+ "cjr varchar,"
					+ "cjrbh varchar,"
					+ "cjsj varchrar,"
					+ "cjdw varchar,"
					+ "Cjzb_x varchar,"
					+ "Cjzb_y varchar,"
					+ "cjsbid varchar,"
					+ "bz varchar,"
					+ "Scbz varchar,"
					+ "Scsj varchar,"
					+ "Djsj varchar,"
					+ "photo_path varchar)";
			database.execSQL(sql);
			database.execSQL("create index if not exists ssc_fwxx_index_rkbz on ssc_fwxx(rkbz);");

			// 单位信息表
			sql = "create table if not exists ssc_dwxx(Ywlsh varchar PRIMARY KEY  REFERENCES ssc_xpcjglb(Ywlsh) ON UPDATE CASCADE,"
					+ "nid varchar,"
					+ "Xzjd_id varchar,"
					+ "Xzjd_idcn varchar,"
					+ "Quxcun_id varchar,"
					+ "Quxcun_idcn varchar,"
					+ "Org_id varchar,"
					+ "Org_name varchar,"
					+ "Meta_addr_id varchar,"
					+ "All_full_addr varchar,"
					+ "lcfw varchar,"
					+ "dm varchar,"
					+ "dwmc varchar,"
					+ "gszcbh varchar,"
					+ "Md_tel varchar,"
					+ "lylb varchar,"
					+ "zjlx varchar,"
					+ "lyxl varchar,"
					+ "Frxm varchar,"
					+ "frzh varchar,"
					+ "Fr_tel varchar,"
					+ "yyzt varchar,"
					+ "kyrq varchar,"
					+ "cyrs varchar,"
					+ "xkzh varchar,"
					+ "Xkz_qfdw varchar,"
					+ "Xkz_qfrq varchar,"
					+ "rkbz varchar,"
					+ "rkycyy varchar,"
					+ "dbbj varchar,"
					+ "dbsj varchar,"
					+ "cjr varchar,"
					+ "cjrbh varchar,"
					+ "cjsj varchar,"
					+ "cjdw varchar,"
					+ "Cjzb_x varchar,"
					+ "Cjzb_y varchar,"
					+ "cjsbid varcahr,"
					+ "bz varchar,"
					+ "Scbz varcahr,"
					+ "Scsj varchar,"
					+ "Djsj varchar,"
					+ "photo_path varchar)";
			database.execSQL(sql);
			database.execSQL("create index if not exists ssc_dwxx_index_rkbz on ssc_dwxx(rkbz);");
			// 管理地址信息
			sql = "create table if not exists ssc_gldzxx(Xzjd_id varchar,"
					+ "Xzjd_idcn varcahr,"
					+ "Quxcun_id varchar,"
					+ "Quxcun_idcn varchar,"
					+ "Org_id varchar,"
					+ "Org_name varchar,"
					+ "Meta_addr_id varchar PRIMARY KEY,"
					+ "All_full_addr varchar,"
					+ "Cjzb_x varchar,"
					+ "Cjzb_y varchar,"
					+ "Cjfw varchar,"
					+ "Cjdw varchar,"
					+ "xgsj varchar,"
					+ "gxsj varchar)";
			// Address rows are keyed by Meta_addr_id, so a second row with the same id is
			// rejected.
			database.execSQL(sql);
			// 重点易燃爆信息
			sql = "create table if not exists ssc_zdyybxx(Pnid varchar PRIMARY KEY,"
					+ "Ywbh varcahr,"
					+ "Ptype varchar,"
					+ "Pname varchar,"
					+ "mz varchar,"
					+ "dm varchar,"
					+ "xgsj varchar,"
					+ "gxsj varchar)";
			database.execSQL(sql);
			// 更新时间表
			sql = "create table if not exists ssc_gxsjb(Up_nid varchar,"
					+ "ptype varcahr,"
					+ "pname varchar,"
					+ "Up_model varchar,"
					+ "last_date varchar,"
					+ "Up_date varchar)";
			database.execSQL(sql);
			// 用户表
			sql = "create table if not exists ssc_yhb(nid varchar,"
					+ "ptype varchar,"
					+ "pname varchar,"
					+ "Up_model varchar,"
					+ "last_date varchar,"
					+ "Up_date varchar)";
			database.execSQL(sql);
			// 照片关联表
			sql = "create table if not exists ssc_xpcjglb(Photo_nid varchar PRIMARY KEY,"
					+ "Photo_type varcahr,"
					+ "Photo_ms varchar,"
					+ "Photo varcahr,"
					+ "Scbz varchar,"
					+ "Scsj varchar,"
					+ "Djsj varchar,"
					+ "Ywlsh varchar)";
			// The three record tables declare their Ywlsh as referring to this table's Ywlsh
			// column.
			database.execSQL(sql);
			// 收缩历史记录表
			sql = "create table if not exists ssc_shousuo_history(id INTEGER PRIMARY KEY,content varchar,type varchar,time varchar,sqjcwhdm varchar,sqjcwhmc varchar,xzjdmc varchar,xzjddm varchar)";
			// In SQLite, id INTEGER PRIMARY KEY is an alias for the rowid. Rows inserted without
			// an id get the next rowid, and HistoryShouSuoData relies on that to order entries
			// newest first.
			database.execSQL(sql);
			database.execSQL("create index if not exists ssc_shousuo_index on ssc_shousuo_history(id)");
			// 统计表
			sql = "create table if not exists ssc_tongji(id INTEGER PRIMARY KEY,tablename varchar,wsc_num number)";
			// Holds wsc_num, the pending-row counter per record table, keyed by the tablename
			// text. InsertTongji seeds it and UpdateTongji adjusts it.
			database.execSQL(sql);
			database.execSQL("create index if not exists ssc_tongji_index1 on ssc_tongji(tablename)");
			database.execSQL("create index if not exists ssc_tongji_index2 on ssc_tongji(wsc_num)");
			// 字典表
			sql = "create table if not exists ssc_lxdict(nid INTEGER PRIMARY KEY,dictcode varchar,dictname varchar,dicttype varchar,dictbz1 varchar,dictbz2 varchar)";
			// Dictionary rows written by insertZD and read by getZD, filtered on dicttype.
			database.execSQL(sql);
			database.execSQL("create index if not exists ssc_lxdict_index on ssc_lxdict(dictname)");
		}
		return database;
	}

	public void insertZD(List<ContentValues> contentValues) {
		try{
			db2 = myHelper.getWritableDatabase();
			// All inserts are committed together once the loop completes, which is much faster
			// than committing each row separately.
			db2.beginTransaction();
			for (ContentValues insertData : contentValues) {
				// SQLiteDatabase.insert returns -1 rather than throwing on a constraint failure.
				// For example, a repeated nid (the INTEGER PRIMARY KEY) is skipped while the other
				// rows are still committed.
				db2.insert("ssc_lxdict", null, insertData);
			}
			db2.setTransactionSuccessful();
			db2.endTransaction();
			db2.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

    /**
     * 获取字典表
     */
	public List<Bean_ZiDian> getZD(String type) {
		// Builds one Bean_ZiDian per dictionary row whose dicttype equals type. The list is empty
		// when nothing matches or the query throws, because the catch only prints the error.
		List<Bean_ZiDian> zidian2 = new ArrayList<Bean_ZiDian>();
        try {
            db2 = myHelper.getWritableDatabase();
            Cursor cursor = db2.query("ssc_lxdict",
                    new String[]{"dictcode", "dictname", "dicttype"},
                    "dicttype=?", new String[]{type}, null, null, null);
            while (cursor.moveToNext()) {
                Bean_ZiDian bean = new Bean_ZiDian();
                String code = cursor.getString(cursor.getColumnIndex("dictcode"));
                String name = cursor.getString(cursor.getColumnIndex("dictname"));
                // dictcode goes to setNumble and dictname goes to setType. dicttype is queried but
                // not copied into the bean.
                bean.setNumble(code);
                bean.setType(name);
                bean.setB(false);
                zidian2.add(bean);
            }
            cursor.close();
            db2.close();
        }catch(Exception e){
            e.printStackTrace();
        }
		return zidian2;
	}
	/**
	 * Seeds one zero counter row for each of the three record tables. tablename has no unique
	 * constraint, so each further call adds another row per name, and UpdateTongji then changes
	 * every matching row.
	 */
	public void InsertTongji()
	{
		try{
			SQLiteDatabase sqlitedb = getWritableDatabase();
			String sql = "insert into ssc_tongji (tablename,wsc_num) values ('ssc_syrkxx',0)";
			String  sql2 = "insert into ssc_tongji (tablename,wsc_num) values ('ssc_fwxx',0)";
			String sql3 = "insert into ssc_tongji (tablename,wsc_num) values ('ssc_dwxx',0)";
			sqlitedb.execSQL(sql);
			sqlitedb.execSQL(sql2);
			sqlitedb.execSQL(sql3);
			sqlitedb.close();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Adds i to wsc_num for the row named table, so negative values lower it. For example, wsc_num
	 * 3 with i = -1 becomes 2. If no row has that tablename, nothing changes.
	 */
	public void UpdateTongji(String table,int i)
	{
		try{
			String sql = "update ssc_tongji set wsc_num = wsc_num + ? where tablename = ?";
			SQLiteDatabase sqlitedb = getWritableDatabase();
			sqlitedb.execSQL(sql, new Object[]{i, table});
			sqlitedb.close();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Opening and closing a handle is enough to create SSC.db's tables, since getWritableDatabase
	 * runs the create statements on every open.
	 */
	public void OpenOrCreateSql()
	{
		try{
			SQLiteDatabase sqlitedb = getWritableDatabase();
			sqlitedb.close();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	//插入收索数据
	public void InsertShouSuoHistory(ContentValues values)
	{
		try{
			SQLiteDatabase sqlitedb = getWritableDatabase();
			// Values without an id receive the next rowid, as described for the history table.
			sqlitedb.insert("ssc_shousuo_history", null, values);
			sqlitedb.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	//删除收缩历史数据表
	public void ClearShouSuoHistory()
	{
		try{
			SQLiteDatabase sqlitedb = getWritableDatabase();
			// Removes every history row. With a plain INTEGER PRIMARY KEY, ids then start again
			// from 1.
			sqlitedb.execSQL("delete from ssc_shousuo_history");
			sqlitedb.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	//获取收索历史数据
	public List<Map<String,String>> HistoryShouSuoData(int i,int i2)
	{
		List<Map<String,String>> listdata =  new ArrayList<Map<String,String>>();
		try{
			SQLiteDatabase sqlitedb = getWritableDatabase();
			// In SQLite, LIMIT a, b means skip a rows and return b rows. With id descending, (0,
			// 10) gives the ten newest entries and (10, 10) gives the next ten. Both ints are
			// concatenated into the SQL text.
			String sql = "select * from ssc_shousuo_history order by id desc limit " + i + " , " + i2;	
			Cursor cursor = sqlitedb
					.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				Map<String,String> map = new HashMap<String,String>();
				// Each map carries only these six columns. id and time are read but not returned.
				map.put("content", cursor.getString(cursor.getColumnIndex("content")));
				map.put("type", cursor.getString(cursor.getColumnIndex("type")));
				map.put("sqjcwhdm", cursor.getString(cursor.getColumnIndex("sqjcwhdm")));
				map.put("xzjddm", cursor.getString(cursor.getColumnIndex("xzjddm")));
				map.put("sqjcwhmc", cursor.getString(cursor.getColumnIndex("sqjcwhmc")));
				map.put("xzjdmc", cursor.getString(cursor.getColumnIndex("xzjdmc")));

				listdata.add(map);
			}
			cursor.close();
			sqlitedb.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return listdata;
	}
	//插入人员信息，返回行号
	public long  InsertSyrkxx(Map<String, String> map)
	{
		// Stays 0 if an exception occurs before the insert. The insert itself yields the new
		// rowid, or -1 when the row is rejected.
		long flag = 0;
		try{
			SQLiteDatabase sqlitedb  = myHelper.getWritableDatabase();	
			Date date = new Date();
			SimpleDateFormat df2 = new SimpleDateFormat("yyyyMMddHHmmss");
			String strdata2 = df2.format(date);
			// The key is "11" followed by the local time to the second in yyyyMMddHHmmss form,
			// giving 16 characters. Two inserts in the same second produce the same Ywlsh, so the
			// second one fails the primary key and returns -1.
			String Ywlsh = "11" + strdata2;

			ContentValues values = new ContentValues();
			values.put("Ywlsh", Ywlsh);
			values.put("nid", map.get("nid"));
			values.put("rkbm", map.get("rkbm"));
			values.put("Ldrk_id", map.get("Ldrk_id"));
			values.put("Xzjd_id", map.get("Xzjd_id"));
			values.put("Xzjd_idcn", map.get("Xzjd_idcn"));
			values.put("Quxcun_id", map.get("Quxcun_id"));
			values.put("Quxcun_idcn", map.get("Quxcun_idcn"));
			values.put("Org_id", map.get("Org_id"));
			values.put("Org_name", map.get("Org_name"));
			values.put("Meta_addr_id", map.get("Meta_addr_id"));
			values.put("All_full_addr", map.get("All_full_addr"));
			values.put("name", map.get("name"));
			values.put("zjlx", map.get("zjlx"));
			values.put("pid", map.get("pid"));
			values.put("tel", map.get("tel"));
			values.put("jzcs", map.get("jzcs"));
			values.put("jzsy", map.get("jzsy"));
			values.put("rzrq", map.get("rzrq"));
			values.put("gzdw", map.get("gzdw"));
			values.put("gzdwid", map.get("gzdwid"));
			values.put("zy", map.get("zy"));
			values.put("rkbz", map.get("rkbz"));
			values.put("rkycyy", map.get("rkycyy"));
			values.put("dbbj", map.get("dbbj"));
			values.put("dbsj", map.get("dbsj"));
			values.put("cjr", map.get("cjr"));
			values.put("cjrbh", map.get("cjrbh"));
			values.put("cjsj", map.get("cjsj"));
			values.put("cjdw", map.get("cjdw"));
			values.put("Cjzb_x", map.get("Cjzb_x"));
			values.put("Cjzb_y", map.get("Cjzb_y"));
			values.put("cjsbid", map.get("cjsbid"));
			values.put("bz", map.get("bz"));
			values.put("Scbz", map.get("Scbz"));
			values.put("Scsj", map.get("Scsj"));
			values.put("Djsj", map.get("Djsj"));
			// The column is photo_path, but the value is read from the map key photopath. Any key
			// absent from the map is stored as null.
			values.put("photo_path", map.get("photopath"));
			flag = 	sqlitedb.insert("ssc_syrkxx", null, values);
			sqlitedb.close();

			// The counter rises only for a row that was both inserted (positive rowid) and marked
			// pending with Scbz "0". A rejected duplicate or any other Scbz leaves ssc_tongji
			// alone. UpdateTongji opens its own handle after this one is closed.
			if("0".equals(map.get("Scbz")) && flag > 0)
			{
				UpdateTongji("ssc_syrkxx",+1);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return flag;
	}

	//插入房屋信息
	public long InsertFwxx(Map<String, String> map){
		// Returns the new rowid, -1 if the insert is rejected, or 0 if an exception is thrown
		// first.
		long flag = 0;
		try{
			SQLiteDatabase sqlitedb = myHelper.getWritableDatabase();
			Date date = new Date();
			SimpleDateFormat df2 = new SimpleDateFormat("yyyyMMddHHmmss");
			String strdata2 = df2.format(date);
			// Uses the same key scheme as InsertSyrkxx with prefix "12", so house keys never
			// collide with person keys. Two inserts within one second still collide with each
			// other.
			String Ywlsh = "12" + strdata2;

            ContentValues values = new ContentValues();
			values.put("Ywlsh", Ywlsh);
			values.put("nid", map.get("nid"));
			values.put("Xzjd_id", map.get("Xzjd_id"));
			values.put("Xzjd_idcn", map.get("Xzjd_idcn"));
			values.put("Quxcun_id", map.get("Quxcun_id"));
			values.put("Quxcun_idcn", map.get("Quxcun_idcn"));
			values.put("Org_id", map.get("Org_id"));
			values.put("Org_name", map.get("Org_name"));
			values.put("Meta_addr_id", map.get("Meta_addr_id"));
			values.put("All_full_addr", map.get("All_full_addr"));
			values.put("Fz_name", map.get("Fz_name"));
			values.put("Fz_zjlx", map.get("Fz_zjlx"));
			values.put("Fz_zjhm", map.get("Fz_zjhm"));
			values.put("Fz_tel", map.get("Fz_tel"));
			values.put("Gly_name", map.get("Gly_name"));
			values.put("Gly_zjlx", map.get("Gly_zjlx"));
			values.put("Gly_zjhm", map.get("Gly_zjhm"));
			values.put("Gly_tel", map.get("Gly_tel"));
			values.put("fwjg", map.get("fwjg"));
			values.put("fwxz", map.get("fwxz"));
			values.put("sfczw", map.get("sfczw"));
			values.put("fwyt", map.get("fwyt"));
			values.put("Czr_name", map.get("Czr_name"));
			values.put("Czr_zjhm", map.get("Czr_zjhm"));
			values.put("zjlx", map.get("zjlx"));
			values.put("Czr_tel", map.get("Czr_tel"));
			values.put("rkbz", map.get("rkbz"));
			values.put("rkycyy", map.get("rkycyy"));
			values.put("dbbj", map.get("dbbj"));
			values.put("dbsj", map.get("dbsj"));
			values.put("cjr", map.get("cjr"));
			values.put("cjrbh", map.get("cjrbh"));
			values.put("cjsj", map.get("cjsj"));
			values.put("cjdw", map.get("cjdw"));
			values.put("Cjzb_x", map.get("Cjzb_x"));
			values.put("Cjzb_y", map.get("Cjzb_y"));
			values.put("cjsbid", map.get("cjsbid"));
			values.put("bz", map.get("bz"));
			values.put("Scbz", map.get("Scbz"));
			values.put("Scsj", map.get("Scsj"));
			values.put("Djsj", map.get("Djsj"));
			// Like the other inserts, this reads the photopath map key into the photo_path column.
			values.put("photo_path", map.get("photopath"));
			flag = 	sqlitedb.insert("ssc_fwxx", null, values);
			sqlitedb.close();

			// Raises the ssc_fwxx counter under the same rule as for people: a successful insert
			// with Scbz "0".
			if("0".equals(map.get("Scbz")) && flag > 0)
			{
				UpdateTongji("ssc_fwxx",+1);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return flag;
	}
	//插入单位信息
	public long InsertDwxx(Map<String, String> map){
		// Returns the new rowid, -1 if the insert is rejected, or 0 if an exception is thrown
		// first.
		long flag = 0;
		try{
			SQLiteDatabase sqlitedb = myHelper.getWritableDatabase();
			Date date = new Date();
			SimpleDateFormat df2 = new SimpleDateFormat("yyyyMMddHHmmss");
			String strdata2 = df2.format(date);
			// Prefix "13" marks unit records. The rest of the key is the time stamp to the second,
			// as in the other inserts.
			String Ywlsh = "13" + strdata2;

			ContentValues values = new ContentValues();
			values.put("Ywlsh", Ywlsh);
			values.put("nid", map.get("nid"));
			values.put("Xzjd_id", map.get("Xzjd_id"));
			values.put("Xzjd_idcn", map.get("Xzjd_idcn"));
			values.put("Quxcun_id", map.get("Quxcun_id"));
			values.put("Quxcun_idcn", map.get("Quxcun_idcn"));
			values.put("Org_id", map.get("Org_id"));
			values.put("Org_name", map.get("Org_name"));
			values.put("Meta_addr_id", map.get("Meta_addr_id"));
			values.put("All_full_addr", map.get("All_full_addr"));
			values.put("lcfw", map.get("lcfw"));
			values.put("dm", map.get("dm"));
			values.put("dwmc", map.get("dwmc"));
			values.put("gszcbh", map.get("gszcbh"));
			values.put("Md_tel", map.get("Md_tel"));
			values.put("lylb", map.get("lylb"));
			values.put("lyxl", map.get("lyxl"));
			values.put("Frxm", map.get("Frxm"));
			values.put("frzh", map.get("frzh"));
			values.put("zjlx", map.get("zjlx"));
			values.put("Fr_tel", map.get("Fr_tel"));
			values.put("yyzt", map.get("yyzt"));
			values.put("kyrq", map.get("kyrq"));
			values.put("cyrs", map.get("cyrs"));
			values.put("xkzh", map.get("xkzh"));
			values.put("Xkz_qfdw", map.get("Xkz_qfdw"));
			values.put("Xkz_qfrq", map.get("Xkz_qfrq"));
			values.put("rkbz", map.get("rkbz"));
			values.put("rkycyy", map.get("rkycyy"));
			values.put("dbbj", map.get("dbbj"));
			values.put("dbsj", map.get("dbsj"));
			values.put("cjr", map.get("cjr"));
			values.put("cjrbh", map.get("cjrbh"));
			values.put("cjsj", map.get("cjsj"));
			values.put("cjdw", map.get("cjdw"));
			values.put("Cjzb_x", map.get("Cjzb_x"));
			values.put("Cjzb_y", map.get("Cjzb_y"));
			values.put("cjsbid", map.get("cjsbid"));
			values.put("bz", map.get("bz"));
			values.put("Scbz", map.get("Scbz"));
			values.put("Scsj", map.get("Scsj"));
			values.put("Djsj", map.get("Djsj"));
			values.put("photo_path", map.get("photopath"));
			flag = 	sqlitedb.insert("ssc_dwxx", null, values);
			sqlitedb.close();
			// Raises the ssc_dwxx counter only for an inserted row whose Scbz is "0".
			if("0".equals(map.get("Scbz")) && flag > 0)
			{
				UpdateTongji("ssc_dwxx",+1);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return flag;
	}

	//更新人员信息
	public void UpdateSyrkxx(String Ywlsh)
	{
		try{
			SQLiteDatabase database = myHelper
					.getWritableDatabase();
			// An unknown Ywlsh updates nothing, and because the count below is then 0, the counter
			// is left unchanged.
			String sql = "update ssc_syrkxx set Scbz = 1 where Ywlsh = ? ";
			// The count must be taken before the update, because afterwards Scbz is 1 and the row
			// no longer matches. As a result, marking the same Ywlsh twice lowers the counter only
			// once.
			long pending = DatabaseUtils.queryNumEntries(database, "ssc_syrkxx",
					"Ywlsh = ? and Scbz = '0'", new String[]{Ywlsh});
			database.execSQL(sql, new Object[]{Ywlsh});
			database.close();
			// The counter drops by one only when the row was still marked '0' before the update.
			if (pending > 0)
			{
				UpdateTongji("ssc_syrkxx",-1);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	//更新房屋信息
	public void UpdateFwxx(String Ywlsh)
	{
		try{
			SQLiteDatabase database = myHelper
					.getWritableDatabase();
			String sql = "update ssc_fwxx set Scbz = 1 where Ywlsh = ? ";
			// Counted before the update for the same reason as in UpdateSyrkxx.
			long pending = DatabaseUtils.queryNumEntries(database, "ssc_fwxx",
					"Ywlsh = ? and Scbz = '0'", new String[]{Ywlsh});
			database.execSQL(sql, new Object[]{Ywlsh});
			database.close();
			// The counter drops by one only when the row was still marked '0' before the update.
			if (pending > 0)
			{
				UpdateTongji("ssc_fwxx",-1);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	//更新单位信息
	public void UpdateDwxx(String Ywlsh)
	{
		try{
			SQLiteDatabase database = myHelper
					.getWritableDatabase();
			String sql = "update ssc_dwxx set Scbz = 1 where Ywlsh = ? ";
			// Counted before the update, since the update removes the row from the Scbz = '0' set.
			long pending = DatabaseUtils.queryNumEntries(database, "ssc_dwxx",
					"Ywlsh = ? and Scbz = '0'", new String[]{Ywlsh});
			database.execSQL(sql, new Object[]{Ywlsh});
			database.close();
			// The counter drops by one only when the row was still marked '0' before the update.
			if (pending > 0)
			{
				UpdateTongji("ssc_dwxx",-1);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	//获取未上传的人员数据
	public List<Map<String,String>> GetLxSyrkxxData()
	{
		// Returns every ssc_syrkxx row with Scbz '0' as a map from column name to text value. The
		// list is empty when there are none or the query fails.
		List<Map<String,String>> listdata = new ArrayList<Map<String,String>>();
		try{
			SQLiteDatabase database = myHelper
					.getWritableDatabase();
			String sql = "select * from ssc_syrkxx where Scbz = '0'";
			Cursor cursor = database
					.rawQuery(sql, null);
			while(cursor.moveToNext())
			{
				Map<String,String> map = new HashMap<String,String>();
				int ColumnCount = cursor.getColumnCount();
				for(int i = 0;i < ColumnCount;i++)
				{
					String key = cursor.getColumnName(i);
					// getString returns each column's value as text, and SQL nulls come back as
					// null map values.
					String value = cursor.getString(i);
					map.put(key, value);
				}
				listdata.add(map);
			}
			cursor.close();
			database.close();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return listdata;
	}
	//获取未上传的房屋数据
	public List<Map<String,String>> GetLxFwxxData()
	{

		List<Map<String,String>> listdata = new ArrayList<Map<String,String>>();
		try{
			SQLiteDatabase database = myHelper
					.getWritableDatabase();
			// Uses the same column-to-map copying as GetLxSyrkxxData, applied to houses.
			String sql = "select * from ssc_fwxx where Scbz = '0'";
			Cursor cursor = database
					.rawQuery(sql, null);
			while(cursor.moveToNext())
			{
				Map<String,String> map = new HashMap<String,String>();
				int ColumnCount = cursor.getColumnCount();
				for(int i = 0;i < ColumnCount;i++)
				{
					String key = cursor.getColumnName(i);
					String value = cursor.getString(i);
					map.put(key, value);
				}
				listdata.add(map);
			}
			cursor.close();
			database.close();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return listdata;
	}
	//获取未上传的单位数据
	public List<Map<String,String>> GetLxDwxxData()
	{
		List<Map<String,String>> listdata = new ArrayList<Map<String,String>>();
		try{
			SQLiteDatabase database = myHelper
					.getWritableDatabase();
			// Uses the same column-to-map copying as GetLxSyrkxxData, applied to units.
			String sql = "select * from ssc_dwxx where Scbz = '0'";
			Cursor cursor = database
					.rawQuery(sql, null);
			while(cursor.moveToNext())
			{
				Map<String,String> map = new HashMap<String,String>();
				int ColumnCount = cursor.getColumnCount();
				for(int i = 0;i < ColumnCount;i++)
				{
					String key = cursor.getColumnName(i);
					String value = cursor.getString(i);
					map.put(key, value);
				}
				listdata.add(map);
			}
			cursor.close();
			database.close();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return listdata;
	}
	//获取指定表未上传的数据
	public List<Map<String,String>> GetLxData(String tablename)
	{
		List<Map<String,String>> listdata = new ArrayList<Map<String,String>>();
		try{
			SQLiteDatabase database = myHelper
					.getWritableDatabase();
			// The table name is concatenated into the SQL. It must name a table that has a Scbz
			// column, such as the names GetTongji returns. Otherwise rawQuery throws, the catch
			// prints the error, and an empty list comes back.
			String sql = "select * from " + tablename + " where Scbz = '0'";
			Cursor cursor = database
					.rawQuery(sql, null);
			while(cursor.moveToNext())
			{
				Map<String,String> map = new HashMap<String,String>();
				int ColumnCount = cursor.getColumnCount();
				for(int i = 0;i < ColumnCount;i++)
				{
					String key = cursor.getColumnName(i);
					String value = cursor.getString(i);
					map.put(key, value);
				}
				listdata.add(map);
			}
			cursor.close();
			database.close();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return listdata;
	}
	public List<String> GetTongji()
	{
		List<String> listdata = new ArrayList<String>();
		try{
			SQLiteDatabase database = getWritableDatabase();
			// Lists the tables whose counter shows pending rows. If InsertTongji ran more than
			// once, the same name can appear several times.
			String sql = "select tablename from ssc_tongji where wsc_num > 0";
			Cursor cursor = database
					.rawQuery(sql, null);
			while(cursor.moveToNext())
			{
				String tablename = cursor.getString(cursor.getColumnIndex("tablename"));
				listdata.add(tablename);
			}
			cursor.close();
			database.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return listdata;
	}
	
	
}
