/*
 * Grid adapter that shows each ImageItem's local file and an uploading overlay while the item is
 * locked. It holds the caller's list by reference, so the activity edits that list and calls
 * notifyDataSetChanged instead of copying data in.
 */
package com.briteza.module.module_photo_upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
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

public class PhotoUploadAdapter extends BaseAdapter {

    /**
     * 存放数据集
     */
    private List<ImageItem> images = new ArrayList<ImageItem>();

    /**
     * 全局上下文
     */
    private Context context;


    /**
     * 构造
     * @param context
     */
    public PhotoUploadAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置数据
     */
    public void setData(List<ImageItem> images){
        // No copy is made; after the activity replaces its list it must call this again.
        this.images=images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are removed.
        return position;
    }

    @SuppressLint("ViewHolder")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
    
        ViewHolder viewHolder ;
        // Recycled rows reuse the ViewHolder stored in the view tag, which saves repeated
        // findViewById calls.
        if(convertView == null){
        	convertView = View.inflate(context,R.layout.item_photo_upload,null);
        	viewHolder = new ViewHolder();
        	viewHolder.imageView = (ImageView)convertView.findViewById(R.id.ipu_niv_photo);
        	viewHolder.uploadingLayout =(FrameLayout)convertView.findViewById(R.id.ipu_fl_uploading);
            convertView.setTag(viewHolder);
        }else{
        	viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageItem image = images.get(position);

        // Loading is skipped when the image view's tag already equals this item's file URI, which
        // is also passed to the loader as the tag, so rebinding the same photo does not reload it.
        if (viewHolder.imageView.getTag() == null || !viewHolder.imageView.getTag().toString().equals("file://" + image.sourcePath)) {
            ImageLoaderUtils.displayImageWithTag("file://" + image.sourcePath, viewHolder.imageView, "file://" + image.sourcePath);
        }
        
        // Locked means the upload is pending, so the overlay shows; it is set both ways because
        // recycled rows keep their old state.
        if (image.locked) {
            viewHolder.uploadingLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.uploadingLayout.setVisibility(View.GONE);
        }
        
        return convertView;
    }

    static class ViewHolder{

    	private ImageView imageView ;

    	private FrameLayout uploadingLayout;

    }
    
    
    @SuppressLint("NewApi") 
	private void setRotation(View view, float rotation) {
        // Below API 11 a zero-length RotateAnimation around the centre with fillAfter keeps the
        // view drawn at the angle; newer versions set the rotation property directly.
        if (Build.VERSION.SDK_INT < 11) {
            RotateAnimation anim = new RotateAnimation(0, rotation, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setFillAfter(true);
            anim.setDuration(0);
            view.startAnimation(anim);
        } else {
            view.setRotation(rotation);
        }
    }    
}
