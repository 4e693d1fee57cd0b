/*
 * Reacts to a Twitter sign-in started from GoodsDetailActivity. On success it logs the account
 * name and opens the activity's share dialog; on failure it shows a generic request error toast.
 */
package com.briteza.module.module_goods.goods_detail;

import com.briteza.R;
import com.briteza.module.module_third_party.ThirdPartyAuth.AuthListener;
import com.briteza.util.LogUtil;
import com.briteza.util.ToastUtil;

/**
 * 描述：GoodsDetailActivity 的 Twitter 登录回调
 */
class GoodsDetailSocialCallback implements AuthListener {

    final GoodsDetailActivity activity;

    GoodsDetailSocialCallback(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAuthSuccess(String result) {
        String userName = activity.twitterHelper.getUserName();
        // An empty user name is logged as "No Name".
        LogUtil.logDebug("facebook", "Twitter_username=" + (userName.equals("") ? "No Name":userName ));

        activity.showTwitterShareDialog();
    }

    @Override
    public void onAuthFailure(String errorMsg) {
        ToastUtil.showToast(activity.context, R.string.request_err_msg);
    }
}
