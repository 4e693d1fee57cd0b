/*
 * Shows a product's reviews in a paged list and lets a logged-in user open the write-review
 * screen. On creation it sends two requests: one for a page of comments and one for the category
 * summary shown by the adapter. Choosing a category restarts paging and requests only the comment
 * list again. Every response comes back through onSuccess or onError and is dispatched by request
 * tag. After each comment-list response, pageNumber is recomputed from the adapter's count rather
 * than incremented, and the three tags are cancelled in onDestroy.
 */
package com.briteza.module.module_comment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.user_comments_manager.CommentCategory_Dao;
import com.briteza.api.model.user_comments_manager.CommentListCategoryDirectory_Dao;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.module.module_my_account.account_manager.LoginActivity;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_MyListView;
import com.briteza.widget.DF_SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: Reviews
 */
public class ReviewsActivity extends BaseActivity implements View.OnClickListener, CategorySelectListener, ResponseCallback {
    private DF_ActionBar actionBar;
    private DF_MyListView listView;

    /**
     * Shared with the adapter: a page-1 response replaces this reference and hands it to the
     * adapter, while later pages append to it in place.
     */
    List<CommentCategory_Dao.CommentCategory_Item> comments;

    CommentListAdapter adapter;
    boolean lastVoteWasLike;

    /**
     * Index into comments whose like flag is set back to 0 if the like request fails.
     */
    int likedPosition;

    /**
     * Sent with every comment request and also given to the list view for its paging and failure
     * handling.
     */
    private final int pageSize = 20;
    /**
     * Fit code sent as the comment filter; it stays 0 until a category is selected.
     */
    private int fitFilter = 0;
    /**
     * Page sent with the next comment request; page 1 means the response replaces the list instead
     * of appending.
     */
    int pageNumber = 1;

    /**
     * Each tag identifies its request in onSuccess and onError and is used again to cancel it in
     * onDestroy.
     */
    private final String tagGetCommentCategory = "Request_getCommentCategory";
    private final String tagGetCommentListCategoryDirectory = "Request_getCommentListCategoryDirectory";
    private final String tagSubmitCommentLike = "Request_submitCommentLike";

