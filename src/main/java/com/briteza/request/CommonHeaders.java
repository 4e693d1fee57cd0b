/*
 * Builds the header map attached to every JSON request. It reads static session and locale fields
 * and works out the network type again on each call. The device id and User-Agent are cached after
 * their first non-empty value. One static map is cleared and refilled on every call, so a map
 * returned earlier changes whenever getHeaders runs again.
 */
package com.briteza.request;

import android.os.Build;
import android.text.TextUtils;

import com.briteza.MyApp;
import com.briteza.util.NetworkUtils;
import com.briteza.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class CommonHeaders {
	private static Map<String, String> headers;
	
	public static String devId, token,netType;
	public static String currency = "USD",language = "en";
	private static String userAgent,devType ="Android";	
	public static Map<String, String> getHeaders() {
		MyApp.getInstance().refreshRequestSettings();

		if (null == headers) {
			headers = new HashMap<String, String>();
		}
		// Clearing first drops a token that has since been set to null, so a logged-out session
		// stops sending it.
		headers.clear();
		//currency;
		if (!TextUtils.isEmpty(currency)) {
			headers.put("Currency", currency);
		}
		//language;
		if (!TextUtils.isEmpty(language)) {
			headers.put("Language", language);
		}
		
		
		//token;
		if (!TextUtils.isEmpty(token)) {
			headers.put("token", token);
		}
		//Devtype;
		if (!TextUtils.isEmpty(devType)) {
			headers.put("Devtype", devType);
		}
		//net-type;
		netType=NetworkUtils.getNetworkType(MyApp.getContext());
		if (!TextUtils.isEmpty(netType)) {
			headers.put("net-type", netType);
		}
		//dev-id;
		if (TextUtils.isEmpty(devId)) {
			// Looked up only while devId is empty; once a value is found it is kept for the life
			// of the process.
			devId = StringUtils.getDeviceId(MyApp.getContext());
		}
		if (!TextUtils.isEmpty(devId)) {
			headers.put("dev-id", devId);
		}
		headers.put("Connection", "close");
		

		// Built once and then reused. For example, label App, version 1.2, model M1 and release 9
		// give "App 1.2; M1; Android9;".
		if (TextUtils.isEmpty(userAgent)) {
			userAgent = StringUtils.getAppLabel(MyApp.getContext())
					+ " " + StringUtils.getVersionName(MyApp.getContext()) + "; "
					+ Build.MODEL + "; " + devType
					+ Build.VERSION.RELEASE + ";";
		}
		if (!TextUtils.isEmpty(userAgent)) {
			headers.put("User-Agent", userAgent);
		}
		return headers;
	}

}
