/*
 * Builds one slide-menu section per app category from lists held on a single shared instance, and
 * opens the store page of a tapped app. Callers fill the app lists and the category lists before
 * calling listView. The app lists are mAppsNames, mAppsIcons, mAppsPackage and mAppsCateIndex, all
 * indexed by app position. The category lists are mCateInfo and mCateNoOfApps. listView inflates a
 * section per category, with a header button that launches MoreAppsActivity carrying the category
 * position and a ListView whose rows map back to app positions through getAppIndexs. Each ListView
 * is sized to its full content height, and row taps go through openPlayStore.
 */
package com.quanolix.moreapps;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanolix.BaseActivity;
import com.quanolix.MyFavoriteActivity;
import com.quanolix.ShowInterstitialAds;
import com.quanolix.lottery.R;

import java.util.ArrayList;

public class Utility {
    private static Utility instance = null;
    private final String TAG = this.getClass().getName();
    /**
     * Indexed by app position, like mAppsIcons, mAppsPackage and mAppsCateIndex, so one index
     * names one app across all four lists.
     */
    public ArrayList<String> mAppsNames = new ArrayList<>();
    public ArrayList<Bitmap> mAppsIcons = new ArrayList<>();
    public ArrayList<String> mAppsPackage = new ArrayList<>();
    /**
     * Holds 1-based category numbers: value 1 means mCateInfo index 0.
     */
    public ArrayList<Integer> mAppsCateIndex = new ArrayList<>();
    /**
     * Each entry holds the display name before the first "|"; the header text and the extra sent
     * to MoreAppsActivity both cut at that character.
     */
    public ArrayList<String> mCateInfo = new ArrayList<>();
    public ArrayList<Integer> mCateNoOfApps = new ArrayList<>();
    public SlideMenuListAdapter adapter;
    public int catTobelong = -1;
    private TextView catNameText;
    private ListView listView;
    private ImageView imagbtn;
    private View customcomp;
    /**
     * Lazily creates the shared instance on first call, with no synchronization, so first use is
     * expected from one thread.
     */
    public static Utility getInstance() {
        if (instance == null) {
            instance = new Utility();
        }
        return instance;
    }

    public ArrayList<Integer> getAppIndexs(int mCatIndex) {
        int noofApps = mAppsCateIndex.size();
        ArrayList<Integer> mAppIndex = new ArrayList<>();
        for (int k = 0; k < noofApps; k++) {
            // Converts the 0-based mCatIndex to the stored 1-based value; for example, with
            // mAppsCateIndex [1,2,1] and mCatIndex 0 the result is [0,2].
            if (mAppsCateIndex.get(k) == (mCatIndex + 1)) {
                mAppIndex.add(k);
            }
        }
        return mAppIndex;
    }

    /*
            get each more on menu catagory and set to slide menu list
         */
    public void listView(final Activity activity, final BaseActivity baseActivity, final MyFavoriteActivity mFaActivity, LinearLayout listIds) {
        try {

            // Any exception in one category aborts the whole loop through the outer catch, so
            // later categories get no section.
            int noofCategory = mCateInfo.size();
            // Walks categories from last to first and appends each section, so the last category
            // appears at the top of listIds.
            for (int i = noofCategory-1; i >= 0; i--) {
                // mFaActivity takes precedence as the context whenever it is non-null; otherwise
                // baseActivity is used.
                customcomp = LayoutInflater.from(mFaActivity == null ? baseActivity : mFaActivity).inflate(R.layout.more_apps_menu, null);
                customcomp.setId(10+i);
                String CatName = mCateInfo.get(i);
                catNameText = (TextView) customcomp.findViewById(R.id.catName);
                // If the category string has no "|", indexOf returns -1 and subSequence throws,
                // which stops the remaining sections.
                catNameText.setText(CatName.subSequence(0,CatName.indexOf("|")));
                imagbtn = (ImageView) customcomp.findViewById(R.id.ViewAllApps);
                // Encodes the category index into the button id so the shared click listener can
                // recover it.
                imagbtn.setId(100+i);
                imagbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowInterstitialAds.getInstance().showInterstitial();
                        Intent intent = new Intent(mFaActivity == null ? baseActivity : mFaActivity, MoreAppsActivity.class);

                        // Recovers i from the id, for example 103 % 100 gives 3; this holds only
                        // while there are fewer than 100 categories.
                        int index = view.getId() % 100;
                        intent.putExtra("Cateposition", index);
                        String cateName = mCateInfo.get((index));
                        intent.putExtra("appCateName", cateName.subSequence(0,cateName.indexOf("|")));
                        // Started from activity, although the Intent's component context is the
                        // other activity.
                        activity.startActivity(intent);
                    }
                });
                listView = (ListView) customcomp.findViewById(R.id.list_view);
                // Final so the row click listener below can capture this category's app positions.
                final ArrayList<Integer> mAppIndex = getAppIndexs(i);
                // The adapter field is overwritten on each pass, so after the loop it holds the
                // adapter for category 0.
                adapter = new SlideMenuListAdapter(mFaActivity == null ? baseActivity : mFaActivity, mAppsNames, mAppsIcons, mAppIndex, mCateNoOfApps.get(i));
                listView.setId(i);
                listView.setAdapter(adapter);
                // Must follow setAdapter, since the height is computed from the adapter's rows.
                setListViewHeightBasedOnChildren(listView);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    int reduceCatTobelong = 1;

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try {
                            // Counts rows from the end of mAppIndex: with [0,2,5] and position 0,
                            // appposition is 5; with position 2 it is 0.
                            int appposition = mAppIndex.get((mAppIndex.size() - reduceCatTobelong) - position);

                            // If activity is not a BaseActivity and mFaActivity is null, this
                            // throws and the surrounding catch skips opening the store.
                            if (activity instanceof BaseActivity) {
                                baseActivity.isSlideMenuOpen = false;
                            } else {
                                mFaActivity.isSlideMenuOpen = false;
                            }

                            openPlayStore(mAppsPackage.get(appposition),activity);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                listIds.addView(customcomp);
                // Blocks the calling thread 30 ms per category; an interruption ends the loop
                // through the outer catch.
                Thread.sleep(30);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the market details page for the package; when no app handles market URIs,
     * ActivityNotFoundException is caught and nothing is shown.
     */
    void openPlayStore(String packagename, Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packagename));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            anfe.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
                Calculate ListView height
             */

    private void setListViewHeightBasedOnChildren(ListView listView) {
        try {
            // Fixes the list height to the sum of its rows so the list shows every row without
            // scrolling inside the enclosing layout.
            ListAdapter adapter = listView.getAdapter();

            if (adapter != null) {
                int totalHeight = 0;
                int width = listView.getWidth();
                // Only the listView width goes into the width spec, in UNSPECIFIED mode, so rows
                // size to their own content.
                int desiredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED);
                View listItem = null;

                for (int i = 0; i < adapter.getCount(); i++) {
                    // Reuses the previous row view as convertView, so measuring does not inflate a
                    // new view per row.
                    listItem = adapter.getView(i, listItem, listView);
                    if (i == 0) {
                        listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                    totalHeight += listItem.getMeasuredHeight();
                }
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                // Adds one divider between each pair of rows, for example 3 rows of 40 px with a 2
                // px divider give 124 px.
                params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
                listView.setLayoutParams(params);
                listView.requestLayout();
            }
        } catch (Exception e) {
            Log.e(TAG, "setListViewHeightBasedOnChildren Exception" + e);
        }
    }


}
