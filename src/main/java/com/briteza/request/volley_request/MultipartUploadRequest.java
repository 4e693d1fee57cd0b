/*
 * Adapts MultipartRequest to multipart uploads built from two plain maps, one of files and one of
 * text fields, taken at construction. Each request sends the shared CommonHeaders headers.
 */
package com.briteza.request.volley_request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.briteza.request.CommonHeaders;

import java.io.File;
import java.util.Map;

class MultipartUploadRequest extends MultipartRequest {
    /**
     * A raw Map is returned as Map<String, File>, so callers must give String keys and File
     * values, or a ClassCastException comes only when an entry is read.
     */
    private final Map files;
    private final Map params;

    MultipartUploadRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener,
                           Map files, Map params) {
        super(method, url, listener, errorListener);
        this.files = files;
        this.params = params;
    }

    @Override
    public Map<String, File> getFileParams() {
        return files;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Map<String, String> getParams() {
        // The unchecked cast is never checked at this point, so a value that is not a String fails
        // only when MultipartRequest reads it.
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The headers are fetched on each call, so a change in CommonHeaders also reaches requests
        // already built.
        return CommonHeaders.getHeaders();
    }
}
