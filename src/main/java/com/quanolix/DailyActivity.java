/*
 * Shows one swipeable page per day, each holding a row of generated lottery numbers, and wraps it
 * with banner and interstitial ads, favorites, sharing and an alarm toggle. onResume drives setup
 * in order: it opens the database, tops up missing number rows, builds the pager, then loads ads.
 * Most UI changes go through the mHandler message codes, so slide-outs finish before views are
 * hidden. The flags isSlideMenuOpen and isShareMenuOpen are shared by the click handlers, the page
 * touch listener and the handler. isShared lets onResume skip rebuilding after a share or the
 * alarm screen returns.
 */
package com.quanolix;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.ListAdapter;
import com.quanolix.lottery.R;
import com.quanolix.moreapps.FacebookClass;
import com.db.DataBaseHelper;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DailyActivity extends BaseActivity
{
	/**
	 * Star button on the main layout; its image follows whether the current page's position is in
	 * myApplication.isFavItem.
	 */
	private ImageButton     favImage;
	/**
	 * True while the share option list is slid in; the touch listener, onSlideMenu and the share
	 * and volume buttons read it to decide what to slide out.
	 */
	private boolean         isShareMenuOpen;
	/**
	 * Created once by disFullScreenAd; while it stays non-null, later resumes reuse it rather than
	 * load another.
	 */
	private InterstitialAd  interstitial       = null;
	private boolean         isResumeApp        = false;
	/**
	 * One instance shared by every pager page's touch areas, so a touch anywhere on a page closes
	 * an open menu.
	 */
	private OnTouchListener listenIntance;
	/**
	 * Non-cancelable dialog shown while numbers are revealed; null whenever no dialog is showing.
	 */
	private ProgressDialog  mProgressDialog    = null;
	/**
	 * Kept so onActivityResult can pass non-purchase results to its callbackManager.
	 */
	private FacebookClass   mFacebookClass     = null;
	private ListView        share_itemList;

	MyPagerAdapter          pageAdapter;

	/**
	 * Creates the banner, appends it to mainLayout and requests an ad capped at the PG content
	 * rating; the view is made visible only in onAdLoaded.
	 */
	protected void displayAd()
	{
		adView = new AdView(this);
		adView.setAdUnitId(myApplication.getAdUnitId());
		adView.setAdSize(AdSize.BANNER);

		LinearLayout layout = (LinearLayout) findViewById(R.id.mainLayout);
		layout.addView(adView);

		Bundle extras = new Bundle();
		extras.putString("max_ad_content_rating", "PG");
		// Request for Ads
		AdRequest adRequest = new AdRequest.Builder()
				.addNetworkExtrasBundle(AdMobAdapter.class, extras)
				.setGender(AdRequest.GENDER_UNKNOWN)
				.build();
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Builds and starts loading the interstitial. Loading starts here, but it is shown later from
	 * handler codes 101 and 102, after the progress dialog delay.
	 */
	private void disFullScreenAd()
	{
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(myApplication.getAdUnitIdForFs());

		Bundle extras = new Bundle();
		extras.putString("max_ad_content_rating", "PG");
		// Request for Ads
		AdRequest adRequest = new AdRequest.Builder()
				.addNetworkExtrasBundle(AdMobAdapter.class, extras)
				.build();
		interstitial.loadAd(adRequest);

		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}
			@Override
			public void onAdClosed(){
				super.onAdClosed();
			}
			@Override
			public void onAdLeftApplication(){
				super.onAdLeftApplication();
			}
			@Override
			public void onAdOpened(){
				// Opening the ad also closes the "Generating" dialog, so it is not left behind the
				// ad.
				cancelProgressBar();
				super.onAdOpened();
			}
		});
	}

	/**
	 * Runs on the main thread. Callers post codes with small delays so animations can play first:
	 * 0 marks the slide menu closed and hides it, 1 slides it in, 2 refreshes ads, 3 releases the
	 * media player, 4 hides the share list, 6 shares the current row through FacebookClass, and
	 * 101 or 102 show the interstitial.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 0:
					// img_animation is cleared in onPause, so it is rebuilt here before being
					// hidden.
					isSlideMenuOpen = false;
					if(img_animation == null)
						slideMenuDisplay();
					if(img_animation != null)
						img_animation.setVisibility(View.GONE);
					break;
				case 1:
					rightSwipe = AnimationUtils.loadAnimation(DailyActivity.this, R.anim.left_to_right);
					if(img_animation == null)
						slideMenuDisplay();
					img_animation.startAnimation(rightSwipe);
					img_animation.setVisibility(View.VISIBLE);
					isSlideMenuOpen = true;
					break;
				case 2:
					if(!myApplication.getSharedPreferences().getBoolean("IsSubscriptionDone", false)){
						if(adView != null){
							adView.resume();
						}else{
							displayAd();
						}
					}else{
						if(adView != null){
							adView.destroy();
							adView.setVisibility(View.GONE);
						}
					}
					if(interstitial == null){
						disFullScreenAd();
					}
					break;
				case 3:
					if(myMediaPlayer != null){
						myMediaPlayer.stop();
						myMediaPlayer.release();
						myMediaPlayer = null;
					}
					break;
				case 4:
					if(share_itemList != null){
						isShareMenuOpen = false;
						share_itemList.setVisibility(View.GONE);
					}
					break;
				case 6:
					try {
						mFacebookClass = new FacebookClass(DailyActivity.this, DailyActivity.this);
						// Modulo total_record keeps the page index inside the stored rows.
						mFacebookClass.facebooklogin(MyApplication.item_details.get(selectedPage % MyApplication.total_record), 1);
						isShared = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 101:
				// 102 is posted when the ad was already loaded, 101 when it was not; both show it
				// only for users without a subscription, then drop the dialog.
				case 102:
					if(interstitial != null) {
						if (!myApplication.getSharedPreferences().getBoolean("IsSubscriptionDone", false)){
							interstitial.show();
						}
					}
					cancelProgressBar();
					break;
			}
		}
	};

	/**
	 * msg.what carries the page index, not a message code; the star is redrawn from whether
	 * getQuotesPos of that index is a favorite.
	 */
	private Handler updateFavImage = new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			try{
				favImage.setImageResource(!myApplication.isFavItem.contains(getQuotesPos(msg.what)) ? R.drawable.favorites_unselected : R.drawable.favorites_selected);
			}catch (Exception e){
				Log.e(TAG, "updateFavImage Exception: "+e);
				e.printStackTrace();
			}
		}
	};

	/**
	 * The delay depends on whether the interstitial is ready: 3000 ms if loaded, otherwise 4000 ms
	 * so a loading ad has more time. The dialog cannot be cancelled, so the user waits for the
	 * handler or onAdOpened to close it.
	 */
	private void progressBar()
	{

		if(interstitial != null && interstitial.isLoaded()){
			mHandler.sendEmptyMessageDelayed(102, 3000);
		}else{
			mHandler.sendEmptyMessageDelayed(101, 4000);
		}
		mProgressDialog = ProgressDialog.show(this,"","Generating Lucky Numbers...", true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Safe to call repeatedly; the null check and reset mean a second call does nothing to the
	 * dialog.
	 */
	private void cancelProgressBar(){
		try{
			if(mProgressDialog != null){
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
			mHandler.removeMessages(2);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume(){
		super.onResume();
		isResumeApp = false;
		try{
			myApplication = MyApplication.getInstance();
			inAppPurchase = InAppPurchase.getInstance();
			inAppPurchase.setContext(this);
			// Without a title or icon from MyApplication the screen cannot be drawn, so the
			// activity is finished.
			if(myApplication.getTop_title() == null || myApplication.getApp_icon() == 0){
				finish();
			}
			// Comma-separated image ids; instantiateItem cycles through them with position %
			// total_length.
			masterImgArray = myApplication.getMasterImgNames().split(",");
			total_length = masterImgArray.length;

			// Order matters: the database must be open before generateLotteryNums inserts rows,
			// and rows must exist before the pager reads them in initializedUIComponents. Skipped
			// when returning from a share or the alarm screen.
			if(!isShared){
				try{
					database = DataBaseHelper.getInstance(this);
					CalCulateDays(this);
					database.opendatabase();
					generateLotteryNums();
					initializedUIComponents();
					myApplication.readFavtItem();
				}catch (Exception e) {
					myApplication.displayToast(getApplicationContext(), "OnResume: "+e, Toast.LENGTH_LONG);
					Log.e(TAG, "Exception onResume(): "+e);
					e.printStackTrace();
				}
			}
			// Reset here so only the one resume right after a share or alarm visit is skipped.
			isShared = false;
			myApplication.setAlaram(this);
			// The alarm icon is refreshed on every resume because TimeActivity may have turned
			// notifications on.
			if(myApplication.isNotification())
				alarm_btn.setImageResource(R.drawable.alarm_yes_logo);
			else
				alarm_btn.setImageResource(R.drawable.alarm_no_logo);

			loadBannerAd();
			listenIntance = new OnTouchListener();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Subscribers get the banner destroyed and hidden; others get it resumed or created. The
	 * interstitial is prepared either way, since code 101 and 102 check the subscription before
	 * showing it.
	 */
	private void loadBannerAd(){
		if(myApplication.getSharedPreferences().getBoolean("IsSubscriptionDone", false)){
			if(adView != null){
				adView.destroy();
				adView.setVisibility(View.GONE);
			}
		}else{
			if(adView != null){
				adView.resume();
			}else{
				displayAd();
			}
		}
		if(interstitial == null){
			disFullScreenAd();
		}
	}
	@Override
	public void onPause() {
		isResumeApp = true;
		if(adView != null)
			adView.pause();
		super.onPause();
		if(!isSlideMenuOpen){
			if(img_animation != null)
				img_animation.setVisibility(View.GONE);
		}
		// Cleared so the next menu use rebuilds it through slideMenuDisplay, which every caller
		// checks for.
		img_animation = null;
	}

	@Override
	public void onDestroy() {
		if(adView != null)
			adView.destroy();
		super.onDestroy();
		try {
			Log.d(TAG, "Destroying helper.");
			// Releases the purchase helper so no reference to this activity outlives it.
			inAppPurchase = InAppPurchase.getInstance();
			inAppPurchase.setContext(this);
			if (inAppPurchase.mHelper != null) {
				inAppPurchase.mHelper.dispose();
				inAppPurchase.mHelper = null;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		try {

			// Only RC_REQUEST belongs to the purchase helper; every other code goes to
			// FacebookClass, and if that was never created the exception is caught and logged.
			if(InAppPurchase.RC_REQUEST != requestCode){
				Log.d("FacebookSampleActivity", "Facebook session opened");
				mFacebookClass.callbackManager.onActivityResult(requestCode, resultCode, data);
			}else{
				Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
				inAppPurchase = InAppPurchase.getInstance();
				if (inAppPurchase.mHelper != null){
					if (!inAppPurchase.mHelper.handleActivityResult(requestCode, resultCode, data)) {
						super.onActivityResult(requestCode, resultCode, data);
					} else {
						Log.d(TAG, "onActivityResult handled by IABUtil.");
					}
				}
			}
		}catch (Exception e){
			Log.e(TAG, "Exception: OnActivityResult: "+e);
		}
	}

	@Override
	public void onBackPressed()
	{
		// The media player is released 100 ms later through code 3 while the activity closes.
		mHandler.sendEmptyMessageDelayed(3, 100);
		super.onBackPressed();
	}

	@Override
	protected void onUserLeaveHint()
	{
		myApplication = MyApplication.getInstance();
		// Favorites are written whenever the user leaves, so toggles made with AddFavorite
		// survive.
		myApplication.writeFavItem();
		super.onUserLeaveHint();
		mHandler.sendEmptyMessageDelayed(3, 100);
		cancelProgressBar();
	}

	/**
	 * If the share list is out it slides away and is hidden 200 ms later by code 4; code 1 then
	 * slides the menu in after 10 ms.
	 */
	public void onSlideMenu(View v){
		if(isShareMenuOpen){
			Animation rightSwipe = AnimationUtils.loadAnimation(this, R.anim.right_to_left);
			mHandler.sendEmptyMessageDelayed(4, 200);
			share_itemList.startAnimation(rightSwipe);
		}
		mHandler.sendEmptyMessageDelayed(1, 10);
	}

	/**
	 * toCall is the tapped row of the share list: 0 sends to the com.whatsapp package, 1 goes
	 * through FacebookClass, 2 opens a chooser and 3 copies to the clipboard. The text is built
	 * from the current page's row, e.g. "3,17,22,41,56,9" becomes ": \"3 - 17 - 22 - 41 - 56 - 9\"
	 * ", which replaces the first "::" in the master name.
	 */
	private void DisplayShareList(int toCall)
	{
		myApplication = MyApplication.getInstance();

		String number = MyApplication.item_details.get(selectedPage%MyApplication.total_record);
		number = number.replaceAll(",", " - ");
		number = ": \""+ number +"\" ";
		number = myApplication.getMastername().replaceFirst("::", number);
		// With categories the text starts "<category> says", otherwise with the page's lottery
		// message; both end with a store link built from getPackageName().
		final String shareData =
				(myApplication.isHasCategory() ?
						(myApplication.item_cats.get(selectedPage%MyApplication.total_record) + " says\n\n" + number) : myApplication.getLotteryMessages()[selectedPage%myApplication.totalLotterMessage()].trim()+"\n\n"+number)
						+"\n https://play.google.com/store/apps/details?id="+getPackageName();
		boolean whatsappFound;
		Intent sendIntent;
		switch (toCall){
			case 0:
				sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, shareData);
				sendIntent.setType("text/*");
				sendIntent.setPackage("com.whatsapp");
				whatsappFound  = isAppInstalled(this, "com.whatsapp");
				if (whatsappFound) {
					startActivity(sendIntent);
				} else {
					myApplication.displayToast(this, "Sorry, WhataApp is not installed in your phone!", Toast.LENGTH_SHORT);
				}
				// Marked shared so the next onResume skips regenerating and rebuilding the pager.
				isShared = true;
				break;
			case 1:
				try {
					mFacebookClass = new FacebookClass(this, this);
					mFacebookClass.facebooklogin(shareData, 1);
					isShared = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				ShareOnOthers(shareData);
				isShared = true;
				break;
			case 3:
				ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData myClip = ClipData.newPlainText("text", shareData);
				if(myClipboard != null)
					myClipboard.setPrimaryClip(myClip);
				myApplication.displayToast(this, myApplication.mCopyClipboard, Toast.LENGTH_SHORT);
				break;
		}
		// Every option ends by sliding the share list out and hiding it 200 ms later.
		Animation rightSwipe = AnimationUtils.loadAnimation(this, R.anim.right_to_left);
		mHandler.sendEmptyMessageDelayed(4, 200);
		share_itemList.startAnimation(rightSwipe);
	}

	/**
	 * getApplicationInfo throws NameNotFoundException for an unknown package, which becomes false.
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		boolean appInstalled = false;
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
			appInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			appInstalled = false;
		}
		return appInstalled;
	}

	/**
	 * Fills the share list from mShareOptions with icons from mShareOptionIcon; the list position
	 * is passed to DisplayShareList as toCall, so the option order must match its cases 0 to 3.
	 */
	public void onClickShare(View v)
	{
		if(!isSlideMenuOpen)
		{
			Animation rightSwipe = AnimationUtils.loadAnimation(this, R.anim.right_to_left);
			try {
				if(isShareMenuOpen){
					mHandler.sendEmptyMessageDelayed(4, 200);
					share_itemList.startAnimation(rightSwipe);
					isSlideMenuOpen = false;
				}else{
					if(img_animation == null)
						slideMenuDisplay();
					if(isSlideMenuOpen){
						img_animation.startAnimation(rightSwipe);
						mHandler.sendEmptyMessageDelayed(0, 200);
					}
					share_itemList = (ListView) findViewById(R.id.share_itemList_view);
					ArrayList<String> mList_share_item = new ArrayList<String>();

					int length = myApplication.mShareOptions.length;

					for(int i=0; length > i; i++)
						mList_share_item.add(myApplication.mShareOptions[i]);

					adapter = new ListAdapter(this, mList_share_item, myApplication.mShareOptionIcon);
					share_itemList.setAdapter(adapter);
					share_itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, final View itemview, int position, long id)
						{
							try{
								isSlideMenuOpen = false;
								isShareMenuOpen = false;

								DisplayShareList(position);
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					rightSwipe = AnimationUtils.loadAnimation(this, R.anim.left_to_right);
					if(share_itemList != null){
						share_itemList.startAnimation(rightSwipe);
						share_itemList.setVisibility(View.VISIBLE);
					}
					// Both flags are set so a touch on a page, or the menu button, slides the list
					// back out.
					isSlideMenuOpen = true;
					isShareMenuOpen = true;
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Lists every activity that accepts a plain-text ACTION_SEND, skips packages containing
	 * com.facebook.katana or com.whatsapp, and makes one explicit intent per remaining activity.
	 */
	private void ShareOnOthers(String shartext) {
		List<Intent> mIntents = new ArrayList<>();
		Intent i = new Intent();
		i.setAction(Intent.ACTION_SEND);
		i.setType("text/plain");
		// gets the list of activities that can handle the share intent
		List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(i, 0);
		if (!resInfos.isEmpty()) {
			for (ResolveInfo resInfo : resInfos) {
				String packagename = resInfo.activityInfo.packageName;
				if (!packagename.contains("com.facebook.katana") && !packagename.contains("com.whatsapp")) {
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(packagename, resInfo.activityInfo.name));
					intent.setAction(Intent.ACTION_SEND);
					intent.setType("text/*");
					intent.putExtra(android.content.Intent.EXTRA_TEXT, shartext);
					intent.setPackage(packagename);
					mIntents.add(intent);
				}
			}
			if (!mIntents.isEmpty()) {
				// The first target becomes the chooser's main intent and the rest are extra
				// entries; with three targets, one is wrapped and two go in EXTRA_INITIAL_INTENTS.
				// If no activity matched, nothing happens and no toast is shown.
				Intent chooserIntent = Intent.createChooser(mIntents.remove(0), "Share via");
				// Remaining targets are offered as initial intents
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
						mIntents.toArray(new Parcelable[mIntents.size()]));
				startActivity(chooserIntent);
			} else {
				myApplication.displayToast(this, "Do not Have Intent", Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Toggles the current page's favorite and redraws the star from the new state. The
	 * interstitial helper is asked to show an ad after each toggle.
	 */
	public void AddFavorite(View v)
	{
		if(!isSlideMenuOpen)
		{
			try{
				int addItem = getQuotesPos(selectedPage);
				if(myApplication.isFavItem.contains(addItem)){
					// The Integer cast picks List.remove(Object), so the value is removed rather
					// than the element at that index.
					myApplication.isFavItem.remove((Integer)addItem);
					myApplication.displayToast(this, "Numbers removed from favorite.", Toast.LENGTH_LONG);
				}else{
					myApplication.isFavItem.add(addItem);
					myApplication.displayToast(this, "Numbers added to favorite.", Toast.LENGTH_LONG);
				}
				favImage.setImageResource(!myApplication.isFavItem.contains(addItem)? R.drawable.favorites_unselected : R.drawable.favorites_selected);
			}catch (Exception e) {
				e.printStackTrace();
			}
			ShowInterstitialAds.getInstance().showInterstitial();
		}
	}

	public void onClickAlarm(View v){
		if(!isSlideMenuOpen){
			try{
				// Turning off only needs the flag and icon; turning on opens TimeActivity, and
				// isShared keeps the return resume from rebuilding.
				if(myApplication.isNotification()){
					alarm_btn.setImageResource(R.drawable.alarm_no_logo);
					myApplication.setNotification(false);
				}else{
					isShared = true;
					Intent timeActive = new Intent(this, TimeActivity.class);
					startActivity(timeActive);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds one row for each day in diffDays not yet stored in total_record. For example, diffDays
	 * 10 and total_record 8 add two rows. Each row has exactly six values: five draws plus a
	 * special number, or six draws when isNoSpecialNum is true, which is what instantiateItem
	 * reads.
	 */
	private void generateLotteryNums(){
		String lottery_no = "";
		int length = (diffDays - MyApplication.total_record);
		int totalNumInLott = 5;
		if(myApplication.isNoSpecialNum()) {
			totalNumInLott = 6;
		}

		if(length > 0){
			for(int i=0; length > i; i++){
				ArrayList<Integer> numbers = new ArrayList<>();
				Random randomGenerator = new Random();
				// Draws are from 1 to getLotteryFirst5No() and repeats are redrawn, so that bound
				// must be at least totalNumInLott or the loop never finishes.
				while(numbers.size() < totalNumInLott){

					int random = randomGenerator.nextInt(myApplication.getLotteryFirst5No())+1;

					if(!numbers.contains(random)) {
						numbers.add(random);

						if(numbers.size() == 1) // FIRST LOTTERY NUM
							lottery_no = "" + random;
						else
							lottery_no = lottery_no + "," + random;
					}else{
						Log.e(TAG, " Generated random : "+random);
					}
				}

				Random specialGenerator = new Random();
				// special 6th number
				if(!myApplication.isNoSpecialNum()) {
					// The special number comes from its own range, 1 to getLotterySixthNo(), and
					// is not checked against the main numbers.
					int random = specialGenerator.nextInt(myApplication.getLotterySixthNo())+1;
					lottery_no = lottery_no + "," + random;
				}
				MyApplication.item_details.add(lottery_no);
				// Each row goes to both the in-memory list and the database.
				database.insertData(lottery_no);
			}
			// Makes the newest page hide its numbers until the user taps generate; total_record
			// then matches diffDays, so later calls add nothing.
			myApplication.setGenLuckyNo(true);
			MyApplication.total_record = diffDays;
		}
	}

	/**
	 * Splits one stored row into its six values at commas.
	 */
	private String[] getLotteryNums(int index) {
		String itemOfLottery = MyApplication.item_details.get(index);
		return itemOfLottery.split(",");
	}

	public void onClickVolume(View v){
		if(!isSlideMenuOpen)
		{
			Animation rightSwipe = AnimationUtils.loadAnimation(this, R.anim.right_to_left);
			try {
				if(img_animation == null)
					slideMenuDisplay();
				if(isShareMenuOpen){
					mHandler.sendEmptyMessageDelayed(4, 200);
					share_itemList.startAnimation(rightSwipe);
					isSlideMenuOpen = false;
				}else{
					if(isSlideMenuOpen){
						img_animation.startAnimation(rightSwipe);
						mHandler.sendEmptyMessageDelayed(0, 200);
					}
					share_itemList = (ListView) findViewById(R.id.share_itemList_view);
					ArrayList<String> mList_share_item = new ArrayList<String>();

					// A single blank row with icon -1; tapping it passes position 0, so
					// DisplayShareList runs case 0.
					mList_share_item.add("");

					adapter = new ListAdapter(this, mList_share_item, new int[]{-1});
					share_itemList.setAdapter(adapter);
					share_itemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, final View itemview, int position, long id)
						{
							try{
								isSlideMenuOpen = false;
								isShareMenuOpen = false;

								DisplayShareList(position);
							}catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					rightSwipe = AnimationUtils.loadAnimation(this, R.anim.left_to_right);
					if(share_itemList != null){
						share_itemList.startAnimation(rightSwipe);
						share_itemList.setVisibility(View.VISIBLE);
					}
					isSlideMenuOpen = true;
					isShareMenuOpen = true;
				}
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	private void initializedUIComponents()
	{
		try
		{
			favImage = (ImageButton) findViewById(R.id.start_logo);

			// setCurrentItem(diffDays) is one past the last page; ViewPager clamps it, so the
			// pager opens on the newest day.
			final ViewPager pager = (ViewPager)findViewById(R.id.viewPager);
			pageAdapter = new MyPagerAdapter();
			pageAdapter.setContext(this);
			pager.setAdapter(pageAdapter);
			pager.setCurrentItem(diffDays);
			updateFavImage.sendEmptyMessage(selectedPage);

			// onResume calls this each time, so old listeners are cleared to avoid stacking
			// duplicates.
			pager.clearOnPageChangeListeners();
			pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(final int page) {
					selectedPage = page;
					updateFavImage.sendEmptyMessage(selectedPage);
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});

			RelativeLayout layout_home = (RelativeLayout) findViewById(R.id.layout_home);
			layout_home.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					isSlideMenuOpen = false;
					Animation rightSwipe = AnimationUtils.loadAnimation(DailyActivity.this, R.anim.right_to_left);
					if(img_animation == null)
						slideMenuDisplay();
					img_animation.startAnimation(rightSwipe);
					mHandler.sendEmptyMessageDelayed(0, 200);
				}
			});

			RelativeLayout layout_favtItem = (RelativeLayout) findViewById(R.id.layout_favtItem);
			layout_favtItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					isSlideMenuOpen = false;
					// With no favorites the menu closes and an info dialog shows; otherwise
					// favorites are reloaded and the favorites screen opens.
					if(myApplication.isFavItem.size() == 0){
						final Animation rightSwipe = AnimationUtils.loadAnimation(DailyActivity.this, R.anim.right_to_left);
						if(img_animation == null)
							slideMenuDisplay();
						img_animation.startAnimation(rightSwipe);
						mHandler.sendEmptyMessageDelayed(0, 200);
						myApplication.displayFavtInfo(false, DailyActivity.this, DailyActivity.this);
					} else {
						myApplication.readFavtItem();
						mHandler.sendEmptyMessageDelayed(3, 100);
						final Intent favtItemsIntent = new Intent(DailyActivity.this, MyFavoriteActivity.class);
						startActivity(favtItemsIntent);
					}
				}
			});

			final RelativeLayout layout_rateApp = (RelativeLayout) findViewById(R.id.layout_rateApp);
			layout_rateApp.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					closeSlideMenu();
					myApplication = MyApplication.getInstance();
					myApplication.displayDialog(DailyActivity.this);
				}
			});
		} catch (Exception e) {
			myApplication.displayToast(getApplicationContext(), "initializedUICOmponents: "+e, Toast.LENGTH_SHORT);
			Log.e(TAG, "Excet initializedUI: "+e);
			e.printStackTrace();
		}
	}

	/**
	 * Close the slide menu
	 */
	private void closeSlideMenu(){
		// If img_animation was cleared by onPause, the animation call throws and the catch
		// rebuilds the menu with slideMenuDisplay before animating.
		Animation rightSwipe = null;
		try {
			isSlideMenuOpen = false;
			rightSwipe = AnimationUtils.loadAnimation(this, R.anim.right_to_left);
			img_animation.startAnimation(rightSwipe);
			mHandler.sendEmptyMessageDelayed(0, 200);
		} catch (Exception e) {
			slideMenuDisplay();
			img_animation.startAnimation(rightSwipe);
			layout_scroll.setVerticalScrollBarEnabled(false);
			Log.e(TAG, "closeSlideMenu Exception:"+e);
		}
	}

	/**
	 * Closes whichever menu is open on any touch; returning false leaves the event to the page, so
	 * swiping still works.
	 */
	private class OnTouchListener implements View.OnTouchListener
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			if(isSlideMenuOpen ||isShareMenuOpen){
				isSlideMenuOpen = false;
				Animation rightSwipe = AnimationUtils.loadAnimation(DailyActivity.this, R.anim.right_to_left);
				if(img_animation == null)
					slideMenuDisplay();
				if(isShareMenuOpen) {
					mHandler.sendEmptyMessageDelayed(4, 200);
					share_itemList.startAnimation(rightSwipe);
				}else{
					img_animation.startAnimation(rightSwipe);
					mHandler.sendEmptyMessageDelayed(0, 200);
				}
				isShareMenuOpen = false;
			}
			return false;
		}

	}

	/**
	 * Builds one page per day. The count is diffDays; number rows, day labels and images are
	 * looked up by position, with modulo on the row and image arrays.
	 */
	private class MyPagerAdapter extends PagerAdapter
	{
		private final String LOG_TAG = getClass().getName();
		LayoutInflater inflater = null;
		private Context mContext;
		private View view;

		@Override
		public int getCount() {
			// selectedPage starts at -1; the first count call points it at the last page, e.g.
			// diffDays 30 gives 29.
			if (selectedPage == -1) {
				selectedPage = diffDays-1;
			}
			return diffDays;
		}

		public void setContext(Context ctx) {
			mContext = ctx;
		}

		@SuppressLint("NewApi")
		@Override
		public Object instantiateItem(ViewGroup collection, final int position)
		{
			try{
				// view is null only on the first call, so the inflater is fetched once and reused.
				if( view == null ) {
					inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}

				view = inflater.inflate(R.layout.layout_text, null);

				RelativeLayout layout_to_clic = (RelativeLayout) view.findViewById(R.id.layout_to_click);
				layout_to_clic.setOnTouchListener(listenIntance);

				RelativeLayout layout_toClick = (RelativeLayout) view.findViewById(R.id.layout_toClick);
				layout_toClick.setOnTouchListener(listenIntance);

				LinearLayout layout_clickable = (LinearLayout) view.findViewById(R.id.layout_clickable);
				layout_clickable.setOnTouchListener(listenIntance);

				TextView tx_view = (TextView)view.findViewById(R.id.date);
				tx_view.setTypeface(tf_italic);
				// item_month holds month indexes as text, parsed to pick a name from months.
				String date = months[Integer.parseInt(MyApplication.item_month[position])]+ " "+MyApplication.item_day[position];
				tx_view.setText(date);

				TextView text_item = (TextView)view.findViewById(R.id.text_item);
				text_item.setTypeface(tf_bold);
				text_item.setText(myApplication.getLotteryMessages()[position%myApplication.totalLotterMessage()].trim());

				TextView top_title = (TextView)view.findViewById(R.id.top_title);
				top_title.setTypeface(tf_regu);
				top_title.setText(myApplication.getTop_title());

				Button image_1, image_2, image_3, image_4, image_5;
				String[] lottery_num = getLotteryNums(position%MyApplication.total_record);

				final LinearLayout lottery_layout = (LinearLayout) view.findViewById(R.id.lottery_layout);
				image_1 = (Button) view.findViewById(R.id.image_1);
				image_1.setText(lottery_num[0]);
				image_1.setTypeface(tf_regu);

				image_2 = (Button) view.findViewById(R.id.image_2);
				image_2.setText(lottery_num[1]);
				image_2.setTypeface(tf_regu);

				image_3 = (Button) view.findViewById(R.id.image_3);
				image_3.setText(lottery_num[2]);
				image_3.setTypeface(tf_regu);

				image_4 = (Button) view.findViewById(R.id.image_4);
				image_4.setText(lottery_num[3]);
				image_4.setTypeface(tf_regu);

				image_5 = (Button) view.findViewById(R.id.image_5);
				image_5.setText(lottery_num[4]);
				image_5.setTypeface(tf_regu);

				image_6 = (Button) view.findViewById(R.id.image_6);
				// Without a special number, the sixth value is shown in the image_7 button and
				// image_6 is hidden.
				if(myApplication.isNoSpecialNum()) {
					image_6.setVisibility(View.GONE);
					image_6 = (Button) view.findViewById(R.id.image_7);
					image_6.setVisibility(View.VISIBLE);
				}
				image_6.setText(lottery_num[5]);
				image_6.setTypeface(tf_regu);

				master_image = (ImageView) view.findViewById(R.id.master_image);
				arrow_right = (ImageView) view.findViewById(R.id.arrow_right);
				arrow_right.setBackgroundResource(myApplication.getArrow_right_image());
				arrow_left = (ImageView) view.findViewById(R.id.arrow_left);
				arrow_left.setBackgroundResource(myApplication.getArrow_left_image());
				final ImageView gen_lukcy_no = (ImageView) view.findViewById(R.id.gen_lukcy_no);

				// The newest page hides its right arrow; while setGenLuckyNo is pending its
				// numbers are transparent and the generate button shows.
				if((diffDays == position+1)){
					arrow_right.setVisibility(View.INVISIBLE);
					if(myApplication.isGenLuckyNo()) {
						image_1.setAlpha(0f);
						image_2.setAlpha(0f);
						image_3.setAlpha(0f);
						image_4.setAlpha(0f);
						image_5.setAlpha(0f);
						image_6.setAlpha(0f);
						gen_lukcy_no.setVisibility(View.VISIBLE);
						lottery_layout.setVisibility(View.INVISIBLE);
					}else{
						lottery_layout.setVisibility(View.VISIBLE);
						gen_lukcy_no.setVisibility(View.GONE);
					}
					updateFavImage.sendEmptyMessage(selectedPage);
				}else{
					arrow_right.setVisibility(View.VISIBLE);
					lottery_layout.setVisibility(View.VISIBLE);
				}
				if(position == 0)
					arrow_left.setVisibility(View.INVISIBLE);
				System.gc();

				final Button image_6 = this.image_6; // this page's last number, for its timer
				// The reveal chains six timers, 500, 700, 700, 700, 700 and 500 ms, so the numbers
				// appear at 0.5, 1.2, 1.9, 2.6, 3.3 and 3.8 s after the tap. The last one clears
				// the pending flag, so later rebuilds show the numbers at once.
				final CountDownTimer timerImage6 = new CountDownTimer( 500, 100 ) {
					public void onTick( long millisUntilFinished ) {

					}

					public void onFinish() {
						image_6.setAlpha(1f);
						myApplication.setGenLuckyNo(false);
					}
				};

				final CountDownTimer timerImage5 = new CountDownTimer( 700, 100 ) {
					public void onTick( long millisUntilFinished ) {

					}

					public void onFinish() {
						image_5.setAlpha(1f);
						timerImage6.start();
					}
				};

				final CountDownTimer timerImage4 = new CountDownTimer( 700, 100 ) {
					public void onTick( long millisUntilFinished ) {

					}

					public void onFinish() {
						image_4.setAlpha(1f);
						timerImage5.start();
					}
				};

				final CountDownTimer timerImage3 = new CountDownTimer( 700, 100 ) {
					public void onTick( long millisUntilFinished ) {

					}

					public void onFinish() {
						image_3.setAlpha(1f);
						timerImage4.start();
					}
				};

				final CountDownTimer timerImage2 = new CountDownTimer( 700, 100 ) {
					public void onTick( long millisUntilFinished ) {

					}

					public void onFinish() {
						image_2.setAlpha(1f);
						timerImage3.start();
					}
				};

				final CountDownTimer timerImage1 = new CountDownTimer( 500, 100 ) {
					public void onTick( long millisUntilFinished ) {

					}

					public void onFinish() {
						image_1.setAlpha(1f);
						timerImage2.start();
					}
				};

				// The reveal and the progress dialog start together; the dialog closes after 3 or
				// 4 seconds, or earlier if the ad opens.
				gen_lukcy_no.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if((diffDays == position+1)){
							lottery_layout.setVisibility(View.VISIBLE);
							timerImage1.start();
							gen_lukcy_no.setVisibility(View.GONE);
							progressBar();
						}
					}
				});
				// Entries of masterImgArray are parsed as drawable resource ids.
				master_image.setImageResource(Integer.parseInt(masterImgArray[position % total_length]));
				master_image.setScaleType(ImageView.ScaleType.FIT_XY);

				collection.addView(view);
				return view;
			}catch (Exception e) {
				e.printStackTrace();
				myApplication.displayToast(getApplicationContext(), "instantiateItem: "+e, Toast.LENGTH_SHORT);
				Log.e(LOG_TAG, "Exception occured: "+e);
			}
			return null;
		}

		private ImageView master_image, arrow_right, arrow_left;
		private Button image_6;

		@Override
		public void destroyItem(ViewGroup collection, int position, Object view) {
			// Each page is its own inflated view, so removing it is all the cleanup needed.
			collection.removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity is the match.
			return view == object;
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved; the page is set again on each resume.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public int getItemPosition(Object object) {
			// recreate all pages when data set changed
			return PagerAdapter.POSITION_NONE;
		}
	}
}
