/*
 * Robolectric tests of the news list and detail screens against a local HTTP server, started for
 * each test on a free port, that serves fixed RSS bodies by path. PausedTasks holds the feed
 * downloads, so each test can check the loading state before tasks.runAll delivers the results.
 * The tests cover switching feeds through the action bar's list navigation, a site without feeds
 * reading its own URL in its own encoding, cancel and Up, recreation, opening an item's detail,
 * and a download that fails.
 */
package com.valmebex.sundaynewsuk.ui.news.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.sun.net.httpserver.HttpServer;
import com.valmebex.sundaynewsuk.PausedTasks;
import com.valmebex.sundaynewsuk.R;
import com.valmebex.sundaynewsuk.model.Feed;
import com.valmebex.sundaynewsuk.model.Site;
import com.valmebex.sundaynewsuk.ui.news.details.DetailActivity;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

	@Rule
	public PausedTasks tasks = new PausedTasks();

	/**
	 * Started in serveFeeds and stopped in stopServer, so every test gets a fresh server.
	 */
	private HttpServer server;
	/**
	 * Maps a request path to its response body; paths missing from this map get a 404.
	 */
	private final Map<String, byte[]> feeds = new HashMap<String, byte[]>();
	/**
	 * The server's scheme, host and chosen port; every feed URL is built from it.
	 */
	private String base;

	@Before
	public void serveFeeds() throws Exception {
		// Uses the same pattern and English locale that RssItem.setPubDate parses, set two hours
		// back so the list's relative date reads "2 hours ago".
		String twoHoursAgo = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH)
				.format(new Date(System.currentTimeMillis() - 2 * DateUtils.HOUR_IN_MILLIS));
		// The description is escaped HTML that the XML parser turns back into tags. The second
		// item's pubDate "soon" cannot be parsed, so its date view must be hidden.
		feeds.put("/news", rss("<item><title>Budget row</title><link>https://news.example/budget</link>"
				+ "<description>&lt;p&gt;Ministers &lt;b&gt;clash&lt;/b&gt;&lt;/p&gt;</description><pubDate>" + twoHoursAgo + "</pubDate></item>"
				+ "<item><title>Storm warning</title><link>https://news.example/storm</link><pubDate>soon</pubDate></item>", "UTF-8"));
		feeds.put("/sport", rss("<item><title>Cup final</title><link>https://news.example/cup</link></item>", "UTF-8"));
		// Encoded as ISO-8859-1, so the pound sign is a single byte that decodes correctly only
		// when the site's encoding is used.
		feeds.put("/all", rss("<item><title>£5 off the Sunday paper</title><link>https://news.example/offer</link></item>", "ISO-8859-1"));
		// Port 0 lets the system choose a free port, and a backlog of 0 keeps the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = feeds.get(exchange.getRequestURI().getPath());
			// A length of -1 tells HttpServer that no body follows; otherwise the exact byte
			// length is declared.
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
			// Closing the body stream ends the exchange, for 404 responses too.
			try (OutputStream out = exchange.getResponseBody()) {
				if (body != null) {
					out.write(body);
				}
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/**
	 * Wraps the items in a minimal RSS 2.0 channel and encodes it with the given charset. The XML
	 * declares no encoding, so readers must be told which one to use.
	 */
	private static byte[] rss(String items, String charset) throws Exception {
		return ("<rss version=\"2.0\"><channel><title>Feed</title>" + items + "</channel></rss>").getBytes(charset);
	}

	/**
	 * Passes the site as a serializable SITE extra and brings the activity to resumed, while its
	 * download stays held.
	 */
	private ActivityController<NewsActivity> open(Site site) {
		return Robolectric.buildActivity(NewsActivity.class, new Intent().putExtra("SITE", site)).setup();
	}

	/**
	 * Two feeds, News and Sport, whose URLs are base plus the given paths. The site's own URL is
	 * base itself and its encoding is UTF-8.
	 */
	private Site siteWithFeeds(String first, String second) {
		Site site = new Site("The Test Sunday", base, "logo_observer", "UTF-8");
		site.addFeed(new Feed("News", base + first));
		site.addFeed(new Feed("Sport", base + second));
		return site;
	}

	private static ListView list(NewsActivity activity) {
		return (ListView) activity.findViewById(R.id.news_list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The first feed's items are listed with the "N of M" counter; picking the other feed lists its items. */
	@Test
	public void feedPickedInTheActionBarIsListed() {
		NewsActivity activity = open(siteWithFeeds("/news", "/sport")).get();
		ActionBar actionBar = activity.getSupportActionBar();
		// The feeds appear as list navigation in the action bar, one entry per feed.
		assertEquals(ActionBar.NAVIGATION_MODE_LIST, actionBar.getNavigationMode());
		assertEquals(2, actionBar.getNavigationItemCount());
		tasks.runAll();

		ListView list = list(activity);
		// Both items of /news are listed, including the one whose date failed to parse.
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getChildAt(0);
		assertEquals("Budget row", text(first, R.id.rss_item_title));
		assertEquals("2 hours ago", text(first, R.id.rss_item_date));
		// The item whose pubDate is "soon" has a null date, so its date view is GONE.
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.rss_item_date).getVisibility());
		assertEquals("2 of 2", ((TextView) activity.findViewById(R.id.news_total)).getText().toString());

		// Selecting the second entry starts a new download, which is held until runAll.
		actionBar.setSelectedNavigationItem(1);
		tasks.runAll();
		assertEquals("Cup final", text(list(activity).getChildAt(0), R.id.rss_item_title));
		assertEquals("Sport", activity.getSiteCategory());
	}

	/** A site without feeds lists its own url's items, read in the site's encoding, under "All News". */
	@Test
	public void siteWithoutFeedsListsItsOwnUrl() {
		// The site's URL is the /all feed itself, and no feeds are added.
		NewsActivity activity = open(new Site("The Plain Sunday", base + "/all", "logo_sunday_post", "ISO-8859-1")).get();
		assertEquals("The Plain Sunday", activity.getSupportActionBar().getTitle());
		assertEquals("All News", activity.getSupportActionBar().getSubtitle());
		tasks.runAll();
		assertEquals("\u00a35 off the Sunday paper", text(list(activity).getChildAt(0), R.id.rss_item_title));
	}

	/** Cancelling the loading dialog goes back to the grid, and so does Up. */
	@Test
	public void cancelledLoadingAndUpGoBack() {
		NewsActivity activity = open(siteWithFeeds("/news", "/sport")).get();
		// Idling lets the dialog appear while the download is still held, so the cancel happens in
		// the middle of loading.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// cancel, unlike dismiss, fires the dialog's cancel listener, which is what finishes the
		// activity here.
		loading.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());

		NewsActivity other = open(siteWithFeeds("/news", "/sport")).get();
		// clickMenuItem with android.R.id.home reaches onOptionsItemSelected the way the Up button
		// would.
		shadowOf(other).clickMenuItem(android.R.id.home);
		assertTrue(other.isFinishing());
	}

	/** A recreated NewsActivity keeps the chosen feed; recreated while loading, or for a site without feeds, it lists again. */
	@Test
	public void recreationKeepsTheChosenFeed() {
		ActivityController<NewsActivity> controller = open(siteWithFeeds("/news", "/sport"));
		controller.get().getSupportActionBar().setSelectedNavigationItem(1);
		tasks.runAll();
		// recreate saves state, destroys the activity and rebuilds it. The new instance must
		// restore index 1 and download Sport again, which stays held until the next runAll.
		controller.recreate();
		tasks.runAll();
		NewsActivity activity = controller.get();
		assertEquals(1, activity.getSupportActionBar().getSelectedNavigationIndex());
		assertEquals("Cup final", text(list(activity).getChildAt(0), R.id.rss_item_title));

		ActivityController<NewsActivity> loading = open(siteWithFeeds("/news", "/sport"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Recreated before the first download ran: the old dialog must be dismissed rather than
		// left showing, and the new instance starts its own load of the first feed.
		loading.recreate();
		assertFalse(dialog.isShowing());
		tasks.runAll();
		assertEquals("Budget row", text(list(loading.get()).getChildAt(0), R.id.rss_item_title));

		// A site without feeds has no navigation index to restore, so recreation must still reload
		// its own URL.
		ActivityController<NewsActivity> plain = open(new Site("The Plain Sunday", base + "/all", "logo_sunday_post", "ISO-8859-1"));
		tasks.runAll();
		plain.recreate();
		tasks.runAll();
		assertEquals("\u00a35 off the Sunday paper", text(list(plain.get()).getChildAt(0), R.id.rss_item_title));
	}

	/** A tap on an item opens DetailActivity with that item; its button opens the item's link. */
	@Test
	public void tappedItemOpensItsDetail() {
		NewsActivity news = open(siteWithFeeds("/news", "/sport")).get();
		tasks.runAll();
		ListView list = list(news);
		// The first row is Budget row from /news.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent detail = shadowOf(news).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		// SITE_CATEGORY carries the title of the selected feed.
		assertEquals("News", detail.getStringExtra("SITE_CATEGORY"));

		// Passes the captured Intent straight to DetailActivity, as the system would.
		DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
		assertEquals("The Test Sunday", activity.getSupportActionBar().getTitle());
		assertEquals("Budget row", ((TextView) activity.findViewById(R.id.detail_title)).getText().toString());
		// Html.fromHtml drops the p and b tags, and trim removes the line breaks that the
		// paragraph adds.
		assertEquals("Ministers clash", ((TextView) activity.findViewById(R.id.detail_description)).getText().toString().trim());
		activity.findViewById(R.id.detail_link).performClick();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://news.example/budget", browser.getDataString());
	}

	/** A feed that cannot be fetched closes the dialog and leaves the list empty. */
	@Test
	public void unreachableFeedLeavesTheListEmpty() {
		// /missing is not in the map, so the server answers 404 and opening the stream fails.
		NewsActivity activity = open(siteWithFeeds("/missing", "/sport")).get();
		tasks.runAll();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// No adapter is set at all, rather than an empty one.
		assertNull(list(activity).getAdapter());
		// The activity stays open here; only the cancel path finishes it.
		assertFalse(activity.isFinishing());
	}
}