    /**
     * Stays null when the intent extra is missing or empty, and is then passed along unchanged to
     * both requests and to the write-review screen.
     */
    private String goodId;
    private String commentPoint;
    private final String goodIdKey = "good_id";
    private final String commentNumKey = "commentNum";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_reviews);
        initViews();
        initData();
        bindListeners();
        loadData();
        AnalyticsScreens.trackScreen("Reviews");
    }

    private void initViews() {
        actionBar = (DF_ActionBar) findViewById(R.id.acr_ab_actionbar);
        listView = (DF_MyListView) findViewById(R.id.acr_lv_review);
    }

    private void initData() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra(goodIdKey))) {
            goodId = getIntent().getStringExtra(goodIdKey);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("commentPoint"))) {
            commentPoint = getIntent().getStringExtra("commentPoint");
        }
        comments = new ArrayList<>();
        // The adapter receives the intent's comment rank (0 when absent) and its comment-count
        // string.
        adapter = new CommentListAdapter(context, this, getIntent().getIntExtra("commentRank", 0), getIntent().getStringExtra(commentNumKey));
        listView.enableLoadMore((DF_SwipeRefreshLayout) findViewById(R.id.acr_srl_review));

        actionBar.setTitle(R.string.reviews_actionbar_title);
        actionBar.setRightIV(R.drawable.write_review_titlebar_ico);
        actionBar.showRightImage();
        actionBar.showLeftButton();
    }

    private void bindListeners() {
        actionBar.leftButton.setOnClickListener(this);
        actionBar.rightImage.setOnClickListener(this);
        listView.setRefreshInterface(new ReviewsPagingListener(this), pageSize);
        adapter.setActionListener(new CommentLikeToggleListener(this));
    }

    private void loadData() {
        // Both requests run together, but the progress dialog is dismissed only by the
        // comment-list response, whether it succeeds or fails.
        ShopApi.getComments(goodId, fitFilter, pageNumber, pageSize, this, tagGetCommentCategory);
        ShopApi.getCommentSizePercent(goodId, this, tagGetCommentListCategoryDirectory);
        ProgressDialogHelper.getInstance().show(context);
        listView.setLoadingState(DF_SwipeRefreshLayout.LoadingState.requestState);
    }

    /**
     * Unlike loadData, this re-requests only the comment list and shows no progress dialog.
     */
    final void reloadData() {
        ShopApi.getComments(goodId, fitFilter, pageNumber, pageSize, this, tagGetCommentCategory);
        listView.setLoadingState(DF_SwipeRefreshLayout.LoadingState.requestState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wab_bn_left://back
                finish();
                break;
            case R.id.wab_iv_right://write comments
                if (MyApp.getInstance().isLoggedOut()) {
                    startActivity(new Intent(context, LoginActivity.class));
                } else {
                    Intent writeCommentIntent = new Intent(context, WriteReviewActivity.class);
                    // The write screen receives the id under "goodId", not under the "good_id" key
                    // read by this activity.
                    writeCommentIntent.putExtra("commentPoint", commentPoint);
                    writeCommentIntent.putExtra("goodId", goodId);
                    startActivity(writeCommentIntent);
                }
                break;
        }
    }

    @Override
    public void onSuccess(String tag, Object result) {
        if (tag.equals(tagGetCommentCategory)) {
            ProgressDialogHelper.getInstance().dismissIfShowing(context);
            CommentCategory_Dao dao = (CommentCategory_Dao) result;
            // A null or empty result clears the list on page 1; on later pages it leaves the items
            // already shown.
            if (dao != null && dao.item_cates != null && dao.item_cates.size() != 0) {
                if (pageNumber == 1) {
                    comments = dao.item_cates;
                    adapter.setComments(comments);
                    listView.setAdapter(adapter);
                } else {
                    comments.addAll(dao.item_cates);
                    adapter.notifyDataSetChanged();
                }
            } else if (pageNumber == 1) {
                comments = new ArrayList<>();
                adapter.setComments(comments);
                listView.setAdapter(adapter);
            }
            // The list view is told how many items arrived in this response, with 0 for a null or
            // empty result.
            listView.onDataLoaded(dao != null && dao.item_cates != null ? dao.item_cates.size() : 0, pageSize);
            pageNumber = StringUtils.calculatePageCount(adapter.getCount(), pageSize);
        } else if (tag.equals(tagGetCommentListCategoryDirectory)) {
            CommentListCategoryDirectory_Dao dao = (CommentListCategoryDirectory_Dao) result;
            if (dao != null) {
                // A null summary leaves the adapter's current category data unchanged.
                adapter.setCategoryDirectory(dao);
                adapter.notifyDataSetChanged();
            }
        } else if (tag.equals(tagSubmitCommentLike)) {
            ToastUtil.showToast(context, R.string.goods_detail_dialog_favour_success);
        }
    }

    @Override
    public void onError(String tag, int errorNo, String errorMsg, Object result) {
        if (tag.equals(tagGetCommentCategory)) {
            ProgressDialogHelper.getInstance().dismissIfShowing(context);
            ToastUtil.showToast(context, errorMsg);
            listView.setRequestFail(pageSize);
            // As on success, the next page number is recomputed from what the adapter already
            // holds.
            pageNumber = StringUtils.calculatePageCount(adapter.getCount(), pageSize);
        } else if (tag.equals(tagGetCommentListCategoryDirectory)) {
            ToastUtil.showToast(context, errorMsg);
        } else if (tag.equals(tagSubmitCommentLike)) {
            // A failed like reverts only the item at likedPosition and redraws the list.
            comments.get(likedPosition).like = 0;
            adapter.notifyDataSetChanged();
            ToastUtil.showToast(context, errorMsg);
        }
    }

    @Override
    protected void onDestroy() {
        VolleyManager.cancelAll(tagGetCommentCategory);
        VolleyManager.cancelAll(tagGetCommentListCategoryDirectory);
        VolleyManager.cancelAll(tagSubmitCommentLike);
        super.onDestroy();
    }

    @Override
    public void onCategorySelected(int directory) {
        // The selected fit code is sent as the comment request's size filter, and paging
        // restarts at page 1.
        fitFilter = directory;
        pageNumber = 1;
        reloadData();
    }
}
