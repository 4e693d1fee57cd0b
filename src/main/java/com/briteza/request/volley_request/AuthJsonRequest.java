/*
 * Adds the shared session headers and caller-supplied form parameters to a JSON request built by
 * RequestHelper.
 */
package com.briteza.request.volley_request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.briteza.request.CommonHeaders;

import java.util.Map;

class AuthJsonRequest extends JsonObjectRequest{
    private final Map params;

    AuthJsonRequest(int method, String url, Response.Listener listener, Response.ErrorListener eListener, Map params){
        super(method,url,listener,eListener);
        this.params = params;
    }
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Rebuilt from CommonHeaders on every call, so a token change applies to the next request
        // sent.
        return CommonHeaders.getHeaders();
    }
    
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
    	// Volley's getBody form-encodes this map; null or empty gives no body.
    	return params;
    }
}
