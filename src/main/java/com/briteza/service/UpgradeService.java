/*
 * Downloads and installs an app upgrade described by an Upgrade_Dao taken from the start intent.
 * onStart gives the info to an UpdateDownloader, sets this service as its listener and runs the
 * download on an UpgradeThread. Progress updates a notification and is broadcast as
 * "com.briteza.module.RECEIVER". When the download finishes, a file whose MD5 matches is
 * installed, or -1 is broadcast on failure, and then the notification is cancelled and the service
 * stops.
 */
package com.briteza.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.briteza.R;
import com.briteza.api.model.upgrade.Upgrade_Dao;
import com.briteza.loading.UpdateDownloader;
import com.briteza.util.FileUtil;
import com.briteza.util.LogUtil;
import com.briteza.util.Md5Utils;

import java.io.File;
import java.io.IOException;

public class UpgradeService extends Service implements UpgradeCallback {

    private final String TAG = UpgradeService.class.getSimpleName();

    /**
     * It is package-private so that UpgradeThread can call download on it.
     */
    UpdateDownloader downloader;
    private Upgrade_Dao upgradeInfo;

    private NotificationManager notificationManager;
    private Notification notification;

    private Intent progressIntent;

    private ProgressListener progressListener;

    public UpgradeService() {
        // A single Intent is reused for every broadcast. Its "progress" extra is overwritten each
        // time.
        progressIntent = new Intent("com.briteza.module.RECEIVER");
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.logError(TAG, "----onBind----");
        return null;
    }

    @Override
    public void onCreate() {
        LogUtil.logError(TAG, "----onCreate----");
        super.onCreate();

        downloader = new UpdateDownloader();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        LogUtil.logError(TAG, "----onStart----");
        super.onStart(intent, startId);

        if (downloader == null) {
            downloader = new UpdateDownloader();
        }

        // Double-checked under the lock, so while the downloader already holds upgrade info, later
        // start commands do not begin a second download.
        if (downloader.getUpgradeInfo() == null) {
            synchronized (this) {
                if (downloader.getUpgradeInfo() == null) {
                    try {
                        // The extra is keyed by the class's simple name. A missing extra yields
                        // null, and nothing starts.
                        upgradeInfo = (Upgrade_Dao) intent.getSerializableExtra(Upgrade_Dao.class.getSimpleName());
                        if (upgradeInfo != null) {
                            downloader.setUpgradeInfo(upgradeInfo);
                            downloader.setListener(this);
                            new UpgradeThread(this).start();
                        }
                    } catch (Exception e2) {
                        LogUtil.logError(TAG, "----onStart----" + e2.toString());
                    }
                }
            }
        }
    }

    @Override
    public void onProgress(int progress) {
        showProgressNotification(progress);
        // Progress values are on the notification bar's 0-100 scale.
        progressIntent.putExtra("progress", progress);
        sendBroadcast(progressIntent);
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onFinished(boolean success, String path) {
        try {
            if (success) {
                // Install happens only when the file's MD5 equals the expected md5Code. A mismatch
                // installs nothing and sends no -1, so listeners get no failure signal in that
                // case.
                if (Md5Utils.md5ForFile(new File(path)).equals(upgradeInfo.md5Code)) {
                    FileUtil.installApk(this, path);
                }
            } else {
                // DownUpdateActivity closes on -1.
                progressIntent.putExtra("progress", -1);
                sendBroadcast(progressIntent);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // This runs after both success and failure, including after an IOException while hashing,
        // so the service always ends after one download.
        cancelNotification();
        stopSelf();
    }

    private void showProgressNotification(int progress) {
        // A fresh RemoteViews is built per update and attached to the cached notification, so only
        // the progress bar changes between notifies.
        RemoteViews rv = new RemoteViews(getPackageName(), R.layout.notification_upgrade);
        rv.setProgressBar(R.id.nu_pb_progress, 100, progress, false);

        if (notification == null) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
            builder.setSmallIcon(R.drawable.ic_launcher).setContentIntent(createPendingIntent(PendingIntent.FLAG_IMMUTABLE));
            notification = builder.build();
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }

        notification.contentView = rv;

        // The layout resource id doubles as the notification id, and cancelNotification relies on
        // that same id.
        notificationManager.notify(R.layout.notification_upgrade, notification);
    }

    private PendingIntent createPendingIntent(int flag) {
        Intent intent = new Intent(getApplicationContext(), UpgradeService.class);
        return PendingIntent.getService(this, 1, intent, flag);
    }

    private void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                NOTIFICATION_SERVICE);
        notificationManager.cancel(R.layout.notification_upgrade);
    }

    public interface ProgressListener {
        public void onProgress(int progress);
    }
}
