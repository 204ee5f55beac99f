/*
 * Lazily creates one shared instance whose showInterstitial builds a new full screen ad on each
 * call, loads it, and shows that same ad from its load callback. When the shared preferences mark
 * the subscription done, it returns before any ad is made.
 */
package com.quanolix;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows a full screen ad, unless the ad-free subscription is done.
 */
public class ShowInterstitialAds {

	private static ShowInterstitialAds instance = null;

	public static ShowInterstitialAds getInstance() {
		if (instance == null) {
			instance = new ShowInterstitialAds();
		}
		return instance;
	}

	public void showInterstitial() {
		MyApplication myApplication = MyApplication.getInstance();
		// The flag defaults to false, so a missing key counts as not subscribed.
		if (myApplication.getSharedPreferences().getBoolean("IsSubscriptionDone", false))
			return;

		final InterstitialAd interstitial = new InterstitialAd(myApplication);
		interstitial.setAdUnitId(myApplication.getAdUnitIdForFs());
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitial.show(); // this request's own ad
			}
		});
		interstitial.loadAd(new AdRequest.Builder().build());
	}
}
