/*
 * Creates and versions the SQLite file behind the share provider, whose only table holds an
 * auto-increment shareid and a shareappid text column.
 */
package com.selmevia.xinhuoweiyingjia.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 由于在我们自定义的ContentProvider里面用到SQLiteDatabase，
 * 所以需创建个DBOpenHelper extends SQLiteOpenHelper
 */
public class DBOpenHelper extends SQLiteOpenHelper {
	private static final String DBNAME = "winnershare.db";
	private static final int DBVER = 1;

	public DBOpenHelper(Context context) {
		super(context, DBNAME, null, DBVER);
	}

	
	@Override
	public void onCreate(SQLiteDatabase db) {
	    //shareid integer primary key autoincrement 设置自动增长的主键
		String sql= "CREATE TABLE"+ " share"+" (shareid integer primary key autoincrement, shareappid varchar(500))";
		db.execSQL(sql);
	}
 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops and rebuilds the table, discarding its rows, whenever DBVER exceeds the version
		// stored in the file.
		db.execSQL("DROP TABLE IF EXISTS " + "share");
		onCreate(db);
	}
}
