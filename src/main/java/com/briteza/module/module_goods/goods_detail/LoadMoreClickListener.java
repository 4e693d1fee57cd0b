/*
 * Retry control for lookbook paging. It hides the failure frame, advances to the next page and
 * requests it, then flags a pending request so the scroll listener does not send a duplicate.
 */
package com.briteza.module.module_goods.goods_detail;

import android.view.View;

import com.briteza.api.ShopApi;
import com.briteza.util.ScreenUtil;

class LoadMoreClickListener implements View.OnClickListener {
    final GoodsDetailActivity activity;

    LoadMoreClickListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mRequestFailFrame.setVisibility(View.GONE);
        activity.mPage = activity.mPage + 1;
        ShopApi.getLookbookGallery(activity.mGoodsSn, ScreenUtil.getScreenSize(activity.context).x / activity.COLUMN_COUNT, activity.mPageSize, activity.mPage, activity, "Request_LookPartList_id");
        activity.mRequestIsPending = true;
    }
}
