/*
 * Robolectric test of the launch path, starting from a new install via AppState.reset.
 * AppState.runSplash drives Splash and returns the intent it started. The test checks the settings
 * Splash leaves on the application and in shared preferences. It then builds DailyActivity from
 * that same intent, drains the main looper, and reads today's page.
 */
package com.lansavik.lotto.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.quanolix.AppState;
import com.quanolix.DailyActivity;
import com.quanolix.MyApplication;
import com.quanolix.lottery.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Before
	public void setUp() {
		AppState.reset();
	}

	/** The app starts at Splash, which stores its settings and opens DailyActivity with today's numbers. */
	@Test
	public void launchStoresSettingsAndOpensDailyNumbers() {
		Intent next = AppState.runSplash();

		MyApplication app = MyApplication.getInstance();
		assertEquals("Illinois Lotto", app.getTop_title());
		assertEquals("illinoisdaily", app.getDataBaseName_db());
		assertEquals(52, app.getLotteryFirst5No());
		assertEquals(52, app.getSharedPreferences().getInt("lotteryFirst5No", 0)); // as a restart reads it
		assertEquals(18, app.getLotteryMessages().length);
		assertEquals(DailyActivity.class.getName(), next.getComponent().getClassName());

		DailyActivity daily = Robolectric.buildActivity(DailyActivity.class, next).setup().get();
		AppState.idle();
		View today = AppState.page((ViewPager) daily.findViewById(R.id.viewPager), AppState.date(0));
		// The pattern wants one number and then five more, each after a comma, so exactly six
		// numbers.
		assertTrue(AppState.numbers(today).matches("\\d+(,\\d+){5}"));
	}
}
