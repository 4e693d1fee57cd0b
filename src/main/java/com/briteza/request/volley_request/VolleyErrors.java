/*
 * Maps failures to user-facing strings. Server codes go through string resources named after the
 * code. Volley errors go by exception type and, for some HTTP statuses, by an error field in the
 * JSON body.
 */
package com.briteza.request.volley_request;

import android.content.Context;
import android.content.res.Resources;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.briteza.R;
import com.briteza.util.LogUtil;
import com.briteza.util.ResourceUtils;

import java.util.Map;

import org.apache.http.HttpStatus;

public class VolleyErrors {
	private VolleyErrors() {
		throw new AssertionError();
	}

	/**
	 * Looks up server_err_code_<code>. For example, 501 tries server_err_code_501, while -100
	 * skips the lookup and gets request_err_msg. A NotFoundException is logged and null is
	 * returned.
	 */
	public static String getServerErrorMessage(int code, Context context) {
		String msg = null;
		String strErr = "server_err_code_" + code;
		try {
			int id = code >= 0 ? ResourceUtils.getResourceId(context, strErr,
					ResourceUtils.ResourceType.string) : 0;
			if (id > 0) {
				msg = context.getResources().getString(id);
			} else {
				if (msg == null) {
					msg = context.getResources().getString(
							R.string.request_err_msg);
				}

			}
		} catch (Resources.NotFoundException e) {
			LogUtil.logError(e.toString());
		}
		return msg;
	}

	public static String getErrorMessage(Object error, Context context) {
		String msg;
		// Checked first; in Volley, NoConnectionError is itself a NetworkError.
		if (isNetworkError(error)) {
			msg = context.getResources()
					.getString(R.string.request_no_network_msg);
		} else if (error instanceof TimeoutError) {
			msg = context.getResources().getString(R.string.request_timeout_msg);
		} else if (isServerError(error)) {

			// ServerError and AuthFailureError may carry a response body worth reading.
			msg = parseErrorMessage(error, context);

		} else {
			msg = context.getResources().getString(R.string.request_err_msg);
		}
		return msg;
	}

	private static boolean isNetworkError(Object error) {
		return error instanceof NetworkError || error instanceof NoConnectionError;
	}

	private static boolean isServerError(Object error) {
		return error instanceof ServerError || error instanceof AuthFailureError;
	}

	private static String parseErrorMessage(Object error, Context context) {
		String msg = "";
		VolleyError errors = (VolleyError) error;
		if (errors.networkResponse != null) {
			switch (errors.networkResponse.statusCode) {
			case HttpStatus.SC_UNAUTHORIZED:
			case HttpStatus.SC_NOT_FOUND:
			// For 401, 404 and 422, the body is read as a flat JSON object; for example
			// {"error":"Bad token"} yields Bad token. Without that key, or if Gson fails, the
			// exception's message is used, and it may be null.
			case HttpStatus.SC_UNPROCESSABLE_ENTITY:
				try {
					Gson gson = new Gson();
					Map<String, String> map = gson.fromJson(new String(
							errors.networkResponse.data), new StringMapTypeToken().getType());
					if (map != null && map.containsKey("error")) {
						msg = map.get("error");
					} else {
						msg = errors.getMessage();
					}
				} catch (Exception e) {
					e.printStackTrace();
					msg = errors.getMessage();
				}
				break;
			default:
				msg = context.getResources().getString(R.string.request_err_msg);
			}
		} else {
			// Without a network response, the generic text is used.
			msg = context.getResources().getString(R.string.request_err_msg);
		}
		return msg;
	}
}
