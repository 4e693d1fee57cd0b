/*
 * Turns a Volley transport failure into ResponseCallback.onError with code -400 and a message that
 * VolleyErrors picks from the error's type. The response Class itself is passed as the last
 * argument.
 */
package com.briteza.request.volley_request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.briteza.MyApp;
import com.briteza.request.ResponseCallback;
import com.briteza.util.LogUtil;

class JsonErrorListener implements Response.ErrorListener {
    private final ResponseCallback callback;
    private final String tag;
    private final Class responseClass;

    JsonErrorListener(ResponseCallback callback, String tag, Class reponseClass){
        this.callback = callback;
        this.tag = tag;
        this.responseClass = reponseClass;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.logDebug("-------------error==" + error.toString());
        // With a null callback the failure is only logged.
        if(null != callback) {
                callback.onError(tag,-400, VolleyErrors.getErrorMessage(error, MyApp.getContext()), responseClass);
        }
    }
}
