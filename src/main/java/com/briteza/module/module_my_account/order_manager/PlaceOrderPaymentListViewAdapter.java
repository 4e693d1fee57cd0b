/*
 * Supplies the payment-method rows of the checkout list. Each row shows the method title with a
 * radio icon, and only the row at selectedIndex gets the selected icon. setPayments rebuilds the
 * internal list with "Credit Card" entries moved to the front. selectedIndex is set from outside,
 * starts at -1 (no row selected), and is read when each row is drawn.
 */
package com.briteza.module.module_my_account.order_manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.model.order_manager.PlaceOrder_Check_Dao;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: Settlement process - Method of Payment on the data binding ListView
 */
@SuppressLint("InflateParams")
public class PlaceOrderPaymentListViewAdapter extends BaseAdapter {
	private Context context;
	/* Payment Information */
	private List<PlaceOrder_Check_Dao.Payment_Method_PlaceOrder_Check> payments = new ArrayList<>();
	/* The list of the selected row number */
	private int selectedIndex = -1;

	public PlaceOrderPaymentListViewAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Returns the internal list itself, so changes made by the caller change what the adapter
	 * shows.
	 */
	public List<PlaceOrder_Check_Dao.Payment_Method_PlaceOrder_Check> getPayments() {
		return payments;
	}

	/**
	 * Entries matching "Credit Card" (ignoring case) are inserted at index 0. For example,
	 * [PayPal, Credit Card, Wire] becomes [Credit Card, PayPal, Wire]; several credit-card entries
	 * end up in reverse order. The argument must be non-null, and every entry must have a non-null
	 * pay_code.
	 */
	public void setPayments(List<PlaceOrder_Check_Dao.Payment_Method_PlaceOrder_Check> payments) {
		this.payments.clear();
		for (PlaceOrder_Check_Dao.Payment_Method_PlaceOrder_Check payment : payments) {
			/* Credit card goes first */
			if (payment.pay_code.equalsIgnoreCase("Credit Card")) {
				this.payments.add(0, payment);
				continue;
			}
			this.payments.add(payment);
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		return payments.size();
	}

	@Override
	public Object getItem(int position) {
		// position must be within 0 to getCount()-1, or List.get throws.
		return payments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Recycled row views keep their ViewHolder in the view's tag, so findViewById runs only
		// when a row is first inflated.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(this.context).inflate(R.layout.activity_place_order_shippinglist_view_item, null);
			viewHolder.contentText = (TextView) convertView.findViewById(R.id.amoli_tv_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		/* Payment text data binding */
		viewHolder.contentText.setText(payments.get(position).pay_title);
		/*
		 * Set Payment radio icon
		 */
		if (this.selectedIndex == position) {
			Drawable drawable = this.context.getResources().getDrawable(R.drawable.radio_bn_selected);
			// setCompoundDrawables draws using the drawable's bounds, so without setBounds the
			// icon would have zero size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			viewHolder.contentText.setCompoundDrawables(drawable, null, null, null);
		} else {
			Drawable drawable = this.context.getResources().getDrawable(R.drawable.radio_bn_normal);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			viewHolder.contentText.setCompoundDrawables(drawable, null, null, null);
		}
		return convertView;
	}

	/**
	 * Holds the views of a payment list row
	 */
	static class ViewHolder {
		TextView contentText;
	}

}
