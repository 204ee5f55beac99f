/*
 * Robolectric tests of the side menu and of ads, each starting from a new install via
 * AppState.reset and AppState.startDaily. openMenu taps menu_btn, lets one second of main-looper
 * time pass, and checks that anim_layout is visible. Whether ads show is judged by the
 * IsSubscriptionDone preference (the flag ShowInterstitialAds also reads) and by the visible
 * banner in mainLayout. The owned-subscription test seeds IabHelper.OWNED so that the app starts
 * already subscribed.
 */
package com.quanolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quanolix.lottery.R;
import com.util.IabHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MenuAndAdsTest {

	@Before
	public void setUp() {
		AppState.reset();
	}

	/**
	 * Returns the activity so a tap can be chained on it.
	 */
	private static DailyActivity openMenu(DailyActivity daily) {
		daily.findViewById(R.id.menu_btn).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, daily.findViewById(R.id.anim_layout).getVisibility());
		return daily;
	}

	private static boolean subscribed() {
		return MyApplication.getInstance().getSharedPreferences().getBoolean("IsSubscriptionDone", false);
	}

	/** The banner in mainLayout, or null. */
	private static AdView banner(Activity activity) {
		LinearLayout mainLayout = (LinearLayout) activity.findViewById(R.id.mainLayout);
		for (int i = 0; i < mainLayout.getChildCount(); i++)
			if (mainLayout.getChildAt(i) instanceof AdView && mainLayout.getChildAt(i).getVisibility() == View.VISIBLE)
				return (AdView) mainLayout.getChildAt(i);
		return null;
	}

	/** The menu button opens the side menu with its rows; Home closes it. */
	@Test
	public void sideMenuOpensWithItsRowsAndHomeClosesIt() {
		DailyActivity daily = openMenu(AppState.startDaily().get());
		int[] rows = { R.id.layout_home, R.id.layout_favtItem, R.id.layout_rateApp, R.id.layout_adFree };
		for (int row : rows)
			assertEquals(View.VISIBLE, daily.findViewById(row).getVisibility());

		// Home closes the menu after a one-second idle and clears isSlideMenuOpen.
		daily.findViewById(R.id.layout_home).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		assertEquals(View.GONE, daily.findViewById(R.id.anim_layout).getVisibility());
		assertFalse(daily.isSlideMenuOpen);
	}

	/** Rate app asks, then opens the app's store page. */
	@Test
	public void rateAppOpensTheStorePage() {
		DailyActivity daily = openMenu(AppState.startDaily().get());

		daily.findViewById(R.id.layout_rateApp).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate Illinois Lotto Daily now on Google Play Store.", shadowOf(alert).getMessage().toString());
		// The positive button starts the store intent; the idle runs anything the click posted
		// first.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppState.idle();

		Intent market = shadowOf(daily).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.lansavik.lotto.daily", market.getDataString());
	}

	/** Unpaid, the app shows a banner and interstitials, and a purchase flow ends unpaid. */
	@Test
	public void unpaidShowsAdsAndThePurchaseFlowEndsUnpaid() {
		DailyActivity daily = AppState.startDaily().get();
		assertFalse(subscribed());
		assertEquals("YOUR_AD_UNIT_ID", banner(daily).getAdUnitId());
		// While unpaid, one star tap is enough to show one interstitial.
		daily.findViewById(R.id.start_logo).performClick();
		AppState.idle();
		assertEquals(Arrays.asList("YOUR_FULLSCREEN_AD_UNIT_ID"), InterstitialAd.SHOWN);

		openMenu(daily).findViewById(R.id.layout_adFree).performClick();
		// The ad-free row starts the purchase for a result, with request code 10101 and the sku as
		// an extra.
		ShadowActivity.IntentForResult purchase = shadowOf(daily).getNextStartedActivityForResult();
		assertEquals("make_ad_free_illinois", purchase.intent.getStringExtra("sku"));
		assertEquals(10101, purchase.requestCode);
		// RESULT_OK with an empty Intent carries no purchase, so the flag stays false and the
		// banner stays.
		shadowOf(daily).receiveResult(purchase.intent, Activity.RESULT_OK, new Intent());

		assertFalse(subscribed());
		assertEquals("YOUR_AD_UNIT_ID", banner(daily).getAdUnitId());
	}

	/** With the subscription owned, no banner, no interstitial and no Ad-free row. */
	@Test
	public void ownedSubscriptionHidesAdsAndTheAdFreeRow() {
		// Seeded before startDaily, so the app finds the purchase while starting up.
		IabHelper.OWNED.add("make_ad_free_illinois");

		DailyActivity daily = AppState.startDaily().get();
		assertTrue(subscribed());
		assertNull(banner(daily));
		// A star tap, a generate tap and five seconds of looper time, yet no interstitial is
		// shown.
		daily.findViewById(R.id.start_logo).performClick();
		AppState.page((ViewGroup) daily.findViewById(R.id.viewPager), AppState.date(0))
				.findViewById(R.id.gen_lukcy_no).performClick();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertTrue(InterstitialAd.SHOWN.isEmpty());

		openMenu(daily);
		// Both layout_adFree and layout_adFree_line are GONE for a subscriber.
		assertEquals(View.GONE, daily.findViewById(R.id.layout_adFree).getVisibility());
		assertEquals(View.GONE, daily.findViewById(R.id.layout_adFree_line).getVisibility());
	}
}
