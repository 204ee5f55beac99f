package com.quanolix;

import com.db.DataBaseHelper;
import com.google.android.gms.ads.InterstitialAd;
import com.quanolix.moreapps.DBDailyCardsInfo;
import com.quanolix.moreapps.Utility;
import com.util.IabHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** The app keeps singletons and statics that Robolectric does not reset between tests (nor between "starts"). */
public final class AppState {

	/** Forgets what a process would forget on a restart; the files (database, prefs) stay. */
	public static void restart() {
		MyApplication.item_details = new ArrayList<>();
		MyApplication.total_record = 0;
		set(DataBaseHelper.class, "_dbHelper");
		set(DBDailyCardsInfo.class, "dbHelper");
		set(Utility.class, "instance");
		set(InAppPurchase.class, "instance");
		set(ShowInterstitialAds.class, "instance");
	}

	/** A new install for a new test. */
	public static void reset() {
		restart();
		InterstitialAd.SHOWN.clear();
		IabHelper.OWNED.clear();
	}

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
