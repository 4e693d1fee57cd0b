package com.briteza.module.module_my_account.wallet_manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.model.wallet_manager.WalletInfo_Dao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Renders one row per wallet currency, with its balance and a withdraw button, and one last row
 * that explains the wallet. The rows report taps themselves through OnItemActionListener.
 */
public class WalletAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Keyed by currency code; codes is built from this map's keys.
	 */
	private Map<String, WalletInfo_Dao.WalletInfoDao> wallets;
	/** The currency codes in the order of the map, so a position names one currency. */
	private List<String> codes = new ArrayList<String>();
	private View.OnClickListener clickListener;
	OnItemActionListener listener;

	public WalletAdapter(Context context, Map<String, WalletInfo_Dao.WalletInfoDao> wallets) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		clickListener = new WalletRowClickListener(this);
		setData(wallets);
	}

	/**
	 * The map must not be null. This does not redraw, so callers follow it with
	 * notifyDataSetChanged. An empty map leaves only the closing row.
	 */
	public void setData(Map<String, WalletInfo_Dao.WalletInfoDao> wallets) {
		this.wallets = wallets;
		codes = new ArrayList<String>(wallets.keySet());
	}

	public void setItemActionListener(OnItemActionListener listener) {
		this.listener = listener;
	}

	/** The currency rows and the closing "what's my wallet" row. */
	@Override
	public int getCount() {
		// Example: 2 currencies give 3 rows. Positions 0 and 1 are currencies and position 2 is
		// the closing row.
		return codes.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The closing row has no wallet behind it.
		return position < codes.size() ? wallets.get(codes.get(position)) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_wallet_balance, parent, false);
			holder.currencyView = (TextView) convertView.findViewById(R.id.iwb_tv_currency);
			holder.amountView = (TextView) convertView.findViewById(R.id.iwb_tv_amount);
			holder.withdrawButton = (Button) convertView.findViewById(R.id.iwb_bn_withdraw);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position travels in the tags, so the shared click listener can tell which row it is.
		holder.withdrawButton.setTag(position);
		if (position < codes.size()) {
			String code = codes.get(position);
			holder.currencyView.setText(code);
			// codes holds this map's keys, so get finds an entry as long as the map has not
			// changed since setData.
			holder.amountView.setText(wallets.get(code).symbol_amount);
			holder.amountView.setVisibility(View.VISIBLE);
			holder.withdrawButton.setVisibility(View.VISIBLE);
			holder.withdrawButton.setOnClickListener(clickListener);
			// A recycled view may come from the closing row, whose whole row was clickable.
			// Clearing it leaves only the button tappable on a currency row.
			convertView.setOnClickListener(null);
		} else {
			holder.currencyView.setText(context.getString(R.string.mywallet_whats_my_wallet));
			holder.amountView.setVisibility(View.GONE);
			holder.withdrawButton.setVisibility(View.GONE);
			// The hidden withdraw button still holds this row's position in its tag, and
			// WalletRowClickListener reads it from there.
			convertView.setOnClickListener(clickListener);
		}
		return convertView;
	}

	/** The currency code at a position, or null for the closing row. */
	String getCode(int position) {
		return position < codes.size() ? codes.get(position) : null;
	}

	private static class ViewHolder {
		TextView currencyView;
		TextView amountView;
		Button withdrawButton;
	}

	public interface OnItemActionListener {
		/**
		 * currencyCode is null when the closing row was tapped.
		 */
		void onItemAction(int position, String currencyCode);
	}
}
