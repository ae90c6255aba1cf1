package com.valmebex.sundaynewsuk.parsers;

import android.content.Context;
import android.net.ConnectivityManager;

import com.valmebex.sundaynewsuk.io.ConnectionClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Clase padre de los que se usarán. El objetivo de esta clase es
 * que al extenderla no se tenga que volver a implementar el constructor.
 */
@SuppressWarnings({ "rawtypes" })
public abstract class SaxPadre 
{  
	/**
	 * Url del rss para parsear
	 */
	protected String mUrl;
	/**
	 * Lista con los datos 
	 */
	protected ArrayList mLista;
	/**
	 * Contexto
	 */
	protected Context mContext;

	/**
	 * Constructor de la clase
	 * @param ctx contexto
	 * @param url de la fuente RSS
	 */
	public SaxPadre(Context ctx, String url)
	{  
		// Subclasses fill mLista in parse(). It starts empty, so getDatos returns null before any
		// parse.
		this.mContext = ctx;
		this.mUrl = url;
		mLista = new ArrayList();
	}

	// El parse es principal
	public abstract void parse();

	/**
	 * Sirva para obtener la lista con los datos, una vez
	 * se haya ejecutado el método "parse"
	 * @return ArrayList con todos los items, o null si está vacía
	 * */    
	public ArrayList getDatos()
	{  
		// An empty result comes back as null, not as an empty list, so callers must check for
		// null.
		return (mLista.size() != 0) ? mLista : null;  
	}

	/**
	 * Nos pasan una url de un xml y nos lo devuelve como un String
	 * @return String del xml
	 */
	protected String getHtmlInString(String encoding) {
		StringBuilder total = new StringBuilder();
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(
					ConnectionClient.getInputStreamFromURL(mUrl), encoding));
			// readLine drops line terminators, so lines are joined directly: "<a>" and "b</a>"
			// become "<a>b</a>".
			for (String line; (line = r.readLine()) != null;) {
				total.append(line);
			}
			r.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return total.toString();
	}

	/**
	 * Nos pasan una url de un xml y nos lo devuelve como un String
	 * @return String del xml
	 */
	protected String getHtmlInString() {
		StringBuilder total = new StringBuilder();
		try {
			BufferedReader r = new BufferedReader(
					new InputStreamReader(ConnectionClient.getInputStreamFromURL(mUrl), Charset.forName("iso-8859-1")));
			for (String line; (line = r.readLine()) != null; ) {
				total.append(line);
			}
			r.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return total.toString();
	}

	/**
	 * Nos pasan una url de un xml y nos lo devuelve como un InputStream
	 * @return InputStream del xml
	 */
	protected InputStream getInputStreamFromHtml() {
		return ConnectionClient.getInputStreamFromURL(mUrl);
	}

	/**
	 * Comprueba si tenemos o no conexión a internet
	 * @return true si hay conexion
	 */
	protected boolean hayConexion() {
		ConnectivityManager conn;
		boolean ok = false;
		try {
			// With no active network, getActiveNetworkInfo returns null. The exception that
			// follows is caught and false is returned. A network that is still connecting counts
			// as available.
			conn = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			ok = conn.getActiveNetworkInfo().isConnectedOrConnecting();
		} catch(Exception e) {
		}
		return ok;
	}

	/**  
	 * Clase adaptador interna para poder trabajar con 
	 * los valores  
	 */
	protected interface CAMPOS_GENERALES  
	{  
		/**
		 * Tag names as they appear in RSS. XML names are case-sensitive, so these must match
		 * exactly.
		 */
		String RSS = "rss";
		String CHANNEL = "channel";
		String DESCRIPTION = "description";
		String ITEM = "item";
		String LINK = "link";
		String TITLE = "title";
	}

}
