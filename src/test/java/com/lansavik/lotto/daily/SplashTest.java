package com.lansavik.lotto.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quanolix.AppState;
import com.quanolix.DailyActivity;
import com.quanolix.MyApplication;
import com.quanolix.lottery.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Before
	public void setUp() {
		AppState.reset();
	}

	/** Job 1: the app starts at Splash, which stores its settings and opens DailyActivity with today's numbers. */
	@Test
	public void launchStoresSettingsAndOpensDailyNumbers() {
		Robolectric.buildActivity(Splash.class).setup();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		for (Looper looper : ShadowLooper.getAllLoopers())
			shadowOf(looper).idle();

		MyApplication app = MyApplication.getInstance();
		assertEquals("Illinois Lotto", app.getTop_title());
		assertEquals("illinoisdaily", app.getDataBaseName_db());
		assertEquals(52, app.getLotteryFirst5No());
		assertEquals(18, app.getLotteryMessages().length);

		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DailyActivity.class.getName(), next.getComponent().getClassName());

		DailyActivity daily = Robolectric.buildActivity(DailyActivity.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) daily.findViewById(R.id.viewPager);
		View today = pager.getChildAt(pager.getChildCount() - 1);
		assertEquals("Illinois Lotto", ((TextView) today.findViewById(R.id.top_title)).getText().toString());
		int[] ids = { R.id.image_1, R.id.image_2, R.id.image_3, R.id.image_4, R.id.image_5, R.id.image_7 };
		for (int id : ids)
			assertTrue(((Button) today.findViewById(id)).getText().toString().matches("\\d+"));
	}
}
