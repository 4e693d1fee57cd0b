/*
 * Volley request that collects files and text fields in two maps for HttpStackAdapter to encode as
 * multipart. It delivers the raw response body to its listener as a String.
 */
package com.briteza.request.volley_request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import com.briteza.request.FileUploadParams;

public class MultipartRequest extends Request implements FileUploadParams {

	private final Response.Listener<String> listener;

	private Map<String, File> fileParams = new HashMap<String, File>();
	private Map<String, String> params = new HashMap<String, String>();

	/**
	 * Deliver parsed object for this request to the listener.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void deliverResponse(Object response) {
		// noinspection unchecked
		notifyListener((String) response);
	}

	public MultipartRequest(int method, String url,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.listener = listener;
	}

	@Override
	public String getBodyContentType() {
		// Returning null stops createHttpRequest from adding its own Content-Type header for this
		// request.
		return null;
	}

	@Override
	public void putFile(String key, File file) {
		// Reusing a key replaces the earlier file; the HashMap gives the parts no fixed order.
		fileParams.put(key, file);
	}

	@Override
	public void putParam(String key, String value) {
		params.put(key, value);
	}

	@Override
	public Map<String, File> getFileParams() {
		// Returns the live map, not a copy, so callers can add entries through it.
		return fileParams;
	}

	@Override
	public Map<String, String> getStringParams() {
		return params;
	}

	@Override
	protected Response<String> parseNetworkResponse(
			NetworkResponse response) {
		String parsed = "";
		try {
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			// An unknown charset falls back to the platform default instead of failing the
			// request.
			parsed = new String(response.data);
		}
		// Always reported as success; the HTTP and JSON checks happen further on.
		return Response.success(parsed,
				HttpHeaderParser.parseCacheHeaders(response));
	}

	protected void notifyListener(String response) {
		if (listener != null) {
			listener.onResponse(response);
		}
	}

}
