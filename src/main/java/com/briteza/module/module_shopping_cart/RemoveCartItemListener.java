/*
 * Dialog button handler that deletes one cart record by rec_id. When a network is available, it
 * starts ShopApi.deleteCartGoods with the activity and the tag "Request_del_cart", then shows a
 * progress dialog. Without a network, it only shows a toast. The button index is ignored, so any
 * button wired to this handler triggers the deletion.
 */
package com.briteza.module.module_shopping_cart;

import android.content.DialogInterface;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ToastUtil;

/**
 * 删除购物车商品确认监听
 */
class RemoveCartItemListener implements DialogInterface.OnClickListener {

	private final String recId;
	final ShoppingCartActivity activity;

	RemoveCartItemListener(ShoppingCartActivity activity, String recId) {
		this.activity = activity;
		this.recId = recId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (NetworkUtils.isNetworkAvailable(activity.context)) {
			ShopApi.deleteCartGoods(recId, activity,
					"Request_del_cart");
			ProgressDialogHelper.getInstance().show(activity.context);
		} else {
			ToastUtil.showToast(activity.context, R.string.request_no_network_msg);
		}
	}
	
}
