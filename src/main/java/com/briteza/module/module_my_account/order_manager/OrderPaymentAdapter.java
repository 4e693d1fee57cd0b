/*
 * List adapter for the payment methods on the order confirmation screen, drawing each one as a
 * title with a radio icon. It holds the method list and a single selected position.
 * PaymentItemClickListener moves that position and refreshes the list, and CheckOutClickListener
 * reads it to pick the method id passed on to payment.
 */
package com.briteza.module.module_my_account.order_manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.model.order_manager.GetOrderComfirInfo_Dao;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式列表listview<br>
 */
public class OrderPaymentAdapter extends BaseAdapter {
    /**
     * 支付方式
     */
    private List<GetOrderComfirInfo_Dao.Payment_Method_GetOrderComfirInfo> paymentMethods = new ArrayList<GetOrderComfirInfo_Dao.Payment_Method_GetOrderComfirInfo>();
    /**
     * 选中的支付方式位置
     */
    private int selectedPosition = 0;

    private Context context;

    /**
     * The caller's list reference is stored in place of the empty default list, so later changes
     * to that list appear after notifyDataSetChanged.
     */
    public OrderPaymentAdapter(Context context, List<GetOrderComfirInfo_Dao.Payment_Method_GetOrderComfirInfo> paymentMethods) {
        this.context = context;
        this.paymentMethods = paymentMethods;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * The value starts at 0, so the first method counts as selected before any tap; any int is
     * stored as given.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return paymentMethods.size();
    }

    @Override
    public Object getItem(int position) {
        return paymentMethods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a view is inflated only when none is offered, and its TextView is
        // cached in a ViewHolder tag so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.activity_order_confirmation_payment_method_list_view_item, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.amoli_tv_payment_method);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.titleText.setText(paymentMethods.get(position).pay_title);

        // add style for the selected payment method
        if (selectedPosition == position) {
            Drawable d = context.getResources().getDrawable(R.drawable.radio_bn_selected);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first, or the icon would have no size.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            holder.titleText.setCompoundDrawables(d, null, null, null);
        } else {
            Drawable d = context.getResources().getDrawable(R.drawable.radio_bn_normal);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            holder.titleText.setCompoundDrawables(d, null, null, null);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView titleText;
    }
}
