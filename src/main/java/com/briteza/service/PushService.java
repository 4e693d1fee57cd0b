/*
 * Logs each Service lifecycle callback it receives and otherwise keeps the framework's default
 * behaviour by calling super. onStartCommand returns whatever the base Service returns, and onBind
 * returns null, so clients cannot bind. It does no work beyond logging.
 */
package com.briteza.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;

import com.briteza.util.LogUtil;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class PushService extends Service {
    private final String TAG = PushService.class.getSimpleName();

    @Override
    public void onCreate() {
        LogUtil.logDebug(TAG, "----onCreate----");
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        LogUtil.logDebug(TAG, "----onStart----");
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logDebug(TAG, "----onStartCommand----");
        // The return value of super decides restart behaviour after the process is killed. It is
        // passed on unchanged.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LogUtil.logDebug(TAG, "----onDestroy----");
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.logDebug(TAG, "----onConfigurationChanged----");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        LogUtil.logDebug(TAG, "----onLowMemory----");
        super.onLowMemory();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.logDebug(TAG, "----onUnbind----");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtil.logDebug(TAG, "----onRebind----");
        super.onRebind(intent);
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        LogUtil.logDebug(TAG, "----dump----");
        super.dump(fd, writer, args);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.logDebug(TAG, "----onBind----");
        // Returning null makes bindService connections get no binder.
        return null;
    }

}
