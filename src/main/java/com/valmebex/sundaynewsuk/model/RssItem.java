/*
 * One news item read from an RSS feed, serializable so it can travel as an Intent extra. Title,
 * link and description are stored exactly as given. The publication date arrives as text and is
 * parsed into a Date when it is set, so getPubDate returns null whenever that text did not match
 * the pattern.
 */
package com.valmebex.sundaynewsuk.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Noticia de una fuente RSS
 */
public class RssItem implements Serializable {
	/**
	 * Titulo de la noticia
	 */
	private String title;
	/**
	 * Enlace a la noticia
	 */
	private String link;
	/**
	 * Descripcion de la noticia (puede llevar HTML)
	 */
	private String description;
	/**
	 * Fecha de publicacion, null si no se pudo leer
	 */
	private Date pubDate;

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return the link
	 */
	public String getLink() {
		return link;
	}

	/**
	 * @param link the link to set
	 */
	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the pubDate, or null
	 */
	public Date getPubDate() {
		return pubDate;
	}

	/**
	 * Lee la fecha del RSS (RFC 822, p. ej. "Sun, 13 Dec 2026 09:30:00 GMT"); si no se
	 * puede leer queda a null
	 * @param pubDate texto de la fecha
	 */
	public void setPubDate(String pubDate) {
		try {
			// The pattern is parsed with Locale.ENGLISH so day and month names such as Sun and Dec
			// match whatever the device language is, and trim drops any whitespace around the
			// text. A null argument throws NullPointerException from trim, and that exception is
			// not caught here.
			this.pubDate = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH).parse(pubDate.trim());
		} catch (ParseException e) {
			// Text that does not match, such as "last Sunday", also clears any date that was set
			// before.
			this.pubDate = null;
		}
	}
}
