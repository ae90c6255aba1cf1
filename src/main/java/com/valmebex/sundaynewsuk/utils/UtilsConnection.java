/*
 * Reports whether the device has an active network that is connected. No active network at all
 * counts as no connection, and nothing checks whether any server can be reached.
 */
package com.valmebex.sundaynewsuk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Utilidades de conexion
 */
public class UtilsConnection {

	/**
	 * Comprueba si hay una red activa y conectada
	 * @param ctx contexto
	 * @return true si hay conexion
	 */
	public static boolean hasConnection(Context ctx) {
		NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
