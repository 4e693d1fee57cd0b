/*
 * Shows one order item's review. onCreate binds the views and click handlers and calls loadData,
 * which shows a progress dialog and asks ShopApi.getCommentShow for the review, with this activity
 * as the callback. onSuccess fills the stars, name, date, text, the non-empty size lines and the
 * photo grid. onError offers the login screen or closes this one. When the login screen returns
 * under loginRequestCode, the review is loaded again if the user is now signed in, and the screen
 * closes otherwise. The request tag is shared with onDestroy, which cancels the request.
 */
package com.briteza.module.module_comment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.user_comments_manager.OrderComment_Dao;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.ImageLoaderHelper;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.DateUtil;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the review the member wrote for one order item (extra order_goods_id): stars, name, date,
 * text, sizes and photos; a photo opens the image browser.
 */
public class MyOrderReviewActivity extends BaseActivity implements ResponseCallback {
    private DF_ActionBar actionBar;
    private RatingBar ratingBar;
    private TextView nameText;
    private TextView dateText;
    private TextView commentText;
    private DF_GridView sizeGrid;
    private DF_GridView imageGrid;

    /**
     * This list starts empty, so the photo grid's count is 0 until a reply arrives; onSuccess then
     * replaces the whole list.
     */
    List<OrderComment_Dao.OrderComment_Comment_Image> orderImages = new ArrayList<OrderComment_Dao.OrderComment_Comment_Image>();
    private String orderGoodsId;
    /**
     * The same string is passed with the request and to VolleyManager.cancelAll in onDestroy; the
     * two must stay equal.
     */
    private final String commentShowTag = "Request_getCommentShow";
    /**
     * onActivityResult acts only on a result that comes back with this code.
     */
    final int loginRequestCode = 512;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_review);
        orderGoodsId = getIntent().getStringExtra("order_goods_id");
        actionBar = (DF_ActionBar) findViewById(R.id.amor_ab_actionbar);
        ratingBar = (RatingBar) findViewById(R.id.amor_rb_star);
        nameText = (TextView) findViewById(R.id.amor_tv_name);
        dateText = (TextView) findViewById(R.id.amor_tv_date);
        commentText = (TextView) findViewById(R.id.amor_tv_comment);
        sizeGrid = (DF_GridView) findViewById(R.id.amor_gv_size);
        sizeGrid.setMeasure(true);
        imageGrid = (DF_GridView) findViewById(R.id.amor_gv_image);
        imageGrid.setMeasure(true);

        actionBar.setTitle(R.string.my_order_review_title);
        actionBar.showLeftButton();
        actionBar.leftButton.setOnClickListener(new MyOrderReviewBackListener(this));
        imageGrid.setOnItemClickListener(new MyOrderReviewImageClickListener(this));
        // loadData runs after the listeners are set, so a quick reply finds the views ready.
        loadData();
        AnalyticsScreens.trackScreen(AnalyticsScreens.CHECK_REVIEW_DETAIL);
    }

    private void loadData() {
        // onSuccess and onError both dismiss this dialog, so it closes whichever way the request
        // ends.
        ProgressDialogHelper.getInstance().show(context);
        ShopApi.getCommentShow(orderGoodsId, this, commentShowTag);
    }

    @Override
    public void onSuccess(String tag, Object result) {
        ProgressDialogHelper.getInstance().dismissIfShowing(context);
        OrderComment_Dao dao = (OrderComment_Dao) result;
        // A reply with no comment leaves the views as they were laid out, once the dialog is
        // closed.
        if (dao == null || dao.comment == null) {
            return;
        }
        if (!TextUtils.isEmpty(dao.comment.comment_rank)) {
            // comment_rank is parsed as a float, so "4" or "4.5" both set the stars; an empty rank
            // leaves the bar at its default.
            ratingBar.setRating(Float.parseFloat(dao.comment.comment_rank));
        }
        nameText.setText(StringUtils.getFormattedString(context, R.string.reviews_list_name, dao.comment.user_name, ""));
        dateText.setText(DateUtil.formatDate(dao.comment.add_time));
        commentText.setText(dao.comment.content);
        // The size list is rebuilt on every reply and holds only the measurements present, in the
        // order weight, height, bust, waist, hips. For example, weight "50" with an empty hips
        // gives a single line.
        List<String> sizes = new ArrayList<String>();
        if (dao.comment_size != null) {
            addSize(sizes, R.string.goods_detail_text_comment_weight, dao.comment_size.member_weight);
            addSize(sizes, R.string.goods_detail_text_comment_height, dao.comment_size.member_height);
            addSize(sizes, R.string.goods_detail_text_comment_bust_size, dao.comment_size.member_bust);
            addSize(sizes, R.string.goods_detail_text_comment_waist, dao.comment_size.member_waist);
            addSize(sizes, R.string.goods_detail_text_comment_hips, dao.comment_size.member_hips);
        }
        sizeGrid.setAdapter(new ArrayAdapter<String>(context, R.layout.item_review_description_adapter, sizes));
        // orderImages is replaced before the new adapter is made, so getCount and getView read the
        // new photos.
        orderImages = dao.comment_image;
        imageGrid.setAdapter(new OrderImageAdapter());
    }

    private void addSize(List<String> sizes, int resId, String value) {
        // A missing or empty measurement adds no line, so the grid shows no blank label.
        if (!TextUtils.isEmpty(value)) {
            sizes.add(StringUtils.getFormattedString(context, resId, value, ""));
        }
    }

    @Override
    public void onError(String tag, int errorCode, String errorMessage, Object result) {
        ProgressDialogHelper.getInstance().dismissIfShowing(context);
        // A guest is offered the login screen (type 1); otherwise the message closes the screen.
        ToastUtil.showConfirmDialog(context, errorMessage,
                new LoginPromptClickListener(this, MyApp.getInstance().isLoggedOut() ? 1 : 0),
                new FinishOnCancelListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes go only to super. After the login screen, a user who is still signed
        // out has the screen closed, and a signed-in user has the review fetched again.
        if (requestCode == loginRequestCode) {
            if (MyApp.getInstance().isLoggedOut()) {
                finish();
            } else {
                loadData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The cancel comes before super.onDestroy, tied to the tag this screen used for its
        // request.
        VolleyManager.cancelAll(commentShowTag);
        super.onDestroy();
    }

    /**
     * The review's photos, middle size, one cell each.
     */
    private class OrderImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return orderImages.size();
        }

        @Override
        public Object getItem(int position) {
            return orderImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every cell is a NetworkImageView, so a recycled convertView can be cast and reused
            // directly.
            NetworkImageView imageView = (NetworkImageView) convertView;
            if (imageView == null) {
                imageView = new NetworkImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The grid is the parent, so AbsListView.LayoutParams is used. The width fills the
                // column, and the height is the progress_dialog_height dimension.
                imageView.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.progress_dialog_height)));
            }
            // Each cell loads the photo's middle-size URL, member_image_middle.
            ImageLoaderHelper.loadNetworkImage(orderImages.get(position).member_image_middle, imageView);
            return imageView;
        }
    }
}
