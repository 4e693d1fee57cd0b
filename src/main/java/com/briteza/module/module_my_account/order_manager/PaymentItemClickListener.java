/*
 * Item click handler for the payment method list on OrderConfirmationActivity that moves the
 * adapter's selection to the tapped row.
 */
package com.briteza.module.module_my_account.order_manager;

import android.view.View;
import android.widget.AdapterView;

class PaymentItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final OrderConfirmationActivity activity;

    PaymentItemClickListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // A tap on the row that is already selected does nothing, so the list is redrawn only when
        // the selection really moves.
        if (position != activity.paymentAdapter.getSelectedPosition()) {
            activity.paymentAdapter.setSelectedPosition(position);
            activity.paymentAdapter.notifyDataSetChanged();
        }
    }
}
