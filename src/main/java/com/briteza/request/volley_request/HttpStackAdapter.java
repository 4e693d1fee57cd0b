/*
 * Volley HTTP stack on Apache HttpClient. Requests implementing FileUploadParams are sent as
 * multipart bodies; every other request goes to the stock HttpClientStack. On the multipart path,
 * createHttpRequest picks the HTTP method from the Volley request, and addMultipartEntity fills a
 * MIME body from the request's file and string maps. executeMultipart then adds headers and the
 * socket timeout and runs the request on a fresh DefaultHttpClient.
 */
package com.briteza.request.volley_request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpClientStack;
import com.briteza.request.FileUploadParams;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpStackAdapter extends HttpClientStack {

	public HttpStackAdapter() {
		super(new DefaultHttpClient());
	}

	@Override
	public HttpResponse performRequest(Request<?> request,
			Map<String, String> additionalHeaders) throws IOException,
			AuthFailureError {
		if (!(request instanceof FileUploadParams)) {
			// Non-upload requests take HttpClientStack's normal path, using the client given to
			// the constructor.
			return super.performRequest(request, additionalHeaders);
		}

		return executeMultipart(request, additionalHeaders);

	}

	private static void addHeaders(HttpUriRequest httpRequest,
			Map<String, String> headers) {
		for (String key : headers.keySet()) {
			// setHeader replaces any existing header of the same name, so a later call wins.
			httpRequest.setHeader(key, headers.get(key));
		}
	}

	public HttpResponse executeMultipart(Request<?> request,
			Map<String, String> additionalHeaders) throws IOException,
			AuthFailureError {
		HttpUriRequest httpRequest = createHttpRequest(request,
				additionalHeaders);
		// Request headers are applied second, so they override additional headers that share a
		// name, such as Connection from CommonHeaders.
		addHeaders(httpRequest, additionalHeaders);
		addHeaders(httpRequest, request.getHeaders());

		HttpParams httpParams = httpRequest.getParams();
		int timeoutMs = request.getTimeoutMs();
		// -1 skips the socket timeout. Only the read timeout is set here, not the connect timeout.
		if (timeoutMs != -1) {
			HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);
		}
		// A new client is created for each upload, carrying this request's params, instead of
		// reusing the constructor's client.
		DefaultHttpClient client = new DefaultHttpClient(httpParams);
		return client.execute(httpRequest);
	}
	private static final String CONTENT_TYPE_HEADER = "Content-Type";

	static HttpUriRequest createHttpRequest(Request<?> request,
			Map<String, String> additionalHeaders) throws AuthFailureError {
		HttpUriRequest uriRequest = null;
		switch (request.getMethod()) {
		case Request.Method.DEPRECATED_GET_OR_POST:
			byte[] postBody = request.getBody();
			// With a body this legacy method becomes a POST; without one it becomes a GET.
			if (postBody != null) {
				HttpPost postRequest = new HttpPost(request.getUrl());
				uriRequest = postRequest;
				if (request.getBodyContentType() != null) {
					postRequest.addHeader(CONTENT_TYPE_HEADER,
							request.getBodyContentType());
				}
				postRequest.setEntity(new ByteArrayEntity(postBody));
			} else {
				uriRequest = new HttpGet(request.getUrl());
			}
			break;
		case Request.Method.GET:
			uriRequest = new HttpGet(request.getUrl());
			break;
		case Request.Method.DELETE:
			uriRequest = new HttpDelete(request.getUrl());
			break;
		case Request.Method.POST:
			HttpPost postRequest = new HttpPost(request.getUrl());
			uriRequest = postRequest;
			// add a content-type HTTP header to overwrite the default encoding
			// set by the Apache libs.
			if (request.getBodyContentType() != null) {
				postRequest.addHeader(CONTENT_TYPE_HEADER, request.getBodyContentType());
			}
			// The multipart body is attached only when the request implements FileUploadParams.
			// MultipartRequest's null content type means no Content-Type header is added just
			// above.
			addMultipartEntity(postRequest, request);
			break;
		case Request.Method.PUT:
			HttpPut putRequest = new HttpPut(request.getUrl());
			uriRequest = putRequest;
			// add a content-type HTTP header to overwrite the default encoding
			// set by the Apache libs.
			if (request.getBodyContentType() != null) {
				putRequest.addHeader(CONTENT_TYPE_HEADER, request.getBodyContentType());
			}
			addMultipartEntity(putRequest, request);
			break;
		case Request.Method.PATCH:
			HttpPatch patchRequest = new HttpPatch(request.getUrl());
			uriRequest = patchRequest;
			// add a content-type HTTP header to overwrite the default encoding
			// set by the Apache libs.
			if (request.getBodyContentType() != null) {
				patchRequest.addHeader(CONTENT_TYPE_HEADER,
						request.getBodyContentType());
			}
			break;
		default:
			// Any method value not listed, such as HEAD, ends up here.
			throw new IllegalStateException("Unknown request method.");
		}
		return uriRequest;
	}

	private static void addMultipartEntity(HttpEntityEnclosingRequestBase request,
			Request<?> volleyRequest) throws AuthFailureError {

		if (volleyRequest instanceof FileUploadParams) {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			// Uses browser-compatible mode, as HTML form uploads do.
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

			Map<String, File> files = ((FileUploadParams) volleyRequest)
					.getFileParams();
			Set<Map.Entry<String, File>> filesSet = files.entrySet();
			for (Map.Entry<String, File> fileEntry : filesSet) {
				// Each file becomes one part, named by its map key.
				FileBody body = new FileBody(fileEntry.getValue());
				builder.addPart(fileEntry.getKey(), body);
			}

			// Text fields are sent as text/plain parts in UTF-8.
			ContentType textContentType = ContentType.create(
					"text/plain", "UTF-8");
			Map<String, String> params = ((FileUploadParams) volleyRequest)
					.getStringParams();
			
			if (null != params && params.size() >= 0) {
				Set<Map.Entry<String, String>> paramsSet = params.entrySet();
				for (Map.Entry<String, String> paramEntry : paramsSet) {
					try {
						StringBody param_value = new StringBody(paramEntry.getValue(),
								textContentType);
						builder.addPart(paramEntry.getKey(), param_value);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			HttpEntity multiPartEntity = builder.build();
			request.setEntity(multiPartEntity);
		}
	}
}
