/*
 * Feeds the photo grid on the write-review screen: each selected image gets a cell, and an extra
 * add cell sits at index photos.size(). getCount, getItem and isAddButtonPosition all rely on that
 * index. When the list size equals CommentConstants.maxImageCount, no add cell is counted. Photo
 * cells load a local file URI into the image, and items marked locked show an uploading mask over
 * it.
 */
package com.briteza.module.module_comment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.briteza.R;
import com.briteza.module.moudle_image_selector.ImageItem;
import com.briteza.util.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class WriteCommentPhotoAdapter extends BaseAdapter {

    /**
     * When this is null, getCount returns 1 and the grid shows only the add cell.
     */
    private List<ImageItem> photos = new ArrayList<>();
    private Context context;

    public WriteCommentPhotoAdapter(Context context) {
        this.context = context;
    }

    public void setPhotos(List<ImageItem> imageItems) {
        // The list is kept as passed, so later changes made by the caller appear here once the
        // adapter is notified.
        this.photos = imageItems;
    }

    @Override
    public int getCount() {
        //Exactly three images leave no room for the AddButton; otherwise one extra slot holds it
        return photos == null ? 1 : (photos.size() == CommentConstants.maxImageCount ? 3 : photos.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        // With exactly three photos every position maps to a photo; otherwise the AddButton
        // follows the last photo and has no item.
        if (photos != null && photos.size() == CommentConstants.maxImageCount) {
            return photos.get(position);
        } else if (photos != null && position >= 0 && position < photos.size()) {
            return photos.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view with a null tag was an add cell, so it is inflated again instead of
        // being reused as a photo cell.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(context, R.layout.item_write_comment_photo, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iwcp_niv_photo);
            holder.uploadingMask = (FrameLayout) convertView.findViewById(R.id.iwcp_fl_uploading);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The rotation is reset to 0 on every bind so that a reused cell does not keep an earlier
        // rotation.
        setRotationCompat(holder.image, 0);
        // The AddButton sits at index photos.size(), after the last photo, as getItem also
        // assumes.
        if (isAddButtonPosition(position)) {
            // present AddButton
            convertView = View.inflate(context, R.layout.item_write_comment_photo, null);
            // The add cell gets its own fresh view without a holder, and the holder prepared above
            // is discarded.
            ImageView addButton = (ImageView) convertView.findViewById(R.id.iwcp_niv_photo);
            addButton.setImageResource(R.drawable.write_reviews_photo_ico);
            convertView.setTag(null);
        } else {
            // With two photos, positions 0 and 1 bind photos here and position 2 is the add cell.
            final ImageItem item = photos.get(position);
            // When both paths are set, the thumbnail is loaded through a listener that receives
            // this adapter, the item and its holder; otherwise the source file is shown directly.
            if (!TextUtils.isEmpty(item.thumbnailPath) && !TextUtils.isEmpty(item.sourcePath)) {
                // The load is skipped when the image's tag already equals the file URI, so the
                // same file is not reloaded.
                if (holder.image.getTag() == null || !holder.image.getTag().toString().equals("file://" + item.thumbnailPath)) {
                    ImageLoaderUtils.displayImageWithListener("file://" + item.thumbnailPath, holder.image, new WriteCommentPhotoLoadListener(this, item, holder));
                }
            } else {
                if (holder.image.getTag() == null || !holder.image.getTag().toString().equals("file://" + item.sourcePath)) {
                    ImageLoaderUtils.displayImageWithTag("file://" + item.sourcePath, holder.image, "file://" + item.sourcePath);
                }
            }

            if (item.locked) {
                holder.uploadingMask.setVisibility(View.VISIBLE);
            } else {
                holder.uploadingMask.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private boolean isAddButtonPosition(int position) {
        return position == (photos == null ? 0 : photos.size());
    }

    @SuppressLint("NewApi")
    final void setRotationCompat(View view, float f) {
        if (Build.VERSION.SDK_INT < 11) {
            //View.setRotation is unavailable before API 11, so a zero-length animation is used instead.
            RotateAnimation animation = new RotateAnimation(0, f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            animation.setDuration(0L);
            animation.setFillAfter(true);
            view.startAnimation(animation);
        } else {
            view.setRotation(f);
        }
    }

    class ViewHolder {
        ImageView image;
        private FrameLayout uploadingMask;
    }

}
