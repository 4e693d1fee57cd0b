/*
 * Shows short messages through one shared Toast that is created once and then reused with new
 * text. Each call removes the pending hide task and posts a new one, so the latest message gets
 * its full time before ToastCancelTask cancels the toast.
 */
package com.briteza.widget;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    static Toast toast;
    /**
     * Created when the class loads, so it posts to the looper of the thread that first uses
     * ToastUtil.
     */
    private static Handler handler = new Handler();
    private static Runnable hideToastTask = new ToastCancelTask();

    public static void showToast(Context context, String content) {
        showToastWithDuration(context, content, 1000);
    }

    public static void showToastWithDuration(Context context, String content,
                                             int duration) {
        if (context == null && content != null) {
            return;
        }
        handler.removeCallbacks(hideToastTask);

        if (toast == null) {
            toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
        }
        toast.setText(content);
        int showTime = 0;
        // Only a duration of 0 gives 1000 ms; any other value, including the 1000 that showToast
        // passes, gives 2000 ms.
        if (duration == 0) {
            showTime = 1000;
        } else {
            showTime = 2000;
        }
        handler.postDelayed(hideToastTask, showTime);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    public static void showResToast(Context context, int resId) {
        String content = context.getResources().getString(resId);
        showToastWithDuration(context, content, 1000);
    }

    public static void showResToastWithDuration(Context context, int resId,
                                                int duration) {
        String content = context.getResources().getString(resId);
        showToastWithDuration(context, content, duration);
    }

}
