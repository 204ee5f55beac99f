/*
 * Keeps the app's settings and shared helpers in one Application object. Nearly every setting is a
 * SharedPreferences entry in a private file named after the app label, with spaces turned into
 * underscores. Getters read the entry, copy it into a field and return it. Setters write through
 * one cached editor, commit, then update the field. A few getters (top title, bottom bar image,
 * the two lottery limits, lottery messages) read preferences only while their field is unset.
 * onCreate works out February's length, seeds a default alarm time, then publishes the static
 * instance and the database helper that setLotteryMessages uses.
 */
package com.quanolix;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.quanolix.lottery.R;
import com.db.DataBaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;

public class MyApplication extends Application{

	/**
	 * Log tag for this class; getApplicationName and setAlaram write their log lines under it.
	 */
	private final String TAG = getClass().getName();
	/**
	 * Values for the notification_type preference; getNotification_type returns 0 when nothing is
	 * stored, which is NOTIFICATION_TYPE_SOUND_VIBRAT.
	 */
	public static final int NOTIFICATION_TYPE_SOUND_VIBRAT = 0;
	public static final int NOTIFICATION_TYPE_SOUND = 1;
	public static final int NOTIFICATION_TYPE_VIBRAT = 2;

	private static MyApplication instance = null;

	private DataBaseHelper database;

	/**
	 * Set by onCreate to 29 or 28 depending on whether the year at launch is a leap year.
	 */
	public static int leapYear_noOfFeb;

	public static String[] item_month, item_year, item_day;

	public static ArrayList<String> item_details = new ArrayList<String>();
	public static int total_record = 0;

