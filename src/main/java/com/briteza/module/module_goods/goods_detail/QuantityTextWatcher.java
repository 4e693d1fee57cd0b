/*
 * Enforces the 1 to 99 range on the goods detail quantity field and keeps mPlusBn and mMinusBn in
 * step with it. All work happens in afterTextChanged: an out-of-range value is clamped by
 * rewriting the text, and an in-range value decides which buttons are clickable and which
 * background each shows.
 */
package com.briteza.module.module_goods.goods_detail;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.briteza.R;

class QuantityTextWatcher implements TextWatcher {
    final GoodsDetailActivity activity;

    QuantityTextWatcher(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(activity.mQuantityEdit.getText().toString())) {
            // parseInt throws on text that is not a whole number or is too large for an int, so
            // the field needs to accept digits only.
            final int quantity = Integer.parseInt(activity.mQuantityEdit.getText().toString());
            if (quantity < 1) {
                activity.mQuantityEdit.setText("1");
            } else if (quantity > 99) {
                // setText triggers this watcher again. For example, 150 is rewritten to 99, and
                // the re-entry then disables plus and enables minus.
                activity.mQuantityEdit.setText("99");
            } else if (quantity == 1) {
                activity.mMinusBn.setClickable(false);
                activity.mMinusBn.setBackgroundResource(R.drawable.cart_minus_bn_bg_disable);
                activity.mPlusBn.setClickable(true);
                activity.mPlusBn.setBackgroundResource(R.drawable.cart_plus_bn_bg_enable);
            } else if (quantity == 99) {
                activity.mPlusBn.setClickable(false);
                activity.mPlusBn.setBackgroundResource(R.drawable.cart_plus_bn_bg_disable);
                activity.mMinusBn.setClickable(true);
                activity.mMinusBn.setBackgroundResource(R.drawable.cart_minus_bn_bg_enable);
            } else {
                // Between the bounds both buttons are active.
                activity.mPlusBn.setClickable(true);
                activity.mMinusBn.setClickable(true);
                activity.mPlusBn.setBackgroundResource(R.drawable.cart_plus_bn_bg_enable);
                activity.mMinusBn.setBackgroundResource(R.drawable.cart_minus_bn_bg_enable);
            }
        } else {
            // An empty field leaves both buttons disabled until a number is entered.
            activity.mPlusBn.setClickable(false);
            activity.mPlusBn.setBackgroundResource(R.drawable.cart_plus_bn_bg_disable);
            activity.mMinusBn.setClickable(false);
            activity.mMinusBn.setBackgroundResource(R.drawable.cart_minus_bn_bg_disable);
        }
    }
}
