/*
 * Loads the image for one view in the background. It decodes from local storage when filePath
 * equals urlPath. Otherwise, or when that decode gives nothing, it fetches through the displayer.
 * A non-null result is cached, and an ImageDisplayRunnable is then posted to the displayer's
 * handler so display happens on that handler's thread.
 */
package com.briteza.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

class ImageLoadThread extends Thread {

    private final ImageView imageView;

    final DF_ImageDisplayerUtil displayer;

    private final String urlPath;

    private final String filePath;

    private final String imageUrl;

    private final boolean isThumbnail;

    /**
     * Written by run and read by ImageDisplayRunnable after the handler post; it stays null when
     * both sources fail.
     */
    Bitmap bitmap;

    ImageLoadThread(DF_ImageDisplayerUtil displayer, String filePath, String urlPath, String imageUrl, boolean thumbnail, ImageView imageView) {
        this.displayer = displayer;
        this.filePath = filePath;
        this.urlPath = urlPath;
        this.imageUrl = imageUrl;
        this.isThumbnail = thumbnail;
        this.imageView = imageView;
    }

    @Override
    public void run() {

        // Exceptions from decoding or fetching are swallowed and leave bitmap null; the post below
        // still happens.
        try {
            if (filePath != null && filePath.equals(urlPath)) {
                bitmap = BitmapFactory.decodeFile(filePath);
            }

            if (bitmap == null) {
                bitmap = displayer.fetchBitmap(imageUrl, isThumbnail);
            }
        } catch (Exception e) {
        }

        if (bitmap != null) {
            String resultFilePath = filePath;
            if (isThumbnail) {
                // Thumbnails get their own cache key: the int 256 is appended twice, so "/a.jpg"
                // becomes "/a.jpg256256".
                resultFilePath += 256;
                resultFilePath += 256;
            }
            displayer.cacheBitmap(resultFilePath, bitmap);
        }

        // Display bitmap in the UI thread
        ImageDisplayRunnable displayRunnable = new ImageDisplayRunnable(this,
                imageView, filePath);
        // Posted even when bitmap is null, so the display side is still told that loading ended.
        displayer.handler.post(displayRunnable);
    }
}
