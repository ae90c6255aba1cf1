package com.valmebex.sundaynewsuk.parsers;

import android.content.Context;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.valmebex.sundaynewsuk.model.RssItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Clase que se encarga de parsear el rss de las noticias
 */
public class SaxParserNoticias extends SaxPadre {
	   
    /**
     * Item del rss
     */
    private RssItem rssItem;
    /**
     * Codificacion para parsear las noticias
     */
    private String encoding;
    
    /**
     * Constructor por defecto de la clase, la cual
     * se le ha de pasar la URL donde parsear
     * @param ctx
     * @param url
     * @param enc
     */
    public SaxParserNoticias(Context ctx, String url, String enc) {
        super(ctx, url);
        // enc is a charset name, passed on to getHtmlInString when parse runs.
        this.encoding = enc;
    }
    
    @Override
    public void parse() {  
        // Elemento raiz
        RootElement raiz = new RootElement(CAMPOS_ITEMS.RSS);
        raiz.setStartElementListener(new StartElementListener() {  
            public void start(Attributes attrs) {  
                // Each rss start replaces mLista, so a second parse drops the items of the first.
                mLista = new ArrayList();  
            }  
        });
        
        raiz.setEndElementListener(new EndElementListener() {
            public void end() {  
            }  
        });  
  
        // Only items under rss/channel are collected. Tags anywhere else are ignored.
        Element objetoAnadible = raiz.getChild(CAMPOS_ITEMS.CHANNEL).getChild(CAMPOS_ITEMS.ITEM);  
        objetoAnadible.setStartElementListener(new StartElementListener() {  
            public void start(Attributes attributes) {  
                // A fresh item is made for each item element. The text listeners below fire only
                // inside an item, so rssItem is always set by the time they write to it.
                rssItem = new RssItem();
            }  
        });
        
        /**
         * Tags soportados por el apartado. Aquellos que no encuentra ignora la acción, por lo
         * que es mejor indicar solo aquellos que si interesa
         */
        objetoAnadible.getChild(CAMPOS_ITEMS.TITLE).setEndTextElementListener(new EndTextElementListener() {   
            public void end(String title) {
                rssItem.setTitle(title);  
            }  
        });
        
        objetoAnadible.getChild(CAMPOS_ITEMS.LINK).setEndTextElementListener(new EndTextElementListener() {   
            public void end(String link) {
                rssItem.setLink(link);  
            }  
        });
        
        objetoAnadible.getChild(CAMPOS_ITEMS.DESCRIPTION).setEndTextElementListener(new EndTextElementListener() {   
            public void end(String description) {  
                rssItem.setDescription(description);
            }  
        });
        
        // pubDate is passed on as the raw text of the tag. The name is case-sensitive, so
        // "pubdate" would not match.
        objetoAnadible.getChild(CAMPOS_ITEMS.PUBDATE).setEndTextElementListener(new EndTextElementListener() {   
            public void end(String pubDate) {
                rssItem.setPubDate(pubDate);  
            }  
        });
        
        objetoAnadible.getChild(CAMPOS_ITEMS.ENCLOSURE).setStartElementListener(new StartElementListener() {   
            public void start(Attributes attributes) {  
            }  
        });
          
        objetoAnadible.setEndElementListener(new EndElementListener() {  
            public void end() {  
            	// An item joins the list only when its closing tag is reached.
            	mLista.add(rssItem); 
            }  
        });
        
        // Instanciamos el objeto Xml y parseamos el rss
        try {
            // The text is fetched and decoded with the encoding given to the constructor. If
            // parsing fails part way, items already closed stay in mLista and getDatos still
            // returns them.
            Xml.parse(this.getHtmlInString(this.encoding), raiz.getContentHandler());  
        } catch (Exception e) {
            e.printStackTrace();  
        }
    }
    
    /**
     * Campos que tiene el elemento en concreto, de este modo se pueden añadir
     * los que interesen sin que sea un dolor de cabeza.
     */
    private interface CAMPOS_ITEMS {
        String RSS = "rss";
        String CHANNEL = "channel";
        String ITEM = "item";
        String TITLE = "title";
        String LINK = "link";
        String DESCRIPTION = "description";
        String PUBDATE = "pubDate";
        String ENCLOSURE = "enclosure";
    }
}
