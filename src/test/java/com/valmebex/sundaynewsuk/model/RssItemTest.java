/*
 * Checks RssItem's date parsing under a Spanish default locale, restoring the machine locale in
 * finally so later tests are unaffected. It then checks that unparseable text resets the date to
 * null.
 */
package com.valmebex.sundaynewsuk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Locale;

import org.junit.Test;

public class RssItemTest {

	/** An RFC 822 date is read whatever the machine's language; text that is no such date leaves none. */
	@Test
	public void pubDateIsReadOrLeftNull() {
		RssItem item = new RssItem();
		Locale machine = Locale.getDefault();
		Locale.setDefault(new Locale("es", "ES"));
		try {
			item.setPubDate("Sun, 13 Dec 2026 09:30:00 GMT");
		} finally {
			Locale.setDefault(machine);
		}
		assertEquals(1797154200000L, item.getPubDate().getTime());
		item.setPubDate("last Sunday");
		assertNull(item.getPubDate());
	}
}
