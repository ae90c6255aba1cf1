/*
 * Robolectric tests of the home screen on a fixed phone-sized display with native graphics, so
 * layout and drawing produce real sizes. The PausedTasks rule holds the site-loading task, so each
 * test first sees the loading dialog and sees the filled grid only after tasks.runAll. The tests
 * cover launch and rotation, taps on a site online and offline, the share and mail menu items, and
 * the rate prompt counted across pause and resume.
 */
package com.valmebex.sundaynewsuk.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.valmebex.sundaynewsuk.PausedTasks;
import com.valmebex.sundaynewsuk.R;
import com.valmebex.sundaynewsuk.model.Site;
import com.valmebex.sundaynewsuk.ui.news.list.NewsActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * w411dp-h891dp-xhdpi gives a 411 by 891 dp screen at xhdpi. Both the screenshot and the grid's
 * child count depend on this, and a different size can change how many grid children are laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	@Rule
	public PausedTasks tasks = new PausedTasks();

	/** The README's start: launched from the launcher, the grid of sites loads, also after a rotation while loading; a PNG of the screen goes to target/. */
	@Test
	public void startShowsOneLogoPerSite() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Starting with the launcher's intent reproduces the action and category of a real launch.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup runs create, start, resume and visible; recreate then imitates a rotation while
		// the loading task is still held.
		Robolectric.buildActivity(MainActivity.class, launch).setup().recreate();
		// The dialog shown by the first instance must be closed after the rotation rather than
		// left showing.
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
		// A fresh instance is built for the rest of the test, and the rotated one is not checked
		// further.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

		ActionBar actionBar = activity.getSupportActionBar();
		assertTrue(actionBar.isShowing());
		// Masking with DISPLAY_SHOW_TITLE checks that the title flag is off, so the bar shows no
		// text title.
		assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals(activity.getString(R.string.init_loading), shadowOf((ProgressDialog) loading).getMessage());

		// Runs the held loading task and the main-thread work it posts, which dismisses the dialog
		// and fills the grid.
		tasks.runAll();

		assertFalse(loading.isShowing());
		GridView grid = (GridView) activity.findViewById(R.id.news_gv);
		// 7 is the number of sites in the app's data. A child count equal to it means every logo
		// fits on the configured screen at once.
		assertEquals(7, grid.getAdapter().getCount());
		assertEquals(7, grid.getChildCount());

		View screen = activity.getWindow().getDecorView();
		// The decor view has a real width and height only because of native graphics mode and the
		// fixed screen. A zero size would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so target/ must exist; otherwise opening
		// the file throws and the test fails.
		try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Builds a resumed MainActivity and lets its loading finish, for tests that only need the
	 * filled grid.
	 */
	private GridView loadedGrid() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		tasks.runAll();
		return (GridView) activity.findViewById(R.id.news_gv);
	}

	/** A tap on a site opens NewsActivity for it, its feeds sorted by title. */
	@Test
	public void tappedSiteOpensItsNews() {
		GridView grid = loadedGrid();
		// performItemClick calls the grid's item listener directly, without touch events; position
		// 0 is the first site.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent news = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
		Site site = (Site) news.getSerializableExtra("SITE");
		assertEquals("The Sunday Times", site.getName());
		// The titles arrive sorted, unlike the source order News, Business, Sport, Culture checked
		// in SaxParserSitesTest, so the sorting happens between loading and the tap.
		assertArrayEquals(new String[] { "Business", "Culture", "News", "Sport" }, site.getFeedTitles());
	}

	/** Offline, a tap on a site only says so. */
	@Test
	public void tappedSiteWithoutConnectionShowsToast() {
		GridView grid = loadedGrid();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes UtilsConnection.hasConnection return false.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The literal must match the app's string resource, so changing that text breaks this
		// assertion.
		assertEquals("No connection, try again", ShadowToast.getTextOfLatestToast());
		// Null confirms that no activity was started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** The share item carries the app's text and its store link. */
	@Test
	public void shareItemCarriesTextAndStoreLink() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// MenuBuilder is ActionBarSherlock's internal menu, built directly so onCreateOptionsMenu
		// can inflate into it without a real action bar.
		Menu menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.share).getActionProvider() instanceof ShareActionProvider);

		// ShareActionProvider keeps its intent in ActionBarSherlock's package-private chooser model
		Method get = Class.forName("com.actionbarsherlock.widget.ActivityChooserModel").getMethod("get", Context.class, String.class);
		// setAccessible is needed because the class and its methods are package-private.
		get.setAccessible(true);
		// Passing null as the receiver works only because get is static. The model is keyed by
		// context and history file name, so the default file name reaches the same instance the
		// provider uses.
		Object model = get.invoke(null, activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME);
		Method getIntent = model.getClass().getMethod("getIntent");
		getIntent.setAccessible(true);
		Intent share = (Intent) getIntent.invoke(model);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
		// startsWith leaves room for anything that follows the store link.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.share_text)
				+ "\nhttps://play.google.com/store/apps/details?id=com.valmebex.sundaynewsuk"));
	}

	/** "More RSS" and "Tips" each open a chooser for a mail with their own subject. */
	@Test
	public void moreRssAndTipsMailTheFeedbackAddress() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Menu menu = new MenuBuilder(activity);
		activity.onCreateOptionsMenu(menu);
		// The two arrays run in parallel: items[i] is expected to produce a mail with subjects[i].
		int[] items = { R.id.more_rss, R.id.tips };
		int[] subjects = { R.string.extra_subject_more_rss, R.string.extra_subject_tips };
		for (int i = 0; i < items.length; i++) {
			activity.onOptionsItemSelected(menu.findItem(items[i]));
			// Each selection starts one chooser, and getNextStartedActivity removes it, so the
			// next loop turn sees only its own.
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, mail.getAction());
			// Only the first recipient is checked.
			assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
			assertEquals(activity.getString(subjects[i]), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		}
	}

	/**
	 * The rate test relies on each pause and resume counting as one use, as the 20-use step below
	 * shows.
	 */
	private static void resume(ActivityController<MainActivity> home, int times) {
		for (int i = 0; i < times; i++) {
			home.pause().resume();
		}
	}

	/** Launches and returns count; past enough uses and days the rate prompt shows, "Later" asks again 20 uses on, "No" never. */
	@Test
	public void ratePromptShowsPastItsThresholdsAndNeverAfterNo() {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		// 30 uses pass Appirater's 20-use threshold, but the first use is today, so the 10-day
		// condition keeps the prompt away.
		resume(home, 30);
		// many uses, but all on the first day
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);

		// ten days pass since the first use
		SharedPreferences uses = RuntimeEnvironment.getApplication().getSharedPreferences("appirater", Context.MODE_PRIVATE);
		// Moving first_use back ten days in Appirater's preferences meets its day threshold
		// without waiting. The file name and key must match Appirater's constants.
		uses.edit().putLong("first_use", uses.getLong("first_use", 0) - Duration.ofDays(10).toMillis()).apply();
		// One more use now meets both conditions, so the prompt shows.
		resume(home, 1);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// The latest AlertDialog is no longer the loading ProgressDialog, so it must be the
		// prompt.
		assertFalse(prompt instanceof ProgressDialog);
		assertTrue(prompt.isShowing());
		// This count of shown dialogs is the baseline for the checks that follow.
		int shown = ShadowDialog.getShownDialogs().size();

		// Later has no listener. When the prompt was shown, Appirater had already moved the next
		// prompt 20 uses ahead, so this click only closes the dialog.
		prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		resume(home, 19);
		// 19 uses stay below that new threshold, so no dialog is added.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		resume(home, 1);
		// The 20th use reaches the threshold and the prompt shows once more.
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// AlertDialog buttons deliver their listener through a posted message, so the looper is
		// idled to write never_again before more uses are counted.
		shadowOf(Looper.getMainLooper()).idle();
		resume(home, 30);
		// After No, 30 more uses add no dialog even though both thresholds are met.
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
	}
}
