/*
 * Marks the tapped payment method as selected in PlaceOrderActivity's payment adapter and redraws
 * the list.
 */
package com.briteza.module.module_my_account.order_manager;

import android.view.View;
import android.widget.AdapterView;

class PaymentMethodClickListener implements AdapterView.OnItemClickListener {

    final PlaceOrderActivity activity;

    PaymentMethodClickListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Tapping the row that is already selected does nothing and skips the redraw. For example,
        // with index 2 selected, tapping 2 again returns at once.
        if (position != activity.paymentAdapter
                .getSelectedIndex()) {
            activity.paymentAdapter.setSelectedIndex(position);
            activity.paymentAdapter.notifyDataSetChanged();
        }
    }
}
