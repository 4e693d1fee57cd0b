/*
 * Volley request whose body is parsed into a JSONObject on the network thread and handed to a
 * listener on delivery. A body that is not valid JSON becomes a ParseError for the error listener.
 */
package com.briteza.request.volley_request;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends Request {

    private final Response.Listener<JSONObject> listener;

    /**
     * Deliver parsed object for this request to the listener.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void deliverResponse(Object response) {
    	//noinspection unchecked
        notifyListener((JSONObject) response);
    }

    public JsonObjectRequest(int method, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }
    @Override
    public Priority getPriority(){
    	return super.getPriority();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // Cache headers are parsed so the entry can be stored when caching is enabled.
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    protected void notifyListener(JSONObject response) {
        // With a null listener, delivery does nothing.
        if (listener != null) {
        	listener.onResponse(response);
        }
    }
}
