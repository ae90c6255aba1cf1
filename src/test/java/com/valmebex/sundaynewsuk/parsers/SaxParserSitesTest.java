/*
 * Runs SaxParserSites on the application's real site data under Robolectric and checks the first
 * and last sites. The first has four categories in source order, with their feed URLs and
 * encoding. The last has no categories, only its own URL and encoding.
 */
package com.valmebex.sundaynewsuk.parsers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.valmebex.sundaynewsuk.model.Site;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaxParserSitesTest {

	/** Each category of sites.xml is one Feed; each item's url and encode are read. */
	@Test
	public void oneFeedPerCategoryWithUrlAndEncode() {
		SaxParserSites parser = new SaxParserSites(RuntimeEnvironment.getApplication());
		parser.parse();
		ArrayList<Site> sites = parser.getSites();

		Site times = sites.get(0);
		assertEquals("The Sunday Times", times.getName());
		assertArrayEquals(new String[] { "News", "Business", "Sport", "Culture" }, times.getFeedTitles());
		// getFeed(1) is the second category, Business, which matches the array above.
		assertEquals("https://www.thetimes.co.uk/business/rss", times.getFeed(1).getFeed());
		assertEquals("UTF-8", times.getEncode());

		Site post = sites.get(sites.size() - 1);
		assertFalse(post.hasFeeds());
		assertEquals("https://www.sundaypost.com/feed/", post.getUrl());
		assertEquals("ISO-8859-1", post.getEncode());
	}
}
