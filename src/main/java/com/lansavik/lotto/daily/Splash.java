/*
 * Shows a splash layout, then, on a background HandlerThread, copies this app's fixed settings
 * into MyApplication and opens DailyActivity. onStart posts message 0 after 100 ms to push names,
 * ad unit ids, images, billing key, product id and messages into MyApplication, and message 1
 * after 1000 ms to start DailyActivity and finish. The flags isBackPressed and
 * isNextActvityCalled, set in onDestroy or on launch, stop a second launch. onDestroy also quits
 * the handler's looper.
 */
package com.lansavik.lotto.daily;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.quanolix.DailyActivity;
import com.quanolix.MyApplication;

import java.lang.ref.WeakReference;

public class Splash extends Activity {
	/**
	 * Passed to MyApplication through setLotteryFirst5No.
	 */
	private static final int LOTTERY_NO_FIRST_6 = 52;
	private boolean isBackPressed = false;
	private HandlerClass mHandler;
	private boolean isNextActvityCalled;
	boolean isHasCategory =false;
	String dataBaseName="illinoisdaily";
	final String MasterName="My Lucky Illinois Lotto numbers for today are:: \n\nDownload Illinois Lotto Daily now to generate your lucky numbers everyday!";
	final String getAbout_master = "Download Illinois Lotto Daily now to generate your lucky numbers everyday!";
	String rate_googlePLay_msg = "Rate Illinois Lotto Daily now on Google Play Store.";
	String share_msg = "Share Illinois Lotto Daily with your fellow devotees!";
	final String adUnitId = "YOUR_AD_UNIT_ID";
	final String adUnitFullscreen = "YOUR_FULLSCREEN_AD_UNIT_ID";
	String top_title="Illinois Lotto";
	/**
	 * Joined into one comma-separated string by message 0 before being stored.
	 */
	private int[] masterImageAray = {R.drawable.daily_4,R.drawable.daily_5};
	int app_icon=R.drawable.launch_icon;
	private MyApplication myApplication;
	// in app billing
	String base64EncodedPublicKey ="YOUR_BASE64_ENCODED_PUBLIC_KEY";
	String inApp_productId = "make_ad_free_illinois";
	//is Special number there or not
	private boolean noSpecialNum = true;
	//messages array
	private String[] lotterMessages = {
			"I'am a harmonious being in tune with nature. I attract good luck and prosperity everywhere I go. I have a glorious future.",
			"I attract financial abundance and prosperity wherever I go. I have a glowing rich life.",
			"I'am blessed with wealth and financial opportunities. I'am rich and prosperous.",
			"I'am the architect of my life. I have a magnificent present and future.",
			"I always attract wealth and prosperity in my life. My life is blessed with abundance and joy. I live luxuriously",
			"My life is full of abundance. Abundant Wealth and prosperity is mine !!!!",
			"I am RICH and PROPEROUS.",
			"My life is mine to create. My life is full of ABUNDANCE, WEALTH and PROPERITY.",
			"I have a healthy relationship with money. I have a great financial success. My life is full of ABUNDANCE.",
			"All of my needs are met by the Universal Spirit of abundance. I'am blessed with wealth, health, success and prosperity I always have all that I need. I embrace positivity and prosperity. Abundance is my secondnature,Abundance comes naturally to me. I'am soaking in the Sun of prosperity.",
			"I welcome with open arms, an abundance of wealth, joy, love, and prosperity into my life.",
			"The universe fills me with unlimited abundance of everything.",
			"Nature keeps me full with, prosperity, luxury, wealth and abundance.",
			"I'am money magnet.",
			"The joy in my heart constantly releases abundant wealth into my life. My life is beautiful and luxurious.",
			"My life is filled with joyous successes and rich abundance. Im soaking in richness every single day of my life.",
			"Today is rich with opportunities and I open my heart to receive them. All the positivity, good luck, wealth and abundance is mine. I'am rich",
			"Money flows freely and abundantly into my life. I am born to be prosperous. I have abundance to share and spare. I'm rich."
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		myApplication = MyApplication.getInstance();
	}


