/*
 * Lists the apps of one category held by the shared Utility singleton and opens a tapped app's
 * Play Store page. Utility turns the intent's category position into app indexes, which pick each
 * row's name and icon and, on tap, the package.
 */
package com.quanolix.moreapps;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanolix.lottery.R;

import java.util.ArrayList;

/**
 * Lists all apps of one "more apps" category; tapping an app opens its page on the Play Store.
 */
public class MoreAppsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_apps);
		setTitle(getIntent().getCharSequenceExtra("appCateName"));

		final Utility mUtility = Utility.getInstance();
		// A missing Cateposition extra falls back to category 0.
		final ArrayList<Integer> mAppIndex = mUtility.getAppIndexs(getIntent().getIntExtra("Cateposition", 0));

		MoreAppsAdapter adapter = new MoreAppsAdapter(this, R.layout.list_more_apps);
		for (int k : mAppIndex) {
			adapter.add(new MoreAppsView(mUtility.mAppsNames.get(k), mUtility.mAppsIcons.get(k)));
		}

		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows were added in mAppIndex order, so the list position indexes mAppIndex
				// directly.
				mUtility.openPlayStore(mUtility.mAppsPackage.get(mAppIndex.get(position)), MoreAppsActivity.this);
			}
		});
	}
}
