/*
 * Holds the process-wide Volley state in static fields: a general request queue, a second queue
 * that uses HttpStackAdapter for images, and an ImageLoader with an LRU bitmap cache. init must
 * run before any getter or add method. Until then the getters throw IllegalStateException.
 * Requests added with no tag get the class name as their tag, so cancelAll(null) cancels exactly
 * those requests.
 */
package com.briteza.request.volley_request;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class VolleyManager {
    private static final String TAG = VolleyManager.class.getSimpleName();

    private static ImageLoader imageLoader;
    private static RequestQueue requestQueue;
    private static RequestQueue imgRequestQueue;

    /**
     * The class is only a holder of static members, so even a reflective constructor call fails.
     */
    private VolleyManager() {
        throw new AssertionError();
    }

    public static void init(Context context) {
        // Calling init again replaces both queues and the loader, and requests already in the old
        // queues stay there.
        requestQueue = Volley.newRequestQueue(context);
        imgRequestQueue = Volley.newRequestQueue(context, new HttpStackAdapter());

        int memClass = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // Use 1/8th of the memory class (in KB) for this memory cache.
        int cacheSize = memClass * 1024 / 8;

        // The loader uses requestQueue, not imgRequestQueue, so image loads it starts share the
        // general queue.
        imageLoader = new ImageLoader(requestQueue, new DF_BitmapLruCache(cacheSize));
    }

    public static RequestQueue getRequestQueue() {
        if (requestQueue != null) {
            return requestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    public static <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, null);
    }

    public static <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag becomes TAG, so requests added through the one-argument overload can
        // later be cancelled with cancelAll(null).
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        VolleyLog.d("Adding request to queue: %s", req.getUrl());
        getRequestQueue().add(req);
    }

    public static void cancelAll(Object tag) {
        // This reads the field directly rather than calling getRequestQueue, so it gets no
        // IllegalStateException check.
        requestQueue.cancelAll(tag == null ? TAG : tag);
    }

    public static ImageLoader getImageLoader() {
        if (imageLoader != null) {
            return imageLoader;
        } else {
            throw new IllegalStateException("ImageLoader not initialized");
        }
    }

    public static RequestQueue getImgRequestQueue() {
        if (imgRequestQueue != null) {
            return imgRequestQueue;
        } else {
            throw new IllegalStateException("imgRequestQueue not initialized");
        }
    }

    public static <T> void addToImgRequestQueue(Request<T> req) {
        addToImgRequestQueue(req, null);
    }

    public static <T> void addToImgRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        VolleyLog.d("Adding request to queue: %s", req.getUrl());
        getImgRequestQueue().add(req);
    }

    public static void cancelAllImg(Object tag) {
        imgRequestQueue.cancelAll(tag == null ? TAG : tag);
    }
}
