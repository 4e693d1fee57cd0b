/*
 * Touch listener on the detail scroll view that requests the next page of lookbook images when the
 * finger lifts at the end of the list. It shares the paging state mPage, mPageSize and
 * mRequestIsPending with the retry click handler.
 */
package com.briteza.module.module_goods.goods_detail;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.briteza.api.ShopApi;
import com.briteza.util.ScreenUtil;

class GoodsDetailScrollListener implements View.OnTouchListener {
    final GoodsDetailActivity activity;

    GoodsDetailScrollListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // All four must hold: the visible bottom reaches the list height, mLookbookSize is
                // at least one page, no request is in flight, and the retry frame is hidden.
                if (activity.mDetailScroll.getScrollY() + activity.mDetailScroll.getHeight() >= activity.mShowListView.getHeight() && activity.mLookbookSize >= activity.mPageSize && !activity.mRequestIsPending && activity.mRequestFailFrame.getVisibility() == View.GONE) {
                    activity.mPage = activity.mPage + 1;
                    // The requested image width is the screen width divided by COLUMN_COUNT with
                    // integer division; for example, 1080 px over 2 columns gives 540.
                    ShopApi.getLookbookGallery(activity.mGoodsSn, ScreenUtil.getScreenSize(activity.context).x / activity.COLUMN_COUNT, activity.mPageSize, activity.mPage, activity, "Request_LookPartList_id");
                    activity.mRequestIsPending = true;
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the scroll view still scrolls normally.
        return false;
    }
}
