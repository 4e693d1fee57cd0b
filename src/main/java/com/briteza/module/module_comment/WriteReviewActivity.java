/*
 * Review-writing screen with two modes chosen by the intent extras. When both goodId and
 * order_goods_id are present it is an order review with photos, size details and point prompts;
 * otherwise it is a plain goods review. In order mode a size request loads the point values and
 * size options. Camera or album photos are appended to selectedImages locked and uploaded one at a
 * time, and uploadIndex marks the item whose response is awaited. Each success stores the server
 * image id and starts the next upload. Submitting joins those ids and sends the review, and
 * results return through tagged onSuccess and onError calls.
 */
package com.briteza.module.module_comment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.user_comments_manager.GoodsCommentSubmit_Dao;
import com.briteza.api.model.user_comments_manager.OrderCommentSize_Dao;
import com.briteza.api.model.user_comments_manager.OrderCommentSubmit_Dao;
import com.briteza.api.model.user_comments_manager.UploadOrderCommentPic_Dao;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.module.module_my_account.order_manager.MyOrderActivity;
import com.briteza.module.moudle_image_selector.AlbumSelectorActivity;
import com.briteza.module.moudle_image_selector.ImageItem;
import com.briteza.prefs.UserPrefs;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.FileUtil;
import com.briteza.util.GalleryImageManager;
import com.briteza.util.LogUtil;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_GridView;
import com.briteza.widget.MySuperScript;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the click handler for its own views and as the callback for the ShopApi requests it
 * starts, telling responses apart by their tag string.
 */
