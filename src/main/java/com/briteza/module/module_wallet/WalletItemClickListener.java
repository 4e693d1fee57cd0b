package com.briteza.module.module_wallet;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.briteza.module.module_goods.goods_detail.GoodsDetailActivity;

class WalletItemClickListener implements AdapterView.OnItemClickListener {

    final WalletActivity activity;

    WalletItemClickListener(WalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens goods detail for the item, reading from the activity's list, which matches the
        // adapter's list.
        // The load-more footer is a row too; it opens nothing.
        if (position >= activity.items.size()) {
            return;
        }
        Intent intent = new Intent(activity.context, GoodsDetailActivity.class);
        intent.putExtra("good_id", activity.items.get(position).goods_id);
        activity.startActivity(intent);
    }

}
