/*
 * Shows download progress for an update package. onCreate starts UpgradeService with the
 * Upgrade_Dao extra taken from the launching intent, registers a receiver for progress broadcasts
 * and starts a title animation. The receiver moves the progress bar and percent text until it sees
 * 100 or -1, then finishes the activity. onDestroy stops the animation loop and unregisters the
 * receiver.
 */
package com.briteza.module;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.model.upgrade.Upgrade_Dao;
import com.briteza.service.UpgradeService;

/**
 * 下载更新包Activity
 *
 */
@SuppressLint("HandlerLeak")
public class DownUpdateActivity extends BaseActivity {
    private ProgressBar progressBar;
    private TextView infoView, percentView;
    private MsgReceiver msgReceiver;
    private TitleAnimHandler titleAnimHandler;

    /**
     * Current animated title, rewritten by TitleAnimHandler on every tick.
     */
    String titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_main);
        progressBar = (ProgressBar) findViewById(R.id.updateProBar);
        infoView = (TextView) findViewById(R.id.updateInfo);
        percentView = (TextView) findViewById(R.id.upText);
        titleAnimHandler = new TitleAnimHandler();
        // Starts the dot animation; the handler then reschedules itself every 500 ms until
        // onDestroy clears its queue.
        titleAnimHandler.sendEmptyMessage(0);
        infoView.setText(getString(R.string.update_single_title) + ".  ");
        msgReceiver = new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.briteza.module.RECEIVER");
        registerReceiver(msgReceiver, intentFilter);
        // 开启下载
        Intent service = new Intent(this, UpgradeService.class);
        // The extra is forwarded under the same key the launching intent used, the simple class
        // name of Upgrade_Dao.
        service.putExtra(Upgrade_Dao.class.getSimpleName(), getIntent()
                .getSerializableExtra(Upgrade_Dao.class.getSimpleName()));
        startService(service);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        titleAnimHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(msgReceiver);
    }

    public class MsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0 and simply shows 0%; 100 and -1 both close the screen
            // instead of updating the bar.
            int progress = intent.getIntExtra("progress", 0);
            if (100 == progress || -1 == progress) {
                finish();
            } else {
                progressBar.setProgress(progress);
                percentView.setText(progress + "%");
            }
        }

    }

    class TitleAnimHandler extends Handler {
        int what = 0;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what carries the dot step, 0 to 2, which adds one to three dots padded with
            // spaces to a constant width.
            what = msg.what;

            switch (what) {
                case 0:
                    titleText = getString(R.string.update_single_title) + ".  ";
                    break;
                case 1:
                    titleText = getString(R.string.update_single_title) + ".. ";
                    break;
                case 2:
                    titleText = getString(R.string.update_single_title) + "...";
                    break;
                default:
                    break;
            }
            // Advances the step and wraps at 3. For example, step 2 shows three dots and schedules
            // step 0 half a second later.
            what = what + 1;
            if (what == 3) {
                what = 0;
            }
            infoView.setText(titleText);
            sendEmptyMessageDelayed(what, 500);
        }
    }
}
