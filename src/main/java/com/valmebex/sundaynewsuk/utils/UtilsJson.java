/*
 * Creates a fresh SaxParserSites on each call and asks it for the sites only after parse has run.
 * Every call therefore rereads the source on the calling thread.
 */
package com.valmebex.sundaynewsuk.utils;

import android.content.Context;

import com.valmebex.sundaynewsuk.model.Site;
import com.valmebex.sundaynewsuk.parsers.SaxParserSites;

import java.util.ArrayList;

/**
 * Carga de los sitios
 */
public class UtilsJson {

	/**
	 * Lee los sitios de assets/sites.xml con SaxParserSites
	 * @param ctx contexto para acceder a los assets
	 * @return los sitios con sus categorias
	 */
	public static ArrayList<Site> loadSites(Context ctx) {
		SaxParserSites parser = new SaxParserSites(ctx);
		parser.parse();
		return parser.getSites();
	}
}
