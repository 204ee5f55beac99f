/*
 * Drives the My Favorites screen through its real entry path: numbers are starred on the daily
 * screen, the side-menu row's start intent is turned into a MyFavoriteActivity, and the tests
 * click its views. The helpers return the screen only after the main looper has run, so clicks act
 * on settled pages. The tests share application-wide state, the favourite list isFavItem and the
 * stored "favtItem" preference, so every test starts from AppState.reset(). They check removal
 * with the star, closing on the last removal, closing by the home row, and copying the shown
 * favourite to the clipboard.
 */
package com.quanolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanolix.lottery.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MyFavoriteActivityTest {

	@Before
	public void setUp() {
		// The equality check in openWithFavourites needs an empty favourite list at the start,
		// because it compares the list to exactly the starred pages.
		AppState.reset();
	}

	/** Stars today's numbers, then yesterday's, and opens My Favorites from the side menu. */
	private static MyFavoriteActivity openWithTwoFavourites() {
		return openWithFavourites(3, 2);
	}

	/** Stars the numbers of the given daily pages, in turn, and opens My Favorites from the side menu. */
	private static MyFavoriteActivity openWithFavourites(Integer... pages) {
		DailyActivity daily = AppState.startDaily().get();
		// Favourites are recorded in click order, so pages (3, 2) must give isFavItem [3, 2].
		for (int page : pages) {
			((ViewPager) daily.findViewById(R.id.viewPager)).setCurrentItem(page);
			daily.findViewById(R.id.start_logo).performClick();
		}
		assertEquals(Arrays.asList(pages), MyApplication.getInstance().isFavItem);

		daily.findViewById(R.id.layout_favtItem).performClick();
		// Under Robolectric the click only records the start intent, so the screen is built from
		// that intent and gets whatever extras the daily screen put in it.
		MyFavoriteActivity favorites = Robolectric
				.buildActivity(MyFavoriteActivity.class, shadowOf(daily).getNextStartedActivity()).setup().get();
		AppState.idle();
		return favorites;
	}

	private static View shownPage(MyFavoriteActivity favorites, String counter) {
		// Hands the expected counter text, such as "2 / 2", to AppState.page together with the
		// favourites pager.
		return AppState.page((ViewPager) favorites.findViewById(R.id.viewPager), counter);
	}

	/** The favourites page through "N / M"; the star removes one, and removing the last closes the screen. */
	@Test
	public void starRemovesFavouritesAndTheLastClosesTheScreen() {
		MyFavoriteActivity favorites = openWithTwoFavourites();
		// With favourites [3, 2] the screen opens on the second of two, whose numbers are those of
		// daily page 2.
		View page = shownPage(favorites, "2 / 2");
		assertEquals("My Favorites", ((TextView) page.findViewById(R.id.top_title)).getText().toString());
		assertEquals(MyApplication.item_details.get(2), AppState.numbers(page));

		// The star removes the shown favourite (page 2), leaving page 3 alone as "1 / 1".
		favorites.findViewById(R.id.start_logo).performClick();
		AppState.idle();
		assertEquals("Numbers removed from favorite.", ShadowToast.getTextOfLatestToast());
		assertEquals(MyApplication.item_details.get(3), AppState.numbers(shownPage(favorites, "1 / 1")));

		favorites.findViewById(R.id.start_logo).performClick();
		// Advances the main looper's clock by one second, so delayed work such as the empty-list
		// dialog also runs.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Currently there are no favorites. Add Numbers to Favorites.", shadowOf(alert).getMessage().toString());
		// The removal is saved at once, so the stored list is already "[]" before the dialog is
		// answered.
		assertEquals("[]", MyApplication.getInstance().getSharedPreferences().getString("favtItem", ""));
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppState.idle();
		assertTrue(favorites.isFinishing());
	}

	/** After a removal the star acts on the favourite that is shown, not on the last one. */
	@Test
	public void afterRemovingAMiddleFavouriteTheStarRemovesTheShownOne() {
		// The pages sit at positions 0, 1 and 2 in star order, so position 1 shows page 2.
		MyFavoriteActivity favorites = openWithFavourites(3, 2, 1);
		ViewPager pager = (ViewPager) favorites.findViewById(R.id.viewPager);
		pager.setCurrentItem(1);
		AppState.idle();

		favorites.findViewById(R.id.start_logo).performClick();
		AppState.idle();
		assertEquals(Arrays.asList(3, 1), MyApplication.getInstance().isFavItem);
		// Removing position 1 leaves [3, 1] and moves the pager to position 0, so the next star
		// removes 3, not the last one.
		assertEquals(0, pager.getCurrentItem());
		favorites.findViewById(R.id.start_logo).performClick();
		AppState.idle();
		assertEquals(Arrays.asList(1), MyApplication.getInstance().isFavItem);
	}

	@Test
	public void homeRowClosesTheScreen() {
		MyFavoriteActivity favorites = openWithTwoFavourites();

		favorites.findViewById(R.id.layout_home).performClick();

		assertTrue(favorites.isFinishing());
	}

	/** On My Favorites, the shown favourite's numbers go to the clipboard. */
	@Test
	public void copyToClipboardSharesTheShownFavourite() {
		MyFavoriteActivity favorites = openWithTwoFavourites();

		favorites.findViewById(R.id.share_btn).performClick();
		ListView list = (ListView) favorites.findViewById(R.id.share_itemList_view);
		// Position 3 of the share list is the copy-to-clipboard choice.
		list.performItemClick(null, 3, 3);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		Context context = RuntimeEnvironment.getApplication();
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The shown favourite is page 2, and its comma-separated numbers appear with " - " between
		// them, so "1,2,3" becomes "1 - 2 - 3".
		String numbers = MyApplication.item_details.get(2).replace(",", " - ");
		assertEquals(MyApplication.getInstance().getLotteryMessages()[1]
				+ "\n\nMy Lucky Illinois Lotto numbers for today are: \"" + numbers
				+ "\"  \n\nDownload Illinois Lotto Daily now to generate your lucky numbers everyday!"
				+ "\n https://play.google.com/store/apps/details?id=com.lansavik.lotto.daily",
				clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Numbers successfully copied to clipboard", ShadowToast.getTextOfLatestToast());
		// Choosing an option also hides the share list.
		assertEquals(View.GONE, list.getVisibility());
	}
}
