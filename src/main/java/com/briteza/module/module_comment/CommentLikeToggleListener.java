/*
 * Turns like and dislike taps from the review list into a vote request for ReviewsActivity. A
 * review can be voted on once: the item's like field goes from 0 to 1 for like or to 2 for
 * dislike, and the list is redrawn at once to show the vote.
 */
package com.briteza.module.module_comment;

import com.briteza.api.ShopApi;

class CommentLikeToggleListener implements CommentListAdapter.ReviewActionListener {
    final ReviewsActivity reviewsActivity;

    CommentLikeToggleListener(ReviewsActivity reviewsActivity) {
        this.reviewsActivity = reviewsActivity;
    }

    @Override
    public void onLikeChanged(int position, boolean like) {
		// Items whose like is already 1 or 2 fall to the default case, so a second tap sends
		// nothing and the earlier vote stays.
		switch (this.reviewsActivity.comments.get(position).like) {
			case 0:
                // The like flag is also stored in lastVoteWasLike, and likedPosition records
                // which item the pending request belongs to.
                this.reviewsActivity.lastVoteWasLike = like;
                this.reviewsActivity.likedPosition = position;
                if (like) {
                    this.reviewsActivity.comments.get(this.reviewsActivity.likedPosition).like = 1;
                    // The server takes the vote as "1" for like and "0" for dislike, while the
                    // local like field uses 1 and 2. The reply goes to ReviewsActivity under the
                    // tag Request_submitCommentLike.
                    ShopApi.likeComment(this.reviewsActivity.comments.get(position).comment.comment_id, "1", this.reviewsActivity, "Request_submitCommentLike");
                } else {
                    this.reviewsActivity.comments.get(this.reviewsActivity.likedPosition).like = 2;
                    ShopApi.likeComment(this.reviewsActivity.comments.get(position).comment.comment_id, "0", this.reviewsActivity, "Request_submitCommentLike");
                }
                this.reviewsActivity.adapter.notifyDataSetChanged();
                return;
            default:
                return;
        }
    }
}
