/*
 * Keeps a process-wide key/value cache in its own SQLite file, storing Parcelable objects as
 * marshalled Parcel bytes under a string key. Callers take the single instance from as(), call
 * init once with a Context, and then save or load by key. Every read and write goes through
 * openDatabase and closeDatabase, which share an open counter so that the database is closed only
 * when the count returns to zero. A save first checks whether the key has a row, then either
 * updates that row or inserts a new one.
 */
package com.selmevia.xinhuoweiyingjia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

public class WinnerProvider {
	private static final String tag = "WinnerProvider";
	private static WinnerProvider instance;
	private Context mContext = null;
	private DatabaseHelper mDatabaseHelper = null;
	private SQLiteDatabase mDatabase;
	/**
	 * Counts openDatabase calls not yet matched by closeDatabase; both methods are synchronized on
	 * the instance.
	 */
	private AtomicInteger mOpenCounter = new AtomicInteger();
	private static final String DATABASE_NAME = "winner" + ".db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_HOMEPAGE_CACHE = "table_homepage_cache";
	private static final String COLM_DATACACHEKEY = "dataCacheKey";
	private static final String COLM_CACHEDATA = "cacheData";

	public static final String CACHE_KEY_MEMBER = "cache_key_winner_member";
	public static final String CACHE_KEY_WINNER_CONFIG = "cache_key_winner_config";


	public static final WinnerProvider as() { //单例
		if (instance == null) {
			instance = new WinnerProvider();
		}
		return instance;
	}

	private WinnerProvider() {

	}


	/**
	 * Must run before any database call, because openDatabase uses the helper; only the first
	 * Context passed is kept.
	 */
	public void init(Context context) {
		if (mDatabaseHelper == null) {
			mContext = context;
			mDatabaseHelper = new DatabaseHelper(context);
		}
	}




	/**
	 * Reports whether any row matches, and closes both the cursor and its database reference
	 * before returning.
	 */
	private boolean hadRecordData(String tablename, String selection, String[] selectionArgs) {
		boolean result = false;
		SQLiteDatabase db = openDatabase();

		Cursor c = db.query(tablename, null, selection, selectionArgs, null, null,
				null);
		if (c != null && c.getCount() > 0) {
			result = true;
		}

		if (c != null && !c.isClosed()) {
			c.close();
		}
		closeDatabase();

		return result;
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		private Context ctx;

		DatabaseHelper(Context context) { //使用默认的CursorFactory
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			ctx = context;
		}

		/*
		 * 创建数据表
		 *
		 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database
		 * .sqlite.SQLiteDatabase)
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			// The key column comes first and the blob second, which is why loading reads column
			// index 1. The table has no unique key, so one row per key is kept only by the check
			// in saveParcelableData2Cache.
			db.execSQL(String.format("CREATE TABLE %s (%s TEXT,%s BLOB);",
					TABLE_HOMEPAGE_CACHE, COLM_DATACACHEKEY, COLM_CACHEDATA));
		}

		/*
		 * 升级数据库
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.i(tag, "oldVersion:" + oldVersion + "newVersion:" + newVersion);
		}

	}

	// 获取缓存的Parcelable数据
	public Parcelable loadCachedParcelableData(String dataCacheKey) {
		Cursor c = null;
		try {
			SQLiteDatabase db = openDatabase();
			String selection = COLM_DATACACHEKEY + "=?";
			c = db.query(TABLE_HOMEPAGE_CACHE, null, selection,
					new String[] { dataCacheKey }, null,
					null, null);

			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					byte[] b = c.getBlob(1);
					if (b == null) {
						return null;
					}
					// The read position is reset to 0 so that readParcelable starts at the first
					// byte, where writeParcelable put the class name ahead of the contents.
					Parcel p = Parcel.obtain();
					p.unmarshall(b, 0, b.length);
					p.setDataPosition(0);
					Parcelable t = p
							.readParcelable(WinnerProvider.class
									.getClassLoader());
					p.recycle();
					return t;
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
			// Runs on every exit, including the early returns inside the loop, so each
			// openDatabase in this method is matched by one close.
			closeDatabase();
		}
		return null;
	}

	public void saveParcelableData2Cache(String dataCacheKey,
			Parcelable parcelable) {
		String selection = COLM_DATACACHEKEY + "=?";
		String[] selectionArgs = new String[] { dataCacheKey };
		// Decides between updating the existing row for this key and inserting a new one.
		boolean hadData = hadRecordData(TABLE_HOMEPAGE_CACHE, selection, selectionArgs);
		if (parcelable != null) {
			try {
				SQLiteDatabase db = openDatabase();
				Parcel p = Parcel.obtain();
				p.writeParcelable(parcelable, 0);
				byte[] b = p.marshall();
				if (b != null && b.length > 0) {
					ContentValues values = new ContentValues();
					values.put(COLM_CACHEDATA, b);
					if(hadData) {
						// Only cacheData is replaced, since every matching row already holds
						// dataCacheKey in its key column.
						db.update(TABLE_HOMEPAGE_CACHE, values, selection, selectionArgs);
					}else {
						values.put(COLM_DATACACHEKEY, dataCacheKey);
						db.insert(TABLE_HOMEPAGE_CACHE, null, values);
					}
				}
				p.recycle();

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeDatabase();
			}
		}

		return;
	}

	public synchronized SQLiteDatabase openDatabase() {
		if (mOpenCounter.incrementAndGet() >= 1) {
			// Opening new database
			mDatabase = mDatabaseHelper.getWritableDatabase();
		}
		return mDatabase;
	}

	public synchronized void closeDatabase() {
		if (mOpenCounter.decrementAndGet() == 0) {
			// Closing database
			mDatabase.close();

		}
	}
}
