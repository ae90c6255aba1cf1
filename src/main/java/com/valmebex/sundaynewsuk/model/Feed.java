/*
 * A serializable pair of a category title and its RSS feed URL. It is built either empty and
 * filled through the setters, or in one step by the two-argument constructor. Neither value is
 * checked, so both may be null.
 */
package com.valmebex.sundaynewsuk.model;

import java.io.Serializable;

/**
 * Categoria de un sitio: su titulo y la url de su fuente RSS
 */
public class Feed implements Serializable {
	/**
	 * Titulo de la categoria
	 */
	private String title;
	/**
	 * Url de la fuente RSS
	 */
	private String feed;

	/**
	 * Constructor por defecto
	 */
	public Feed() {
	}

	/**
	 * Constructor personalizado
	 * 
	 * @param title
	 * @param feed
	 */
	public Feed(String title, String feed) {
		this.title = title;
		this.feed = feed;
	}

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
	 * @return the feed
	 */
	public String getFeed() {
		return feed;
	}

	/**
	 * @param feed the feed to set
	 */
	public void setFeed(String feed) {
		this.feed = feed;
	}
}
