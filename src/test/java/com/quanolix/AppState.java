package com.quanolix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.db.DataBaseHelper;
import com.google.android.gms.ads.InterstitialAd;
import com.quanolix.moreapps.DBDailyCardsInfo;
import com.quanolix.moreapps.Utility;
import com.lansavik.lotto.daily.Splash;
import com.quanolix.lottery.R;
import com.util.IabHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** The app keeps singletons and statics that Robolectric does not reset between tests (nor between "starts"). */
public final class AppState {

	/** Forgets what a process would forget on a restart; the files (database, prefs) stay. */
	public static void restart() {
		// These are plain statics and fields of the application singleton, which outlives a test,
		// so they are replaced in place. The private statics below are set to null so the next
		// getInstance builds a new object.
		MyApplication.item_details = new ArrayList<>();
		MyApplication.total_record = 0;
		MyApplication.getInstance().isFavItem = new ArrayList<>();
		set(DataBaseHelper.class, "_dbHelper");
		set(DBDailyCardsInfo.class, "dbHelper");
		set(Utility.class, "instance");
		set(InAppPurchase.class, "instance");
	}

	/** A new install for a new test. */
	public static void reset() {
		// A new install also forgets the ads shown and the purchases owned, which tests assert on.
		restart();
		InterstitialAd.SHOWN.clear();
		IabHelper.OWNED.clear();
	}

	/** Starts Splash as the launcher does and runs its handler thread; returns the intent it started. */
	public static Intent runSplash() {
		// The main looper is advanced two seconds so delayed posts run. Every looper is then
		// drained as well, since Splash does its work on a handler thread.
		Robolectric.buildActivity(Splash.class).setup();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		for (Looper looper : ShadowLooper.getAllLoopers())
			shadowOf(looper).idle();
		// Null if Splash started nothing.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the app: Splash, then the DailyActivity it opens. */
	public static ActivityController<DailyActivity> startDaily() {
		ActivityController<DailyActivity> controller = Robolectric.buildActivity(DailyActivity.class, runSplash()).setup();
		idle();
		return controller;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The date a daily page shows for today less the given days, e.g. "DEC 10". */
	public static String date(int daysBack) {
		// Calendar.add rolls over month and year, so one day back from the 1st gives the last day
		// of the month before. The day has no leading zero, e.g. "MAR 5".
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -daysBack);
		String[] months = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };
		return months[day.get(Calendar.MONTH)] + " " + day.get(Calendar.DAY_OF_MONTH);
	}

	/** The pager's page whose date line reads the given text. */
	public static View page(ViewGroup pager, String date) {
		// Only pages the pager has added as children are searched.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (((TextView) page.findViewById(R.id.date)).getText().toString().equals(date))
				return page;
		}
		throw new AssertionError("no page " + date);
	}

	/** The numbers a page shows, joined with ",", as they are stored. */
	public static String numbers(View page) {
		// image_6 is skipped: it stays GONE, and image_7 holds the sixth number.
		int[] ids = { R.id.image_1, R.id.image_2, R.id.image_3, R.id.image_4, R.id.image_5, R.id.image_7 };
		StringBuilder numbers = new StringBuilder();
		for (int id : ids)
			numbers.append(numbers.length() == 0 ? "" : ",").append(((TextView) page.findViewById(id)).getText());
		return numbers.toString();
	}

	/**
	 * A renamed or missing field fails the test at once instead of leaving old state behind.
	 */
	private static void set(Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
