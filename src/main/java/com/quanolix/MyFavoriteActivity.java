/*
 * Shows the user's saved favorite number sets one per page in a ViewPager, and lets the user
 * remove the current set, share it, toggle the reminder alarm and open a slide-out menu. Favorites
 * live in MyApplication.isFavItem as stored values that getPosition maps to records in
 * MyApplication.item_details. onResume reads them and rebuilds the pager, and AddFavorite edits
 * the list and rebuilds the pager again. Menu opening and closing, ad handling, sound stopping and
 * writing favorites back are deferred through mHandler by integer message codes, so the
 * isSlideMenuOpen and isShareMenuOpen flags are shared by the click handlers, the touch listener
 * and the handler. isShared and isFavtWriteDone decide what happens when the user leaves for a
 * share target or the alarm screen and later comes back.
 */
package com.quanolix;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.ListAdapter;
import com.quanolix.lottery.R;
import com.quanolix.moreapps.FacebookClass;
import com.quanolix.moreapps.Utility;
import com.db.DataBaseHelper;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteActivity extends Activity {

    final String TAG = getClass().getName();
    private ScrollView layout_scroll;
    private ImageButton alarm_btn;
    private AdView adView;
    /**
     * Index of the page now shown, updated by the page-change listener; -1 means no page is chosen
     * yet, and MyPagerAdapter.getCount then sets it to the last page.
     */
    private int selectedPage = -1;
    /**
     * Container of the slide-out menu; slideMenuDisplay looks it up on first use, and onPause sets
     * it back to null so the menu is built again after the next resume.
     */
    private RelativeLayout img_animation;
    private Animation rightSwipe;
    private ListView share_itemList;
    private ListAdapter adapter;
    /**
     * Drawable resource ids parsed from the comma-separated master image names in onResume; page n
     * uses entry n modulo total_length.
     */
    private String[] masterImgArray;
    private int total_length;
    private MyApplication myApplication;
    MyPagerAdapter myPagerAdapter;
    private Typeface tf_regu;
    private Typeface tf_italic;
    private Typeface tf_bold;
    /**
     * Size of the favorites list as last read; the pager count, the arrow visibility and
     * AddFavorite's last-item check all read it, so it must be refreshed before the pager is
     * rebuilt.
     */
    private int total_favt;
    private Utility mUtility;
    /**
     * True while the share list is on screen; handler message 4 clears it once the slide-out
     * animation has had time to run.
     */
    private boolean isShareMenuOpen;
    private FacebookClass mFacebookClass;
    /**
     * Set when leaving for a share target or the alarm screen, so the next onResume skips
     * reloading favorites and rebuilding the pager; onResume then clears it.
     */
    private boolean isShared = false;
    private MediaPlayer myMediaPlayer = null;
    private OnTouchListener listenIntance;
    /**
     * Records that a favorites write is already queued or not needed, so onUserLeaveHint does not
     * queue another one.
     */
    protected boolean isFavtWriteDone;
    /**
     * Set while either the slide menu or the share list is open; most click handlers do nothing
     * while it is true.
     */
    public boolean isSlideMenuOpen = false;
    DataBaseHelper database;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        mUtility = Utility.getInstance();

        myApplication = MyApplication.getInstance();
        myApplication.setDataName();

        alarm_btn = (ImageButton) findViewById(R.id.alarm_logo);

        // Fonts are created here so that the pages built from onResume can apply them.
        loadFont();
    }


    /**
     * On first use this builds the slide menu: it looks up the menu layout, hides the ad-free
     * entries and lets Utility fill the list container. On later calls, while the menu is not
     * open, it hides the existing menu views. In both cases it refreshes Utility's list adapter,
     * and any exception is only logged.
     */
    protected void slideMenuDisplay() {
        try {
            if (img_animation == null) {
                img_animation = (RelativeLayout) findViewById(R.id.anim_layout);
                LinearLayout listIds = (LinearLayout) findViewById(R.id.listIds);
                findViewById(R.id.layout_adFree).setVisibility(View.GONE);
                findViewById(R.id.layout_adFree_line).setVisibility(View.GONE);
                listIds.removeAllViews();
                mUtility.listView(MyFavoriteActivity.this, null, MyFavoriteActivity.this,
                        listIds);

            } else {
                if (!isSlideMenuOpen) {
                    img_animation.setVisibility(View.GONE);
                    layout_scroll.setVisibility(View.GONE);

                }
            }

            if (mUtility.adapter != null)
                mUtility.adapter.notifyDataSetChanged();

        } catch (Exception e) {
            Log.e(TAG, "slideMenuDisplay Exception" + e);
        }
    }

    /**
     * Creates all three typefaces from the same asset font. If that throws, it tries once more,
     * and after a second failure it only logs, leaving any typeface that was not created as null.
     */
    protected void loadFont() {
        try {
            tf_bold = Typeface.createFromAsset(getAssets(), "myfont.ttf");
            tf_italic = Typeface
                    .createFromAsset(getAssets(), "myfont.ttf");
            tf_regu = Typeface.createFromAsset(getAssets(),
                    "myfont.ttf");
        } catch (Exception e) {
            Log.e(TAG, "loadFont Exception: " + e);
            try {
                tf_bold = Typeface.createFromAsset(getAssets(),
                        "myfont.ttf");
                tf_italic = Typeface.createFromAsset(getAssets(),
                        "myfont.ttf");
                tf_regu = Typeface.createFromAsset(getAssets(),
                        "myfont.ttf");
            } catch (Exception e1) {
                Log.e(TAG, "loadFont Exception: " + e1);

            }
        }
    }

    /**
     * Creates a banner AdView, appends it to mainLayout and loads it with a request that sets a
     * maximum ad content rating through the AdMob network extras. It is only reached from handler
     * message 2, when no AdView exists yet.
     */
    protected void displayAd() {

        // Create an ad.
        adView = new AdView(this);
        adView.setAdUnitId(myApplication.getAdUnitId());
        adView.setAdSize(AdSize.BANNER);
        // Add the AdView to the view hierarchy.
        LinearLayout layout = (LinearLayout) findViewById(R.id.mainLayout);
        layout.addView(adView);

        Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "PG");

        // Initiate a generic request to load it with an ad.
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .setGender(AdRequest.GENDER_UNKNOWN)
                .build();

        // Load the adView with the ad request.
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Make adView visible after ad is loaded OR otherwise it
                // appears as white area
                adView.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * Reloads the shared application state each time the screen comes to the front. Unless the
     * user is returning from a share or the alarm screen, it opens the database when no records
     * are loaded, prepares the slide menu, reads the favorites and rebuilds the pager. After that
     * it re-arms the alarm, updates the alarm icon and queues the banner decision.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {

            myApplication = MyApplication.getInstance();
            if (myApplication.getTop_title() == null
                    || myApplication.getApp_icon() == 0)
                finish();

            // Example: a string of three comma-separated ids gives total_length 3, so page index 4
            // uses entry 4 % 3 = 1.
            masterImgArray = myApplication.getMasterImgNames().split(",");
            total_length = masterImgArray.length;

            if (!isShared) {
                try {
                    // The database is opened only when the shared record list is still empty, so
                    // records that are already loaded are reused.
                    if (MyApplication.item_details.size() == 0) {
                        database = DataBaseHelper
                                .getInstance(MyFavoriteActivity.this);
                        database.opendatabase();
                    }
                    slideMenuDisplay();

                    myApplication.readFavtItem();
                    // total_favt must hold the new size before the pager is built, because
                    // MyPagerAdapter.getCount returns it.
                    total_favt = myApplication.isFavItem.size();
                    // The count is passed as the page to show; ViewPager clamps an item past the
                    // end to the last page, so the screen opens on the newest favorite.
                    initializedUIComponents(total_favt);


                } catch (Exception e) {
                    myApplication.displayToast(getApplicationContext(),
                            "OnResume: " + e, Toast.LENGTH_SHORT);
                    Log.e(TAG, "Exception onResume(): " + e);
                    e.printStackTrace();
                }
            }
            // Cleared here, so only the first resume after a share or alarm visit skips the
            // reload.
            isShared = false;
            myApplication.setAlaram(this);
            if (myApplication.isNotification())
                alarm_btn.setImageResource(R.drawable.alarm_yes_logo);
            else
                alarm_btn.setImageResource(R.drawable.alarm_no_logo);

            // Message 2 decides one second later whether to show, resume or drop the banner, based
            // on the subscription flag.
            mHandler.sendEmptyMessageDelayed(2, 1000);
            listenIntance = new OnTouchListener();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pauses the banner, hides the slide menu unless it is open, and drops the menu reference so
     * slideMenuDisplay builds it again on the next resume.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }

        super.onPause();

        if (!isSlideMenuOpen)
            if (img_animation != null)
                img_animation.setVisibility(View.GONE);
        img_animation = null;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Pending message 2 is removed so a delayed banner update cannot run after the banner is
        // destroyed.
        mHandler.removeMessages(2);
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result whose request code is not the purchase code goes to the Facebook callback
        // manager. An exception from this, including one raised when no Facebook share has created
        // mFacebookClass, is only logged.
        if (InAppPurchase.RC_REQUEST != requestCode) {
            try {
                Log.d("FacebookSampleActivity", "Facebook session opened");
                mFacebookClass.callbackManager.onActivityResult(requestCode,
                        resultCode, data);
            } catch (Exception e) {
                Log.e(TAG, "Exception: OnActivityResult: " + e);
            }
        }
    }

    /**
     * Queues the sound stop (message 3) and a favorites write (message 5), and marks the write as
     * queued before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        mHandler.sendEmptyMessageDelayed(3, 100);
        isFavtWriteDone = true;
        mHandler.sendEmptyMessageDelayed(5, 1);
        super.onBackPressed();
    }

    /**
     * When the user leaves the screen, favorites are written unless a share, the alarm screen or
     * back press has already set isFavtWriteDone. The flag is then cleared so that the next
     * departure writes again.
     */
    @Override
    protected void onUserLeaveHint() {
        if (!isFavtWriteDone) {
            isFavtWriteDone = true;
            mHandler.sendEmptyMessageDelayed(5, 1);
        }
        super.onUserLeaveHint();
        mHandler.sendEmptyMessageDelayed(3, 100);
        isFavtWriteDone = false;
    }

    /**
     * Menu button handler: if the share list is open it slides it out and hides it after 200 ms
     * through message 4. In every case it then opens the slide menu after 10 ms through message 1.
     */
    public void onSlideMenu(View view) {
        if (isShareMenuOpen) {
            Animation leftSwipe = AnimationUtils.loadAnimation(
                    MyFavoriteActivity.this, R.anim.right_to_left);
            mHandler.sendEmptyMessageDelayed(4, 200);
            share_itemList.startAnimation(leftSwipe);
        }

        mHandler.sendEmptyMessageDelayed(1, 10);

    }

    /**
     * Builds the share text for the current favorite and sends it to the target picked by list
     * position: 0 a fixed messaging package, 1 a Facebook login and share, 2 a chooser of other
     * text apps, 3 the clipboard. The record's commas become " - " and replace the first "::" of
     * the master message; for example, record "1,2,3" with master "Lucky:: today" gives Lucky: "1
     * - 2 - 3"  today. The share list is always slid out afterwards.
     */
    private void DisplayShareList(int toCall) {
        myApplication = MyApplication.getInstance();

        String number = MyApplication.item_details.get(getPosition(selectedPage)).replaceAll(",", " - ");
        number = ": \"" + number + "\" ";
        String msg = myApplication.getMastername();
        msg = msg.replaceFirst("::", number);

        StringBuilder builderMsg;
        // With categories, the prefix is the record's category followed by " says". Otherwise a
        // lottery message is chosen by page index modulo the message count; for example, page 7
        // with 5 messages uses message 2.
        if (myApplication.isHasCategory())
            builderMsg = new StringBuilder(myApplication.item_cats.get(getPosition(selectedPage)) + " says\n\n" + msg);
        else
            builderMsg = new StringBuilder(myApplication.getLotteryMessages()[selectedPage % myApplication.totalLotterMessage()].trim() + "\n\n" + msg);

        // A store link ending in this app's package name is appended to every shared text.
        builderMsg.append("\n https://play.google.com/store/apps/details?id=").append(getPackageName());
        String shareData = builderMsg.toString();
        switch (toCall) {
            case 0:    // whatsapp
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareData);
                sendIntent.setType("text/*");
                sendIntent.setPackage("com.whatsapp");
                // The target is started only if its package is installed; otherwise a toast is
                // shown, and isShared is set in both cases.
                boolean whatsappFound = isAppInstalled(this, "com.whatsapp");
                if (whatsappFound) {
                    isFavtWriteDone = true;
                    startActivity(sendIntent);
                } else {
                    myApplication.displayToast(MyFavoriteActivity.this, "Sorry, WhataApp is not installed in your phone!", Toast.LENGTH_SHORT);
                }
                isShared = true;
                break;
            case 1: // facebook

                try {
                    isFavtWriteDone = true;
                    mFacebookClass = new FacebookClass(this,
                            MyFavoriteActivity.this);
                    mFacebookClass.facebooklogin(shareData, 1);
                    isShared = true;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case 2: // others
                isFavtWriteDone = true;
                ShareOnOthers(shareData);

                isShared = true;
                break;
            // Copying does not leave the screen, so isShared stays false and the next resume
            // reloads normally.
            case 3:
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData myClip = ClipData.newPlainText("text", shareData);
                if (myClipboard != null)
                    myClipboard.setPrimaryClip(myClip);
                myApplication.displayToast(MyFavoriteActivity.this, myApplication.mCopyClipboard, Toast.LENGTH_SHORT);
                break;

            default:
                break;
        }

        Animation leftSwipe = AnimationUtils.loadAnimation(
                MyFavoriteActivity.this, R.anim.right_to_left);
        mHandler.sendEmptyMessageDelayed(4, 200);
        share_itemList.startAnimation(leftSwipe);
    }

    /**
     * Reports whether a package is installed by asking the package manager for its application
     * info; only a NameNotFoundException makes the answer false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean found = true;
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            found = false;
        }
        return found;
    }

    /**
     * Shows the share list when no menu is open. The list view is filled from the application's
     * share option labels and icons and slid in from the left. Each row's handler clears both menu
     * flags and calls DisplayShareList with the tapped index. Only missing animation resources are
     * caught here.
     */
    public void onClickShare(View view) {
        if (!isSlideMenuOpen) {
            Animation leftSwipe = AnimationUtils.loadAnimation(
                    MyFavoriteActivity.this, R.anim.right_to_left);

            try {
                if (isShareMenuOpen) {
                    mHandler.sendEmptyMessageDelayed(4, 200);
                    share_itemList.startAnimation(leftSwipe);
                    isSlideMenuOpen = false;
                } else {
                    if (isSlideMenuOpen) {
                        img_animation.startAnimation(leftSwipe);
                        mHandler.sendEmptyMessageDelayed(0, 200);
                    }
                    share_itemList = (ListView) findViewById(R.id.share_itemList_view);

                    ArrayList<String> arrayList = new ArrayList<String>();
                    // Labels are copied in order, so a tapped row index equals the option index
                    // that DisplayShareList switches on.
                    int length = myApplication.mShareOptions.length;
                    for (int i = 0; length > i; i++) {
                        arrayList.add(myApplication.mShareOptions[i]);
                    }
                    adapter = new ListAdapter(MyFavoriteActivity.this, arrayList,
                            myApplication.mShareOptionIcon);
                    share_itemList.setAdapter(adapter);

                    share_itemList
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {
                                    try {
                                        isSlideMenuOpen = false;
                                        isShareMenuOpen = false;
                                        DisplayShareList(position);

                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }
                                }
                            });

                    rightSwipe = AnimationUtils.loadAnimation(
                            MyFavoriteActivity.this, R.anim.left_to_right);

                    if (share_itemList != null) {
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

    /**
     * Offers every activity that accepts plain-text ACTION_SEND except the two apps that have
     * their own share paths. One explicit intent is built for each remaining activity. The first
     * one becomes the chooser's main intent and the rest go in EXTRA_INITIAL_INTENTS, so all of
     * them appear in one chooser. If only excluded apps were found a toast is shown, and if no
     * handler was found nothing happens.
     */
    private void ShareOnOthers(String shartext) {
        List<Intent> targetShareIntents = new ArrayList<Intent>();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        List<ResolveInfo> resInfos = getPackageManager()
                .queryIntentActivities(shareIntent, 0);
        if (!resInfos.isEmpty()) {
            System.out.println("Have package");
            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName;
                Log.i("Package Name", packageName);

                // Facebook and WhatsApp have their own share options
                if (!packageName.contains("com.facebook.katana")
                        && !packageName.contains("com.whatsapp")) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName,
                            resInfo.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/*");

                    intent.putExtra(Intent.EXTRA_TEXT, shartext);
                    intent.setPackage(packageName);
                    targetShareIntents.add(intent);
                }
            }
            if (!targetShareIntents.isEmpty()) {
                // remove(0) takes the main intent out of the list, so it is not offered a second
                // time among the initial intents.
                Intent chooserIntent = Intent.createChooser(
                        targetShareIntents.remove(0), "Share via");
                chooserIntent.putExtra(
                        Intent.EXTRA_INITIAL_INTENTS,
                        targetShareIntents
                                .toArray(new Parcelable[]{}));
                startActivity(chooserIntent);
            } else
                myApplication.displayToast(MyFavoriteActivity.this, "Do not Have Intent", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Removes the favorite on the current page when no menu is open. If it was the only favorite,
     * message 7 shows the empty-favorites info and writes the list. Otherwise the pager is rebuilt
     * one page back and a toast confirms the removal. For example, with 4 favorites on page 2,
     * entry 2 is removed, selectedPage becomes 1 and the pager opens at 1.
     */
    public void AddFavorite(View view) {

        if (!isSlideMenuOpen) {

            try {
                total_favt = myApplication.isFavItem.size();
                // Nothing is removed when no page has been selected yet (-1) or the index is past
                // the end. total_favt keeps the size from before the removal, so the check below
                // still sees 1 for the last favorite.
                if (selectedPage < total_favt && selectedPage != -1) {

                    myApplication.isFavItem.remove(selectedPage);

                }
                if (total_favt == 1) {
                    mHandler.sendEmptyMessageDelayed(7, 1);
                } else {
                    int setCurrentPage = selectedPage;
                    // ViewPager clamps the requested item into range, so removing page 0 still
                    // lands on page 0, matching selectedPage.
                    selectedPage = Math.max(setCurrentPage - 1, 0);
                    initializedUIComponents(setCurrentPage - 1);
                    myApplication.displayToast(MyFavoriteActivity.this,
                            "Numbers removed from favorite.", Toast.LENGTH_LONG);

                }


            } catch (Exception ex) {

                ex.printStackTrace();
            }
        }
    }

    /**
     * When reminders are on, this turns them off directly. When they are off, it opens
     * TimeActivity to pick a time, setting isShared so the return does not rebuild the pager and
     * isFavtWriteDone so leaving does not queue a write.
     */
    public void onClickAlarm(View view) {
        if (!isSlideMenuOpen) {
            try {
                if (myApplication.isNotification()) {
                    alarm_btn.setImageResource(R.drawable.alarm_no_logo);
                    myApplication.setNotification(false);
                } else {
                    isShared = true;
                    isFavtWriteDone = true;
                    Intent intent = new Intent(this, TimeActivity.class);
                    startActivity(intent);
                }

            } catch (Exception ex) {

                ex.printStackTrace();
            }
        }
    }

    /**
     * Maps a pager index to a record index through the stored favorite value, wrapped by
     * total_record; for example, a stored 105 with 100 records gives record 5.
     */
    private int getPosition(int position) {

        return myApplication.isFavItem.get(position) % MyApplication.total_record;
    }

    /**
     * Splits a record into its numbers at the commas; instantiateItem reads six of them, at
     * indexes 0 to 5.
     */
    private String[] getLotteryNumber(int position) {

        return MyApplication.item_details.get(position).split(",");
    }

// - -------------------------- Volume_Clicked_Voice ---------------------------

    public void onClickVolume(View view) {
        // Uses the same list view as onClickShare but fills it with one empty row and icon -1.
        // Tapping that row passes 0 to DisplayShareList, the same as the first share option.
        if (!isSlideMenuOpen) {
            Animation leftSwipe = AnimationUtils.loadAnimation(
                    MyFavoriteActivity.this, R.anim.right_to_left);

            try {
                if (isShareMenuOpen) {
                    mHandler.sendEmptyMessageDelayed(4, 200);
                    share_itemList.startAnimation(leftSwipe);
                    isSlideMenuOpen = false;
                } else {
                    if (isSlideMenuOpen) {
                        img_animation.startAnimation(leftSwipe);
                        mHandler.sendEmptyMessageDelayed(0, 200);
                    }
                    share_itemList = (ListView) findViewById(R.id.share_itemList_view);
                    ArrayList<String> arrayList = new ArrayList<String>();
                    arrayList.add("");
                    adapter = new ListAdapter(MyFavoriteActivity.this, arrayList,
                            new int[]{-1});
                    share_itemList.setAdapter(adapter);

                    share_itemList
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {
                                    try {
                                        isSlideMenuOpen = false;
                                        isShareMenuOpen = false;
                                        DisplayShareList(position);

                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }
                                }
                            });

                    rightSwipe = AnimationUtils.loadAnimation(
                            MyFavoriteActivity.this, R.anim.left_to_right);
                    if (share_itemList != null) {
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

    /**
     * Builds the pager again with a new adapter on each call, moves it to setCurrent and registers
     * one page listener that keeps selectedPage current. It also marks the favorites tab as active
     * and wires three rows: home finishes the activity, favorites slides the menu closed, and rate
     * closes the menu, shows the rating dialog and an interstitial. Exceptions show a toast and
     * are logged.
     */
    private void initializedUIComponents(int setCurrent) {
        try {
            total_favt = myApplication.isFavItem.size();
            ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
            myPagerAdapter = new MyPagerAdapter();
            // The adapter needs its context before the pager asks it for pages.
            myPagerAdapter.setContext(MyFavoriteActivity.this);
            viewPager.setAdapter(myPagerAdapter);
            viewPager.setCurrentItem(setCurrent);
            myPagerAdapter.notifyDataSetChanged();
            // Old listeners are cleared first; otherwise each rebuild would add another listener
            // to the same ViewPager.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int page) {
                    selectedPage = page;
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            findViewById(R.id.image_atHome).setVisibility(View.GONE);
            findViewById(R.id.image_atFavorite).setVisibility(View.VISIBLE);

            RelativeLayout layout_home = (RelativeLayout) findViewById(R.id.layout_home);
            layout_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }

            });
            RelativeLayout layout_favtItem = (RelativeLayout) findViewById(R.id.layout_favtItem);
            layout_favtItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    isSlideMenuOpen = false;
                    Animation leftSwipe = AnimationUtils.loadAnimation(
                            MyFavoriteActivity.this, R.anim.right_to_left);
                    img_animation.startAnimation(leftSwipe);
                    mHandler.sendEmptyMessageDelayed(0, 200);

                }

            });

            RelativeLayout layout_rateApp = (RelativeLayout) findViewById(R.id.layout_rateApp);
            layout_rateApp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    closeSlideMenu();
                    myApplication = MyApplication.getInstance();
                    myApplication.displayDialog(MyFavoriteActivity.this);
                    ShowInterstitialAds.getInstance().showInterstitial();
                }
            });


        } catch (Exception e) {
            myApplication.displayToast(getApplicationContext(),
                    "initializedUICOmponents: " + e, Toast.LENGTH_SHORT);
            Log.e(TAG, "initializedUIC: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Slides the menu out and hides it after 200 ms through message 0. If that throws, it builds
     * the menu through slideMenuDisplay and starts the same animation again.
     */
    private void closeSlideMenu() {
        Animation leftSwipe = null;
        try {
            isSlideMenuOpen = false;
            leftSwipe = AnimationUtils.loadAnimation(MyFavoriteActivity.this,
                    R.anim.right_to_left);
            img_animation.startAnimation(leftSwipe);
            mHandler.sendEmptyMessageDelayed(0, 200);
        } catch (Exception e) {
            slideMenuDisplay();
            img_animation.startAnimation(leftSwipe);
            layout_scroll.setVerticalScrollBarEnabled(false);
            Log.e(TAG, "closeSlideMenu Exception:" + e);
        }
    }

    /**
     * Runs the deferred UI steps by message code, so animations can finish before views are
     * hidden: 0 and 4 hide the slide menu and the share list, 1 slides the menu in, 2 handles the
     * banner, 3 releases the media player, 5 writes favorites, and 7 shows the empty-favorites
     * info and writes. The handler is created with the activity, so its messages run on the UI
     * thread.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0: // close slide menu
                    isSlideMenuOpen = false;
                    if (img_animation != null)
                        img_animation.setVisibility(View.GONE);
                    break;
                case 1: // open slide menu
                    rightSwipe = AnimationUtils.loadAnimation(
                            MyFavoriteActivity.this, R.anim.left_to_right);

                    // The menu is built on demand here because onPause sets img_animation to null.
                    if (img_animation == null)
                        slideMenuDisplay();

                    img_animation.startAnimation(rightSwipe);
                    img_animation.setVisibility(View.VISIBLE);

                    isSlideMenuOpen = true;
                    break;

                case 4: // close share menu

                    if (share_itemList != null) {
                        isShareMenuOpen = false;
                        share_itemList.setVisibility(View.GONE);
                    }
                    break;
                case 2: // show ads

                    // A completed subscription destroys and hides the banner; otherwise an
                    // existing banner is resumed and a missing one is created.
                    if (myApplication.getSharedPreferences().getBoolean(
                            "IsSubscriptionDone", false)) {
                        if (adView != null) {
                            adView.destroy();
                            adView.setVisibility(View.GONE);
                        }
                    } else {
                        if (adView != null) {
                            adView.resume();
                        } else
                            displayAd();
                    }
                    break;
                case 3: // stop all sound
                    // The player is released and set to null, so a repeated message 3 finds
                    // nothing to stop.
                    if (myMediaPlayer != null) {
                        myMediaPlayer.stop();
                        myMediaPlayer.release();
                        myMediaPlayer = null;
                    }
                    break;
                case 5: // write favourite items
                    myApplication = MyApplication.getInstance();
                    myApplication.writeFavItem();
                    break;

                case 7:
                    myApplication.displayFavtInfo(true, MyFavoriteActivity.this, MyFavoriteActivity.this); // if favourite is empty then displaying favourite information
                    myApplication = MyApplication.getInstance();
                    myApplication.writeFavItem();
                    break;

            }

        }
    };

    /**
     * Builds one page per favorite from layout_text, filling in the counter, a rotating lottery
     * message, six number buttons, the arrows and a background image. getItemPosition returns
     * POSITION_NONE, so notifyDataSetChanged builds every page again, and no state is saved
     * between builds.
     */
    private class MyPagerAdapter extends PagerAdapter {

        private Context mContext;
        private View view;
        private LayoutInflater inflater;
        private final String LOG_TAG = getClass().getName();
        private ImageView arrow_left;
        private ImageView arrow_right;
        private ImageView master_image;
        private Button image_6;

        @Override
        public int getCount() {
            // getCount also picks the starting page: with nothing selected it chooses the last
            // favorite, so 3 favorites give page 2.
            if (selectedPage == -1) {
                selectedPage = total_favt - 1;
            }

            return total_favt;
        }

        public void setContext(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, final int position) {
            try {
                // The inflater is fetched only before the first page is built; after that, the
                // view field is overwritten for each new page.
                if (view == null)
                    inflater = (LayoutInflater) mContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                view = inflater.inflate(R.layout.layout_text, null);

                view.findViewById(R.id.layout_to_click).setOnTouchListener(listenIntance);

                view.findViewById(R.id.layout_toClick).setOnTouchListener(listenIntance);

                view.findViewById(R.id.layout_clickable).setOnTouchListener(listenIntance);

                TextView tx_view = (TextView) view.findViewById(R.id.date);
                tx_view.setTypeface(tf_italic);
                // The counter is one-based, so position 0 of 4 favorites reads "1 / 4".
                String noOfFav = (position + 1) + " / "
                        + myApplication.isFavItem.size();
                tx_view.setText(noOfFav);

                TextView text_item = (TextView) view
                        .findViewById(R.id.text_item);
                text_item.setTypeface(tf_bold);

                text_item.setText(myApplication.getLotteryMessages()[position
                        % myApplication.totalLotterMessage()]);


                TextView top_title = (TextView) view.findViewById(R.id.top_title);
                top_title.setTypeface(tf_regu);
                top_title.setText("My Favorites");

                String[] lottery_num = getLotteryNumber(getPosition(position));


                Button image_1 = (Button) view.findViewById(R.id.image_1);
                image_1.setText(lottery_num[0]);
                image_1.setTypeface(tf_regu);

                Button image_2 = (Button) view.findViewById(R.id.image_2);
                image_2.setText(lottery_num[1]);
                image_2.setTypeface(tf_regu);


                Button image_3 = (Button) view.findViewById(R.id.image_3);
                image_3.setText(lottery_num[2]);
                image_3.setTypeface(tf_regu);

                Button image_4 = (Button) view.findViewById(R.id.image_4);
                image_4.setText(lottery_num[3]);
                image_4.setTypeface(tf_regu);

                Button image_5 = (Button) view.findViewById(R.id.image_5);
                image_5.setText(lottery_num[4]);
                image_5.setTypeface(tf_regu);

                image_6 = (Button) view.findViewById(R.id.image_6);
                // When the lottery has no special number, the sixth value goes into the image_7
                // button instead, and image_6 is hidden.
                if (myApplication.isNoSpecialNum()) {

                    image_6.setVisibility(View.GONE);
                    image_6 = (Button) view.findViewById(R.id.image_7);
                    image_6.setVisibility(View.VISIBLE);
                }

                image_6.setText(lottery_num[5]);
                image_6.setTypeface(tf_regu);

                master_image = (ImageView) view
                        .findViewById(R.id.master_image);


                arrow_right = (ImageView) view.findViewById(R.id.arrow_right);
                arrow_right
                        .setBackgroundResource(myApplication.getArrow_right_image());
                arrow_left = (ImageView) view.findViewById(R.id.arrow_left);
                arrow_left
                        .setBackgroundResource(myApplication.getArrow_left_image());

                // The right arrow hides on the last page and the left arrow on the first; with one
                // favorite both hide. The left arrow is never set back to visible, which works
                // because each page is newly inflated.
                if (total_favt == (position + 1) || total_favt == 1)
                    arrow_right.setVisibility(View.INVISIBLE);
                else
                    arrow_right.setVisibility(View.VISIBLE);

                if ((position == 0) || (total_favt == 1)) // If no other records
                    // exist, then hide
                    // left side arrow
                    arrow_left.setVisibility(View.INVISIBLE);

                System.gc();
                // Each master image entry is a resource id written as decimal text, chosen by page
                // index modulo the array length.
                master_image.setImageResource(Integer
                        .parseInt(masterImgArray[position % total_length]));
                master_image.setScaleType(ImageView.ScaleType.FIT_XY);

                collection.addView(view);
                return view;
            } catch (Exception ex) {

                myApplication.displayToast(getApplicationContext(),
                        "instantiateItem: " + ex, Toast.LENGTH_SHORT);
                Log.e(LOG_TAG, "Exception occured: " + ex);
                ex.printStackTrace();
            }

            // After a failure null is returned, and isViewFromObject never matches it to a view.
            return null;

        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {

            collection.removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

    }

    /**
     * Closes whichever menu is open when a page area is touched: the share list through message 4,
     * or the slide menu through message 0, each after its 200 ms slide-out. It returns false so
     * the touch still reaches the view's normal handling.
     */
    private class OnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (isSlideMenuOpen || isShareMenuOpen) {
                isSlideMenuOpen = false;
                Animation leftSwipe = AnimationUtils.loadAnimation(
                        MyFavoriteActivity.this, R.anim.right_to_left);
                if (isShareMenuOpen) {
                    mHandler.sendEmptyMessageDelayed(4, 200);
                    share_itemList.startAnimation(leftSwipe);
                } else {
                    img_animation.startAnimation(leftSwipe);
                    mHandler.sendEmptyMessageDelayed(0, 200);
                }
                isShareMenuOpen = false;

            }
            return false;
        }

    }

}
