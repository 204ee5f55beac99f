/*
 * Robolectric tests of the daily screen, each starting from AppState.reset and
 * AppState.startDaily, which runs Splash and opens DailyActivity from the intent Splash sends.
 * Pages are read through AppState.page and AppState.numbers and checked against rows read straight
 * from the app's SQLite file. AppState.restart clears the statics but keeps the database and
 * preferences, so a second startDaily must read back what the first one wrote. Other effects are
 * observed through Robolectric shadows: started intents, toasts, dialogs and the clipboard.
 */
package com.quanolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.quanolix.lottery.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DailyActivityTest {

	/**
	 * The Robolectric application, whose database path and myPrefs preferences these tests read
	 * and edit directly.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// reset clears the app's statics and the recorded ads and purchases that an earlier test
		// in this JVM could leave behind.
		AppState.reset();
	}

	/**
	 * Reads Item_txt from pediadaily, ordered by Item_ID, over its own read-only connection. The
	 * tests treat the last row as today and the one before it as yesterday.
	 */
	private List<String> storedNumbers() {
		List<String> rows = new ArrayList<>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("illinoisdaily.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery("SELECT Item_txt FROM pediadaily ORDER BY Item_ID", null);
		while (cursor.moveToNext())
			rows.add(cursor.getString(0));
		cursor.close();
		db.close();
		return rows;
	}

	private static ViewPager pager(DailyActivity daily) {
		return (ViewPager) daily.findViewById(R.id.viewPager);
	}

	/** One page per day since the first start, with date, message and 6 numbers, stored and read back. */
	@Test
	public void firstStartShowsStoredNumbersForEachDayAndRestartReadsThemBack() {
		DailyActivity daily = AppState.startDaily().get();

		// A first start gives four pages, matched by four stored rows.
		assertEquals(4, pager(daily).getAdapter().getCount());
		List<String> stored = storedNumbers();
		assertEquals(4, stored.size());
		View today = AppState.page(pager(daily), AppState.date(0));
		assertEquals("I'am the architect of my life. I have a magnificent present and future.",
				((TextView) today.findViewById(R.id.text_item)).getText().toString());
		// image_6 is hidden, which is why AppState.numbers reads image_1 to image_5 and then
		// image_7.
		assertEquals(View.GONE, today.findViewById(R.id.image_6).getVisibility());
		String numbers = AppState.numbers(today);
		assertEquals(stored.get(3), numbers);
		// The set checks that each number lies in 1 to 52 and that none repeats: six numbers must
		// give six distinct values.
		HashSet<Integer> distinct = new HashSet<>();
		for (String number : numbers.split(",")) {
			int n = Integer.parseInt(number);
			assertTrue(n >= 1 && n <= 52);
			distinct.add(n);
		}
		assertEquals(6, distinct.size());
		assertEquals(stored.get(2), AppState.numbers(AppState.page(pager(daily), AppState.date(1))));

		// The second start must read the four rows back into item_details rather than draw new
		// numbers.
		AppState.restart();
		daily = AppState.startDaily().get();
		assertEquals(stored, MyApplication.item_details);
		assertEquals(stored.get(3), AppState.numbers(AppState.page(pager(daily), AppState.date(0))));
	}

	@Test
	public void aLaterDayAddsNumbersOnlyForTheNewDay() {
		AppState.startDaily();
		List<String> before = storedNumbers();
		// the first start was one day earlier than it was (in the stored fields' own reading)
		SharedPreferences prefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
		// The stored fields go into GregorianCalendar unchanged and come back out through get, so
		// a one-day step across a month or year boundary rolls over. commit writes the change
		// synchronously, before the restart.
		Calendar start = new GregorianCalendar(prefs.getInt("start_year", 0), prefs.getInt("start_month", 0),
				prefs.getInt("start_day", 0));
		start.add(Calendar.DAY_OF_MONTH, -1);
		prefs.edit().putInt("start_year", start.get(Calendar.YEAR)).putInt("start_month", start.get(Calendar.MONTH))
				.putInt("start_day", start.get(Calendar.DAY_OF_MONTH)).commit();

		AppState.restart();
		DailyActivity daily = AppState.startDaily().get();

		List<String> after = storedNumbers();
		// Moving the start back one day adds exactly one row, and the first four rows stay as they
		// were.
		assertEquals(5, after.size());
		assertEquals(before, after.subList(0, 4));
		assertEquals(after, MyApplication.item_details);
		assertEquals(5, pager(daily).getAdapter().getCount());
	}

	/** Going back past the 1st from a 31st lands on the last day of the shorter month before. */
	@Test
	public void dayLoopCrossesFromThe31stIntoAShorterMonth() {
		DailyActivity daily = AppState.startDaily().get();
		// With day 0 on 31 May, calculatePrevDays must step into April and land on its last day,
		// 30, not 31.
		daily.now = new GregorianCalendar(2026, Calendar.MAY, 31);
		daily.day = 0;

		daily.calculatePrevDays();

		assertEquals(Calendar.APRIL, daily.month);
		assertEquals(30, daily.day);
	}

	/** The generate button reveals today's numbers, with the progress dialog and then an interstitial. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void generateRevealsTodaysNumbersThenShowsInterstitial() {
		DailyActivity daily = AppState.startDaily().get();
		View today = AppState.page(pager(daily), AppState.date(0));
		ImageView generate = (ImageView) today.findViewById(R.id.gen_lukcy_no);
		assertEquals(View.VISIBLE, generate.getVisibility());
		// on the screen: today's page above the banner, and a generate button large enough to tap
		int[] at = new int[2];
		today.getLocationOnScreen(at);
		int[] banner = new int[2];
		daily.findViewById(R.id.mainLayout).getLocationOnScreen(banner);
		// The page must end at or above the top of mainLayout, where the banner sits.
		assertTrue(today.getHeight() > 0 && at[1] + today.getHeight() <= banner[1]);
		// 48dp in pixels, e.g. 96 at density 2.0.
		float tappable = 48 * context.getResources().getDisplayMetrics().density;
		assertTrue(generate.getWidth() >= tappable && generate.getHeight() >= tappable);
		assertEquals(View.INVISIBLE, today.findViewById(R.id.lottery_layout).getVisibility());
		assertEquals(0f, today.findViewById(R.id.image_1).getAlpha(), 0f);

		// The dialog and the swap from button to numbers layout happen during the click itself;
		// the reveal only finishes once the looper is advanced.
		generate.performClick();
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Generating Lucky Numbers...", shadowOf(dialog).getMessage().toString());
		assertEquals(View.VISIBLE, today.findViewById(R.id.lottery_layout).getVisibility());
		assertEquals(View.GONE, generate.getVisibility());

		// Five seconds of main-looper time let the delayed steps run: the dialog closes, the
		// numbers reach alpha 1, and one interstitial is shown.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertFalse(dialog.isShowing());
		assertEquals(1f, today.findViewById(R.id.image_1).getAlpha(), 0f);
		assertEquals(1f, today.findViewById(R.id.image_7).getAlpha(), 0f);
		View last = today.findViewById(R.id.image_7);
		last.getLocationOnScreen(at);
		// The last number must end inside the window width, so all six numbers fit across the
		// screen.
		assertTrue(last.getWidth() > 0 && at[0] + last.getWidth() <= daily.getWindow().getDecorView().getWidth());
		assertEquals(Arrays.asList("YOUR_FULLSCREEN_AD_UNIT_ID"), InterstitialAd.SHOWN);
		assertFalse(MyApplication.getInstance().isGenLuckyNo());
	}

	/** The star adds and removes the page's numbers; favourites survive a restart and open My Favorites. */
	@Test
	public void starTogglesFavouriteWhichSurvivesRestartAndOpensMyFavorites() {
		ActivityController<DailyActivity> controller = AppState.startDaily();
		ImageButton star = (ImageButton) controller.get().findViewById(R.id.start_logo);

		star.performClick();
		assertEquals("Numbers added to favorite.", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.favorites_selected, shadowOf(star.getDrawable()).getCreatedFromResId());
		star.performClick();
		assertEquals("Numbers removed from favorite.", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.favorites_unselected, shadowOf(star.getDrawable()).getCreatedFromResId());
		star.performClick();
		// After userLeaving, the favtItem preference holds "[3]", which is today's index among the
		// four stored rows.
		controller.userLeaving();
		assertEquals("[3]", MyApplication.getInstance().getSharedPreferences().getString("favtItem", ""));

		AppState.restart();
		DailyActivity daily = AppState.startDaily().get();
		// The restart rebuilds isFavItem from that preference, so the star starts out selected.
		assertEquals(Arrays.asList(3), MyApplication.getInstance().isFavItem);
		star = (ImageButton) daily.findViewById(R.id.start_logo);
		assertEquals(R.drawable.favorites_selected, shadowOf(star.getDrawable()).getCreatedFromResId());

		daily.findViewById(R.id.layout_favtItem).performClick();
		Intent next = shadowOf(daily).getNextStartedActivity();
		assertEquals(MyFavoriteActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void favoritesRowWithNoFavouritesSaysSo() {
		DailyActivity daily = AppState.startDaily().get();

		daily.findViewById(R.id.layout_favtItem).performClick();

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Currently there are no favorites. Add Numbers to Favorites.", shadowOf(alert).getMessage().toString());
		assertNull(shadowOf(daily).getNextStartedActivity());
	}

	/**
	 * The exact text every share option must send: the message, a blank line, the numbers with ","
	 * turned into " - " (e.g. "3,7,12" becomes "3 - 7 - 12"), and then the store link.
	 */
	private static String shareText(String message, String numbers) {
		return message + "\n\nMy Lucky Illinois Lotto numbers for today are: \"" + numbers.replace(",", " - ")
				+ "\"  \n\nDownload Illinois Lotto Daily now to generate your lucky numbers everyday!"
				+ "\n https://play.google.com/store/apps/details?id=com.lansavik.lotto.daily";
	}

	/**
	 * Each share needs the list opened again, since choose leaves it GONE.
	 */
	private static ListView openShareList(DailyActivity daily) {
		daily.findViewById(R.id.share_btn).performClick();
		ListView list = (ListView) daily.findViewById(R.id.share_itemList_view);
		assertEquals(View.VISIBLE, list.getVisibility());
		return list;
	}

	/**
	 * The position is passed as both position and id, with no row view. The one-second idle runs
	 * whatever the click posted before the list is checked.
	 */
	private static void choose(ListView list, int position) {
		list.performItemClick(null, position, position);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.GONE, list.getVisibility());
	}

	/** Each share option sends the affirmation, today's numbers and the store link. */
	@Test
	public void shareOptionsSendTodaysNumbers() {
		// Registers a plain-text ACTION_SEND handler and installs a WhatsApp package, so Share on
		// Others has a target and the WhatsApp option finds its package.
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.packageName = "com.example.mail";
		mail.activityInfo.name = "com.example.mail.Compose";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
		PackageInfo whatsapp = new PackageInfo();
		whatsapp.packageName = "com.whatsapp";
		shadowOf(context.getPackageManager()).installPackage(whatsapp);
		DailyActivity daily = AppState.startDaily().get();
		// Today's numbers are item_details index 3, the last of the four rows.
		String expected = shareText("I'am the architect of my life. I have a magnificent present and future.",
				MyApplication.item_details.get(3));

		ListView list = openShareList(daily);
		assertEquals(4, list.getAdapter().getCount());
		int[] icons = { R.drawable.watsapp, R.drawable.facebook, R.drawable.share_others, R.drawable.copy_clipboard };
		String[] options = { "Share on WhatsApp", "Share on Facebook", "Share on Others", "Copy to Clipboard" };
		for (int i = 0; i < 4; i++) {
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(options[i], ((TextView) row.findViewById(R.id.text)).getText().toString());
			assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
		}

		// Copy to Clipboard: the clip's first item must be the whole share text.
		choose(list, 3);
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(expected, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Numbers successfully copied to clipboard", ShadowToast.getTextOfLatestToast());

		choose(openShareList(daily), 0);
		Intent sent = shadowOf(daily).getNextStartedActivity();
		assertEquals("com.whatsapp", sent.getPackage());
		assertEquals(expected, sent.getStringExtra(Intent.EXTRA_TEXT));

		choose(openShareList(daily), 1);
		sent = shadowOf(daily).getNextStartedActivity();
		// No Facebook package is installed here, yet the intent aimed at it is still started.
		assertEquals("com.facebook.katana", sent.getPackage());
		assertEquals(expected, sent.getStringExtra(Intent.EXTRA_TEXT));

		choose(openShareList(daily), 2);
		sent = shadowOf(daily).getNextStartedActivity();
		// Share on Others wraps the send intent in a chooser; the inner intent in EXTRA_INTENT is
		// aimed at the registered mail package.
		assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
		Intent other = sent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.example.mail", other.getPackage());
		assertEquals(expected, other.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareOnWhatsAppWithoutWhatsAppSaysSo() {
		DailyActivity daily = AppState.startDaily().get();

		choose(openShareList(daily), 0);

		// The toast text is compared character for character.
		assertEquals("Sorry, WhataApp is not installed in your phone!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(daily).getNextStartedActivity());
	}

	/** The info button shows the instructions. */
	@Test
	public void infoButtonShowsInstructions() {
		DailyActivity daily = AppState.startDaily().get();

		daily.findViewById(R.id.info_btn).performClick();

		// Info reuses share_itemList_view, with a single row that holds instrtForInformation.
		ListView list = (ListView) daily.findViewById(R.id.share_itemList_view);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(1, list.getAdapter().getCount());
		TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text);
		assertEquals(MyApplication.getInstance().instrtForInformation, row.getText().toString());
	}
}
