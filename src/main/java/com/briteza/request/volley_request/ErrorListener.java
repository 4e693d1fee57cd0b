/*
 * Passes every failed Volley request to the caller's ResponseCallback. It logs the error, then
 * calls onError with the fixed code -400, a readable message from VolleyErrors and the expected
 * response class as extras. With no callback set, the error is only logged.
 */
package com.briteza.request.volley_request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.briteza.MyApp;
import com.briteza.request.ResponseCallback;
import com.briteza.util.LogUtil;

class ErrorListener implements Response.ErrorListener {
    private final ResponseCallback requestCallback;
    private final Class responseClass;
    private final String requestTag;

    /**
     * The arguments come in the order callback, tag, class, while SuccessListener takes callback,
     * class, tag, so swapped String and Class arguments still compile in the other order.
     */
    ErrorListener(ResponseCallback callback, String requestTag, Class responseClass) {
        requestCallback = callback;
        this.requestTag = requestTag;
        this.responseClass = responseClass;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.logDebug("-------------error----------------");
        LogUtil.logDebug(error.toString());
        if (requestCallback != null) {
            // Every failure type gets -400, so callers cannot tell HTTP statuses apart from this
            // code and must use the message.
            requestCallback.onError(requestTag, -400,
                    VolleyErrors.getErrorMessage(error, MyApp.getContext()), responseClass);
        }
    }
}
