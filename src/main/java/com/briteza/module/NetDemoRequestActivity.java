/*
 * Shows a layout with a text view and writes the string form of each successful reply into it,
 * replacing the previous text. Errors and onEmpty do nothing, so a failed request leaves the view
 * unchanged.
 */
package com.briteza.module;

import android.os.Bundle;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.request.ResponseCallback;

public class NetDemoRequestActivity extends BaseActivity implements ResponseCallback
{
    TextView logView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_netdemo_request);
        logView = (TextView) findViewById(R.id.logText);
    }

    public void onEmpty()
    {

    }

    @Override
    public void onSuccess(String requestKey, Object object)
    {
        logView.setText(object.toString());
    }

    @Override
    public void onError(String requestKey, int statusCode, String errorMessage, Object errorResult)
    {

    }

}
