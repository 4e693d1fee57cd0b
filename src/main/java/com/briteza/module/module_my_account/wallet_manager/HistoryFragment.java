/*
 * Shows the wallet transaction history as a paged list of ten records per request, with
 * pull-to-refresh, load-more and retry driven by DF_MyListView through the PageLoadListener
 * callbacks. Each request asks ShopApi.getWalletHistory for currentPage. onSuccess either rebuilds
 * bills, for page 1, or appends to it, after addValidBills drops the records it rejects.
 * previousPage holds the page before each request, so onError can roll currentPage back. bills is
 * the same list the adapter draws, and onItemClick opens a detail screen for the tapped record.
 */
package com.briteza.module.module_my_account.wallet_manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.wallet_manager.WalletInfo_Dao;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.NetworkUtils;
import com.briteza.widget.DF_MyListView;
import com.briteza.widget.DF_SwipeRefreshLayout;
import com.briteza.widget.PageLoadListener;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, ResponseCallback, PageLoadListener {

	private final String requestTag = "Request_HostoryList";
	/**
	 * 1-based index of the latest requested page; it is rolled back to previousPage when a request
	 * fails.
	 */
	private int currentPage = 1;

	private DF_SwipeRefreshLayout refreshLayout;
	private DF_MyListView listView;
	private HistoryAdapter adapter;
	private Button emptyButton;

	private LinearLayout noInternetLayout;
	private LinearLayout listContainer;
	private TextView noInternetText;
	private ProgressBar loadingView;
	private List<WalletInfo_Dao.MemberBillDao> bills = new ArrayList<>();
	private final int pageSize = 10;
	private int previousPage = 0;
	private int newCount=0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.fragment_wallet_history, container, false);
		bindViews(rootView);
		initAdapter();
		setListeners();

		currentPage = 1;
		loadData();
		return rootView;
	}

	private void bindViews(View view) {
		listContainer = (LinearLayout) view
				.findViewById(R.id.fgmhs_wl_listviewll);
		refreshLayout = (DF_SwipeRefreshLayout) view
				.findViewById(R.id.fgmhs_srl_show);
		listView = (DF_MyListView) view.findViewById(R.id.fgmhs_lv_show);
		listView.enableLoadMore(refreshLayout);
		emptyButton = (Button) view.findViewById(R.id.fgmhs_bt_nodata);
		noInternetLayout = (LinearLayout) view
				.findViewById(R.id.fgmhs_fln_nointernet);
		noInternetText = (TextView) view.findViewById(R.id.wln_tv_nointernet);
		loadingView = (ProgressBar) view.findViewById(R.id.fgmhs_fln_loading);
	}

	private void initAdapter() {
		adapter = new HistoryAdapter(getActivity());
		listView.setAdapter(adapter);
	}

	private void setListeners() {
		listView.setOnItemClickListener(this);
		listView.setRefreshInterface(this, pageSize);
		noInternetText.setOnClickListener(this);
	}

	private void loadData() {
		// Only this first load checks connectivity; refresh, load-more and retry go straight to
		// requestPage.
		if (NetworkUtils.isNetworkAvailable()) {
			loadingView.setVisibility(View.VISIBLE);
			ShopApi.getWalletHistory(pageSize, currentPage, requestTag, this);
			listView.setLoadingState(DF_SwipeRefreshLayout.LoadingState.requestState);
			noInternetLayout.setVisibility(View.GONE);
		} else {
			loadingView.setVisibility(View.GONE);
			noInternetLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		VolleyManager.cancelAll(requestTag);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The load-more footer is a row too; it opens nothing.
		if (position >= bills.size()) {
			return;
		}
		Intent i= new Intent(getActivity(),HistoryListDetailActivity.class);
		// The bill goes in as a Serializable extra, and HistoryListDetailActivity reads it back
		// under the same key.
		i.putExtra(HistoryListDetailActivity.EXTRA_ITEM_BEAN, bills.get(position));
		startActivity(i);
	}

	@Override
	public void onSuccess(String tag, Object object) {
		loadingView.setVisibility(View.GONE);
		refreshLayout.setRefreshing(false);

		if (tag.equals(requestTag)) {
			WalletInfo_Dao dao = (WalletInfo_Dao) object;
			if (dao.member_bill_list.size() > 0) {
				// Page 1 clears the list first, so a refresh replaces the records instead of
				// duplicating them.
				if (currentPage == 1) {
					bills.clear();
					newCount=addValidBills(dao.member_bill_list);
					// If filtering leaves fewer than six rows, the next page is fetched at once.
					// Example: page 1 returns 10 records and 7 have type_status "10", so 3 remain
					// and page 2 is requested; with only 4 filtered out, 6 remain and no extra
					// request is sent.
					if(bills.size()<6){
						previousPage=currentPage;
						currentPage++;
						requestPage();
					}else {
						listView.removeFooter();
					}
					// The footer follows the raw reply size, not the filtered count: a full page
					// of 10 means more may follow.
					if(dao.member_bill_list.size() == pageSize){
						listView.addFooter();
					}else {
						listView.removeFooter();
					}
					listContainer.setVisibility(View.VISIBLE);
					adapter.setBills(bills);
				} else {
					newCount=addValidBills(dao.member_bill_list);
					adapter.setBills(bills);
				}
				// A page whose records were all filtered out is reported to the list as an empty
				// load.
				if(newCount==0){
					listView.onDataLoadedWithPage(0, 0);
				}
			}else {
				// An empty reply for a later page means the end was reached; the list is told (0,
				// 1) and nothing else changes.
				if(currentPage!=1){
					listView.onDataLoadedWithPage(0, 1);
					return;
				}else {
					newCount=addValidBills(dao.member_bill_list);
					listContainer.setVisibility(View.GONE);
					emptyButton.setVisibility(View.VISIBLE);
				}
			}
			if (newCount !=0) {
				listView.onDataLoadedWithPage(dao.member_bill_list != null ? newCount : 0, newCount);
			}
		}
	}

	/**
	 * Appends each record that has a non-null type_status other than "10" and a non-null plus
	 * sign, and returns how many it added; records failing either test are never shown.
	 */
	private int addValidBills(List<WalletInfo_Dao.MemberBillDao>list ){
		int size=0;
		for (WalletInfo_Dao.MemberBillDao bill: list) {
			if(bill.type_status !=null&&!bill.type_status.equals("10")&&bill.plus!=null){
				bills.add(bill);
				size ++;
			}
		}
		return size;
	}

	@Override
	public void onError(String tag, int errorType, String strError,
			Object object) {
		loadingView.setVisibility(View.GONE);
		refreshLayout.setRefreshing(false);
		if (tag.equals(requestTag)) {
			listView.setRequestFail(pageSize);
			// Rolling back means the next onLoadMore or onRetry increments to the page that
			// failed. Example: load-more from page 2 asks for page 3; on failure currentPage
			// returns to 2, and retry asks for page 3 again.
			currentPage = previousPage;
		}
	}

	private void requestPage() {
		ShopApi.getWalletHistory(pageSize, currentPage, requestTag, this);
		listView.setLoadingState(DF_SwipeRefreshLayout.LoadingState.requestState);
	}

	@Override
	public void onRefresh() {
		previousPage = currentPage;
		// Going back to page 1 makes onSuccess treat the reply as a first page.
		currentPage = 1;
		requestPage();
	}

	@Override
	public void onLoadMore() {
		previousPage = currentPage;
		currentPage++;
		requestPage();
	}

	@Override
	public void onRetry() {
		previousPage = currentPage;
		currentPage++;
		requestPage();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wln_tv_nointernet:
			loadingView.setVisibility(View.VISIBLE);
			loadData();
			break;
		}
	}
}
