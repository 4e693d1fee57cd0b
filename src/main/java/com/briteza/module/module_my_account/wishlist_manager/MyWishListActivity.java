/*
 * Shows the signed-in user's wishlist as a paged list. WishListPageListener sets or advances
 * pageNumber before calling loadPage, and the adapter and item-click listener read goodsList. Both
 * request kinds answer through onSuccess or onError, told apart by tag. A list reply clears
 * goodsList for page 1, appends otherwise and recomputes pageNumber from the list size. A remove
 * reply resets to page 1 and reloads.
 */
package com.briteza.module.module_my_account.wishlist_manager;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.product_bean.ProductItemBean;
import com.briteza.api.model.product_bean.ProductListDao;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.NetworkUtils;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_MyListView;
import com.briteza.widget.DF_SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's wishlist: saved products page by page, a tap opens the product, the row
 * button removes it from the list on the server.
 */
public class MyWishListActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

	private final String listRequestTag = "Request_getWishlist";
	private final String removeRequestTag = "Request_removeWishlist";
	private final int pageSize = 20;
	/**
	 * The page the next loadPage asks for. WishListPageListener sets it, and it is recomputed
	 * after every list reply, whether it succeeds or fails.
	 */
	int pageNumber = 1;

	private DF_ActionBar actionBar;
	private DF_MyListView listView;
	private TextView emptyView;
	/**
	 * The adapter shares this list by reference, so changing it here and calling
	 * notifyDataSetChanged updates the rows.
	 */
	List<ProductItemBean> goodsList = new ArrayList<ProductItemBean>();
	private MyWishListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wishlist);

		actionBar = (DF_ActionBar) findViewById(R.id.amw_ab_actionbar);
		listView = (DF_MyListView) findViewById(R.id.amw_lv_wishlist);
		emptyView = (TextView) findViewById(R.id.amw_tv_empty);
		actionBar.init();
		actionBar.setTitle(R.string.wishlist_actionbar_title);

		adapter = new MyWishListAdapter(this, goodsList);
		listView.enableLoadMore((DF_SwipeRefreshLayout) findViewById(R.id.amw_srl_wishlist));
		listView.setRefreshInterface(new WishListPageListener(this), pageSize);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new WishListItemClickListener(this));
		actionBar.leftButton.setOnClickListener(this);

		// The dialog shown here is dismissed by the first reply, or by loadPage when there is no
		// network.
		ProgressDialogHelper.getInstance().show(context);
		loadPage();
		AnalyticsScreens.trackScreen(AnalyticsScreens.MY_ACCOUNT_WISHLIST);
	}

	/**
	 * Requests pageNumber; page 1 replaces the list, later pages are appended.
	 */
	final void loadPage() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			ShopApi.getWishlist(pageSize, pageNumber, this, listRequestTag);
			listView.setLoadingState(DF_SwipeRefreshLayout.LoadingState.requestState);
		} else {
			ProgressDialogHelper.getInstance().dismissIfShowing(context);
			ToastUtil.showToast(context, R.string.request_no_network_msg);
		}
	}

	final void removeGoods(ProductItemBean goods) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			ProgressDialogHelper.getInstance().show(context);
			ShopApi.removeFromWishlist(goods.goods_id, this, removeRequestTag);
		} else {
			ToastUtil.showToast(context, R.string.request_no_network_msg);
		}
	}

	@Override
	public void onSuccess(String tag, Object data) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		if (listRequestTag.equals(tag)) {
			ProductListDao dao = (ProductListDao) data;
			// A null reply or a null item list counts as zero items loaded.
			int loaded = dao != null && dao.item_cates != null ? dao.item_cates.size() : 0;
			if (pageNumber == 1) {
				goodsList.clear();
			}
			if (loaded > 0) {
				goodsList.addAll(dao.item_cates);
			}
			adapter.notifyDataSetChanged();
			emptyView.setVisibility(goodsList.isEmpty() ? View.VISIBLE : View.GONE);
			listView.onDataLoaded(loaded, pageSize);
			// pageNumber is recomputed from StringUtils.calculatePageCount of the items held and
			// pageSize rather than just incremented, so the next load-more step follows the list.
			// The floor of 1 means an empty list still leaves page 1.
			pageNumber = Math.max(1, StringUtils.calculatePageCount(goodsList.size(), pageSize));
		} else if (removeRequestTag.equals(tag)) {
			// The list is read again from the first page, so the pages stay in step.
			pageNumber = 1;
			loadPage();
		}
	}

	@Override
	public void onError(String tag, int errorCode, String message, Object data) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		if (listRequestTag.equals(tag)) {
			listView.setRequestFail(pageSize);
			// A failed list request recomputes pageNumber from the items held, as a success does,
			// so it follows the list rather than the failed request.
			pageNumber = Math.max(1, StringUtils.calculatePageCount(goodsList.size(), pageSize));
		}
		// Unlike the steps above, this toast is shown for a failed remove request as well.
		ToastUtil.showToast(context, message);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.wab_bn_left) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		VolleyManager.cancelAll(listRequestTag);
		VolleyManager.cancelAll(removeRequestTag);
		super.onDestroy();
	}
}
