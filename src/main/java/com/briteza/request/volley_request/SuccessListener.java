/*
 * Receives successful Volley string responses and passes them on. It logs the body and lets
 * RequestHelper turn it into the callback result, along with the expected response class and the
 * request tag that lets the callback tell requests apart.
 */
package com.briteza.request.volley_request;

import com.android.volley.Response;
import com.briteza.request.ResponseCallback;
import com.briteza.util.LogUtil;

class SuccessListener implements Response.Listener<String> {
    private final ResponseCallback requestCallback;
    private final Class responseClass;
    private final String requestTag;

    SuccessListener(ResponseCallback requestCallback, Class responseClass, String requestTag) {
        this.requestCallback = requestCallback;
        this.responseClass = responseClass;
        this.requestTag = requestTag;
    }

    @Override
    public void onResponse(String response) {
        LogUtil.logDebug("-------------success----------------");
        // A null response body would throw in RequestHelper's JSON parsing, before any callback.
        LogUtil.logDebug(response);
        // No parsing or null handling happens here, so the callback gets whatever RequestHelper
        // dispatches for this tag.
        RequestHelper.handleStringResponse(response, requestCallback, responseClass, requestTag);
    }
}
