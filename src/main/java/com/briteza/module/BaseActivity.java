/*
 * Base for plain activities. Each instance registers itself with the ActivityStack singleton when
 * created and removes itself when destroyed, and lifecycle steps are logged. It also toggles the
 * cart service through the MyApp singleton. Resuming any subclass switches that service off, and
 * stopping one switches it on only when MyApp reports the app is no longer in the foreground.
 */
package com.briteza.module;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

import com.briteza.MyApp;
import com.briteza.loading.ActivityStack;
import com.briteza.util.LogUtil;

/**
 * Activity基类
 *
 */
public class BaseActivity extends Activity {

    /**
     * Built from BaseActivity.class, so log lines from every subclass carry this same tag.
     */
    private final String tag = BaseActivity.class.getSimpleName();
    /**
     * Refers to this activity once onCreate has called super.onCreate; it is null before that
     * point.
     */
    public Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.logDebug(tag, "--onCreate--");
        ActivityStack.getInstance().pushActivity(this);
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    protected void onDestroy() {
        LogUtil.logDebug(tag, "--onDestroy--");
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        LogUtil.logDebug(tag, "--onLowMemory--");
        super.onLowMemory();
    }

    @Override
    protected void onResume() {
        LogUtil.logDebug(tag, "--onResume--");
        super.onResume();

        MyApp.getInstance().setCartServiceEnabled(false);
        LogUtil.logDebug(tag, "--StopCartService--");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onStop() {
        LogUtil.logDebug(tag, "--onStop--");
        super.onStop();

        // The else branch disables the service as well, so a stop while the app is still in the
        // foreground leaves it off.
        if (!MyApp.getInstance().isAppOnForeground()) {
            MyApp.getInstance().setCartServiceEnabled(true);
            LogUtil.logDebug(tag, "--StartCartService--");
        } else {
            MyApp.getInstance().setCartServiceEnabled(false);
            LogUtil.logDebug(tag, "--StopCartService--");
        }
    }
}
