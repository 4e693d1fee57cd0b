package com.briteza.module.module_comment;

import com.briteza.api.ShopApi;
import com.briteza.api.model.user_comments_manager.CommentCategory_Dao;

/**
 * Applies a like or dislike vote locally, then sends it to the server.
 */
class CommentLikeToggleListener implements CommentListAdapter.ReviewActionListener {
    final ReviewsActivity reviewsActivity;

    CommentLikeToggleListener(ReviewsActivity reviewsActivity) {
        this.reviewsActivity = reviewsActivity;
    }

    @Override
    public void onLikeChanged(int position, boolean like) {
		// Only items with like 0, meaning no vote yet, react; a comment that already has a vote
		// ignores further taps.
		switch (((CommentCategory_Dao.CommentCategory_Item) this.reviewsActivity.categories.get(position)).like) {
			case 0:
                // The like flag is also stored in loadingMore, and likedPosition records which
                // item the pending request belongs to.
                this.reviewsActivity.loadingMore = like;
                this.reviewsActivity.likedPosition = position;
                if (like) {
                    ((CommentCategory_Dao.CommentCategory_Item) this.reviewsActivity.categories.get(this.reviewsActivity.likedPosition)).like = 1;
                    ShopApi.likeComment(((CommentCategory_Dao.CommentCategory_Item) this.reviewsActivity.categories.get(position)).comment.comment_id, "1", this.reviewsActivity, "Request_submitCommentLike");
                } else {
                    ((CommentCategory_Dao.CommentCategory_Item) this.reviewsActivity.categories.get(this.reviewsActivity.likedPosition)).like = 2;
                    ShopApi.likeComment(((CommentCategory_Dao.CommentCategory_Item) this.reviewsActivity.categories.get(position)).comment.comment_id, "0", this.reviewsActivity, "Request_submitCommentLike");
                }
                this.reviewsActivity.adapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }
}
