/*
 * Robolectric tests of the more-apps feature. The DownloadAppsInfo service fetches a category's
 * app icons and texts, plus an update notice, from a LocalHttpsServer and stores them through
 * DBDailyCardsInfo; the side menu and MoreAppsActivity then list them. runService creates the
 * service, points its private update URL at the local server by reflection, starts it and joins
 * its worker thread, so every assertion after it sees the finished work. The server's requested
 * list shows which paths each run fetched. A notice is fetched when the stored daily update time
 * is two days old, but not when it is one day old.
 */
package com.quanolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quanolix.lottery.R;
import com.quanolix.moreapps.DBDailyCardsInfo;
import com.quanolix.moreapps.DownloadAppsInfo;
import com.quanolix.moreapps.MoreAppsActivity;
import com.quanolix.moreapps.Utility;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

	private static final long DAY = TimeUnit.DAYS.toMillis(1);
	private final Context context = RuntimeEnvironment.getApplication();
	private LocalHttpsServer server;

	@Before
	public void setUp() throws Exception {
		AppState.reset();
		// A new server for each test, stopped in tearDown, serves only the files that test puts
		// in.
		server = new LocalHttpsServer();
	}

	@After
	public void tearDown() throws Exception {
		server.close();
	}

	private void serve(String path, String text) {
		server.files.put(path, text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Serves the app's launcher PNG so the bytes form a real image. The path is relative to the
	 * working directory, so the tests must run from the module root.
	 */
	private void serveImage(String path) throws Exception {
		server.files.put(path, Files.readAllBytes(Paths.get("src/main/res/drawable/launch_icon.png")));
	}

	/** Serves a category of two apps, the second this app itself, and stores the category as the app would. */
	private void serveCategory() throws Exception {
		serveImage("/apps/img0.png");
		serve("/apps/txt0.txt", "Lucky Numbers|com.example.lucky");
		serveImage("/apps/img1.png");
		serve("/apps/txt1.txt", "Illinois Lotto Daily|com.lansavik.lotto.daily");
		// A category entry is a name and its first icon URL joined by "|", the form the service
		// reads back.
		DBDailyCardsInfo.getInstance(context).addEntry("Lottery Apps:|" + server.url("/apps/img0.png"));
	}

	/** Runs DownloadAppsInfo as Android does, with the update server at updateUrl, and waits for its thread. */
	private void runService(String updateUrl) throws Exception {
		ServiceController<DownloadAppsInfo> controller = Robolectric.buildService(DownloadAppsInfo.class).create();
		// The update URL is set after create and before startCommand. The worker thread already
		// exists after create, so it is taken now and joined later.
		field("mQuanolixUpdate_url").set(controller.get(), updateUrl);
		Thread thread = (Thread) field("thread").get(controller.get());
		controller.startCommand(0, 1);
		// The one-minute bound turns a stuck thread into a failure instead of a hang.
		thread.join(TimeUnit.MINUTES.toMillis(1));
		assertFalse(thread.isAlive());
	}

	private static Field field(String name) throws NoSuchFieldException {
		Field field = DownloadAppsInfo.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private List<String> storedApps() {
		List<String> apps = new ArrayList<>();
		Cursor cursor = DBDailyCardsInfo.getInstance(context).getReadableDatabase().rawQuery("SELECT app_info FROM quanolixApp", null);
		while (cursor.moveToNext())
			apps.add(cursor.getString(0));
		cursor.close();
		return apps;
	}

	/** The service downloads and stores the category's apps; a later start reads them back; the side menu lists them. */
	@Test
	public void serviceStoresTheCategoryAppsWhichTheSideMenuLists() throws Exception {
		AppState.runSplash();
		MyApplication.getInstance().setDataName();
		serveCategory();

		runService(server.url("/notify/"));
		// The service walks icon and text pairs from img0 onward until img2.png returns 404, which
		// ends the scan.
		assertEquals(Arrays.asList("/apps/img0.png", "/apps/txt0.txt", "/apps/img1.png", "/apps/txt1.txt", "/apps/img2.png"),
				server.requested);
		assertEquals(Arrays.asList("Lucky Numbers|com.example.lucky", "Illinois Lotto Daily|com.lansavik.lotto.daily"), storedApps());
		// The entry with this app's own package is stored but left out of mAppsNames.
		assertEquals(Arrays.asList("Lucky Numbers"), Utility.getInstance().mAppsNames);

		AppState.restart();
		server.requested.clear();
		runService(server.url("/notify/"));
		// After the restart, the stored apps are not fetched again; only the next icon, img2.png,
		// is probed.
		assertEquals(Arrays.asList("/apps/img2.png"), server.requested);
		Utility utility = Utility.getInstance();
		assertEquals(Arrays.asList("Lucky Numbers"), utility.mAppsNames);
		assertEquals(Arrays.asList("com.example.lucky"), utility.mAppsPackage);

		DailyActivity daily = AppState.startDaily().get();
		// The menu needs one second of looper time to open before listIds is read.
		daily.findViewById(R.id.menu_btn).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ViewGroup listIds = (ViewGroup) daily.findViewById(R.id.listIds);
		assertEquals(1, listIds.getChildCount());
		View category = listIds.getChildAt(0);
		assertEquals("Lottery Apps:", ((TextView) category.findViewById(R.id.catName)).getText().toString());
		// The app gives a category's list view the id 0 and its view-all control the id 100.
		ListView apps = (ListView) category.findViewById(0);
		assertEquals(1, apps.getAdapter().getCount());
		View row = apps.getAdapter().getView(0, null, apps);
		assertEquals("Lucky Numbers", ((TextView) row.findViewById(R.id.text)).getText().toString());

		apps.performItemClick(null, 0, 0);
		assertEquals("market://details?id=com.example.lucky", shadowOf(daily).getNextStartedActivity().getDataString());

		category.findViewById(100).performClick();
		Intent viewAll = shadowOf(daily).getNextStartedActivity();
		// MoreAppsActivity is built from the intent that view-all started.
		MoreAppsActivity more = Robolectric.buildActivity(MoreAppsActivity.class, viewAll).setup().get();
		assertEquals("Lottery Apps:", more.getTitle().toString());
		ListView list = (ListView) more.findViewById(R.id.list_view);
		assertEquals(1, list.getAdapter().getCount());
		row = list.getAdapter().getView(0, null, list);
		assertEquals("Lucky Numbers", ((TextView) row.findViewById(R.id.app_name)).getText().toString());
		list.performItemClick(null, 0, 0);
		assertEquals("market://details?id=com.example.lucky", shadowOf(more).getNextStartedActivity().getDataString());
	}

	/** A tap on an app in a category that is not the last one opens that app's page. */
	@Test
	public void sideMenuAppOfTheFirstOfTwoCategoriesOpensThatApp() {
		DBDailyCardsInfo db = DBDailyCardsInfo.getInstance(context);
		db.addEntry("Lottery Apps:|" + server.url("/lottery/img0.png"));
		db.addEntry("Puzzle Apps:|" + server.url("/puzzle/img0.png"));
		Bitmap icon = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		// These rows put one app under each category directly, without the service; readDataBase
		// loads them before the app starts.
		db.addEntry("1", "Lucky Numbers|com.example.lucky", icon);
		db.addEntry("2", "Word Puzzle|com.example.puzzle", icon);
		db.readDataBase();

		DailyActivity daily = AppState.startDaily().get();
		daily.findViewById(R.id.menu_btn).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Lottery Apps, stored first, appears as child 1 of listIds.
		View lottery = ((ViewGroup) daily.findViewById(R.id.listIds)).getChildAt(1);
		assertEquals("Lottery Apps:", ((TextView) lottery.findViewById(R.id.catName)).getText().toString());
		ListView apps = (ListView) lottery.findViewById(0);
		apps.performItemClick(null, 0, 0);
		assertEquals("market://details?id=com.example.lucky", shadowOf(daily).getNextStartedActivity().getDataString());
	}

	@Test
	public void withNoStoredCategoryTheBuiltInOneIsStoredAndNoAppsComeWithoutItsServer() throws Exception {
		// No category is stored and none is served, so the service stores its built-in category
		// and adds no apps.
		runService(server.url("/notify/"));

		Cursor cursor = DBDailyCardsInfo.getInstance(context).getReadableDatabase().rawQuery("SELECT cate_info FROM quanolixCate", null);
		assertTrue(cursor.moveToFirst());
		assertEquals("More Quanolix Lottery Apps:|https://s3.amazonaws.com/moreappslottery/img0.png", cursor.getString(0));
		cursor.close();
		assertEquals(Collections.emptyList(), storedApps());
		assertTrue(Utility.getInstance().mAppsNames.isEmpty());
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** Two days after the last check, a new update is saved and shown once. */
	@Test
	public void updateTwoDaysOnIsSavedAndNotifiedOnce() throws Exception {
		DBDailyCardsInfo.getInstance(context).addEntry("Lottery Apps:|" + server.url("/apps/img0.png"));
		serve("/notify/notifytxt.txt", "7|Big News|A new app is out|https://example.com/new");
		serveImage("/notify/notifyimg.png");
		// An update time two days back passes the service's age check, so the notice is fetched.
		MyApplication.getInstance().setDailyUpdateTime(System.currentTimeMillis() - 2 * DAY);

		runService(server.url("/notify/"));

		assertEquals(1, notifications().size());
		Notification notification = notifications().get(0);
		assertEquals("Big News", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("A new app is out", notification.extras.getString(Notification.EXTRA_TEXT));
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("https://example.com/new", open.getDataString());
		// The notice's text and image are kept in a folder on external storage.
		File folder = new File(Environment.getExternalStorageDirectory() + "/Android/data/quanolix");
		assertEquals("7|Big News|A new app is out|https://example.com/new",
				new String(Files.readAllBytes(new File(folder, "notifytxt.txt").toPath()), StandardCharsets.UTF_8));
		assertTrue(new File(folder, "notifyimg.png").exists());
		// The stored update time moves up to about now.
		assertTrue(MyApplication.getInstance().getDailyUpdateTime() > System.currentTimeMillis() - DAY);

		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// Two days later the same notice comes again: its text is fetched, its image is not, and
		// no notification is posted, so a notice is shown once.
		MyApplication.getInstance().setDailyUpdateTime(System.currentTimeMillis() - 2 * DAY);
		server.requested.clear();
		runService(server.url("/notify/"));
		assertTrue(server.requested.contains("/notify/notifytxt.txt"));
		assertFalse(server.requested.contains("/notify/notifyimg.png"));
		assertEquals(0, notifications().size());
	}

	@Test
	public void lessThanTwoDaysOnNothingIsFetched() throws Exception {
		DBDailyCardsInfo.getInstance(context).addEntry("Lottery Apps:|" + server.url("/apps/img0.png"));
		serve("/notify/notifytxt.txt", "7|Big News|A new app is out|https://example.com/new");
		MyApplication.getInstance().setDailyUpdateTime(System.currentTimeMillis() - DAY);

		runService(server.url("/notify/"));

		// img0.png isn't served, so the app scan stops at its 404. With the update time only one
		// day old, no notify path is requested.
		assertEquals(Arrays.asList("/apps/img0.png"), server.requested);
		assertEquals(0, notifications().size());
	}
}
