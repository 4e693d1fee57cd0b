/*
 * Passes each parsed JSON reply to RequestHelper.handleJsonResponse, together with the expected
 * response class, callback and tag; that method then reads the server's code field.
 */
package com.briteza.request.volley_request;

import com.android.volley.Response;
import com.briteza.request.ResponseCallback;
import com.briteza.util.LogUtil;

import org.json.JSONObject;

class JsonSuccessListener implements Response.Listener<JSONObject> {
    private final Class responseClass;
    private final ResponseCallback callback;
    private final String tag;

    JsonSuccessListener(Class responseClass, ResponseCallback callback, String tag){
        this.responseClass = responseClass;
        this.callback = callback;
        this.tag = tag;
    }


    @Override
    public void onResponse(final JSONObject jsonObject) {
        LogUtil.logDebug("-------------success----------------");
        //noinspection unchecked
        RequestHelper.handleJsonResponse(jsonObject,responseClass,callback,tag);
    }
}
