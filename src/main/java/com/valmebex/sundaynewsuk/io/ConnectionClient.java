/*
 * Opens a URL and returns its response body as a raw stream, or null when opening fails, so
 * callers must check for null and close the stream themselves.
 */
package com.valmebex.sundaynewsuk.io;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Cliente de conexion para descargar las fuentes RSS
 */
public class ConnectionClient {

	/**
	 * Abre la url y devuelve el contenido como InputStream
	 * @param url direccion a descargar
	 * @return InputStream con el cuerpo de la respuesta, o null si no se pudo abrir
	 */
	public static InputStream getInputStreamFromURL(String url) {
		try {
			return new URL(url).openStream();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
