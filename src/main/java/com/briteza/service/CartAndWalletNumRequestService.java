/*
 * When started, the service asks the server for the cart count, and unless the wallet is disabled,
 * the share count. It stores each non-blank trimmed count in MyApp. On start it also plays the
 * default ringtone on loop, and after each success a PlayerStopTask stops it ten seconds later.
 * Every callback, success or error, adds one to requestCount, and the service stops itself once
 * two have arrived.
 */
package com.briteza.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.briteza.MyApp;
import com.briteza.api.ShopApi;
import com.briteza.api.model.cart_manager.Cart_Num_Dao;
import com.briteza.api.model.wallet_manager.Share_Nums_Dao;
import com.briteza.request.ResponseCallback;
import com.briteza.util.LogUtil;

public class CartAndWalletNumRequestService extends Service implements ResponseCallback {

    private final String TAG = CartAndWalletNumRequestService.class.getSimpleName();
    private final String cartNumRequestKey = "Request_cart_num";
    private final String shareNumsRequestKey = "Request_share_nums";

    /**
     * This counts callbacks, not requests sent. It is never reset, so within one instance only the
     * first two callbacks lead up to stopSelf.
     */
    private int requestCount = 0;
    /**
     * It is left package-private so that PlayerStopTask can stop, release and clear it.
     */
    MediaPlayer mediaPlayer = null;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logDebug(TAG, "--onCreate--");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logError("flags", "flags+" + flags);
        startAlarm();
        // START_NOT_STICKY means the system will not re-create the service with a null intent
        // after killing it, so a new fetch needs an explicit start.
        return START_NOT_STICKY;
    }

    public void startAlarm() {
        LogUtil.logDebug(TAG, "--onStart--");

        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

        if (!MyApp.getInstance().isWalletDisabled()) {
            // The share-count request is sent only when the wallet is enabled. The cart-count
            // request below is always sent.
            ShopApi.getShareNums(this, shareNumsRequestKey);
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        try {
            // setDataSource throws if this player already has a source, such as when a second
            // start arrives before PlayerStopTask has cleared it. The catch then only logs, and
            // playback is not restarted.
            mediaPlayer.setDataSource(CartAndWalletNumRequestService.this, notification);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This shows requestCount as it is at start time, before this run's responses, so the
        // first start shows 0.
        Toast.makeText(this, "requestCount>>" + requestCount, Toast.LENGTH_LONG).show();

        ShopApi.getCartNum(this, cartNumRequestKey);
    }

    @Override
    public void onDestroy() {
        LogUtil.logDebug(TAG, "--onDestroy--");
        super.onDestroy();
    }

    @Override
    public void onSuccess(String requestKey, Object response) {
        requestCount++;
        if (shareNumsRequestKey.equals(requestKey)) {
            Share_Nums_Dao shareNums = (Share_Nums_Dao) response;
            // The count is trimmed before the blank check, so a value of only spaces leaves the
            // stored count unchanged.
            if (shareNums != null && !TextUtils.isEmpty(shareNums.num.trim())) {
                MyApp.getInstance().setShareNums(shareNums.num.trim());
            }
        } else if (cartNumRequestKey.equals(requestKey)) {
            Cart_Num_Dao cm = (Cart_Num_Dao) response;
            if (cm != null && !TextUtils.isEmpty(cm.num.trim())) {
                MyApp.getInstance().setCartNum(cm.num.trim());
            }
        }

        //延迟10秒后停止播放器
        new Handler().postDelayed(new PlayerStopTask(this), 10000);
        stopIfAllDone();
    }

    @Override
    public void onError(String request_key, int error_code, String error_message, Object extras) {
        requestCount++;
        // Both branches are empty, so an error only counts toward the two callbacks and leaves the
        // stored counts as they were.
        if (shareNumsRequestKey.equals(request_key)) {

        } else if (cartNumRequestKey.equals(request_key)) {

        }
        stopIfAllDone();
    }

    private void stopIfAllDone() {
        if (requestCount >= 2) {
            stopSelf();
        }
    }
}
