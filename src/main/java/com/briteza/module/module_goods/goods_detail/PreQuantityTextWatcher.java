/*
 * Keeps the pre-goods quantity field within 1 to 99 and enables or greys out the plus and minus
 * buttons to match. Only afterTextChanged does any work. It reads the field, clamps an
 * out-of-range value by rewriting the text, and sets clickability and background for both buttons
 * together.
 */
package com.briteza.module.module_goods.goods_detail;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.briteza.R;

class PreQuantityTextWatcher implements TextWatcher {
    final PreGoodsDetailActivity activity;

    PreQuantityTextWatcher(PreGoodsDetailActivity activity) {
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
        if (!TextUtils.isEmpty(activity.numberEdit.getText().toString())) {
            // Integer.parseInt throws NumberFormatException for text that is not a whole number or
            // that exceeds int range, so the field needs to accept digits only.
            final int number = Integer.parseInt(activity.numberEdit.getText().toString());
            if (number < 1) {
                // Rewriting the text fires this watcher again, and the second pass sets the
                // buttons. For example, 0 becomes 1, and the re-entry then disables minus and
                // enables plus.
                activity.numberEdit.setText("1");
            } else if (number > 99) {
                activity.numberEdit.setText("99");
            } else if (number == 1) {
                // At the lower bound only minus is blocked, so the user can still step up.
                activity.minusButton.setClickable(false);
                activity.minusButton.setBackgroundResource(R.drawable.cart_minus_bn_bg_disable);
                activity.plusButton.setClickable(true);
                activity.plusButton.setBackgroundResource(R.drawable.cart_plus_bn_bg_enable);
            } else if (number == 99) {
                activity.plusButton.setClickable(false);
                activity.plusButton.setBackgroundResource(R.drawable.cart_plus_bn_bg_disable);
                activity.minusButton.setClickable(true);
                activity.minusButton.setBackgroundResource(R.drawable.cart_minus_bn_bg_enable);
            } else {
                activity.plusButton.setClickable(true);
                activity.minusButton.setClickable(true);
                activity.plusButton.setBackgroundResource(R.drawable.cart_plus_bn_bg_enable);
                activity.minusButton.setBackgroundResource(R.drawable.cart_minus_bn_bg_enable);
            }
        } else {
            // An empty field disables both buttons, because there is no number to step from.
            activity.plusButton.setClickable(false);
            activity.plusButton.setBackgroundResource(R.drawable.cart_plus_bn_bg_disable);
            activity.minusButton.setClickable(false);
            activity.minusButton.setBackgroundResource(R.drawable.cart_minus_bn_bg_disable);
        }
    }
}
