/*
 * Marks the tapped order row as selected and redraws the list. A tap does nothing else and opens
 * no screen.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.view.View;
import android.widget.AdapterView;

class SelectOrderItemClickListener implements AdapterView.OnItemClickListener {
    final SelectOrderActivity activity;

    SelectOrderItemClickListener(SelectOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.orderAdapter.setSelectedPosition(position);
        this.activity.orderAdapter.notifyDataSetChanged();
    }
}
