/*
 * Carries a finished ImageLoadThread's result to the handler thread. When run, it passes the
 * thread's displayer and bitmap, which may be null, together with the view and file path to
 * DF_ImageDisplayerUtil.showBitmap.
 */
package com.briteza.util;

import android.widget.ImageView;

class ImageDisplayRunnable implements Runnable {

    final ImageLoadThread loadThread;

    private final ImageView imageView;

    private final String filePath;

    ImageDisplayRunnable(ImageLoadThread loadThread, ImageView imageView,
            String filePath) {
        this.loadThread = loadThread;
        this.imageView = imageView;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        DF_ImageDisplayerUtil.showBitmap(loadThread.displayer, imageView,
                loadThread.bitmap, filePath);
    }
}
