/*
 * Shows the member's wallet balances, one row per currency, in a pull-to-refresh list, and opens
 * the withdrawal or wallet-explanation screen from those rows. onCreateView builds the views,
 * shows the spinner and calls ShopApi.getWalletBalance under requestTag. The reply arrives in
 * onSuccess or onError, which switch among the loading, content and no-internet layouts. walletMap
 * is keyed by currency code and is the map the adapter shows, so onItemAction can look up the
 * tapped currency. A completed withdrawal comes back through onActivityResult and reloads the
 * balances.
 */
package com.briteza.module.module_my_account.wallet_manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.wallet_manager.WalletInfo_Dao;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.widget.DF_MyListView;
import com.briteza.widget.DF_SwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

public class BalanceFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		WalletAdapter.OnItemActionListener, ResponseCallback {

	/**
	 * Every request from this fragment carries this tag, so onSuccess can pick out its own replies
	 * and onDestroy can cancel just these requests.
	 */
	private final String requestTag = "Request_BalanceWallet";
	private final int initialPage = 1;
	private int currentPage = initialPage;
	private boolean loading = false;
	private DF_SwipeRefreshLayout refreshLayout;
	private DF_MyListView listView;
	private WalletAdapter adapter;
	/**
	 * Starts empty so the adapter has data before the first reply; a non-empty reply replaces it
	 * rather than merging into it.
	 */
	private Map<String, WalletInfo_Dao.WalletInfoDao> walletMap = new HashMap<>();

	private LinearLayout noInternetLayout;
	private LinearLayout listLayout;
	private TextView noInternetText;
	private ProgressBar loadingView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_wallet_balance, container, false);
		// Order matters: the later steps use the fields bindViews fills, and setAdapterListener
		// needs the adapter that initViews creates.
		bindViews(rootView);
		initViews();
		setAdapterListener();
		setListeners();
		showLoading();
		requestBalance();
		return rootView;
	}

	private void bindViews(View view) {
		listLayout=(LinearLayout) view.findViewById(R.id.fgmbl_wl_listviewll);
		refreshLayout = (DF_SwipeRefreshLayout) view
				.findViewById(R.id.fgmbl_srl_show);
		listView = (DF_MyListView) view.findViewById(R.id.fgmbl_lv_show);
		noInternetLayout = (LinearLayout) view
				.findViewById(R.id.fgmbl_fln_nointernet);
		noInternetText = (TextView) view.findViewById(R.id.wln_tv_nointernet);
		loadingView = (ProgressBar) view.findViewById(R.id.fgmbl_fln_loading);
	}

	private void initViews() {
		listLayout.setVisibility(View.VISIBLE);
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		refreshLayout.setOnRefreshListener(this);
		adapter = new WalletAdapter(getActivity(), walletMap);
		listView.setAdapter(adapter);
	}

	private void setAdapterListener() {
		adapter.setItemActionListener(this);
	}

	private void setListeners() {
		noInternetText.setOnClickListener(this);
	}

	private void requestBalance() {
		// Request the wallet balances
		ShopApi.getWalletBalance(requestTag, this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the wallet data and asks VolleyManager to cancel any balance request still pending
		// under requestTag.
		walletMap.clear();
		VolleyManager.cancelAll(requestTag);
	}

	@Override
	public void onRefresh() {
		if (!loading) {
			loadBalance(true);
		} else {
			refreshLayout.setRefreshing(false);
		}
	}

	private void loadBalance(boolean isRefresh) {
		requestBalance();
	}

	@Override
	public void onSuccess(String tag, Object object) {
		refreshLayout.setRefreshing(false);
		if (requestTag.equals(tag)) {
			showContent();
			WalletInfo_Dao info = (WalletInfo_Dao) object;
			// An empty or missing wallet_available list keeps the previous map, so the list keeps
			// whatever was loaded before, which is nothing on the first load.
			if (info.wallet_available != null && info.wallet_available.size() > 0) {
				// The field is reassigned as well as handed to the adapter, so onItemAction looks
				// up the same map the adapter shows.
				walletMap = info.wallet_available;
				adapter.setData(walletMap);
				adapter.notifyDataSetChanged();
			}
        }
	}

	@Override
	public void onError(String tag, int errorType, String strError,
			Object object) {
		refreshLayout.setRefreshing(false);
		// Any error, whatever its tag or type, shows the no-internet layout; tapping its text in
		// onClick shows the spinner and requests again.
		showNoInternet();
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wln_tv_nointernet:
			showLoading();
			requestBalance();
			break;
		}
	}

	@Override
	public void onItemAction(int position, String currencyCode) {
		// Positions 0 to size-1 are currencies; a position equal to the map size, one past the
		// last currency (3 when there are three), opens the wallet explanation instead of a
		// withdrawal.
		if (position == walletMap.size()) {
			startActivity(new Intent(getActivity(), WhatsMyWalletActivity.class));
		} else {
			Intent i=new Intent(getActivity(), WithDrawlActivity.class);
			i.putExtra("currency_code", currencyCode);
			i.putExtra("amount", walletMap.get(currencyCode));
			// Request code 1 is what onActivityResult checks before reloading the balances.
			startActivityForResult(i, 1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(1 == requestCode && Activity.RESULT_OK == resultCode){
			onRefresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showLoading() {
		noInternetLayout.setVisibility(View.GONE);
		listLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}

	private void showNoInternet() {
		noInternetLayout.setVisibility(View.VISIBLE);
		listLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
	}

	private void showContent() {
		noInternetLayout.setVisibility(View.GONE);
		listLayout.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}
}
