/*
 * Click listener that opens ShoppingCartActivity from the context held by a DF_CartFrameLayout.
 */
package com.briteza.widget;

import android.content.Intent;
import android.view.View;

import com.briteza.module.module_shopping_cart.ShoppingCartActivity;

class CartClickListener implements View.OnClickListener {
    final DF_CartFrameLayout cartFrame;

    CartClickListener(DF_CartFrameLayout myCartFrameLayout) {
        cartFrame = myCartFrameLayout;
    }

    @Override
    public void onClick(View v) {
        // The explicit intent names the cart screen by class and carries no extras.
        Intent it = new Intent(cartFrame.context, ShoppingCartActivity.class);

        cartFrame.context.startActivity(it);
    }
}
