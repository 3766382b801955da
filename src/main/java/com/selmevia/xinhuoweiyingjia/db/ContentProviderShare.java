/*
 * Serves the share table of DBOpenHelper through the ContentProvider calls, each of which switches
 * on the UriMatcher code for either the whole table or one row. The single-row branches of delete,
 * query and update join a shareid condition onto any selection the caller gives, using "and".
 * insert empties the table through delete before it writes. So after a successful insert on the
 * table URI, only the new row remains.
 */
package com.selmevia.xinhuoweiyingjia.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Exposes the share table of DBOpenHelper under the authority com.selmevia.xinhuoweiyingjia.db. The
 * URI ".../share" addresses the whole table and ".../share/<id>" addresses one row by shareid.
 */
public class ContentProviderShare extends ContentProvider {
	//UriMatcher类：用来匹配Uri
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	//指定匹配码
	private static final int SHARES = 1; // 代表要操作share表中的所有记录
	private static final int SHARE = 2;//代表要操作share表中的某一个记录，
	//设置Uri
	public static String shareUri = "content://com.selmevia.xinhuoweiyingjia.db/share";
	/**
	 * Created in onCreate, and every CRUD method below assumes onCreate has already run.
	 */
	private DBOpenHelper dbOpenHelper;

	static {
		MATCHER.addURI("com.selmevia.xinhuoweiyingjia.db", "share", SHARES);
		//#是通配符，代表存储到数据库中的记录id
		MATCHER.addURI("com.selmevia.xinhuoweiyingjia.db", "share/#", SHARE);
	}

	// 从数据库中删除记录
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();// 得到一个可写的数据库
		int count = 0;
		switch (MATCHER.match(uri)) {// 匹配uri
		case SHARES:
			// 如果操作的是share表中所有的记录,则把share表中所有记录 删除
			count = db.delete("share", selection, selectionArgs);// 删除share表中的记录
			return count;// 返回删除的记录条数
		case SHARE:// 如果要操作share表中的某一条具体的记录
			long id = ContentUris.parseId(uri);// 得到指向某一具体记录的id
			// The # pattern matches only digits, so parseId reads a number here. For .../share/5
			// with selection "shareappid=?", the final where is "shareappid=? and shareid = 5",
			// and selectionArgs still bind only the caller's placeholders.
			String where = "shareid" + " = " + id; // 指定要删除的具体记录
			if (selection != null && !"".equals(selection)) {
				where = selection + " and " + where; // 合并where字句
			}
			count = db.delete("share", where, selectionArgs);
			return count;
		// Any URI outside the two registered patterns ends here, such as another authority or a
		// non-numeric id.
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}

	}

	// getType方法用来返回指定Uri所代表数据的MIME类型
	@Override
	public String getType(Uri uri) {
		String result;
		// The dir type marks a set of rows and the item type a single row, following Android's
		// cursor MIME convention.
		switch (MATCHER.match(uri)) {
		case SHARES:// 如果操作的是数据库中share表中的所有记录,则返回符合以下MIME类型的数据
			result = "vnd.android.cursor.dir/share";
			break;
		case SHARE:// 如果要操作share表中的某一条具体的记录,则返回符合以下MIME类型的数据
			result = "vnd.android.cursor.item/share";
			break;
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
		return result;
	}

	// 向数据库中插入记录
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		//先删除表中所有数据
		delete(uri, null, null);
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase(); // 得到一个可写的数据库
		long rowId;
		switch (MATCHER.match(uri)) {
		case SHARES:// 如果操作的是数据库中share表中的所有记录
			// The nullColumnHack shareappid lets an empty ContentValues still insert a row, with
			// that column NULL. SQLiteDatabase.insert returns -1 on failure, and that value then
			// becomes the id appended to the returned URI.
			rowId = db.insert("share", "shareappid", values);// 向share表中插入values数据
			Uri insertUri = ContentUris.withAppendedId(uri, rowId);// 得到代表新增记录的Uri
			// Observers of the table URI are notified, not observers of the new row's URI.
			this.getContext().getContentResolver().notifyChange(uri, null); // 通知系统uri发生了变化
			return insertUri;
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
	}

	@Override
	public boolean onCreate() {
		dbOpenHelper = new DBOpenHelper(this.getContext());
		return false;
	}

	// 从数据库中查询数据
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();// 得到一个可读的SQLiteDatabase对象
		Cursor cursor = null;
		switch (MATCHER.match(uri)) {
		case SHARES:
			cursor = db.query("share", projection, selection, selectionArgs,
					null, null, sortOrder);
			break;
		case SHARE:
			long id = ContentUris.parseId(uri);// 得到要操作的share表中的记录id
			String where = "shareid" + " = " + id;// 设置查询条件
			if (selection != null && !"".equals(selection))// 如果初始设置的查询条件不为空
			{
				where = selection + " and " + where;// 把初始查询条件与新设置的查询条件组合成新的查询条件
			}
			cursor = db.query("share", projection, where, selectionArgs, null,
					null, sortOrder);
			break;
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
		// The cursor is returned open and the caller must close it; the database stays open so the
		// cursor can read from it.
		return cursor;
	}

	// 更新数据库中的记录
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();// 得到一个可写的数据库
		int count = 0;
		switch (MATCHER.match(uri)) {
		case SHARES:
			count = db.update("share", values, selection, selectionArgs);
			break;
		case SHARE:
			long id = ContentUris.parseId(uri);
			String where = "shareid" + " = " + id;
			if (selection != null && !"".equals(selection)) {
				where = selection + " and " + where;
			}
			count = db.update("share", values, where, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unkwon Uri:" + uri.toString());
		}
		return count;
	}

}
