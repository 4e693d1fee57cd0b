/*
 * Shows the photos chosen for a written comment in a grid and lets the user add more through a
 * dialog. The adapter is built in the constructor around imageList, and setList swaps in a new
 * list and refreshes the grid. showPhotoDialog builds a popup view once and reuses it for every
 * dialog it opens. The popup's three buttons all call onClick here, which closes the dialog and
 * forwards take-photo or select-photo to the PhotoClickListener. That listener must be set with
 * setOnPhotClickListener before either button is pressed, because onClick calls it without a null
 * check.
 */
package com.briteza.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.briteza.R;
import com.briteza.module.module_comment.WriteCommentPhotoAdapter;
import com.briteza.module.moudle_image_selector.ImageItem;
import com.briteza.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 写评论（仅有图片状态）图片展示控件
 */
public class DF_PhotoGridView extends DF_GridView implements View.OnClickListener {
    private WriteCommentPhotoAdapter photoAdapter;
    /**
     * Public and replaceable through setList. The adapter shares this same list object, and
     * getAvailableSize counts it.
     */
    public List<ImageItem> imageList = new ArrayList<ImageItem>();
    private Context context;
    View popupView;

    // popWindow元素
    private Button takePhotoButton;
    private Button selectPhotoButton;
    private Button cancelButton;

    /**
     * 选择图片来源（拍照/相册）的Dialog
     */
    private AlertDialog photoDialog;

    public DF_PhotoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAdapter();
    }

    public DF_PhotoGridView(Context context) {
        super(context);
        this.context = context;
        initAdapter();
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to pList show up after
     * the next notifyDataSetChanged. The available-slot count is also taken from pList from now
     * on.
     */
    public void setList(List<ImageItem> pList) {
        imageList = pList;
        photoAdapter.setPhotos(imageList);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Runs from both constructors after context is stored, because the adapter is built from that
     * context. imageList starts as an empty list, so the grid is empty until setList is called.
     */
    private void initAdapter() {
        photoAdapter = new WriteCommentPhotoAdapter(context);
        photoAdapter.setPhotos(imageList);
        setAdapter(photoAdapter);
        setOnItemClickListener(new PhotoGridItemClickListener(this));
    }

    public interface PhotoClickListener {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id);

        public void onItemLongClick(AdapterView<?> parent, View view, int position, long id);

        /**
         * 拍照按钮点击事件
         *
         * @param v
         */
        public void onTakePhoto(View v);

        /**
         * 从相册获取按钮点击事件
         *
         * @param v
         * @param availableSize 可上传的照片数量
         */
        public void onSelectPhoto(View v, int availableSize);
    }

    /**
     * Receives the take-photo and select-photo button events from onClick. It stays null until
     * setOnPhotClickListener is called.
     */
    PhotoClickListener photoClickListener;

    public void setOnPhotClickListener(PhotoClickListener pListener) {
        photoClickListener = pListener;
    }

    /**
     * Returns 0 when imageList is null, so it is the null-tolerant way to read the photo count.
     */
    final int getDataSize() {
        return imageList == null ? 0 : imageList.size();
    }

    /**
     * @return 可选择的图片数量
     */
    private int getAvailableSize() {
        // Allows at most three photos in total, and a negative result is clamped to zero. For
        // example, 1 photo gives 2 free slots, and 4 photos give 0.
        int availSize = 3 - imageList.size();
        return availSize < 0 ? 0 : availSize;
    }

    public void showPhotoDialog() {
        // The popup is inflated and wired only on the first call. Later dialogs reuse the same
        // view and its button listeners.
        if (popupView == null) {
            popupView = (LayoutInflater.from(context))
                    .inflate(R.layout.popwindow_write_comment_photo, null);
            takePhotoButton = (Button) popupView.findViewById(R.id.pwcp_bn_take_photo);
            selectPhotoButton = (Button) popupView.findViewById(R.id.pwcp_bn_select_photo);
            cancelButton = (Button) popupView.findViewById(R.id.pwcp_bn_cannel);
            takePhotoButton.setOnClickListener(this);
            selectPhotoButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
        }
        // A dialog that exists but is no longer showing is thrown away so that a fresh one is
        // created below. If the dialog is still showing, this call leaves it as it is and opens
        // nothing new.
        if (photoDialog != null && !photoDialog.isShowing()) {
            photoDialog.dismiss();
            photoDialog = null;
        }
        if (photoDialog == null) {
            // The dismiss listener is attached to each new dialog, so every dialog that gets
            // rebuilt has one.
            photoDialog = ToastUtil.showDialog(context, popupView);
            photoDialog.setOnDismissListener(new PhotoGridDismissListener(this));
        }
    }

    @Override
    public void onClick(View v) {
        // Each of the three buttons closes the dialog first. Take-photo and select-photo then pass
        // the event on, and select-photo also passes the number of photos that can still be added.
        switch (v.getId()) {
            case R.id.pwcp_bn_take_photo:
                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
                photoClickListener.onTakePhoto(v);
                break;
            case R.id.pwcp_bn_select_photo:
                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
                photoClickListener.onSelectPhoto(v, getAvailableSize());
                break;
            case R.id.pwcp_bn_cannel:
                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }
}
