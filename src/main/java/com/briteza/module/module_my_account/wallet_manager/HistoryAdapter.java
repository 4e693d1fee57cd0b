/*
 * Turns wallet bill records into list rows showing the transaction type, the date and the signed
 * amount. The list comes from setBills, and HistoryFragment passes its own bills list, so rows it
 * appends appear once setBills runs again. getView reuses recycled rows through a ViewHolder
 * stored as the row's tag, which avoids repeating the findViewById lookups.
 */
package com.briteza.module.module_my_account.wallet_manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.model.wallet_manager.WalletInfo_Dao;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {

	/**
	 * Type codes arrive as strings: 1 refund, 2 withdrawal, 3 shopping; the detail screen uses the
	 * same codes.
	 */
	private final static String TYPE_REFUND = "1";
	private final static String TYPE_WITHDRAWAL = "2";
	private final static String TYPE_SHOPPING = "3";

	private Context context;
	private List<WalletInfo_Dao.MemberBillDao> bills = new ArrayList<>();
	private LayoutInflater inflater;

	public HistoryAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list object itself, not a copy, then redraws every row.
	 */
	public void setBills(List<WalletInfo_Dao.MemberBillDao> bills) {
		this.bills = bills;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return bills.size();
	}

	@Override
	public Object getItem(int position) {
		return bills.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, because rows have no stable id of their own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when there is nothing to recycle; the holder is attached with
		// setTag so a recycled row skips the lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_mywallet_history,
					parent, false);
			holder.typeView = (TextView) convertView
					.findViewById(R.id.item_history_order_type);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.item_history_order_time);
			holder.balanceView = (TextView) convertView
					.findViewById(R.id.item_history_order_balance);

			holder.rootView  = (RelativeLayout) convertView.findViewById(R.id.item_history_rootview);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WalletInfo_Dao.MemberBillDao bill = bills.get(position);
		if (bill.type != null && TYPE_REFUND.equals(bill.type)) {
			holder.typeView.setText(context
					.getString(R.string.mywallet_type_refund));
		} else if (bill.type != null && TYPE_WITHDRAWAL.equals(bill.type)) {
			holder.typeView
			.setText(context
					.getString(R.string.mywallet_type_withdrawal));
			if("2".equals(bill.status )){};
		} else if (bill.type != null && TYPE_SHOPPING.equals(bill.type)) {
			holder.typeView
			.setText(context
					.getString(R.string.mywallet_type_shopping));
			if("2".equals(bill.status )){};
		}
		holder.timeView.setText(bill.add_date);
		
		// A sign of exactly "+" marks income and gets the history highlight colour, while any
		// other non-null sign is shown in black. The sign is put in front of the amount, so "+"
		// and "12.50" display as "+12.50".
		if (bill.plus != null && bill.plus.equals("+") && bill.symbol_amount != null) {
			holder.balanceView.setText(bill.plus + bill.symbol_amount);
			holder.balanceView.setTextColor(context.getResources().getColor(R.color.my_wallet_history_balance_color));
		} else if (bill.plus != null && bill.symbol_amount != null){
			holder.balanceView.setText(bill.plus + bill.symbol_amount);
			holder.balanceView.setTextColor(context.getResources().getColor(R.color.black));
		}
		return convertView;
	}

	private class ViewHolder {
		TextView  typeView, timeView, balanceView;
		RelativeLayout rootView;
	}
}
