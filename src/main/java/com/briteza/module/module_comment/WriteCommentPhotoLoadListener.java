/*
 * Finishes loading one photo thumbnail in the write-review photo grid. It tags the view with the
 * thumbnail's file URI and turns the image to match the EXIF rotation of the source file.
 */
package com.briteza.module.module_comment;

import android.graphics.Bitmap;
import android.view.View;

import com.briteza.module.moudle_image_selector.ImageItem;
import com.briteza.util.GalleryImageManager;
import com.briteza.util.NoOpImageListener;

class WriteCommentPhotoLoadListener extends NoOpImageListener {
    final WriteCommentPhotoAdapter adapter;
    private final ImageItem image;
    private final WriteCommentPhotoAdapter.ViewHolder viewHolder;

    WriteCommentPhotoLoadListener(WriteCommentPhotoAdapter adapter, ImageItem image, WriteCommentPhotoAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.image = image;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The tag records which file the view now shows, as a file URI made from the thumbnail
        // path.
        view.setTag("file://" + this.image.thumbnailPath);
        // The rotation comes from the source file, not the thumbnail. A value of 0 leaves the view
        // unchanged; for example, 90 is passed to setRotationCompat on the holder's image.
        if (GalleryImageManager.getExifRotation(this.image.sourcePath) != 0) {
            this.adapter.setRotationCompat(this.viewHolder.image, GalleryImageManager.getExifRotation(this.image.sourcePath));
        }
        super.onLoadingComplete(imageUri, view, loadedImage);
    }
}
