/*
 * Sets up a base screen: the shared layout and fonts, a side menu with an ad-free subscription
 * row, the in-app billing check, and the run of dates shown in lists. onCreate loads the layout
 * and singletons. onStart points the billing singleton at this activity and starts setup, whose
 * inventory query stores IsSubscriptionDone, which slideMenuDisplay later reads. CalCulateDays
 * reads or creates a stored start date, counts the days from it to today, and fills
 * MyApplication's static day, month and year arrays, stepping back across month ends with
 * calculatePrevDays.
 */
package com.quanolix;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.adapter.ListAdapter;
import com.quanolix.lottery.R;
import com.quanolix.moreapps.DownloadAppsInfo;
import com.quanolix.moreapps.Utility;
import com.db.DataBaseHelper;
import com.google.android.gms.ads.AdView;

import java.util.Calendar;

public class BaseActivity extends Activity {
	final String TAG = getClass().getName();
	int start_day, start_month, start_year;
	public int diffDays;
	String[] months = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG",
			"SEP", "OCT", "NOV", "DEC" };

	/**
	 * Day counts per zero-based month index; the February entry is read from MyApplication once,
	 * when the activity instance is created.
	 */
	int[] months_days = { 31, MyApplication.leapYear_noOfFeb, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

	
	int day, month, year;
	protected boolean isFavtWriteDone;

	int total_length;
	public LinearLayout listIds;

	MyApplication myApplication;
	InAppPurchase inAppPurchase;

	String[] masterImgArray;

	private SharedPreferences preferences;
	private Utility mUtility;

	ListAdapter adapter;

	ImageButton alarm_btn;

	Typeface tf_bold, tf_italic, tf_regu;

	int selectedPage = -1;
	boolean isShared = false;
	SharedPreferences.Editor editor;
	DataBaseHelper database;

	ScrollView layout_scroll;
	RelativeLayout img_animation;
	Animation rightSwipe;

	AdView adView;
	MediaPlayer myMediaPlayer = null;

	public boolean isSlideMenuOpen = false;
	/**
	 * Shared by calender and calculatePrevDays: it is set to today, then moved back a month at a
	 * time while CalCulateDays walks its dates backwards.
	 */
	protected Calendar now;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		myApplication = MyApplication.getInstance(); // for get accessible access
														// to all variables
		mUtility = Utility.getInstance(); // to get accessible access to all
											// Method

		myApplication.setDataName();


		alarm_btn = (ImageButton) findViewById(R.id.alarm_logo);

		loadFont();

		
		listIds = (LinearLayout) findViewById(R.id.listIds);
		
		// The returned ComponentName is null if no matching service exists, which the log line
		// shows.
		ComponentName componentName = startService(new Intent(BaseActivity.this,DownloadAppsInfo.class));
		
		Log.d(TAG,"componentName: "+componentName);
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// setContext must run before initiateInAppPurchase, since it also loads the product id
			// and the application object that setup reads the billing key from.
			inAppPurchase = InAppPurchase.getInstance();
			inAppPurchase.setContext(BaseActivity.this);
			inAppPurchase.initiateInAppPurchase();
		} catch (Exception e) {
			inAppPurchase.initiateInAppPurchase();
			e.printStackTrace();
		}
	}

	protected void slideMenuDisplay() {
		boolean IsSubscriptionDone = false;

		// The first call builds the menu; later calls only hide the scroll and animation layouts
		// while the menu is not marked open.
		if (img_animation == null) {
			img_animation = (RelativeLayout) findViewById(R.id.anim_layout);

			IsSubscriptionDone = myApplication.getSharedPreferences().getBoolean(
					"IsSubscriptionDone", false);
			RelativeLayout layout_adFree = (RelativeLayout) findViewById(R.id.layout_adFree);
			if (IsSubscriptionDone) {
				layout_adFree.setVisibility(View.GONE);
				findViewById(R.id.layout_adFree_line).setVisibility(View.GONE);
			}
			// The click handler keeps the flag read on this first call, so a purchase made
			// afterwards is not seen by it until the activity is recreated.
			final boolean IsSubscriptionDone_2 = IsSubscriptionDone;
			layout_adFree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Log.e(TAG,"IsSubscriptionDone: "+IsSubscriptionDone_2);
						
						isSlideMenuOpen = false;
						isFavtWriteDone = true;
						isShared = true;

						if (!IsSubscriptionDone_2)
							if (inAppPurchase != null) {
								inAppPurchase.mHelper
										.launchSubscriptionPurchaseFlow(
												BaseActivity.this,
												InAppPurchase.SKU_INFINITE,
												InAppPurchase.RC_REQUEST,
												inAppPurchase.mPurchaseFinishedListener,
												inAppPurchase.developerPayload);
							}
					} catch (Exception e) {
						inAppPurchase.initiateInAppPurchase();
						e.printStackTrace();
					}
				}
			});
			listIds.removeAllViews();
			
			mUtility.listView(BaseActivity.this, BaseActivity.this, null,
					listIds);
		} else if (isSlideMenuOpen == false) {
			if (layout_scroll != null)
				layout_scroll.setVisibility(View.GONE);
			img_animation.setVisibility(View.GONE);
		}
	}

	protected void loadFont() {

		tf_bold = Typeface.createFromAsset(getAssets(), "616.ttf");
		tf_italic = Typeface.createFromAsset(getAssets(), "616.ttf");
		tf_regu = Typeface.createFromAsset(getAssets(), "616.ttf");

	}

	/**
	 * Only reads the stored start date; a missing key yields 0, which CalCulateDays treats as no
	 * saved start. A non-empty database name switches to the context's private myPrefs file.
	 */
	protected void saveData(Context context) {

		try {
			preferences = myApplication.getSharedPreferences();

			// for check is it main or other extension
			if (myApplication.getDataBaseName_db().length() > 0) {
				preferences = context.getSharedPreferences("myPrefs",
						Context.MODE_PRIVATE);
			}

			start_day = preferences.getInt("start_day", 0);
			start_month = preferences.getInt("start_month", 0);
			start_year = preferences.getInt("start_year", 0);

		} catch (Exception e) {
			Log.e(TAG, "Exception saveData: " + e);
			e.printStackTrace();
		}

	}

	public void CalCulateDays(Context context) {
		try {
			myApplication = MyApplication.getInstance();
			calender();
			saveData(context);

			Calendar c_start = Calendar.getInstance();
			Calendar c_last = Calendar.getInstance();
			// Example: on day 10 of zero-based month 4 the default start is day 6, a four-day
			// span. On day 2, prevDay is -2, so the start becomes months_days[4] - 2 = 29 of month
			// 4, while today is set as month 5, still four days apart.
			int prevDay = day - 4;

			if (start_day == 0 && preferences != null) {
				start_day = prevDay;
				start_month = month + 1; // for Calendar uses {0-n}
				start_year = year;
				if (start_year == 2013 && start_month == 1 && prevDay <= 0) {
					start_year = 2012;
					start_month = 12; 
					start_day = months_days[month] + prevDay;
				}else if (prevDay <= 0) { // To get prev days
					start_day = months_days[month] + prevDay;
					start_month = month;
				}

				c_start.set(start_year, start_month, start_day);

				editor = preferences.edit();
				editor.putInt("start_day", start_day);
				editor.putInt("start_month", start_month);
				editor.putInt("start_year", start_year);
				editor.apply();
			} else {

				c_start.set(start_year, start_month, start_day);
			}
			// Both dates use the same one-based month shift and the current time of day, so the
			// millisecond difference divides into whole days.
			c_last.set(year, month + 1, day);

			long start = c_start.getTimeInMillis();
			long last = c_last.getTimeInMillis();

			diffDays = (int) ((last - start) / (1000 * 60 * 60 * 24));

			// A start on or after today gives zero or less, so a seven-day list is used instead.
			if (diffDays < 1) {
				diffDays = 7;
			}

			MyApplication.item_day = new String[diffDays];
			MyApplication.item_month = new String[diffDays];
			MyApplication.item_year = new String[diffDays];

			// Fills from the last index down, so the last index holds today and index 0 the oldest
			// day, with months stored zero-based. When day reaches 0, calculatePrevDays moves to
			// the last day of the previous month.
			for (int i = diffDays - 1; i >= 0; i--) {
				MyApplication.item_day[i] = day + "";
				MyApplication.item_month[i] = month + "";
				MyApplication.item_year[i] = year + "";

				day--;
				if (day == 0)
					calculatePrevDays();

			}
		} catch (Exception e) {
			Log.e(TAG, "Exception CalCulateDays: " + e);
			e.printStackTrace();
		}
	}

	private void calender() {
		// get a Calendar object with current time
		now = Calendar.getInstance();

		year = now.get(Calendar.YEAR);
		month = now.get(Calendar.MONTH); // Note: zero based!
		day = now.get(Calendar.DAY_OF_MONTH);

	}

	protected void calculatePrevDays() {
		try {
			int currentMonth = now.get(Calendar.MONTH);
			if (currentMonth == 0 && day == 0) {
				int currentYear = now.get(Calendar.YEAR);

				now.set(Calendar.YEAR, currentYear - 1);
				now.set(Calendar.MONTH, 11);

				year = now.get(Calendar.YEAR);
				month = now.get(Calendar.MONTH);
				day = months_days[month];

			} else {
				// Day 1 is set first so that stepping back a month cannot roll forward, as setting
				// the month from the 31st into a shorter month would.
				now.set(Calendar.DAY_OF_MONTH, 1);
				now.set(Calendar.MONTH, currentMonth - 1);

				year = now.get(Calendar.YEAR);
				month = now.get(Calendar.MONTH);
				day = months_days[month];
			}
		} catch (Exception e) {
			Log.e(TAG,"Exception calculatePrevDays(): " + e);
			e.printStackTrace();
		}
	}

	public int getQuotesPos(int position) {
		// Wraps a list position into the record range; for example, 123 with 50 records gives 23.
		// A total of 0 throws an uncaught ArithmeticException.
		return position % MyApplication.total_record;
	}

}
