/*
 * Applies on the main thread the results posted by the recently viewed worker threads. MSG_LOAD
 * fills the list and builds the adapter, and MSG_CLEAR empties them.
 */
package com.briteza.module.module_recently_viewed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.briteza.db.model.RecentlyViewGoods;

import java.util.List;

class RecentlyViewedHandler extends Handler {
	final RecentlyViewedActivity activity;
	RecentlyViewedHandler(RecentlyViewedActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case RecentlyViewedActivity.MSG_LOAD:// 加载完成
			@SuppressWarnings("unchecked")
			List<RecentlyViewGoods> list = (List<RecentlyViewGoods>) msg.obj;
			// A null or empty result shows only the empty layout and leaves the adapter unset.
			if (list != null && list.size() > 0) {
				activity.goodsList.addAll(list);

				activity.adapter = new RecentlyViewedAdapter(activity.context, activity.goodsList);
				activity.listView.setAdapter(activity.adapter);

				activity.dataLayout.setVisibility(View.VISIBLE);// 数据布局显示
			} else {
				activity.emptyLayout.setVisibility(View.VISIBLE);// 空布局显示
			}
			break;
		case RecentlyViewedActivity.MSG_CLEAR:// 清空完成
			// The adapter is set here, because ClearClickListener clears only when goodsList has
			// items, and only the MSG_LOAD branch adds items and creates the adapter.
			activity.actionBar.rightButton.setEnabled(true);
			activity.goodsList.clear();
			activity.adapter.notifyDataSetChanged();
			activity.dataLayout.setVisibility(View.GONE);// 数据布局隐藏
			activity.emptyLayout.setVisibility(View.VISIBLE);// 空布局显示
			break;
		}
		super.handleMessage(msg);
	}
}
