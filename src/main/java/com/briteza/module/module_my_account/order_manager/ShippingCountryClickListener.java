/*
 * Changes the chosen shipping country on the place-order screen. On a new selection it stores the
 * country id and moves the adapter's selection. It then rewrites the shipping price, checkout
 * total and total price texts from the activity's data. It also refreshes the wallet amount when
 * subtraction symbols are present.
 */
package com.briteza.module.module_my_account.order_manager;

import android.view.View;
import android.widget.AdapterView;

import com.briteza.R;
import com.briteza.util.StringUtils;

class ShippingCountryClickListener implements AdapterView.OnItemClickListener {

    final PlaceOrderActivity activity;

    ShippingCountryClickListener(PlaceOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Tapping the row that is already selected skips every update below.
        if (position != activity.shippingAdapter
                .getSelectedPosition()) {
            // Position indexes both shippingCountries here and the adapter's shipping list below,
            // so both lists need the same order for the id and the totals to match.
            activity.selectedShippingId = activity.shippingCountries
                    .get(position).id;
            activity.shippingAdapter.setSelectedPosition(position);
            activity.shippingAdapter.notifyDataSetChanged();
            // The price passes the country's shipping_price_symbol with "0" as the third argument,
            // while the totals below pass "".
            activity.shippingPriceText
                    .setText(StringUtils.formatWithFallback(activity
                                    .getResources()
                                    .getString(
                                            R.string.my_orders_detail_amount_shipping_price),
                            activity.shippingCountries.get(position).shipping_price_symbol,
                            "0"));
            // totalLast is keyed by shipping id, so the selected country's id picks the total
            // shown for that country.
            activity.checkOutTotalText
                    .setText(StringUtils.formatWithFallback(
                            activity.getResources().getString(
                                    R.string.my_orders_total_price),
                            activity.totalLast
                                    .get(activity.shippingAdapter
                                            .getShippingList().get(position).id),
                            ""));
            activity.totalPriceText.setText(StringUtils.formatWithFallback(activity
                    .getResources().getString(
                            R.string.my_orders_total_price), activity.totalLast
                    .get(activity.shippingAdapter.getShippingList()
                            .get(position).id), ""));
            // A null or empty subtractSymbols skips the wallet update.
            if (activity.subtractSymbols != null
                    && activity.subtractSymbols.size() > 0) {
                activity.updateWalletAmount(activity.shippingCountries
                        .get(position).id);
            }

        }

    }
}
