package com.briteza.module.module_goods.goods_detail;

import android.content.Context;
import android.view.View;

import com.briteza.api.ShopApi;
import com.briteza.util.ScreenUtil;

/**
 * Retry button after a failed lookbook load: hides the failure frame and requests the next page.
 */
class LoadMoreClickListener implements View.OnClickListener {
    final GoodsDetailActivity activity;

    LoadMoreClickListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestFailFrame.setVisibility(View.GONE);
        activity.page = activity.page + 1;
        ShopApi.getLookbookGallery(activity.goodsSn, ScreenUtil.getScreenSize((Context) activity.context).x / 2, 20, activity.page, activity, "Request_LookPartList_id");
        // Marks a request in flight so the scroll listener does not fire a duplicate.
        activity.requestPending = true;
    }
}
