/*
 * Fills the review list, one row per comment item, with stars, name, date, text, size details,
 * photos and like and dislike buttons. Only the first row also shows a header with the review
 * count, the rank and a category list, and category taps go out through CategorySelectListener.
 * Like and dislike taps go through ReviewActionListener to whoever holds the data, and that holder
 * changes the item's like field. Call setComments and setCategoryDirectory before the list is
 * drawn, and call setActionListener before any like or dislike button can be tapped.
 */
package com.briteza.module.module_comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.briteza.R;
import com.briteza.api.model.user_comments_manager.CommentCategory_Dao;
import com.briteza.api.model.user_comments_manager.CommentListCategoryDirectory_Dao;
import com.briteza.request.volley_request.ImageLoaderHelper;
import com.briteza.util.DateUtil;
import com.briteza.util.StringUtils;
import com.briteza.widget.DF_GridView;
import com.briteza.widget.DF_MyListView;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {
    /**
     * Created lazily the first time row 0 is bound and reused after that;
     * CategoryItemClickListener reads it to move the selection.
     */
    CategoryListAdapter categoryAdapter;
    private ArrayAdapter<String> descriptionAdapter;
    /**
     * LikeClickListener and DislikeClickListener call this without a null check, so it must be set
     * before rows can be tapped.
     */
    ReviewActionListener actionListener;
    /**
     * Starts as an empty directory so the header can be built before real category data is set.
     */
    private CommentListCategoryDirectory_Dao categoryDirectory = new CommentListCategoryDirectory_Dao();
    /**
     * Starts empty, so getCount is 0 until setComments is called. setComments keeps the caller's
     * list itself and does not copy it.
     */
    private List<CommentCategory_Dao.CommentCategory_Item> comments = new ArrayList();
    Context context;
    private List<String> descriptionItems = new ArrayList();
    /**
     * Inserted into the reviews_list_first text in the header of row 0.
     */
    private String reviewCount;
    CategorySelectListener listener;
    /**
     * Whole-number rating shown in the header as both a star image and a number.
     */
    private int rank;

    /**
     * Holds the row's views, found once when the row is inflated, so recycled rows skip the
     * findViewById calls.
     */
    static class ReviewViewHolder {
        LinearLayout commentImageLayout;
        TextView commentSizeText;
        TextView commentText;
        TextView dateText;
        DF_GridView descriptionGrid;
        ImageView favorImage;
        DF_MyListView categoryList;
        LinearLayout mainContent;
        TextView nameText;
        ImageView noFavorImage;
        TextView rankText;
        ImageView rankImage;
        TextView reviewText;
        ImageView starsImage;
        TextView verifiedText;
    }

    /**
     * Reports a like (true) or dislike (false) tap on the row at the given position.
     */
    public interface ReviewActionListener {
        void onLikeChanged(int position, boolean like);
    }

    public CommentListAdapter(Context context, CategorySelectListener listener, int rank, String reviewCount) {
        this.context = context;
        this.listener = listener;
        this.rank = rank;
        this.reviewCount = reviewCount;
    }

    public void setActionListener(ReviewActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setCategoryDirectory(CommentListCategoryDirectory_Dao categoryDirectory) {
        this.categoryDirectory = categoryDirectory;
    }

    public void setComments(List<CommentCategory_Dao.CommentCategory_Item> comments) {
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return this.comments.size();
    }

    @Override
    public Object getItem(int position) {
        return this.comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, since the items carry no stable id of their own.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReviewViewHolder holder;
        if (convertView == null) {
            holder = new ReviewViewHolder();
            // A null parent is passed, so the row's root layout parameters come from the list when
            // the row is added.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_customer_reviews, null);
            holder.starsImage = (ImageView) convertView.findViewById(R.id.icr_iv_stars);
            holder.commentText = (TextView) convertView.findViewById(R.id.icr_tv_comment);
            holder.nameText = (TextView) convertView.findViewById(R.id.icr_tv_name);
            holder.dateText = (TextView) convertView.findViewById(R.id.icr_tv_data);
            holder.verifiedText = (TextView) convertView.findViewById(R.id.icr_tv_verified);
            holder.commentSizeText = (TextView) convertView.findViewById(R.id.icr_tv_comment_size);
            holder.descriptionGrid = (DF_GridView) convertView.findViewById(R.id.icr_gv_comment_description);
            holder.descriptionGrid.setMeasure(true);
            holder.commentImageLayout = (LinearLayout) convertView.findViewById(R.id.icr_ll_comment_img);
            holder.favorImage = (ImageView) convertView.findViewById(R.id.icr_bn_favor);
            holder.noFavorImage = (ImageView) convertView.findViewById(R.id.icr_bn_no_favor);
            holder.mainContent = (LinearLayout) convertView.findViewById(R.id.icr_ll_main_content);
            holder.reviewText = (TextView) convertView.findViewById(R.id.acr_tv_review);
            holder.rankImage = (ImageView) convertView.findViewById(R.id.acr_iv_rank);
            holder.rankText = (TextView) convertView.findViewById(R.id.acr_tv_rank);
            holder.categoryList = (DF_MyListView) convertView.findViewById(R.id.acr_lv_category);
            holder.categoryList.setMeasure(true);
            convertView.setTag(holder);
        } else {
            holder = (ReviewViewHolder) convertView.getTag();
        }
        CommentCategory_Dao.CommentCategory_Item info = this.comments.get(position);
        holder.starsImage.setImageResource(StringUtils.getReviewStarsDrawable(info.comment.comment_rank));
        holder.nameText.setText(StringUtils.getFormattedString(this.context, R.string.reviews_list_name, info.comment.user_name, ""));
        holder.commentText.setText(info.comment.content);
        holder.dateText.setText(DateUtil.formatDate(info.comment.add_time));
        // A purchase id longer than one character counts as verified: "0" hides the mark, "12345"
        // shows it. Both branches set visibility because recycled rows keep the previous row's
        // state.
        if (info.comment.order_goods_id.length() > 1) {
            holder.verifiedText.setVisibility(View.VISIBLE);
        } else {
            holder.verifiedText.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(info.size)) {
            holder.commentSizeText.setVisibility(View.GONE);
        } else {
            holder.commentSizeText.setVisibility(View.VISIBLE);
            holder.commentSizeText.setText(info.size);
        }
        // When comment_size is present, each non-empty measurement adds one label to the grid in a
        // fixed order: weight, height, bust, waist, hips, fit.
        if (info.comment_size != null) {
            holder.descriptionGrid.setVisibility(View.VISIBLE);
            // Each bind fills a new list, as the row's ArrayAdapter keeps the list it is made over.
            this.descriptionItems = new ArrayList();
            if (!TextUtils.isEmpty(info.comment_size.member_weight)) {
                this.descriptionItems.add(StringUtils.getFormattedString(this.context, R.string.goods_detail_text_comment_weight, info.comment_size.member_weight, ""));
            }
            if (!TextUtils.isEmpty(info.comment_size.member_height)) {
                this.descriptionItems.add(StringUtils.getFormattedString(this.context, R.string.goods_detail_text_comment_height, info.comment_size.member_height, ""));
            }
            if (!TextUtils.isEmpty(info.comment_size.member_bust)) {
                this.descriptionItems.add(StringUtils.getFormattedString(this.context, R.string.goods_detail_text_comment_bust_size, info.comment_size.member_bust, ""));
            }
            if (!TextUtils.isEmpty(info.comment_size.member_waist)) {
                this.descriptionItems.add(StringUtils.getFormattedString(this.context, R.string.goods_detail_text_comment_waist, info.comment_size.member_waist, ""));
            }
            if (!TextUtils.isEmpty(info.comment_size.member_hips)) {
                this.descriptionItems.add(StringUtils.getFormattedString(this.context, R.string.goods_detail_text_comment_hips, info.comment_size.member_hips, ""));
            }
            // Fit codes map as "1" to fits true, "2" to large and "3" to small; any other value
            // adds no fit label.
            if (!TextUtils.isEmpty(info.comment_size.member_overall_fit)) {
                if (info.comment_size.member_overall_fit.equals("1")) {
                    this.descriptionItems.add(StringUtils.getFormattedString(this.context, R.string.goods_detail_text_comment_fit, this.context.getResources().getString(R.string.goods_detail_text_comment_fit_true), ""));
                } else if (info.comment_size.member_overall_fit.equals("2")) {
                    this.descriptionItems.add(StringUtils.getFormattedString(this.context, R.string.goods_detail_text_comment_fit, this.context.getResources().getString(R.string.goods_detail_text_comment_fit_large), ""));
                } else if (info.comment_size.member_overall_fit.equals("3")) {
                    this.descriptionItems.add(StringUtils.getFormattedString(this.context, R.string.goods_detail_text_comment_fit, this.context.getResources().getString(R.string.goods_detail_text_comment_fit_small), ""));
                }
            }
            this.descriptionAdapter = new ArrayAdapter(this.context, R.layout.item_review_description_adapter, this.descriptionItems);
            holder.descriptionGrid.setAdapter(this.descriptionAdapter);
        } else {
            holder.descriptionGrid.setVisibility(View.GONE);
        }
        // Recycled rows still hold the previous item's image views, so they are cleared before
        // this item's photos are added.
        holder.commentImageLayout.removeAllViews();
        // Full-size URLs go into this array for the browser, while the view itself loads the
        // middle-size image.
        String[] newImages = new String[info.comment_image.size()];
        if (info.comment_image.size() > 0) {
            for (int index = 0; index < info.comment_image.size(); index++) {
                NetworkImageView imageView = new NetworkImageView(this.context);
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for width. The height is taken from
                // the progress_dialog_height dimension, and the right padding spaces the
                // thumbnails apart.
                imageView.setLayoutParams(new ViewGroup.LayoutParams(-2, this.context.getResources().getDimensionPixelSize(R.dimen.progress_dialog_height)));
                imageView.setPadding(0, 0, this.context.getResources().getDimensionPixelSize(R.dimen.layout_border_gap), 0);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                holder.commentImageLayout.addView(imageView);
                newImages[index] = info.comment_image.get(index).member_image_original;
                ImageLoaderHelper.loadNetworkImage(info.comment_image.get(index).member_image_middle, imageView);
                // Every thumbnail of the row shares newImages and differs only by its index.
                imageView.setOnClickListener(new CommentImageClickListener(this,newImages, index));
            }
        }
        // Both buttons are reset to the default image first, so a recycled row does not carry over
        // another item's vote. Then like 1 lights the favor button and like 2 lights the no-favor
        // button.
        holder.favorImage.setImageResource(R.drawable.product_detail_bn_favor_default_bg);
        holder.noFavorImage.setImageResource(R.drawable.product_detail_bn_no_favor_default_bg);
        if (info.like == 1) {
            holder.favorImage.setImageResource(R.drawable.product_detail_bn_favor_click_bg);
        } else if (info.like == 2) {
            holder.noFavorImage.setImageResource(R.drawable.product_detail_bn_no_favor_click_bg);
        }
        // New listeners are bound on each bind so they hold this row's current position, not the
        // one from before recycling.
        holder.favorImage.setOnClickListener(new LikeClickListener(this,position));
        holder.noFavorImage.setOnClickListener(new DislikeClickListener(this,position));
        // The header block exists in every row's layout but is shown only for position 0 and
        // hidden in all others.
        if (position == 0) {
            holder.mainContent.setVisibility(View.VISIBLE);
            holder.reviewText.setText(String.format(this.context.getResources().getString(R.string.reviews_list_first), new Object[]{this.reviewCount}));
            holder.rankImage.setImageResource(StringUtils.getReviewStarsDrawable(String.valueOf(this.rank)));
            holder.rankText.setText(String.valueOf(this.rank));
            if (this.categoryAdapter == null) {
                this.categoryAdapter = new CategoryListAdapter(this.context);
            }
            // The directory is set again on each bind of row 0, so a directory replaced through
            // setCategoryDirectory shows up the next time the header is drawn.
            this.categoryAdapter.setDirectory(this.categoryDirectory);
            holder.categoryList.setAdapter(this.categoryAdapter);
            holder.categoryList.setOnItemClickListener(new CategoryItemClickListener(this));
        } else {
            holder.mainContent.setVisibility(View.GONE);
        }
        return convertView;
    }
}
