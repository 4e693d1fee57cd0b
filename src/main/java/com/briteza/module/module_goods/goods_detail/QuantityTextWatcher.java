package com.briteza.module.module_goods.goods_detail;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.briteza.R;

/**
 * Keeps the quantity between 1 and 99 and enables the plus and minus buttons to match.
 */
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
        // An empty field disables both buttons until a number is typed.
        if (!TextUtils.isEmpty(activity.quantityEdit.getText().toString())) {
            // Assumes digits only; any other text would throw NumberFormatException.
            final int quantity = Integer.parseInt(activity.quantityEdit.getText().toString());
            // Out-of-range values are rewritten, which calls this watcher again with 1 or 99 and
            // so sets the buttons there.
            if (quantity < 1) {
                activity.quantityEdit.setText("1");
            } else if (quantity > 99) {
                activity.quantityEdit.setText("99");
            } else if (quantity == 1) {
                // At 1 only plus works; at 99 only minus; in between both work.
                activity.minusButton.setClickable(false);
                activity.minusButton.setBackgroundResource(R.drawable.cart_minus_bn_bg_disable);
                activity.plusButton.setClickable(true);
                activity.plusButton.setBackgroundResource(R.drawable.cart_plus_bn_bg_enable);
            } else if (quantity == 99) {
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
            activity.plusButton.setClickable(false);
            activity.plusButton.setBackgroundResource(R.drawable.cart_plus_bn_bg_disable);
            activity.minusButton.setClickable(false);
            activity.minusButton.setBackgroundResource(R.drawable.cart_minus_bn_bg_disable);
        }
    }
}
