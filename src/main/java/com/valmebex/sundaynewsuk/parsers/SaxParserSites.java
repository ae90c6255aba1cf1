package com.valmebex.sundaynewsuk.parsers;

import android.content.Context;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.valmebex.sundaynewsuk.model.Feed;
import com.valmebex.sundaynewsuk.model.Site;

import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Clase que se encarga de parsear el fichero de sitios (sites.xml)
 */
public class SaxParserSites {
	/**
	 * Array de objetos Site
	 */
	private ArrayList<Site> sites;
	/**
	 * Item que se tiene que añadir
	 */
	private Site site;
	/**
	 * Categoría actual del sitio
	 */
	private Feed category;
	/**
	 * Contexto
	 */
	private Context context;

	/**
	 * Constructor por defecto de la clase
	 * @param ctx contexto para acceder a los assets
	 */
	public SaxParserSites(Context ctx) {
		this.context = ctx;
	}

	/**
	 * Reads assets/sites.xml as UTF-8. The root sites holds total, then item elements with logo,
	 * name, url, encode and categories/category/title and feed.
	 */
	public void parse() {
		// Elemento raiz
		RootElement raiz = new RootElement(FIELDS.SITES);
		
		raiz.getChild(FIELDS.TOTAL).setEndTextElementListener(new EndTextElementListener() {   
			@Override
			public void end(String body) {
				// total only sets the initial capacity: 12 gives an empty list with room for 12.
				// It must come before the first item, or sites is still null when that item ends.
				// A non-integer value throws and stops the parse.
				sites = new ArrayList<Site>(Integer.parseInt(body));
			}  
		});

		Element objetoAnadible = raiz.getChild(FIELDS.ITEM);  
		objetoAnadible.setStartElementListener(new StartElementListener() {  
			@Override
			public void start(Attributes attributes) {  
				// Sites are built with the no-argument constructor; url and encode come from their tags.
				site = new Site();
			}  
		});
		
		objetoAnadible.getChild(FIELDS.LOGO).setEndTextElementListener(new EndTextElementListener() {   
			@Override
			public void end(String logo) {
				site.setLogo(logo);  
			}  
		});
		 
		objetoAnadible.getChild(FIELDS.NAME).setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String name) {  
				site.setName(name);
			}  
		});
		
		objetoAnadible.getChild(FIELDS.URL).setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String url) {
				site.setUrl(url);
			}
		});

		objetoAnadible.getChild(FIELDS.ENCODE).setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String encode) {
				site.setEncode(encode);
			}
		});
		
		Element catElement = objetoAnadible.getChild(FIELDS.CATEGORIES).getChild(FIELDS.CATEGORY);
		catElement.setStartElementListener(new StartElementListener() {
			@Override
			public void start(Attributes attributes) {  
				// One Feed is made per category element and added when that element closes.
				category = new Feed();
			}
		});
		
		catElement.getChild(FIELDS.TITLE).setEndTextElementListener(new EndTextElementListener() {   
			@Override
			public void end(String body) {
				category.setTitle(body); 
			}  
		});
		
		catElement.getChild(FIELDS.FEED).setEndTextElementListener(new EndTextElementListener() {   
			@Override
			public void end(String body) {
				category.setFeed(body);
			}  
		});
		
		catElement.setEndElementListener(new EndElementListener() {  
			@Override
			public void end() {
				site.addFeed(category);
			} 
		});

		objetoAnadible.setEndElementListener(new EndElementListener() {  
			@Override
			public void end() {  
				sites.add(site);
			}  
		});

		// Instanciamos el objeto Xml y parseamos el fichero de sitios
		try {
			// Errors are caught here, so sites keeps whatever was added before the failure.
			InputStream in = context.getAssets().open("sites.xml");
			Xml.parse(in, Xml.Encoding.UTF_8, raiz.getContentHandler());  
			in.close();
		} catch (Exception e) {
			// Error al parsear
			e.printStackTrace();  
		}
	}

	/**
	 * Devuelve el array de sites con las categorías
	 * @return
	 */
	public ArrayList<Site> getSites() {
		// Null if parse has not run or total was never read.
		return sites;
	}

	/**
	 * Incluimos solo los campos que necesitemos
	 */
	private interface FIELDS {
		String SITES = "sites";
		String TOTAL = "total";
		String ITEM = "item";
		String LOGO = "logo";
		String NAME = "name";
		String URL = "url";
		String ENCODE = "encode";
		String CATEGORIES = "categories";
		String CATEGORY = "category";
		String TITLE = "title";
		String FEED = "feed";
	}
}
