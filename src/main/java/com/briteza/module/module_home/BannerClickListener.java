/*
 * Opens the promotion goods screen for the banner at a fixed adapter position, passing that
 * banner's id as the "Banner_id" extra.
 */
package com.briteza.module.module_home;

import android.content.Intent;
import android.view.View;

import com.briteza.module.module_goods.goods_promotion.PromotionGoodsActivity;

/**
 * 首页配置点击跳转事件
 */
class BannerClickListener implements View.OnClickListener
{
	final BannerPagerAdapter adapter;   

    private final int position;

    BannerClickListener(BannerPagerAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {

        Intent mIntent = new Intent(adapter.context, PromotionGoodsActivity.class);
        // The position is captured when the listener is built, so it must still be a valid index
        // into banners when the click happens.
        mIntent.putExtra("Banner_id", adapter.banners.get(position).getBanner_id());
        adapter.context.startActivity(mIntent);

    }
}