	@Override
	protected void onStart() {
		super.onStart();

		// The thread and handler are made once per instance; later onStart calls reuse them and
		// only post both messages again.
		if (mHandler == null) {
			HandlerThread uiThread = new HandlerThread("UIHandler");
			uiThread.start();
			mHandler = new HandlerClass(uiThread.getLooper(), this);
		}

		// Both messages share one looper, so the settings from message 0 are stored before message
		// 1 starts DailyActivity.
		mHandler.sendEmptyMessageDelayed(0, 100);

		mHandler.sendEmptyMessageDelayed(1, 1000);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Setting both flags makes any message 1 that still runs skip the launch; quitSafely lets
		// messages already due finish but drops the delayed ones.
		isBackPressed = true;
		isNextActvityCalled = true;
		if (mHandler != null)
			mHandler.getLooper().quitSafely();
	}

	/**
	 * Static with a weak reference, so pending messages do not keep the finished activity
	 * reachable.
	 */
	private static class HandlerClass extends Handler {

		private final WeakReference<Splash> mSplashActivity;

		HandlerClass(Looper looper, Splash splash) {

			super(looper);
			mSplashActivity = new WeakReference<>(splash);
		}

		@Override
		public void handleMessage(Message msg) {

			Splash mSplash = mSplashActivity.get();

			switch (msg.what) {
				case 0:

					try {
					// Each resource id is followed by a comma, so ids a and b give "a,b," with a
					// trailing comma.
					StringBuilder imageName=new StringBuilder();
					int length=mSplash.masterImageAray.length;
					for( int i=0;i<length;i++ ) {
						imageName.append(mSplash.masterImageAray[i]+",");
					}
					mSplash.myApplication.setDataBaseName_db(mSplash.dataBaseName);
					mSplash.myApplication.setAdUnitId(mSplash.adUnitId);
					mSplash.myApplication.setAdUnitIdForFs(mSplash.adUnitFullscreen);
					mSplash.myApplication.setMastername(mSplash.MasterName);
					mSplash.myApplication.setAbout_master(mSplash.getAbout_master);
					mSplash.myApplication.setHasCategory(mSplash.isHasCategory);
					mSplash.myApplication.setApp_icon(mSplash.app_icon);
					mSplash.myApplication.setTop_title(mSplash.top_title);
					mSplash.myApplication.setMasterImgNames(imageName.toString());
					mSplash.myApplication.setRateGooglePlay_msg(mSplash.rate_googlePLay_msg);
					mSplash.myApplication.setShare_msg(mSplash.share_msg);
					mSplash.myApplication.setArrow_left_image(R.drawable.arrow_left);
					mSplash.myApplication.setArrow_right_image(R.drawable.arrow_right);
					mSplash.myApplication.setIn_app_billPublicKey(mSplash.base64EncodedPublicKey);
					mSplash.myApplication.setIn_app_productsId(mSplash.inApp_productId);
					mSplash.myApplication.setLotteryFirst5No(LOTTERY_NO_FIRST_6);
					mSplash.myApplication.setLotteryMessages(mSplash.lotterMessages);
					mSplash.myApplication.setNoSpecialNum(mSplash.noSpecialNum);
					} catch( Exception er ) {
						Log.e("","exception :"+er);
						er.printStackTrace();
					}
					break;

				case 1:
					// Launches at most once per instance, and not after onDestroy has set the
					// flags.
					if ((!mSplash.isBackPressed) && !mSplash.isNextActvityCalled) {

						mSplash.isNextActvityCalled = true;

						Intent intent = new Intent(mSplash, DailyActivity.class);
						// FLAG_ACTIVITY_CLEAR_TOP reuses an existing DailyActivity in the task and
						// clears the activities above it.
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

						mSplash.startActivity(intent);
						// Finishing removes the splash, so Back from DailyActivity does not return
						// to it.
						mSplash.finish();
					}
					break;
			}
		}
	}

}
