package com.valmebex.sundaynewsuk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Modelo de datos
 */
public class Site implements Serializable {
	/**
	 * Logo del sitio
	 */
	private String logo;
	/**
	 * Nombre del sitio
	 */
	private String name;
	/**
	 * Categorias
	 */
	private ArrayList<Feed>feeds;
	/**
	 * Url del sitio
	 */
	private String url;
	/**
	 * Codificacion del sitio
	 */
	private String encode;

	/**
	 * Constructor por defecto
	 */
	public Site() {
		// Only the feeds list is set up here, and name, url, logo and encode stay null until set.
		// Serializing a Site also writes this list, so each Feed must be serializable.
		feeds = new ArrayList<Feed>();
	}

	/**
	 * Constructor personalizado
	 * 
	 * @param name
	 * @param url
	 * @param logo
	 * @param encode
	 */
	public Site(String name, String url, String logo, String encode) {
		this.name = name;
		this.url = url;
		this.logo = logo;
		this.encode = encode;
		feeds = new ArrayList<Feed>();
	}

	/**
	 * @return the logo
	 */
	public String getLogo() {
		return logo;
	}

	/**
	 * @param logo the logo to set
	 */
	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the categories
	 */
	public ArrayList<Feed> getCategories() {
		// Returns the site's own list, not a copy, so changes made by callers alter this site.
		return feeds;
	}

	/**
	 * @param categories the categories to set
	 */
	public void setCategories(ArrayList<Feed> categories) {
		this.feeds = categories;
	}
	
	/**
	 * Añade una categoria al sitio seleccionado
	 * @param category
	 */
	public void addFeed(Feed category) {
		feeds.add(category);
	}
	
	/**
	 * Obtiene un array con los titulos de las categorias de un sitio
	 * @return
	 */
	public String[] getFeedTitles() {
		// Titles keep the order of feeds, so titles[i] belongs to getFeed(i).
		String[] titles = new String[feeds.size()];
		for (int i=0;i<feeds.size();i++) {
			titles[i] = feeds.get(i).getTitle();
		}
		return titles;
	}
	
	/**
	 * Obtiene una categoria en una posicion determinada
	 * @param position
	 * @return
	 */
	public Feed getFeed(int position) {
		return feeds.get(position);
	}
	
	/**
	 * Comprueba si el sitio tiene mas de una categoria
	 * @return
	 */
	public boolean hasMoreOneFeed() {
		// False for both zero and one feed.
		return feeds.size() > 1;
	}
	
	/**
	 * Comprueba si el sitio tiene al menos una categoria
	 * @return
	 */
	public boolean hasFeeds() {
		// This is the only method here that accepts a null list set through setCategories.
		return (feeds != null && feeds.size() != 0) ;
	}
	
	/**
	 * Obtiene el titulo de la primera categoria del sitio
	 * @return
	 */
	public String getFirstFeedTitle() {
		// Needs at least one feed. On an empty list, get(0) throws IndexOutOfBoundsException.
		return feeds.get(0).getTitle();
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the encode
	 */
	public String getEncode() {
		return encode;
	}

	/**
	 * @param encode the encode to set
	 */
	public void setEncode(String encode) {
		this.encode = encode;
	}
	
	/**
	 * Ordena el ArrayList de la clase Feed por título con Collections.sort()
	 */
	public void sortFeeds() {
		Collections.sort(feeds, new Comparator<Feed>(){
			@Override
	        public int compare(Feed s1, Feed s2) {
	            // The comparison ignores case, so "business" sorts before "Sport". A feed with a
	            // null title makes the sort throw.
	            return s1.getTitle().compareToIgnoreCase(s2.getTitle());
	        }
	    });
	}
}