	/**
	 * onCreate stores the running application here; if this is called before that has happened, it
	 * builds a new object with new and stores that instead.
	 */
	public static MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}


	@Override
	public void onCreate() {
		super.onCreate();
	
		// Every step shares one try block, so an exception in any earlier step skips the last two
		// assignments and leaves instance and database unset.
		try{
			// To check that is current year is leap year.

		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		// Gregorian rule: a year divisible by 400 is leap; otherwise it must be divisible by 4 but
		// not by 100, so century years like 100 or 300 get 28 days.
		if ((currentYear % 400 == 0) || (currentYear % 4 == 0 && currentYear % 100 != 0)) {
			// It is a leap year, February has 29 days
			leapYear_noOfFeb = 29;
		} else {
			leapYear_noOfFeb = 28;
		}

		// The returned name is discarded; the call opens the preferences file and resolves the
		// application name before the alarm-time check reads from it.
		getMastername();
		
		// On first run nothing is stored, so the default "8:31:AM" is built from arrayOfTime;
		// setAlaram later parses only the first two parts.
		if(getAlaramTime_str().length()==0){
			setAlaramTime_str(arrayOfTime[0] + ":" + arrayOfTime[1] + ":"+ arrayOfTime[2]);
		}

			instance = this;
			database = new DataBaseHelper(this);
		}catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Prefers the stored dataBaseName_db with ".db" appended, e.g. "quotes" becomes "quotes.db";
	 * if that is blank, uses the app name, e.g. "Lucky_Numbers.db".
	 */
	public void setDataName() {
		if (getDataBaseName_db() != null
				&& getDataBaseName_db().trim().length() > 0) {
			setDataBaseName(getDataBaseName_db() + ".db");
		} else {
			setDataBaseName(getApplicationName() + ".db");
		}
	}


	/**
	 * Read from preferences only while the field is null, with "Master Say's" as the default;
	 * later calls return the field.
	 */
	public String getTop_title() {
		if(top_title==null){
			top_title = getSharedPreferences().getString("top_title","Master Say's");
		}
		return top_title;
	}

	/**
	 * Like most setters here, this writes through the shared editor and commits synchronously
	 * before updating the field. The two getEditor calls return the same editor, so commit saves
	 * the value just put.
	 */
	public void setTop_title(String top_title) {
		getEditor().putString("top_title",top_title);
		getEditor().commit();
		this.top_title = top_title;
	}

	public int getApp_icon() {
		// Read on every call; 0 means no icon was stored.
		app_icon = getSharedPreferences().getInt("app_icon",0);
		return app_icon;
	}

	public void setApp_icon(int app_icon) {
		getEditor().putInt("app_icon",app_icon);
		getEditor().commit();
		this.app_icon = app_icon;
	}


	private int notification_type;
	public int getNotification_type() {
	
		// Re-read on every call, so the field is only a copy of the last value read or written.
		notification_type = getSharedPreferences().getInt("notification_type",0);
		
		return notification_type;
	}

	public void setNotification_type(int notification_type) {
	
		getEditor().putInt("notification_type",notification_type);
		getEditor().commit();
		
		this.notification_type = notification_type;
	}

	private boolean isNotification;
	public boolean isNotification() {
	
		// Notifications default to on when the key has never been written.
		isNotification = getSharedPreferences().getBoolean("isNotification",true);
		
		return isNotification;
	}

	public void setNotification(boolean isNotification) {
	
		getEditor().putBoolean("isNotification",isNotification);
		getEditor().commit();
		
		this.isNotification = isNotification;
	}

	private boolean isMusicneed;
	public boolean isMusicNeed() {
	
		isMusicneed = getSharedPreferences().getBoolean("isMusicneed",true);
		
		return isMusicneed;
	}

	public void setMusicNeed(boolean isMusicneed) {
	
		getEditor().putBoolean("isMusicneed",isMusicneed);
		getEditor().commit();
		
		this.isMusicneed = isMusicneed;
	}
	private int arrow_left_image;
	public int getArrow_left_image() {
		// Stored under the key "arrow_left_bitmap", which differs from the getter's name; the
		// setter uses the same key.
		arrow_left_image = getSharedPreferences().getInt("arrow_left_bitmap",0);
		return arrow_left_image;
	}

	public void setArrow_left_image(int arrow_left_bitmap) {
		getEditor().putInt("arrow_left_bitmap",arrow_left_bitmap);
		getEditor().commit();
		this.arrow_left_image = arrow_left_bitmap;
	}


	private int arrow_right_image;
	public int getArrow_right_image() {

		arrow_right_image = getSharedPreferences().getInt("arrow_right_image",0);

		return arrow_right_image;
	}

	public void setArrow_right_image(int arrow_right_bitmap) {

		getEditor().putInt("arrow_right_image",arrow_right_bitmap);
		getEditor().commit();

		this.arrow_right_image = arrow_right_bitmap;
	}

	private int bg1_image;
	public int getBg1_image() {

		bg1_image = getSharedPreferences().getInt("bg1_image",0);

		return bg1_image;
	}

	public void setBg1_image(int bg1_image) {

		getEditor().putInt("bg1_image",bg1_image);
		getEditor().commit();

		this.bg1_image = bg1_image;
	}

	private int bg2_image;
	public int getBg2_image() {

		bg2_image = getSharedPreferences().getInt("bg2_image",0);

		return bg2_image;
	}

	public void setBg2_image(int bg2_image) {

		getEditor().putInt("bg2_image",bg2_image);
		getEditor().commit();

		this.bg2_image = bg2_image;
	}

	private int bottom_bar_image;
	public int getBottom_bar_image() {
		// Zero counts as unset, so a missing or stored 0 is read again from preferences on every
		// call until a non-zero value arrives.
		if (bottom_bar_image==0){
			bottom_bar_image = getSharedPreferences().getInt("bottom_bar_image", 0);
		}

		return bottom_bar_image;
	}

	public void setBottom_bar_image(int bottom_bar_image) {

		getEditor().putInt("bottom_bar_image",bottom_bar_image);
		getEditor().commit();

		this.bottom_bar_image = bottom_bar_image;
	}

	private boolean isHasCategory;
	public boolean isHasCategory() {

		// Defaults to false when the key is absent.
		isHasCategory = getSharedPreferences().getBoolean("isHasCategory",false);

		return isHasCategory;
	}

	public void setHasCategory(boolean isHasCategery) {

		getEditor().putBoolean("isHasCategory",isHasCategery);
		getEditor().commit();

		this.isHasCategory = isHasCategery;
	}

	public ArrayList<String> item_cats = new ArrayList<String>();
	
	private String about_master;
	private String mastername;
	private String masterImgNames;
	private String rateGooglePlay_msg;
	private String share_msg;
	private String dataBaseName;
	private String dataBaseName_db = "";
	private String adUnitId = "";

	/**
	 * Shares the adUnitId field with getAdUnitId but uses the separate key "adUnitIdForFs". The
	 * field holds whichever of the two was read or set last.
	 */
	public String getAdUnitIdForFs() {
		adUnitId = getSharedPreferences().getString("adUnitIdForFs","");
		return adUnitId;
	}

	public void setAdUnitIdForFs(String adUnitId) {
		getEditor().putString("adUnitIdForFs",adUnitId);
		getEditor().commit();
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		adUnitId = getSharedPreferences().getString("adUnitId","");
		return adUnitId;
	}

	public void setAdUnitId(String adUnitId) {
		getEditor().putString("adUnitId",adUnitId);
		getEditor().commit();
		this.adUnitId = adUnitId;
	}

	public String getDataBaseName() {

		dataBaseName = getSharedPreferences().getString("dataBaseName","");

		return dataBaseName;
	}

	public void setDataBaseName(String dataBaseName) {

		getEditor().putString("dataBaseName",dataBaseName);
		getEditor().commit();

		this.dataBaseName = dataBaseName;
	}

	public long getDailyUpdateTime() {

		// Not mirrored into a field; returns 0 when no update time has been stored.
		return getSharedPreferences().getLong("DailyUpdateTime",0);

	}

	public void setDailyUpdateTime(long dailyUpdateTime) {
		

		getEditor().putLong("DailyUpdateTime",dailyUpdateTime);
		getEditor().commit();

	}

	public String getAlaramTime_str() {
		
		alaramTime_str = getSharedPreferences().getString("alaramTime_str","");
		
		return alaramTime_str;
	}

	public void setAlaramTime_str(String alaramTime_str) {
		
		getEditor().putString("alaramTime_str",alaramTime_str);
		getEditor().commit();
		
		this.alaramTime_str = alaramTime_str;
	}

	/**
	 * Stored under "fbAppId"; this class has no matching getter and keeps no field for it.
	 */
	public void setFBAppID(String fbAppId){
		
		getEditor().putString("fbAppId",fbAppId);
		getEditor().commit();
	}

	private String in_app_productsId;
	public String getIn_app_productsId() {
		
		in_app_productsId = getSharedPreferences().getString("in_app_productsId","");
		
		return in_app_productsId;
	}
	
	
	public void setIn_app_productsId(String in_app_productsId) {
		
		getEditor().putString("in_app_productsId",in_app_productsId);
		getEditor().commit();
		
		this.in_app_productsId = in_app_productsId;
	}

	
	private String in_app_billPublicKey;
	public String getIn_app_billPublicKey() {
		
		in_app_billPublicKey = getSharedPreferences().getString("in_app_billPublicKey","");
		
		return in_app_billPublicKey;
	}

	public void setIn_app_billPublicKey(String in_app_billPublicKey) {
		
		getEditor().putString("in_app_billPublicKey",in_app_billPublicKey);
		getEditor().commit();
		
		this.in_app_billPublicKey = in_app_billPublicKey;
	}

	
	private boolean isGenLuckyNo;
	public boolean isGenLuckyNo() {
		
		isGenLuckyNo = getSharedPreferences().getBoolean("isGenLuckyNo",false);
		
		return isGenLuckyNo;
	}


	public void setGenLuckyNo(boolean isGenLuckyNo) {
		
		getEditor().putBoolean("isGenLuckyNo",isGenLuckyNo);
		getEditor().commit();
		
		this.isGenLuckyNo = isGenLuckyNo;
	}
	
	
	private int lotteryFirst5No;
	public int getLotteryFirst5No() {
		
		// Cached once it is non-zero, and 58 is returned when the key is absent. A stored 0 is
		// re-read on every call.
		if(lotteryFirst5No==0){
			lotteryFirst5No = getSharedPreferences().getInt("lotteryFirst5No", 58);
		}
		
		return lotteryFirst5No;
	}


	public void setLotteryFirst5No(int lotteryFirst5No) {
		
		getEditor().putInt("lotteryFirst5No",lotteryFirst5No);
		getEditor().commit();
		
		this.lotteryFirst5No = lotteryFirst5No;
	}
	
	
	private int lotterySixthNo;
	public int getLotterySixthNo() {
		
		if(lotterySixthNo==0){
			// Same caching as lotteryFirst5No, with 34 as the default when nothing is stored.
			lotterySixthNo = getSharedPreferences().getInt("lotterySixthNo", 34);
		}
		
		return lotterySixthNo;
	}


	public void setLotterySixthNo(int lotterySixthNo) {
		
		getEditor().putInt("lotterySixthNo",lotterySixthNo);
		getEditor().commit();
		
		this.lotterySixthNo = lotterySixthNo;
	}
	
	private boolean noSpecialNum;
	
	public boolean isNoSpecialNum() {
		
		noSpecialNum = getSharedPreferences().getBoolean("isNoSpecialNum",false);
		
		return noSpecialNum;
	}

	public void setNoSpecialNum(boolean noSpecialNum) {
		
		getEditor().putBoolean("isNoSpecialNum",noSpecialNum);
		getEditor().commit();
		
		this.noSpecialNum = noSpecialNum;
	}

	private String[] lotteryMessages = null;
	private int totalLotteryMessage;
	public void setLotteryMessages(String[] message) {
		

		// Messages are persisted only when database.checkAppVersion() returns true; otherwise they
		// live in memory until the process ends. This needs the database helper that onCreate
		// creates.
		if (database.checkAppVersion()) {

			int length = message.length;

			for (int i = 0; i < length; i++) {

				// Each entry is trimmed before storing, e.g. {"a ", "b"} saves lotter_msg_0="a",
				// lotter_msg_1="b" and length 2. The in-memory array keeps the untrimmed strings,
				// and a null entry throws at trim.
				getEditor().putString("lotter_msg_" + i, message[i].trim());
				getEditor().commit();

			}

			// The count is saved after the entries. When a shorter list replaces a longer one, the
			// higher-index keys stay in the file but are not read back.
			getEditor().putInt("lotteryMSG_length", message.length);
			getEditor().commit();
			
			lotteryMessages = message;

		} else {
			
			lotteryMessages = message;
		}

	}

	public String[] getLotteryMessages() {

		// Loads from preferences only while the array is null, so after setLotteryMessages the
		// in-memory array is returned as is.
		if (lotteryMessages == null) {

			// Defaults to 1 when nothing is stored, so a fresh install yields a one-element array
			// holding "".
			int length = getSharedPreferences().getInt("lotteryMSG_length", 1);

			lotteryMessages = new String[length];

			for (int i = 0; i < length; i++){
				lotteryMessages[i] = getSharedPreferences().getString("lotter_msg_" + i, "");
			}

		}
		
		// Refreshed on every call, so totalLotterMessage returns 0 until getLotteryMessages has
		// run once.
		totalLotteryMessage = lotteryMessages.length;

		return lotteryMessages;
	}
	public int totalLotterMessage(){
		return totalLotteryMessage;
	}
	
	
	/**
	 * Default hour, minute and meridiem used for the first stored alarm string; setAlaram replaces
	 * it with the split stored string.
	 */
	public String[] arrayOfTime = { "8", "31", "AM" };
	private String alaramTime_str;

	private String top_title = null;

	private String applicationName = "";

	private int app_icon;
	// To create list of favorite Items
	public ArrayList<Integer> isFavItem = new ArrayList<Integer>();

	/**
	 * Text for the notification, split into a main part and a sub part.
	 */
	public String txt_notification = "Get ready to win! Pray for your lucky";
	public String txt_notification_sub = "Number";

	String no_favt_item = "Currently there are no favorites. Add Numbers to Favorites.";

	protected String mCopyClipboard = "Numbers successfully copied to clipboard";

	public String instrtForInformation = "Sit in a quiet place. Gently close your eyes and visualize your life surrounded by wealth, harmony, luxury and richness. Repeat this affirmation 3- 5 times very slowly, savoring each moment with glorious abundance. Enjoy and smile as you saythese affirmations. Feel them. Gently open your eyes when you're done & tap on the button to generate your lucky numbers.";
	/**
	 * Index-aligned with mShareOptionIcon: the label at each index goes with the icon at the same
	 * index.
	 */
	protected String[] mShareOptions = { "Share on WhatsApp",
		"Share on Facebook", "Share on Others", "Copy to Clipboard" };

	protected int[] mShareOptionIcon = { R.drawable.watsapp,R.drawable.facebook,R.drawable.share_others,R.drawable.copy_clipboard};
	
	private SharedPreferences sharedPreferences;

	public SharedPreferences getSharedPreferences() {
		if(sharedPreferences==null){
			// The file name comes from getApplicationName, so a change to the app label opens a
			// different, empty preferences file.
			sharedPreferences = getApplicationContext().getSharedPreferences(getApplicationName(), MODE_PRIVATE);
		}
		return sharedPreferences;
	}
	
	private SharedPreferences.Editor editor;
	public SharedPreferences.Editor getEditor(){
		// One editor is created and reused for the whole process. Values put by different setters
		// collect in it until the next commit.
		if(editor==null){
			editor = getSharedPreferences().edit();	
		}
		return editor;
	}

	public void displayToast(Context context, String msg, int id) {
		Toast toast = null;
		// An id of 0 shows a long toast at screen center. Any other id shows a short toast shifted
		// 200 pixels below center.
		if (id == 0) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 200);
			toast.show();
		}
	}

	public String getApplicationName() {
			
		// Resolved only while the field is empty, then reused.
		if (applicationName != null && applicationName.length() == 0) {
			final PackageManager pm = getApplicationContext()
					.getPackageManager();
			ApplicationInfo ai = null;

			try {
				ai = pm.getApplicationInfo(getPackageName(), 0);
			} catch (final PackageManager.NameNotFoundException e) {
			}
			// Falls back to "(unknown)" when the package lookup fails; spaces become underscores,
			// e.g. "Lucky Numbers" becomes "Lucky_Numbers".
			applicationName = (String) (ai != null ? pm
					.getApplicationLabel(ai) : "(unknown)");

			applicationName = applicationName.replaceAll(" ", "_");
			Log.e(TAG, "applicationName: " + applicationName);
		}

		return applicationName;

	}

	public void setAlaram(Context context) {
		try {
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);

			// The broadcast intent and request code 0 stay the same on every call, so
			// PendingIntent matching lets a repeated call replace the earlier alarm instead of
			// adding one.
			Intent intent = new Intent("AlarmRepeat");
			PendingIntent sender = PendingIntent.getBroadcast(context, 0,
					intent, 0);

			// Get the current time
			Calendar calendar_OnTimeSpecific = Calendar.getInstance();
			Calendar calendar_OnCurrent = Calendar.getInstance();
			// Only parts 0 and 1 are parsed, as 24-hour hour and minute. A third part such as "AM"
			// is ignored, and a non-numeric part throws into the catch below, so no alarm is set.
			arrayOfTime = getAlaramTime_str().split(":");
			calendar_OnTimeSpecific.set(Calendar.HOUR_OF_DAY,
					Integer.parseInt(arrayOfTime[0]));
			calendar_OnTimeSpecific.set(Calendar.MINUTE,
					Integer.parseInt(arrayOfTime[1]));
			calendar_OnTimeSpecific.set(Calendar.SECOND, 0);

			long firstTime_OnTimeSpecific = calendar_OnTimeSpecific
					.getTimeInMillis();
			long firstTime_OnCurrent = calendar_OnCurrent.getTimeInMillis();

			if (am != null) {
				// If the target time has already passed today, the first trigger moves to
				// tomorrow. For example, with "8:31:AM" stored and the clock at 9:00, the first
				// alarm fires at 8:31 the next day, then repeats every day.
				if (firstTime_OnTimeSpecific >= firstTime_OnCurrent) {
					// Schedule the alarm!

					am.setRepeating(AlarmManager.RTC_WAKEUP,
							firstTime_OnTimeSpecific,
							AlarmManager.INTERVAL_DAY, sender);
				} else {
					// Time already passed today, start tomorrow
					calendar_OnTimeSpecific.add(Calendar.DAY_OF_MONTH, 1);
					long firstTime_OnTimeSpecific_1 = calendar_OnTimeSpecific
							.getTimeInMillis();
					am.setRepeating(AlarmManager.RTC_WAKEUP,
							firstTime_OnTimeSpecific_1,
							AlarmManager.INTERVAL_DAY, sender);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Exception setAlaram"+ e);
			e.printStackTrace();
		}
	}

	public void readFavtItem() {
		try {
			// Loads from preferences only when the in-memory list is empty. An emptied list
			// therefore reloads whatever was last written under "favtItem".
			if(isFavItem.size()==0){
				JSONArray jsonArray = new JSONArray(getSharedPreferences().getString("favtItem", "[]"));
				
				int length = jsonArray.length();
				
				isFavItem = new ArrayList<Integer>();
				
				for (int i = 0; i < length; i++) {
					isFavItem.add(Integer.valueOf(jsonArray.getInt(i)));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Serializes the list as a JSON array, e.g. [3, 7] becomes "[3,7]". It uses its own editor and
	 * apply, so the write finishes in the background rather than through the shared editor's
	 * commit.
	 */
	public void writeFavItem() {
		JSONArray jsonArray = new JSONArray();
		int length = isFavItem.size();

		for(int i=0;i<length;i++){
			jsonArray.put(isFavItem.get(i));
		}
		
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putString("favtItem",jsonArray.toString());
		editor.apply();
	}

	
	/**
	 * Opens the store page for the given package through the market scheme; if no app on the
	 * device handles that scheme, startActivity throws, and this method does not catch it.
	 */
	public void openPlayStore(String packageName, Activity activity) {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + packageName));
		activity.startActivity(intent);
	}

	/**
	 * Writes a PNG into the app's private files directory, replacing any file of the same name;
	 * PNG is lossless, so the quality value has no effect.
	 */
	public void writeBitmapToMemory(String fileName, Bitmap btMap) {
		FileOutputStream out = null;
		try {
			out = getApplicationContext().openFileOutput(fileName,
					Context.MODE_PRIVATE);
			btMap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();

		} catch (FileNotFoundException e) {
			Log.e(TAG, "FileNotFoundException writeBitmapToMemory: "
					+ e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			Log.e(TAG, "IOException writeBitmapToMemory: " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Reads from the same directory that writeBitmapToMemory uses. Returns null when the file is
	 * missing or cannot be decoded.
	 */
	public Bitmap readBitmapFromMemory(String fileName) {
		Bitmap defautBitmap = null;

		File filePath = getFileStreamPath(fileName);
		FileInputStream fi;

		try {
			if (filePath.exists()) {
				fi = new FileInputStream(filePath);
				defautBitmap = BitmapFactory.decodeStream(fi);
				fi.close();
			}
		} catch (IOException e) {

			e.printStackTrace();
		}

		return defautBitmap;
	}

	public void displayDialog(final Context context) {
		try {
			// The message comes from the rateGooglePlay_msg preference. "Yes" opens the store page
			// for the calling context's own package, and "No" only closes the dialog.
			AlertDialog dialog = new AlertDialog.Builder(context)
			.setTitle("Alert")
			.setMessage(getRateGooglePlay_msg())
			.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int whichButton) {

					final Intent intent = new Intent(
							Intent.ACTION_VIEW);
					intent.setData(Uri
							.parse("market://details?id="
									+ context.getPackageName()));
					context.startActivity(intent);

				}
			})
			.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int which) {

				}
			}).create();

			if (!dialog.isShowing()) {
				dialog.show();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	public void displayFavtInfo(final boolean isAtFavtSceen, final Activity activity, Context contxt){
		try {

			// "Ok" finishes the given activity only when isAtFavtSceen is true; otherwise the
			// dialog just closes.
			AlertDialog dialog = new AlertDialog.Builder(contxt)
			.setTitle("Alert")
			.setMessage(no_favt_item)
			.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,
						int whichButton) {

					if (isAtFavtSceen) {
						activity.finish();
					}

				}
			})
			.create();

			if (!dialog.isShowing()) {
				dialog.show();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}
	/**
	 * @return the mastername
	 */
	public String getMastername() {
		
		// Read on every call; returns an empty string when no name has been stored.
		mastername = getSharedPreferences().getString("mastername", "");
		
		return mastername;
	}



	/**
	 * @param mastername the mastername to set
	 */
	public void setMastername(String mastername) {
		
		getEditor().putString("mastername", mastername);
		getEditor().commit();
		
		this.mastername = mastername;
	}



	/**
	 * @return the rateGooglePlay_msg
	 */
	public String getRateGooglePlay_msg() {
		
		// displayDialog uses this as its message, so an unset value shows an empty dialog body.
		rateGooglePlay_msg = getSharedPreferences().getString("rateGooglePlay_msg", "");
		
		return rateGooglePlay_msg;
	}



	/**
	 * @param rateGooglePlay_msg the rateGooglePlay_msg to set
	 */
	public void setRateGooglePlay_msg(String rateGooglePlay_msg) {
		
		getEditor().putString("rateGooglePlay_msg", rateGooglePlay_msg);
		getEditor().commit();
		
		this.rateGooglePlay_msg = rateGooglePlay_msg;
	}



	/**
	 * @return the share_msg
	 */
	public String getShare_msg() {
		
		share_msg = getSharedPreferences().getString("share_msg", "");
		
		return share_msg;
	}



	/**
	 * @param share_msg the share_msg to set
	 */
	public void setShare_msg(String share_msg) {
		
		getEditor().putString("share_msg", share_msg);
		getEditor().commit();
		
		this.share_msg = share_msg;
	}



	/**
	 * @return the dataBaseName_db
	 */
	public String getDataBaseName_db() {
		
		// setDataName falls back to the application name when this is empty, which is also the
		// default.
		dataBaseName_db = getSharedPreferences().getString("dataBaseName_db", "");
		
		return dataBaseName_db;
	}



	/**
	 * @param dataBaseName_db the dataBaseName_db to set
	 */
	public void setDataBaseName_db(String dataBaseName_db) {
		
		
		getEditor().putString("dataBaseName_db", dataBaseName_db);
		getEditor().commit();
		
		this.dataBaseName_db = dataBaseName_db;
	}



	/**
	 * @return the masterImgNames
	 */
	public String getMasterImgNames() {
		
		masterImgNames = getSharedPreferences().getString("masterImgNames", "");
		
		return masterImgNames;
	}

	/**
	 * @param masterImgNames the masterImgNames to set
	 */
	public void setMasterImgNames(String masterImgNames) {
		
		getEditor().putString("masterImgNames", masterImgNames);
		getEditor().commit();
		
		this.masterImgNames = masterImgNames;
	}

	public String getAbout_master() {
		
		// Read on every call, like the other master-related getters; empty when never set.
		about_master = getSharedPreferences().getString("about_master", "");
		
		return about_master;
	}

	/**
	 * @param about_master the about_master to set
	 */
	public void setAbout_master(String about_master) {
		
		
		getEditor().putString("about_master", about_master);
		getEditor().commit();
		
		this.about_master = about_master;
	}
}
