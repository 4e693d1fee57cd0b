/*
 * Receives the result of the Facebook feed web dialog and sorts it into four outcomes: posted with
 * a post id, cancelled with the Cancel button, cancelled with the close button or Back, and any
 * other error. Only a successful post goes on to the server. In that case it shows a progress
 * dialog and asks ShopApi for a share discount on the current goods, passing the activity and the
 * tag Request_get_shareDiscount so the reply can be matched.
 */
package com.briteza.module.module_goods.goods_detail;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;
import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.util.LogUtil;
import com.briteza.util.ToastUtil;

class FacebookShareCompleteListener implements WebDialog.OnCompleteListener {
    final GoodsDetailActivity activity;

    FacebookShareCompleteListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Bundle values, FacebookException error) {
        if (error == null) {
            // When the story is posted, echo the success
            // and the post Id.
            final String postId = values.getString("post_id");
            if (postId != null) {
                LogUtil.logDebug("facebook", "Publish successed - postId=" + postId);
                ProgressDialogHelper.getInstance().show(activity.context);
                // The goods id is read at completion time, so it is whichever variant the screen
                // shows when the post finishes.
                ShopApi.getShareDiscount(activity.mGoodId,"1",activity,"Request_get_shareDiscount");
            } else {
                // User clicked the Cancel button
                LogUtil.logDebug("facebook", "Publish cancelled - Cancel!");
            }
        } else if (error instanceof FacebookOperationCanceledException) {
            // User clicked the "x" button
            LogUtil.logDebug("facebook", "Publish cancelled - x or Back!");
        } else {
            // Generic, ex: network error
            LogUtil.logDebug("facebook", "Publish failed");
            // Only the generic failure path tells the user; both cancel paths stay silent apart
            // from the log.
            ToastUtil.showToast(activity.context, R.string.request_err_msg);
        }
    }
}
