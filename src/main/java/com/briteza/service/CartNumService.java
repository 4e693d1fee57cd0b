/*
 * Keeps a reminder about a non-empty cart while the app is in the background. onCreate reads the
 * stored cart count and registers CartStatusReceiver. onStart launches the CartNumChecker thread.
 * The checker and the receiver both read and write the package-private fields cartNum,
 * trackingActive and lastUpdateTime, which startTracking and stopTracking set. onDestroy starts a
 * fresh instance of this service.
 */
package com.briteza.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.loading.ActivityStack;
import com.briteza.module.module_shopping_cart.ShoppingCartActivity;
import com.briteza.prefs.CartPrefs;
import com.briteza.util.LogUtil;

public class CartNumService extends Service {


    final String TAG = CartNumService.class.getSimpleName();

    /**
     * Both of the checker's interval comparisons are measured from this time, which startTracking
     * and stopTracking both reset to now.
     */
    long lastUpdateTime = 0L;
    boolean trackingActive = false;
    int cartNum = 0;
    /**
     * 1*24*60*60*1000 = 86,400,000 ms, one day, which still fits in an int before widening. Debug
     * mode shortens it to 10 s.
     */
    long refreshInterval = 1 * 24 * 60 * 60 * 1000;
    /**
     * How long CartNumChecker sleeps between polls: 5000 ms.
     */
    final long checkIntervalMs = 5 * 1000;

    private Thread checkThread;
    private NotificationManager notificationManager;
    private Notification notification;


    private BroadcastReceiver statusReceiver = new CartStatusReceiver(this);

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logDebug(TAG, "--onCreate--");

        // This runs before the debug interval is set, but it only records the start time, so the
        // shorter interval still applies to the first reminder.
        startTracking();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // shorter reminder interval in debug mode
        if (MyApp.getInstance().isDebugMode(this)) {
            refreshInterval = 10 * 1000;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.briteza.action.updatecartservicestatus");
        // CartStatusReceiver switches tracking on or off through broadcasts with this action.
        registerReceiver(statusReceiver, intentFilter);
    }

    /**
     * Tracking turns on only when the app is in the background and the stored CART_NUM is
     * non-empty and above zero. Otherwise the fields keep their previous values. A non-numeric
     * stored value makes parseInt throw.
     */
    final void startTracking() {

        LogUtil.logDebug(TAG, "--true--");

        if (!ActivityStack.isRunningForeground(MyApp.getContext())
                && !TextUtils.isEmpty(CartPrefs.getCartNumPref(getApplicationContext(), "CART_NUM"))) {
            cartNum = Integer.parseInt(CartPrefs.getCartNumPref(getApplicationContext(), "CART_NUM"));

            if (cartNum > 0) {
                LogUtil.logDebug(TAG, "--Thread Start!--");

                lastUpdateTime = System.currentTimeMillis();
                trackingActive = true;
            }
        }
    }

    /**
     * cartNum is set to 0 as well as turning tracking off, so the checker's cartNum > 0 test also
     * blocks reminders until startTracking reads the stored value again.
     */
    final void stopTracking() {
        trackingActive = false;
        cartNum = 0;
        lastUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        LogUtil.logDebug(TAG, "--onStart--");
        // One checker thread per service; a repeated start command keeps the running one.
        if (checkThread == null || !checkThread.isAlive()) {
            checkThread = new Thread(new CartNumChecker(this));
            checkThread.start();
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.logDebug(TAG, "--onDestroy--");

        // The new instance is started before this one finishes tearing down, so stopping the
        // service does not end cart reminders.
        this.startService(new Intent(this, CartNumService.class));

        if (statusReceiver != null) {
            unregisterReceiver(statusReceiver);
        }
        // The restarted service runs its own checker; this one ends.
        if (checkThread != null) {
            checkThread.interrupt();
        }
        super.onDestroy();
    }

    @SuppressLint("DefaultLocale")
    final void showCartNotification() {

        // The notification is built once and then reused, so the ticker, icon and target stay as
        // they were on first use.
        if (notification == null) {
            notification = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.notice_ico, 0).setTicker(
                    getResources().getString(R.string.local_cart_notification_content)).setWhen(System.currentTimeMillis()).build();
            // On devices whose manufacturer name contains "sony" the icon stays notice_ico. Every
            // other device switches to the launcher icon.
            if (!Build.MANUFACTURER.toLowerCase().contains("sony")) {
                notification.icon = R.drawable.ic_launcher;
            }
            notification.defaults = Notification.DEFAULT_ALL;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            Intent newIntent = new Intent(getApplicationContext(), ShoppingCartActivity.class);
            // CLEAR_TOP with the COME_FROM_SERVICE extra opens ShoppingCartActivity and removes
            // activities above an existing instance, so the activity can tell it was opened from
            // this reminder.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            newIntent.putExtra(IntentExtras.COME_FROM_SERVICE_KEY, IntentExtras.CartNumServiceSource.CART_NUM_SERVICE_VALUE);
            PendingIntent pi = PendingIntent.getActivity(getApplicationContext(), 0, newIntent, PendingIntent.FLAG_IMMUTABLE);

            notification.setLatestEventInfo(getApplicationContext(), getResources().getString(R.string.app_name),
                    getResources().getString(R.string.local_cart_notification_content), pi);
        }
        // The fixed id 1000 makes each reminder replace the previous one instead of stacking.
        notificationManager.notify(1000, notification);
    }
}
