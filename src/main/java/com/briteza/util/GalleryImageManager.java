/*
 * Builds an album view of the device's images from the MediaStore and offers static helpers that
 * orient, downsample, compress and save photos. A shared instance, created with the first Context
 * passed in, reads the thumbnail table into a map keyed by image id. It then reads the image table
 * and groups rows into AlbumBucket objects by bucket id, attaching each image's thumbnail path.
 * getImageBuckets reuses the last completed scan unless a rescan is requested. compressImageFile
 * chains the static helpers: EXIF rotation, sampled decode, rotate, JPEG-compress toward 500 KB,
 * then write to a fixed temp file.
 */
package com.briteza.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Images.Thumbnails;
import android.util.Log;

import com.briteza.module.moudle_image_selector.AlbumBucket;
import com.briteza.module.moudle_image_selector.ImageItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GalleryImageManager {

    /**
     * Same name prefix FileUtil.createTempImageFile gives its temp photos.
     */
    public static final String TMP_PREFIX = "shoptmp";

    /**
     * Appended to the external storage root; saveBytesToTempFile writes its fixed tmp.jpg here.
     */
    public static final String MYIMAGE_DIR = "/myimage/";

    /**
     * Lazily created; it keeps the Context from the first getInstance call, so later calls with
     * another Context still use the first one.
     */
    private static GalleryImageManager instance;

    private Context context;

    /**
     * Keyed by MediaStore bucket id. getImageBuckets replaces it with an empty map before each
     * scan, so albums from an earlier scan do not carry over.
     */
    private HashMap<String, AlbumBucket> imageBuckets = new HashMap<String, AlbumBucket>();
    /**
     * Image id as a string mapped to its thumbnail file path. readThumbnails only adds or
     * overwrites entries and nothing in this class clears them, so rescans keep entries from
     * earlier scans.
     */
    private HashMap<String, String> thumbnailPaths = new HashMap<String, String>();

    /**
     * Set only when scanImages reaches its end, so a scan that throws is attempted again on the
     * next getImageBuckets call.
     */
    boolean scanned = false;

    // 私有化构造器
    private GalleryImageManager() {
    }

    private GalleryImageManager(Context context) {
        this.context = context;
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from each creating an instance.
     */
    public static GalleryImageManager getInstance(Context context) {
        if (instance == null) {
            // 多线程同步
            synchronized (GalleryImageManager.class) {
                if (instance == null) {
                    instance = new GalleryImageManager(context);
                }
            }
        }

        return instance;
    }

    public List<AlbumBucket> getImageBuckets(boolean rescan) {

        // The condition reduces to rescan || !scanned. The returned order follows HashMap
        // iteration, so album order is not stable between calls.
        if (rescan || (!rescan && !scanned)) {
            imageBuckets = new HashMap<String, AlbumBucket>();
            scanImages();
        }

        // A new list is built on each call, but it holds the same AlbumBucket objects as the map,
        // so changes made to them are shared.
        List<AlbumBucket> buckets = new ArrayList<AlbumBucket>();
        for (Map.Entry<String, AlbumBucket> entry : imageBuckets.entrySet()) {
            buckets.add(entry.getValue());
        }

        return buckets;
    }

    private void scanImages() {
        Cursor cursor = null;
        try {
            long start = System.currentTimeMillis();
            // Thumbnails are loaded first so that each ImageItem built below can look up its
            // thumbnail path by image id.
            loadThumbnails();

            String[] projection = new String[] { Media._ID, Media.BUCKET_ID,
                    Media.DATA, Media.BUCKET_DISPLAY_NAME };
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, null);

            // An empty image table leaves the map empty but still marks the scan as done.
            if (cursor.moveToFirst()) {

                int idColumnIndex = cursor.getColumnIndexOrThrow(Media._ID);
                int pathColumnIndex = cursor.getColumnIndexOrThrow(Media.DATA);
                int bucketDisplayNameIndex = cursor
                        .getColumnIndexOrThrow(Media.BUCKET_DISPLAY_NAME);
                int bucketIdIndex = cursor
                        .getColumnIndexOrThrow(Media.BUCKET_ID);

                do {
                    String id = cursor.getString(idColumnIndex);
                    String path = cursor.getString(pathColumnIndex);
                    String bucketDisplayName = cursor
                            .getString(bucketDisplayNameIndex);

                    String bucketId = cursor.getString(bucketIdIndex);

                    // Rows are grouped by bucket id; the first row seen for a bucket creates it
                    // and supplies its display name.
                    AlbumBucket bucket = imageBuckets.get(bucketId);

                    if (bucket == null) {
                        bucket = new AlbumBucket();
                        imageBuckets.put(bucketId, bucket);
                        bucket.images = new ArrayList<ImageItem>();
                        bucket.name = bucketDisplayName;
                    }

                    // Incremented once per image row, so it grows by the number of images in the
                    // bucket.
                    bucket.sortOrder++;

                    ImageItem image = new ImageItem();
                    image.key = id;
                    image.sourcePath = path;
                    // Null when the thumbnail table had no row for this image id.
                    image.thumbnailPath = this.thumbnailPaths.get(id);

                    bucket.images.add(image);

                } while (cursor.moveToNext());

            }
            scanned = true;
            long end = System.currentTimeMillis();
            Log.d(GalleryImageManager.class.getName(), "use time: "
                    + (end - start) + " ms");
        } finally {
            // Closed in finally so the cursor is released even when a column lookup or row read
            // throws.
            cursor.close();
        }

    }

    private void loadThumbnails() {
        Cursor cursor = null;
        try {
            String[] projection = new String[] { Thumbnails.IMAGE_ID,
                    Thumbnails.DATA };
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                    projection, null, null, null);
            readThumbnails(cursor);
        } finally {
            cursor.close();
        }

    }

    private void readThumbnails(Cursor cursor) {

        if (cursor.moveToFirst()) {
            // IMAGE_ID is read as an int and turned into a string key so it matches the _ID
            // strings read in scanImages. A later row with the same image id overwrites the
            // earlier path.
            int columnIndex1 = cursor
                    .getColumnIndex(Thumbnails.IMAGE_ID);
            int columnIndex2 = cursor.getColumnIndex(Thumbnails.DATA);
            do {

                int origin_id = cursor.getInt(columnIndex1);
                String thumb_path = cursor.getString(columnIndex2);
                this.thumbnailPaths.put(origin_id + "", thumb_path);

            } while (cursor.moveToNext());
        }
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270. A missing file, a missing tag, any other
     * orientation value (mirrored ones included) or a read error gives 0.
     */
    public static int getExifRotation(String imagePath) {
        int rotation = 0;
        File file = new File(imagePath);
        if (file.exists()) {
            try {
                ExifInterface exifInterface = new ExifInterface(imagePath);
                int orientation = exifInterface.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                default:
                    break;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return rotation;
    }

    /**
     * Rotates about the centre, with filtering, into a new bitmap and recycles the input. Callers
     * must switch to the returned bitmap. With rotation 0 or a null bitmap, the input is returned
     * unchanged.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        if (rotation != 0 && bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation, bitmap.getWidth() / 2,
                    bitmap.getHeight() / 2);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            bitmap = rotated;
        }
        return bitmap;
    }

    /**
     * Decodes in two passes. The bounds-only decode fills outWidth and outHeight without
     * allocating pixels; the second pass decodes at the sample size chosen for a 500×680 target.
     */
    public static Bitmap decodeSampledBitmap(String filePath) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 500, 680);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Divides each side by its target, rounds, and takes the smaller ratio. E.g. a 3000-wide by
     * 4000-high image against 500×680: width round(6.0) = 6, height round(5.88) = 6, result 6.
     * When both sides fit, the result is 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final float height = options.outHeight;
        final float width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round(height / reqHeight);
            final int widthRatio = Math.round(width / reqWidth);

            // Choose the smallest ratio as inSampleSize value
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Rotates first, then encodes at quality 100. While the result exceeds 500 KB it re-encodes at
     * 100, 90, … down to 0, decrementing after each encode. The bitmap is recycled at the end, and
     * rotateBitmap recycles the input on a non-zero rotation, so the caller's bitmap is recycled
     * in either case. Null input returns null.
     */
    public static byte[] bitmapToJpegBytes(Bitmap originBitmap,
            int cameraOrientation) {
        int options = 100;
        byte[] bytes = null;

        if (originBitmap != null) {
            Bitmap bitmap = rotateBitmap(originBitmap, cameraOrientation);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // 循环判断如果压缩后图片是否大于500kb,大于继续压缩
            while (baos.toByteArray().length / 1024 > 500 && options >= 0) {
                // 重置baos即清空baos
                baos.reset();
                // 这里压缩options%，把压缩后的数据存放到baos中
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                options -= 10;
            }
            bitmap.recycle();
            bytes = baos.toByteArray();
        }
        return bytes;
    }

    /**
     * Non-null bytes are written to one fixed path, <external storage>/myimage/tmp.jpg, after any
     * earlier copy is deleted. Each call therefore replaces the file the previous call returned.
     * Null bytes return null without touching storage.
     */
    public static String saveBytesToTempFile(byte[] bytes) throws IOException {
        String tmpFilePath = null;
        if (bytes == null) {
            tmpFilePath = null;
        } else {
            String path = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + MYIMAGE_DIR;
            File file = new File(path, "tmp.jpg");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            } else {
                if (file.exists()) {
                    file.delete();
                }
            }
            FileOutputStream os = new FileOutputStream(new File(file.getPath()));
            os.write(bytes);
            os.flush();
            os.close();
            tmpFilePath = file.getPath();
        }
        return tmpFilePath;
    }

    /**
     * The orientation is read from the original file because decoding to a Bitmap loses EXIF data,
     * so the rotation has to be applied to the pixels. Returns null when decoding fails, since
     * each later step passes null through.
     */
    public static String compressImageFile(String filePath) throws IOException {
        File file = new File(filePath);
        int cameraOrientation = getExifRotation(file.getAbsolutePath());
        LogUtil.logInfo("123", cameraOrientation + "----" + filePath);
        byte[] bytes = bitmapToJpegBytes(decodeSampledBitmap(filePath),
                cameraOrientation);
        filePath = saveBytesToTempFile(bytes);
        return filePath;
    }

    /**
     * 压缩图片至100KB以下
     * 
     * @param bitmap
     * @return
     */
    public static Bitmap compressBitmapForUpload(Bitmap bitmap) {

        // Runs the same quality loop as bitmapToJpegBytes with a 100 KB limit, i.e. while encoded
        // bytes/1024 is above 100, from 103,424 bytes up. The input is recycled and a new bitmap
        // decoded from the final bytes is returned. Null input returns null.
        if (bitmap == null) {
            return bitmap;
        }

        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
            // 重置baos即清空baos
            baos.reset();
            // 这里压缩options%，把压缩后的数据存放到baos中
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap.recycle();

        bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    /**
     * 生成缩略图
     * 
     * @param filePath
     * @param width
     * @param height
     * @return
     */
    public static Bitmap extractThumbnail(String filePath, int width,
            int height) {

        // The sample factor is the smaller of the two truncated side ratios, clamped to at least
        // 1, so both sampled sides stay at or above the target. E.g. 2000×1500 to 200×200 gives
        // min(10, 7) = 7. ThumbnailUtils then centre-crops to exactly width×height and recycles
        // the intermediate bitmap.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;
        int beWidth = options.outWidth / width;
        int beHeight = options.outHeight / height;
        int be = 1;
        if (beWidth < beHeight) {
            be = beWidth;
        } else {
            be = beHeight;
        }
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

        return bitmap;
    }
}
