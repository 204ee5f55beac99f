/*
 * Keeps a local SQLite store of app categories and app entries and loads them into the shared
 * Utility lists. One helper instance is made through getInstance, which picks the database file
 * name from MyApplication before building it. onCreate makes a category table and an app table,
 * and onUpgrade drops and rebuilds both. The addEntry overloads insert category rows with a zero
 * app count and app rows with a category index, text and PNG icon bytes. updateDataBase sets a
 * category's count by row id, and readDataBase fills the Utility lists from both tables.
 */
package com.quanolix.moreapps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.quanolix.MyApplication;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * This class is used to handle the data base. 
 * This class will create database(if doesn't exists) and update the category index, no of apps and
 * apps info in the table.
 *
 */
public class DBDailyCardsInfo extends SQLiteOpenHelper{
	
	private final String TAG =  getClass().getName();
	
	/**
	 * Not final because getInstance may replace it before the first helper is built; later changes
	 * would not reach the already opened helper.
	 */
	private static String DATABASE_NAME = "databasedailypedia";
	
	private static final int DATABASE_VERSION = 1;
	
	private static final String DB_TABLE_CATE = "quanolixCate";
	
	private static final String CREATE_TABLE_CATE_INFO = 
							 "CREATE TABLE " + DB_TABLE_CATE +
                             "(id INTEGER PRIMARY KEY," +
                             "cate_info text," + 
                             "cate_no_ofapp INTEGER);";

    private static final String KEY_ID = "id";
    private static final String KEY_CATE_INFO = "cate_info";
    private static final String KEY_CATE_INAPP = "cate_no_ofapp";

	private static final String DB_TABLE_APP = "quanolixApp";
	
	private static final String CREATE_TABLE_APP_INFO = 
							 "CREATE TABLE " + DB_TABLE_APP +
                             "(id INTEGER PRIMARY KEY," +
                             "cate_index INTEGER," + 
                             "app_info text," + 
                             "image_data BLOB);";
	
    private static final String KEY_INDEX = "cate_index";
    private static final String KEY_APP_INFO = "app_info";
    private static final String KEY_IMAGE = "image_data";
    
    /**
     * Row count of the app table from the last readDataBase pass that found that table.
     */
    private int total_record = 0;

    private static DBDailyCardsInfo dbHelper;
    private static Context mContext;
    
    private static MyApplication myApplication;
	private static Utility mUtility;

    private DBDailyCardsInfo(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }
    
    /**
     * This method use to create database instance.
     * @param context
     * @return
     */
    public static DBDailyCardsInfo getInstance(Context context) {
    	// Only the first call builds the helper; later calls return it and ignore their context,
    	// so the file name chosen below is fixed from then on.
    	if(dbHelper == null) {
    		myApplication = MyApplication.getInstance();
    		// Example: if getDataBaseName returns "news", the file becomes "newsapps"; when it has
    		// no characters the default name stays.
    		DATABASE_NAME = (myApplication.getDataBaseName().length() == 0 ) ? DATABASE_NAME : (myApplication.getDataBaseName() + "apps");
    		dbHelper = new DBDailyCardsInfo(context); 
			mUtility = Utility.getInstance();
    	}
    	return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	db.execSQL(CREATE_TABLE_CATE_INFO);
    	db.execSQL(CREATE_TABLE_APP_INFO);
    }
    
    /**
     * This method read the data from the table which is stored in database.
     */
    public void readDataBase() {
    	
    	SQLiteDatabase db = null;
    	Cursor cursor = null;
    	try{
        	Log.i(TAG, "Start Reading the Daily Apps Info");
        	// The count is 1 only when the table exists, so the category lists are rebuilt only
        	// then.
        	String query = "SELECT name FROM sqlite_master WHERE type='table' AND name='"+ DBDailyCardsInfo.DB_TABLE_CATE +"'";
        	db = this.getReadableDatabase();
        	cursor = db.rawQuery(query, null);
    	
        	if (cursor.getCount() == 1) {
    		
				query = "SELECT * FROM " + DBDailyCardsInfo.DB_TABLE_CATE;
				cursor.close();
				cursor = db.rawQuery(query, null);
				
				// Fresh lists replace whatever Utility held. Columns follow the create statement,
				// so index 1 is cate_info and 2 is cate_no_ofapp.
				mUtility.mCateInfo = new ArrayList<String>();
				mUtility.mCateNoOfApps = new ArrayList<Integer>();
				if (cursor.moveToFirst()) {
					do {
						String info = cursor.getString(1);
						mUtility.mCateInfo.add(info);
						mUtility.mCateNoOfApps
								.add(Integer.valueOf(cursor.getInt(2)));
					} while (cursor.moveToNext());
				}
				cursor.close();
				db.close();
			} else {
				Log.i(TAG, "Start Reading the Daily Apps Info cursor Count: " + cursor.getCount());
			}
			cursor.close();
    		
    		query = "SELECT name FROM sqlite_master WHERE type='table' AND name='"
    				+ DBDailyCardsInfo.DB_TABLE_APP + "'";
    		// The database was closed in the branch above, so it is opened again before the app
    		// table is checked.
    		db = this.getReadableDatabase();
    		cursor = db.rawQuery(query, null);
    		
    		if (cursor.getCount() == 1) {
    			
    			query = "SELECT * FROM " + DBDailyCardsInfo.DB_TABLE_APP;
    			cursor.close();
    			cursor = db.rawQuery(query, null);
    			total_record = cursor.getCount();
    			
    			// All four lists are filled in step, so the same position refers to the same app
    			// in each.
    			mUtility.mAppsNames = new ArrayList<String>();
    			mUtility.mAppsPackage = new ArrayList<String>();
    			mUtility.mAppsIcons = new ArrayList<Bitmap>();
    			mUtility.mAppsCateIndex = new ArrayList<Integer>();
    			
    			if (cursor.moveToFirst()) {
    				do {
    					// app_info is stored as "name|package"
    					String name = cursor.getString(2);
    					// A row whose text contains this app's own package name is not listed; its
    					// category index minus one goes to catTobelong, so an index of 3 gives 2.
    					if (!name.contains(mContext.getPackageName())) {
    						mUtility.mAppsCateIndex.add(Integer.valueOf(cursor
    								.getInt(1)));
    						// Text is split at the first "|": "Foo | com.x.foo" gives name "Foo"
    						// and package "com.x.foo". Text without "|" makes indexOf return -1,
    						// and substring then throws into the catch below.
    						mUtility.mAppsNames
    								.add(name.substring(0, name.indexOf("|"))
    										.trim());
    						mUtility.mAppsPackage.add(name.substring(
    								name.indexOf("|") + 1).trim());
    						mUtility.mAppsIcons.add(getImage(cursor.getBlob(3)));
    					} else {
    						mUtility.catTobelong = (cursor.getInt(1) - 1);
    					}
    				} while (cursor.moveToNext());
    			}
    			cursor.close();
    			db.close();
    			
    		}
    		cursor.close();
    	}catch (Exception e) {
    		if(db != null){
    			db.close();
    		}
    		if(cursor != null){
    			cursor.close();
    		}
			e.printStackTrace();
		}

    }
    
    public void addEntry(String cate_index, String appInfo, Bitmap bitmap) throws SQLiteException{
    	try{
    	    SQLiteDatabase database = this.getWritableDatabase();  

    	    ContentValues cv = new ContentValues();  
    	    // The index arrives as a String but goes into an INTEGER column, where SQLite stores
    	    // numeric text as a number.
    	    cv.put(KEY_INDEX, cate_index);  
    	    cv.put(KEY_APP_INFO, appInfo);  
    	    cv.put(KEY_IMAGE, getBytes(bitmap));

    	    // The id is left out, so SQLite assigns the next row id.
    	    database.insert(DB_TABLE_APP, null, cv);
    	    database.close();
    	}catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public void addEntry(String cate_info) throws SQLiteException{
    		
    	try{
    		SQLiteDatabase database = this.getWritableDatabase();
    		
    		ContentValues cv = new ContentValues();  
    		cv.put(KEY_CATE_INFO, cate_info);  
    		// Each new category starts with zero apps; updateDataBase sets the real count later.
    		cv.put(KEY_CATE_INAPP, Integer.valueOf(0));

    		database.insert(DB_TABLE_CATE, null, cv);
    		database.close();
    	}catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public void updateDataBase(int noOfApp, int row) throws SQLiteException{
    	try{
    		SQLiteDatabase database = this.getWritableDatabase();  

    		ContentValues cv = new ContentValues();

    		cv.put(KEY_CATE_INAPP, Integer.valueOf(noOfApp));

    		// The row is matched on id, which SQLite numbered on insert, so the first category
    		// added to an empty table is row 1.
    		database.update(DB_TABLE_CATE, cv, "id=" + row, null);
    		database.close();
    	}catch (Exception e) {
    		Log.e(TAG, "Exception updateDataBase:noOfApp, cate "+noOfApp +","+ row);
			e.printStackTrace();
		}
    }
    
    private Bitmap getImage(byte[] image) {
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
    
    private byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 0 has no effect on the stored pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return stream.toByteArray();
    }
    

    /*
     * (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      // Any version change discards all stored categories and apps before the tables are
      // recreated.
      db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_APP);
      db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE_CATE);
      onCreate(db);
    }

}
