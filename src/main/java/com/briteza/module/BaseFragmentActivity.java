/*
 * Gives FragmentActivity subclasses the same lifecycle handling as the plain activity base. Each
 * instance is pushed onto the ActivityStack singleton in onCreate and removed in onDestroy, and
 * debug lines are logged. The cart service held by MyApp is disabled in onResume and re-enabled in
 * onStop only if MyApp reports that the app has left the foreground.
 */
package com.briteza.module;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.briteza.MyApp;
import com.briteza.loading.ActivityStack;
import com.briteza.util.LogUtil;

public class BaseFragmentActivity extends FragmentActivity {
    /**
     * Fixed to this class's simple name, so subclasses log under it too.
     */
    private final String tag = BaseFragmentActivity.class.getSimpleName();


    /**
     * Protected here, unlike the public field in the plain base; it is assigned this after
     * super.onCreate and is null until then.
     */
    protected Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.logDebug(tag, "--onCreate--");

        ActivityStack.getInstance().pushActivity(this);
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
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

        // Evaluated on every stop; when the app is still in the foreground the else branch keeps
        // the service disabled.
        if (!MyApp.getInstance().isAppOnForeground()) {
            MyApp.getInstance().setCartServiceEnabled(true);
            LogUtil.logDebug(tag, "--StartCartService--");
        } else {
            MyApp.getInstance().setCartServiceEnabled(false);
            LogUtil.logDebug(tag, "--StopCartService--");
        }
    }
}
