/*
 * Opens the app's SQLite database, creating the single table pediadaily on first use, and loads
 * every row into static lists held by MyApplication. getInstance builds one shared helper after
 * copying the database name from MyApplication. opendatabase then caches the row count in
 * MyApplication.total_record, reopens the file by path into myDataBase, and copies Item_txt (and
 * Item_Cat when categories are on) into item_details and item_cats. myDataBase is shared by
 * getTotalRecord, opendatabase, selectItemDetails and close, so their order matters.
 */
package com.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.util.Log;

import com.quanolix.MyApplication;

import java.io.IOException;
import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {

	private final String TAG = getClass().getName();
	/**
	 * Not final: getInstance overwrites it before construction, so the file opened and the
	 * SharedPreferences file used by checkAppVersion are both named by MyApplication.
	 */
	private static String DB_NAME = "quanolix.db";
	public static final String DATABASE_TABLE_PEDIA = "pediadaily";
	/**
	 * The token DATABASE_TABLE_NAME is swapped for the real table name in createTables; this
	 * schema differs from the next one only by the Item_Cat column.
	 */
	private static final String DATABASE_CREATE = "create table DATABASE_TABLE_NAME(Item_txt text not null, Item_ID integer primary key autoincrement);";
	private static final String DATABASE_CREATE_with_Cat = "create table DATABASE_TABLE_NAME(Item_ID integer primary key autoincrement, Item_txt text not null,Item_Cat text not null);";
	private static final String KEY_NUMBER = "Item_txt";

	/**
	 * Connection shared across methods; null means it is not open, and opendatabase reopens it
	 * when null.
	 */
	public SQLiteDatabase myDataBase = null;
	private static DataBaseHelper _dbHelper = null;
	private Context mycontext;
	private String DB_PATH;

	Bitmap bitmap;
	static MyApplication myApplication;

	public DataBaseHelper(Context context) throws IOException {
		super(context, DB_NAME, null, 1);
		this.mycontext = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getPath();
	}

	/**
	 * Lazily builds one shared helper; myApplication and DB_NAME are set first because the
	 * constructor passes DB_NAME to super and onCreate reads myApplication.
	 */
	public static DataBaseHelper getInstance(Context context) {
		if (_dbHelper == null) {
			try {
				myApplication = MyApplication.getInstance();
				DB_NAME = myApplication.getDataBaseName();
				_dbHelper = new DataBaseHelper(context);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return _dbHelper;
	}

	private void getTotalRecord() {

		// The count is queried only while the cached total is zero or less, so once a positive
		// total is stored later calls do nothing.
		if (MyApplication.total_record <= 0) {

			Cursor mcursor = null;
			try {
				myDataBase = getWritableDatabase();
				mcursor = myDataBase.rawQuery("select count(*) from "
						+ DATABASE_TABLE_PEDIA, null);
				mcursor.moveToFirst();
				int no_of_ques = mcursor.getInt(0);
				MyApplication.total_record = no_of_ques;
				Log.e(TAG, "no_of_ques" + no_of_ques);

			} catch (Exception e) {
				Log.e(TAG, "Exception getTotalRecord: " + e);

				// After a failure the database is closed and the count is retried once; an
				// exception from the retry propagates to opendatabase.
				if (myDataBase != null)
					close();
				myDataBase = null;

				// retry once with a freshly opened database
				myDataBase = getWritableDatabase();
				mcursor = myDataBase.rawQuery("select count(*) from "
						+ DATABASE_TABLE_PEDIA, null);
				mcursor.moveToFirst();
				int no_of_ques = mcursor.getInt(0);
				MyApplication.total_record = no_of_ques;
				Log.e(TAG, "no_of_ques" + no_of_ques);
			} finally {
				if (mcursor != null && !mcursor.isClosed())
					mcursor.close();

				// Closing here leaves myDataBase null, which makes opendatabase open the file
				// again by path.
				if (myDataBase != null && myDataBase.isOpen()) {
					close();
					myDataBase = null;
				}
			}
		}
	}

	public long insertData(String number) {

		ContentValues initialValues = new ContentValues();

		initialValues.put(KEY_NUMBER, number);

		// Returns the new row id, or -1 if SQLiteDatabase.insert fails.
		return getWritableDatabase().insert(DATABASE_TABLE_PEDIA, null, initialValues);

	}

	/**
	 * Returns true only when versionName parsed as a float exceeds the stored value, e.g. "1.2"
	 * against a stored 1.1, and then stores 1.2; the stored default 0 makes any positive version
	 * count as updated on first run, and a non-numeric name returns false.
	 */
	public boolean checkAppVersion() {
		boolean isUpdated = false;
		SharedPreferences preff = mycontext.getSharedPreferences(DB_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preff.edit();

		PackageInfo pInfo;
		try {
			pInfo = mycontext.getPackageManager().getPackageInfo(mycontext.getPackageName(), 0);
			float manifest_version = Float.parseFloat(pInfo.versionName);
			float prefs_version = preff.getFloat("manifest_version", 0f);
			boolean isUpdated_version = manifest_version > prefs_version;

			if(isUpdated_version && editor != null) {
				editor.putFloat("manifest_version", manifest_version);
				editor.commit();
				isUpdated = true;
			}

		} catch (Exception e) {
			Log.e(TAG, "exception checkAppVersion: "+e);
			e.printStackTrace();
		}

		return isUpdated;
	}

	public void opendatabase() throws SQLException {
		try {

			getTotalRecord();

			String mypath = DB_PATH;

			if (myDataBase == null) {
				// Opened directly rather than through the helper, which is why close() closes
				// myDataBase explicitly as well.
				myDataBase = SQLiteDatabase.openDatabase(mypath, null, SQLiteDatabase.OPEN_READWRITE);
			}

			Cursor mCursor = selectItemDetails();
			getData(mCursor);

		} catch (Exception e) {
			if (myDataBase != null)
				myDataBase.close();
			myDataBase = null;
			Log.e(TAG, "Exception opendatabase"+e);
			e.printStackTrace();
			// Any failure resets myDataBase to null and is rethrown as SQLException.
			throw new SQLException("opendatabase", e);
		}
	}

	@Override
	public synchronized void close() {

		if (myDataBase != null)
			myDataBase.close();
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the file is first created; an error is logged and not rethrown.
		try {
			db.execSQL( createTables( DATABASE_TABLE_PEDIA ) );
		} catch (Exception e) {
			Log.e(TAG, "Exception onCreate:" + e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	private String createTables(String tableName) {
		// Depends on myApplication having been set by getInstance.
		if(myApplication.isHasCategory()) {
			return DATABASE_CREATE_with_Cat.replace("DATABASE_TABLE_NAME",tableName);
		} else {
			return DATABASE_CREATE.replace("DATABASE_TABLE_NAME", tableName);
		}
	}

	/**
	 * Needs myDataBase open; returns null if the query throws.
	 */
	public Cursor selectItemDetails() {

		Cursor mCursor = null;

		try {
			mCursor = myDataBase
					.rawQuery("SELECT * FROM "
							+ DATABASE_TABLE_PEDIA,
							null);
		} catch (Exception e) {
			Log.d(TAG, "exception selectItemDetails:"+e);
		}

		return mCursor;
	}

	public void getData(Cursor mCursor) {

		// Both lists are replaced on each call, so rows are never appended twice; item_cats is
		// filled only with categories on, keeping it index-aligned with item_details.
		MyApplication.item_details = new ArrayList<String>();

		myApplication.item_cats = new ArrayList<String>();

		if (mCursor.moveToFirst()) {
			do {

				MyApplication.item_details.add(mCursor.getString(mCursor.getColumnIndex(KEY_NUMBER)));

				if(myApplication.isHasCategory())
					myApplication.item_cats.add(mCursor.getString(mCursor.getColumnIndex("Item_Cat")));

			} while (mCursor.moveToNext());
		}
		// The cursor is closed here, so callers must not reuse it.
		mCursor.close();
	}

	private SQLiteDatabase getDataBase(boolean isWriteable) {

		SQLiteDatabase rd;

		if (!isWriteable)
			rd = this.getReadableDatabase();
		else
			rd = this.getWritableDatabase();

		return rd;
	}

	/**
	 * Returns the number of rows changed, as SQLiteDatabase.update reports.
	 */
	public int updates( String tablename, ContentValues cv, String whereclause, String[] whereargs ) {
		return getDataBase( true ).update( tablename, cv, whereclause, whereargs );
	}
}