public class WriteReviewActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

    private DF_ActionBar actionBar;
    private LinearLayout promptLayout;
    private MySuperScript newInfoBadge;
    private TextView promptText;
    private EditText nameEdit;
    RatingBar ratingBar;
    EditText commentEdit;
    TextView commentSizeText;
    
    private Button submitButton;
    
    private LinearLayout photoLayout;
    private DF_GridView photoGridView;
    private TextView uploadPhotoPointsText;
    
    private LinearLayout shareLayout;
    private TextView sharePointsText;
    
    private LinearLayout sizeLayout;
    private TextView completeInfoPointsText;
    private LinearLayout sizeContentLayout;
    TextView weightText;
    TextView heightText;
    TextView bustText;
    TextView waistText;
    TextView hipsText;
    TextView fitText;
    
    /**
     * Order mode needs this value and goodId both non-empty. If either is empty the screen is in
     * goods mode, and the order-only views, popup buttons, adapter and photo list are never
     * created.
     */
    private String orderGoodsId;
    private String goodId;
    /**
     * Points offered for the review. When non-empty, initHeader shows the prompt row, and tapping
     * it opens the order list.
     */
    private String commentPoint;
    /**
     * Filled from the comment_id of whichever submit response arrives.
     */
    private String goodsCommentId;
    
    /**
     * Request tags. onSuccess, onError and onDestroy match responses and cancellations by these
     * strings, so each must stay distinct from the others.
     */
    private final String submitGoodsTag = "Request_submitGoodsComment";
    private final String sizeRequestTag = "Request_getOrderCommentSize";
    
    /**
     * Tag under which image-upload responses are handled in onSuccess and onError.
     */
    String uploadPicTag = "Request_uploadOrderCommentPic";
    private final String submitOrderTag = "Request_submitOrderComment";
    
    /**
     * Result of the size request. It stays null until that request succeeds, and showSizeOptions
     * dereferences it without a check.
     */
    public OrderCommentSize_Dao sizeData;
    
    private Button takePhotoButton;
    private Button selectPhotoButton;
    private Button cancelPhotoButton;
    View photoPopupView;
    AlertDialog photoDialog;
    /**
     * Path the camera was told to write to. The camera result carries no path, so onActivityResult
     * reads it back from here for request code 1.
     */
    private String currentPhotoPath;
    
    /**
     * Photos attached to an order review, in display and upload order. An item is locked from the
     * moment it is added until its upload succeeds, and submission is refused while any item is
     * locked. The list is null in goods mode.
     */
    List<ImageItem> selectedImages;
    WriteCommentPhotoAdapter photoAdapter;
    
    /**
     * Picker entries for each size field. Each array is built from sizeData on first use and then
     * reused.
     */
    String[] weightOptions;
    String[] heightOptions;
    String[] bustOptions;
    String[] waistOptions;
    String[] hipsOptions;
    String[] fitOptions;
    
    /**
     * Size choices sent with an order review. This class never assigns them, so they reach
     * writeOrderComment as null unless set from outside it.
     */
    String sizeWeight;
    String sizeHeight;
    String sizeBust;
    String sizeWaist;
    String sizeHips;
    String sizeFit;
    
    /**
     * Comma-joined server ids of the uploaded photos, sent as one string with the order review.
     */
    private String imageIds;
    
    /**
     * Index in selectedImages of the photo whose upload response is awaited. Example: with 1 photo
     * attached and 2 picked from the album, it starts at 1. The first success moves it to 2 and
     * uploads that item; the second success moves it to 3, which equals the size, so the chain
     * stops.
     */
    int uploadIndex;
    Handler reviewHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_review);
        
        // The extras are read first because initViews, bindListeners and requestSizeData all
        // branch on them.
        orderGoodsId = getIntent().getStringExtra("order_goods_id");
        goodId = getIntent().getStringExtra("goodId");
        commentPoint = getIntent().getStringExtra("commentPoint");
        // The order matters: initHeader and bindListeners use views that initViews looks up.
        initViews();
        initHeader();
        bindListeners();
        requestSizeData();
        reviewHandler = new WriteReviewHandler(this);
        
        // Both ids present means an order review from the account area, tracked as a separate
        // screen.
        if (!TextUtils.isEmpty(goodId) && !TextUtils.isEmpty(orderGoodsId)) {
            AnalyticsScreens.trackScreen("My Account-Verifued Write Review");
        } else {
            AnalyticsScreens.trackScreen("Write Review");
        }
        
        // This view is null in goods mode. In order mode the simulated click runs the size toggle
        // in onClick, flipping the size fields' visibility and the arrow icon once at start.
        if (completeInfoPointsText != null) {
            completeInfoPointsText.performClick();
        }
        
    }

    /**
     * Looks up the shared views in both modes. Only in order mode does it also find the photo,
     * share and size views, inflate the photo chooser popup and create the photo list and adapter.
     */
    private void initViews() {
        actionBar = (DF_ActionBar) findViewById(R.id.awr_ab_actionbar);
        promptLayout = (LinearLayout) findViewById(R.id.awr_ll_prompt);
        newInfoBadge = (MySuperScript) findViewById(R.id.awr_mss_new);
        promptText = (TextView) findViewById(R.id.awr_tv_prompt);
        nameEdit = (EditText) findViewById(R.id.awr_et_name);
        ratingBar = (RatingBar) findViewById(R.id.awr_rb_star);
        commentEdit = (EditText) findViewById(R.id.awr_et_comment);
        commentSizeText = (TextView) findViewById(R.id.awr_tv_comment_size);
        
        submitButton = (Button) findViewById(R.id.awr_bn_submit);
        
        if (!TextUtils.isEmpty(goodId) && !TextUtils.isEmpty(orderGoodsId)) {
            // In order mode the name cannot be edited; it keeps the default set by initHeader.
            nameEdit.setEnabled(false);
            commentEdit.setHint(R.string.write_comment_et_hint);
            // Pans the window over the soft keyboard instead of resizing the layout.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            
            photoLayout = (LinearLayout) findViewById(R.id.awr_ll_photo_layout);
            photoGridView = (DF_GridView) findViewById(R.id.awr_gv_photo);
            uploadPhotoPointsText = (TextView) findViewById(R.id.awr_tv_upload_photo_points);
            
            shareLayout = (LinearLayout) findViewById(R.id.awr_ll_share_layout);
            sharePointsText = (TextView) findViewById(R.id.awr_tv_share_points);
            
            sizeLayout = (LinearLayout) findViewById(R.id.awr_ll_size_layout);
            completeInfoPointsText = (TextView) findViewById(R.id.awr_tv_complete_info_points);
            sizeContentLayout = (LinearLayout) findViewById(R.id.awr_ll_size_content_layout);
            weightText = (TextView) findViewById(R.id.awr_tv_size_weight);
            heightText = (TextView) findViewById(R.id.awr_tv_size_height);
            bustText = (TextView) findViewById(R.id.awr_tv_size_bust);
            waistText = (TextView) findViewById(R.id.awr_tv_size_waist);
            hipsText = (TextView) findViewById(R.id.awr_tv_size_hips);
            fitText = (TextView) findViewById(R.id.awr_tv_size_fit);
            
            //photo
            photoPopupView = LayoutInflater.from(context).inflate(R.layout.popwindow_write_comment_photo, null);
            takePhotoButton = (Button) photoPopupView.findViewById(R.id.pwcp_bn_take_photo);
            selectPhotoButton = (Button) photoPopupView.findViewById(R.id.pwcp_bn_select_photo);
            cancelPhotoButton = (Button) photoPopupView.findViewById(R.id.pwcp_bn_cannel);
            
            photoAdapter = new WriteCommentPhotoAdapter(context);
            // The adapter holds this same list object, so adding to it and calling
            // notifyDataSetChanged refreshes the grid. Replacing the list requires setPhotos
            // again, as the preview result does.
            selectedImages = new ArrayList<ImageItem>();
            photoAdapter.setPhotos(selectedImages);
            photoGridView.setAdapter(photoAdapter);
        }
    }

    private void initHeader() {
        actionBar.setTitle(R.string.goods_detail_title_write_comment);
        actionBar.showLeftButton();
        newInfoBadge.setText(getString(R.string.menu_item_newinfo));
        // Defaults the reviewer name to the text before the first "@" of the stored email. A value
        // with no "@" is used whole.
        nameEdit.setText(UserPrefs.getEmailPref(context, "EMAIL").split("@")[0]);
        
        // The prompt text highlights the points phrase and the order-list label, and the whole row
        // opens the order list when tapped.
        if (!TextUtils.isEmpty(commentPoint)) {
            promptLayout.setVisibility(View.VISIBLE);
            promptText.setText(StringUtils.highlightUnderlineDefault(
                    StringUtils.getFormattedString(context, R.string.goods_detail_bn_write_review_prompt, commentPoint, ""),
                    commentPoint + " " + getResources().getString(R.string.write_review_text_point_prompt),
                    getResources().getString(R.string.myaccount_text_myorders)));
        }
        // The comment-size counter starts at 0, shown in gray.
        commentSizeText.setText(StringUtils.highlightStringWithColor(context, R.string.write_review_text_comment_size, "0", Color.GRAY));
    }

    private void bindListeners() {
        actionBar.leftButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        promptLayout.setOnClickListener(this);
        commentEdit.addTextChangedListener(new ReviewTextWatcher(this));
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        // The order-only views exist only in this mode, so they are wired only here. In goods mode
        // these fields are null.
        if (!TextUtils.isEmpty(goodId) && !TextUtils.isEmpty(orderGoodsId)) {
            completeInfoPointsText.setOnClickListener(this);
            weightText.setOnClickListener(this);
            heightText.setOnClickListener(this);
            bustText.setOnClickListener(this);
            waistText.setOnClickListener(this);
            hipsText.setOnClickListener(this);
            fitText.setOnClickListener(this);
            
            takePhotoButton.setOnClickListener(this);
            selectPhotoButton.setOnClickListener(this);
            cancelPhotoButton.setOnClickListener(this);
            photoGridView.setOnItemClickListener(new ReviewImageClickListener(this));
        }
    }
    
    private void requestSizeData() {
        if (!TextUtils.isEmpty(goodId) && !TextUtils.isEmpty(orderGoodsId)) {
            // The response comes back to onSuccess under sizeRequestTag, where it fills sizeData
            // and reveals the points and size rows.
            ShopApi.createOrderComment(orderGoodsId, goodId, this, sizeRequestTag);
        }
    }
    
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Action-bar back button. It leaves the same way as the hardware back key, deleting
            // camera temp files first.
            case R.id.wab_bn_left:
                finishWithCleanup();
                break;
            case R.id.awr_ll_prompt:
                intent = new Intent(context, MyOrderActivity.class);
                // Opens the order list with the extra paid set to 1.
                intent.putExtra("paid", 1);
                startActivity(intent);
                break;
            // Submission needs a non-empty name in both modes. Goods mode also needs at least 20
            // words and sends no photos or sizes. Order mode needs non-empty text and no photo
            // mid-upload, and sends sizes and image ids.
            case R.id.awr_bn_submit:
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    ToastUtil.showToast(context, R.string.server_err_code_801);
                    return;
                }
                //没有订单号时是商品详情页的评论,不能传多张图片
                if (TextUtils.isEmpty(goodId) || TextUtils.isEmpty(orderGoodsId)) {
                    // Counts tokens split on single spaces, so 19 words are refused and 20 pass.
                    // Runs of spaces add empty tokens: "a  b" counts as 3.
                    if (commentEdit.getText().toString().trim().split(" ").length < 20) {
                        ToastUtil.showToast(context, R.string.goods_detail_dialog_comment_word);
                        return;
                    }
                    ProgressDialogHelper.getInstance().show(context);
                    ShopApi.submitGoodsComment(nameEdit.getText().toString(), 0, (int) ratingBar.getRating(), commentEdit
                            .getText().toString().trim(), goodId, this, submitGoodsTag);
                    // The button stays disabled until onSuccess or onError for this tag re-enables
                    // it, which blocks a second submit while one is in flight.
                    submitButton.setClickable(false);
                    
                } else { //订单页是评论含多张图片，以及填写尺码等 
                    
                    for (ImageItem imageItem : selectedImages) {
                        // A locked item has no server id yet, so its name would be missing from
                        // imageIds.
                        if (imageItem.locked) {
                            ToastUtil.showToast(context, R.string.ticket_detail_dialog_upload_img);
                            return;
                        }
                    }
                    
                    if (TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
                        ToastUtil.showToast(context, R.string.write_comment_dialog_empty);
                        return;
                    }
                    
                    if (selectedImages != null && selectedImages.size() > 0) {
                        // Joins server ids in list order: ids a, b and c become "a,b,c". With no
                        // photos the field is not assigned here.
                        StringBuilder imageIdBuilder = new StringBuilder(selectedImages.get(0).name);
                        for (int i = 1; i < selectedImages.size(); i++) {
                            imageIdBuilder.append("," + selectedImages.get(i).name);
                        }
                        imageIds = imageIdBuilder.toString();
                    }
                    
                    ProgressDialogHelper.getInstance().show(context);
                    ShopApi.writeOrderComment(orderGoodsId, goodId, nameEdit.getText().toString(),
                            commentEdit.getText().toString().trim(), (int) ratingBar.getRating(),
                            sizeWeight, sizeHeight, sizeBust, sizeWaist, sizeHips, sizeFit,
                            imageIds, this, submitOrderTag);
                    submitButton.setClickable(false);
                }
                break;
            case R.id.awr_tv_complete_info_points:
                // Shows or hides the size fields and swaps the arrow icon to match.
                if (sizeContentLayout.getVisibility() == View.GONE) {
                    sizeContentLayout.setVisibility(View.VISIBLE);
                    completeInfoPointsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_list_iv_open, 0);
                } else {
                    sizeContentLayout.setVisibility(View.GONE);
                    completeInfoPointsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_list_iv_close, 0);
                }
                break;
            case R.id.awr_tv_size_weight:
                showSizeOptions(R.id.awr_tv_size_weight);
                break;
            case R.id.awr_tv_size_height:
                showSizeOptions(R.id.awr_tv_size_height);
                break;
            case R.id.awr_tv_size_bust:
                showSizeOptions(R.id.awr_tv_size_bust);
                break;
            case R.id.awr_tv_size_waist:
                showSizeOptions(R.id.awr_tv_size_waist);
                break;
            case R.id.awr_tv_size_hips:
                showSizeOptions(R.id.awr_tv_size_hips);
                break;
            case R.id.awr_tv_size_fit:
                showSizeOptions(R.id.awr_tv_size_fit);
                break;
            case R.id.pwcp_bn_take_photo:
                // photoDialog is checked for null before each dismiss in the popup handlers.
                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
                
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The TMP_PREFIX prefix marks files taken by the camera, so only those are deleted
                // on upload failure and in finishWithCleanup.
                File photoFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/myimage/", GalleryImageManager.TMP_PREFIX + String.valueOf(System.currentTimeMillis()) + ".jpg");
                // A fresh timestamped name normally does not exist yet, so this branch mostly
                // creates the myimage folder. A leftover file with the same name is deleted
                // instead.
                if (!photoFile.exists()){
                    photoFile.getParentFile().mkdirs();
                }else if (photoFile.exists()) {
                    photoFile.delete();
                }
                // Saved because the camera writes to this path and its result does not return it.
                currentPhotoPath = photoFile.getPath();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                // Request code 1 is the camera case in onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.pwcp_bn_select_photo:
                if (photoDialog != null) {
                    photoDialog.dismiss();
                }
                intent = new Intent(WriteReviewActivity.this, AlbumSelectorActivity.class);
                // Tells the album screen how many more photos fit, so the total stays within
                // maxImageCount.
                intent.putExtra("can_add_image_size", getRemainingImageSlots());
                // Request code 2. The album answers with result code 1 and the picked items under
                // image_select_list.
                startActivityForResult(intent, 2);
                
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
    
    /**
     * Starts ReviewUploadRunnable for one path on a new thread. onSuccess and onError apply every
     * uploadPicTag response to the item at uploadIndex, so callers set uploadIndex to that item
     * before calling.
     */
    void uploadImage(final String imagePath) {
        new Thread(new ReviewUploadRunnable(this, imagePath)).start();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {//拍照
            // Camera shots are ignored once maxImageCount photos are attached, and also when the
            // camera was cancelled or wrote no file.
            if (selectedImages.size() < CommentConstants.maxImageCount) {
                if (resultCode == RESULT_OK && !TextUtils.isEmpty(currentPhotoPath)) {
                    File file = new File(currentPhotoPath);
                    if (file.exists()) {
                        // The new item will land at the current size, so that is the index its
                        // upload response must update. It is added locked, so submission waits for
                        // it.
                        uploadIndex = selectedImages.size();
                        uploadImage(currentPhotoPath);
                        ImageItem imageItem = new ImageItem();
                        imageItem.sourcePath = currentPhotoPath;
                        imageItem.locked = true;
                        selectedImages.add(imageItem);
                        //显示到图片流
                        photoAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (requestCode == 2) {//图库中选取
            // The album reports success with result code 1 rather than RESULT_OK.
            if (resultCode == 1) {
                if (data != null) {
                    List<ImageItem> tempSelectedImages = (List<ImageItem>) data.getSerializableExtra("image_select_list");
                    if (tempSelectedImages != null && tempSelectedImages.size() > 0) {
                        for (int i = 0; i < tempSelectedImages.size(); i++) {
                            // Every new item is locked, but only the first is uploaded now;
                            // onSuccess chains through the rest one at a time.
                            tempSelectedImages.get(i).locked = true;
                        }
                        // Example: with 1 photo attached and 2 picked, uploadIndex becomes 1, the
                        // list grows to 3, and the item at 1 uploads first.
                        uploadIndex = selectedImages.size();
                        selectedImages.addAll(tempSelectedImages);//可能是多张图片
                        //显示到图片流
                        photoAdapter.notifyDataSetChanged();
                        uploadImage(selectedImages.get(uploadIndex).sourcePath);
                    }
                }
            }
        } else if (requestCode == 3) {//预览返回时带回更新的选中图片列表
            // Request code 3 returns the edited list with result code 1 under IMAGELIST.
            if (resultCode == 1) {
                if (data != null) {
                    // The list object is replaced rather than edited, so the adapter must be
                    // pointed at the new one before refreshing.
                    selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra("IMAGELIST");
                    photoAdapter.setPhotos(selectedImages);
                    photoAdapter.notifyDataSetChanged();
                }
            }
        } 
    }
    
    /**
     * Fills the points rows from sizeData. The photo and share prompts need comment_point. The
     * size row needs both comment_point and member_size, so without member_size it stays hidden
     * and its fields cannot be opened.
     */
    private void showSizeData() {
        if (sizeData != null) {
            if (sizeData.comment_point != null) {
                photoLayout.setVisibility(View.VISIBLE);
                
                String imagePoint = StringUtils.getFormattedString(context, R.string.order_wirte_comments_getpoints, sizeData.comment_point.comment_image_point, "0");
                uploadPhotoPointsText.setText(StringUtils.highlightString(context, R.string.order_wirte_comments_upload_photo_prompt, imagePoint));
                String sharePoint = StringUtils.getFormattedString(context, R.string.order_wirte_comments_getpoints, sizeData.comment_point.facebook_extra_comment_point, "0");
                sharePointsText.setText(StringUtils.highlightString(context, R.string.order_wirte_comments_share_prompt, sharePoint));
            }
            if (sizeData.comment_point != null && sizeData.member_size != null) {
                sizeLayout.setVisibility(View.VISIBLE);
                String sizePoint = StringUtils.getFormattedString(context, R.string.order_wirte_comments_getpoints, sizeData.comment_point.comment_size_point, "0");
                completeInfoPointsText.setText(StringUtils.highlightString(context, R.string.order_wirte_comments_complete_info_prompt, sizePoint));
                
                // Each size label is rebuilt from its format string with empty input.
                weightText.setText(getResourceText(R.string.goods_detail_text_comment_weight));
                heightText.setText(getResourceText(R.string.goods_detail_text_comment_height));
                bustText.setText(getResourceText(R.string.goods_detail_text_comment_bust_size));
                waistText.setText(getResourceText(R.string.goods_detail_text_comment_waist));
                hipsText.setText(getResourceText(R.string.goods_detail_text_comment_hips));
                fitText.setText(getResourceText(R.string.goods_detail_text_comment_fit));
            }
        }
    }

    @Override
    public void onSuccess(String requestID, Object response) {
        // Goods submit succeeded: the progress dialog closes, the button is re-enabled, and the
        // confirm dialog's two outcomes both close the screen without setting a result code.
        if (requestID.equals(submitGoodsTag)) {
            ProgressDialogHelper.getInstance().dismissIfShowing(context);
            goodsCommentId = ((GoodsCommentSubmit_Dao) response).comment_id;
            submitButton.setClickable(true);
            ToastUtil.showConfirmDialog(context, R.string.write_comment_dialog_success, new WriteReviewOkListener(this), new WriteReviewCancelListener(this));
        } else if (requestID.equals(sizeRequestTag)) {
            sizeData = (OrderCommentSize_Dao)response;
            showSizeData();
        } else if (requestID.equals(uploadPicTag)) {
            try {
                UploadOrderCommentPic_Dao picDao = (UploadOrderCommentPic_Dao) response;
                // Stores the server id on the awaited item and unlocks it, then advances. For
                // example, uploadIndex 1 of 3 becomes 2 and that item uploads; at 3 nothing more
                // is sent.
                selectedImages.get(uploadIndex).name = picDao.img_index;
                LogUtil.logInfo("DF_Log", "result---------" + picDao.img_index);
                selectedImages.get(uploadIndex).locked = false;
                
                uploadIndex++;
                if (uploadIndex < selectedImages.size()) {
                    uploadImage(selectedImages.get(uploadIndex).sourcePath);
                }
                photoAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            } 
        } else if (requestID.equals(submitOrderTag)) {
            // Order submit succeeded. Unlike the goods case, both dialog outcomes set result 1
            // before closing.
            ProgressDialogHelper.getInstance().dismissIfShowing(context);
            submitButton.setClickable(true);
            goodsCommentId = ((OrderCommentSubmit_Dao) response).comment_id;
            ToastUtil.showConfirmDialog(context, R.string.write_comment_dialog_success,
                    new SubmitSuccessOkListener(this), new SubmitSuccessCancelListener(this));
        }
    }
    
    @Override
    public void onError(String requestID, int serverStatusCode, String message, Object errorData) {
        if (requestID.equals(submitGoodsTag)) {
            ProgressDialogHelper.getInstance().dismissIfShowing(context);
            submitButton.setClickable(true);
            ToastUtil.showToast(context, message);
        } else if (requestID.equals(sizeRequestTag)) {
            // A failed size load leaves sizeData null, so the order-only points and size rows stay
            // as the layout left them.
            ToastUtil.showToast(context, message);
        } else if (requestID.equals(uploadPicTag)) {
            try {
                // The failed item is dropped, and its file is deleted if the camera created it.
                // The next item then shifts into uploadIndex, so the same index is uploaded next.
                // Example: failing at 1 of 3 leaves 2 items and uploads the item now at 1.
                if (uploadIndex < selectedImages.size()) {
                    if (selectedImages.get(uploadIndex).sourcePath.contains(GalleryImageManager.TMP_PREFIX)) {
                        FileUtil.deleteFile(selectedImages.get(uploadIndex).sourcePath);
                    }
                    selectedImages.remove(uploadIndex);
                }
                
                if (uploadIndex < selectedImages.size()) {
                    uploadImage(selectedImages.get(uploadIndex).sourcePath);
                }
                ToastUtil.showToast(context, message);
                photoAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            } 
        } else if (requestID.equals(submitOrderTag)) {
            ProgressDialogHelper.getInstance().dismissIfShowing(context);
            submitButton.setClickable(true);
            ToastUtil.showToast(context, message);
        }
    }
    
    @Override
    protected void onDestroy() {
        // Pending requests are cancelled so they do not call back after destroy.
        VolleyManager.cancelAll(submitGoodsTag);
        VolleyManager.cancelAll(sizeRequestTag);
        VolleyManager.cancelAll(submitOrderTag);
        VolleyManager.cancelAll(uploadPicTag);
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The first back press leaves with cleanup and is consumed; auto-repeats from holding the
        // key fall through to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishWithCleanup();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * 退出前删除拍照产生的临时图片
     */
    final void finishWithCleanup() {
        // The list is null in goods mode, where there are no photos to delete.
        if (selectedImages != null) {
            for (ImageItem imageItem : selectedImages) {
                LogUtil.logInfo("delete file``````" + imageItem.sourcePath);
                if (imageItem.sourcePath.contains(GalleryImageManager.TMP_PREFIX)) {//只删除拍照生成的临时文件
                    FileUtil.deleteFile(imageItem.sourcePath);
                }
            }
        }
        // Every exit path uses this method: back button, back key, and all four success dialog
        // listeners.
        finish();
    }
    
    /**
     * Opens a list picker for one size field, passing the choice to a per-field pick listener
     * given this activity. Each option array is copied from sizeData once and then reused.
     * Requires sizeData and its member_size, which exist only after the size request succeeds.
     */
    private void showSizeOptions(int optionNameId) {
        switch (optionNameId) {
            case R.id.awr_tv_size_weight:
                if (sizeData.member_size.weight.size() >= 0) {
                    if (weightOptions == null) {
                        weightOptions = sizeData.member_size.weight.toArray(new String[sizeData.member_size.weight.size()]);
                    }
                    ToastUtil.showListDialog(context, weightOptions, new WeightPickListener(this));
                }
                break;
            case  R.id.awr_tv_size_height:
                if (sizeData.member_size.height.size() >= 0) {
                    if (heightOptions == null) {
                        heightOptions = sizeData.member_size.height.toArray(new String[sizeData.member_size.height.size()]);
                    }
                    ToastUtil.showListDialog(context, heightOptions, new HeightPickListener(this));
                }
                break;
            case  R.id.awr_tv_size_bust:
                if (sizeData.member_size.bust.size() >= 0) {
                    if (bustOptions == null) {
                        bustOptions = sizeData.member_size.bust.toArray(new String[sizeData.member_size.bust.size()]);
                    }
                    ToastUtil.showListDialog(context, bustOptions, new BustPickListener(this));
                }
                break;
            case  R.id.awr_tv_size_waist:
                if (sizeData.member_size.waist.size() >= 0) {
                    if (waistOptions == null) {
                        waistOptions = sizeData.member_size.waist.toArray(new String[sizeData.member_size.waist.size()]);
                    }
                    ToastUtil.showListDialog(context, waistOptions, new WaistPickListener(this));
                }
                break;
            case  R.id.awr_tv_size_hips:
                if (sizeData.member_size.hips.size() >= 0) {
                    if (hipsOptions == null) {
                        hipsOptions = sizeData.member_size.hips.toArray(new String[sizeData.member_size.hips.size()]);
                    }
                    ToastUtil.showListDialog(context, hipsOptions, new HipsPickListener(this));
                }
                break;
            case  R.id.awr_tv_size_fit:
                if (sizeData.member_size.overall_fit.size() >= 0) {
                    if (fitOptions == null) {
                        // Fit entries are the map's values, taken in its key-iteration order; the
                        // keys themselves are not shown.
                        List<String> fitOptionList = new ArrayList<String>();
                        Iterator<String> iterator = sizeData.member_size.overall_fit.keySet().iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            fitOptionList.add(sizeData.member_size.overall_fit.get(key));
                        }
                        fitOptions = fitOptionList.toArray(new String[fitOptionList.size()]);
                    }
                    ToastUtil.showListDialog(context, fitOptions, new FitPickListener(this));
                }
                break;
            default:
                break;
        }
    }
    
    private String getResourceText(int resId) {
        return getResourceText(resId, "");
    }
    
    /**
     * Formats a resource string with one input value, used for the size labels.
     */
    String getResourceText(int resId, String input) {
        return StringUtils.getFormattedString(context, resId, input, "");
    }
    
    /**
     * Null-safe count that returns 0 in goods mode, where the list is never created.
     */
    final int getSelectedImageCount() {
        return selectedImages == null ? 0 : selectedImages.size();
    }

    /**
     * Example: 1 photo attached gives 3 - 1 = 2 slots. A count above the cap gives 0, never a
     * negative number.
     */
    private int getRemainingImageSlots() {
        int slots = CommentConstants.maxImageCount - selectedImages.size();
        return slots < 0 ? 0 : slots;
    }
    
}
