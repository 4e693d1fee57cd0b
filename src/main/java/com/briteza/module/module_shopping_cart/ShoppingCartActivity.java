/*
 * Shows the cart as pre-order and sale items in one CartAdapter list, with quantity, totals,
 * points and free-shipping lines. Each request goes through ShopApi with this activity as callback
 * and its own tag. onSuccess handles the sold-out check's reply itself and passes any other
 * non-null reply to showCart as the whole cart. Row actions arrive through CartActionListener:
 * quantity edits are checked and sent, removals wait for a confirm dialog, and taps open a product
 * detail. Check out opens PlaceOrderActivity only when the sold-out check reports nothing.
 */
package com.briteza.module.module_shopping_cart;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.cart_manager.Cart_Dao;
import com.briteza.api.model.cart_manager.Cart_Dao.Cart_Sale_Bean;
import com.briteza.api.model.cart_manager.CheckCartsaleOut_Dao;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.module.module_goods.goods_detail.GoodsDetailActivity;
import com.briteza.module.module_goods.goods_detail.PreGoodsDetailActivity;
import com.briteza.module.module_my_account.order_manager.PlaceOrderActivity;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车页面: pre-order and sale items with their totals. Quantity changes and removals are sent
 * to the server, whose reply is the whole cart again; check out runs the sold-out check first.
 */
public class ShoppingCartActivity extends BaseActivity implements View.OnClickListener,
		ResponseCallback, CartActionListener {

	private final String getCartTag = "Request_get_cart";
	private final String updateCartTag = "Request_update_cart";
	private final String deleteCartTag = "Request_del_cart";
	private final String checkSaleTag = "Request_check_sale";
	/**
	 * The intent extra key the product detail screens are started with.
	 */
	private final String goodIdKey = "good_id";
	/**
	 * PlaceOrderActivity returns result 1 when the order changed on its screen.
	 */
	private final int placeOrderRequest = 1;
	/**
	 * Compared with the result code in onActivityResult; a match reloads the cart.
	 */
	private final int orderChangedResult = 1;

	private DF_ActionBar actionBar;
	private LinearLayout emptyLayout;
	private LinearLayout dataLayout;
	private ListView cartListView;
	private TextView freeShippingText;
	private TextView freeExpressText;
	private TextView pointsText;
	private TextView quantityText;
	private TextView oldTotalText;
	private TextView totalText;
	private Button checkOutButton;

	CartAdapter adapter;
	/**
	 * showCart replaces this list rather than filling it. onItemClick uses its size to tell
	 * pre-order rows from sale rows.
	 */
	private List<Cart_Sale_Bean> preOrderList = new ArrayList<Cart_Sale_Bean>();
	private List<Cart_Sale_Bean> saleList = new ArrayList<Cart_Sale_Bean>();
	/**
	 * rec_id of the items the last sold-out check reported.
	 */
	private Map<String, String> outOfStockMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_cart);
		initViews();
		loadCart();
		AnalyticsScreens.trackScreen(AnalyticsScreens.SHOPPING_CART);
	}

	private void initViews() {
		actionBar = (DF_ActionBar) findViewById(R.id.asc_ab_actionbar);
		actionBar.showLeftButton();
		actionBar.setTitle(R.string.shopping_cart_title);
		emptyLayout = (LinearLayout) findViewById(R.id.asc_ll_nodata_layout);
		dataLayout = (LinearLayout) findViewById(R.id.asc_ll_data_layout);
		cartListView = (ListView) findViewById(R.id.asc_lv_cart);
		freeShippingText = (TextView) findViewById(R.id.asc_tv_free_shipping);
		freeExpressText = (TextView) findViewById(R.id.asc_tv_free_express_shipping);
		pointsText = (TextView) findViewById(R.id.asc_tv_points);
		quantityText = (TextView) findViewById(R.id.asc_tv_quantity);
		oldTotalText = (TextView) findViewById(R.id.asc_tv_old_total);
		// Both flags are set together, so the old total is drawn struck through and still
		// anti-aliased; setFlags replaces all of the paint's flags.
		oldTotalText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		totalText = (TextView) findViewById(R.id.asc_tv_total);
		checkOutButton = (Button) findViewById(R.id.asc_bn_checkout);

		adapter = new CartAdapter(context, this);
		// The map is handed over once. markSoldOut and onSuccess only change its contents and call
		// notifyDataSetChanged, so this same map object must stay in use.
		adapter.setOutOfStockMap(outOfStockMap);
		cartListView.setAdapter(adapter);

		actionBar.leftButton.setOnClickListener(this);
		checkOutButton.setOnClickListener(this);
	}

	private void loadCart() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			ShopApi.getCart(this, getCartTag);
			ProgressDialogHelper.getInstance().show(context);
		} else {
			ToastUtil.showToast(context, R.string.request_no_network_msg);
		}
	}

	/**
	 * Shows the cart the server sent back; get, update and delete all answer with the whole cart.
	 */
	private void showCart(Cart_Dao dao) {
		// Missing lists become empty lists, so the adapter and markSoldOut never see null.
		preOrderList = dao.cart_pre_sale != null ? dao.cart_pre_sale : new ArrayList<Cart_Sale_Bean>();
		saleList = dao.common != null ? dao.common : new ArrayList<Cart_Sale_Bean>();
		adapter.setPreOrderList(preOrderList);
		adapter.setSaleList(saleList);
		adapter.notifyDataSetChanged();
		// The app-wide cart count follows dao.num, even when the cart is empty.
		MyApp.getInstance().setCartNum(String.valueOf(dao.num));

		// When no rows remain, only the empty layout is shown and the totals keep their old text.
		if (adapter.getCount() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			dataLayout.setVisibility(View.GONE);
			return;
		}
		emptyLayout.setVisibility(View.GONE);
		dataLayout.setVisibility(View.VISIBLE);

		quantityText.setText(getString(R.string.shopping_cart_items, dao.quantity));
		// Totals and points are cleared first, so a value missing from this reply doesn't leave
		// the previous reply's text.
		totalText.setText(null);
		oldTotalText.setText(null);
		if (dao.goods_price != null) {
			totalText.setText(dao.goods_price.total_price_symbol);
			// The shop price total is shown struck through only when it differs from the total.
			if (!TextUtils.isEmpty(dao.goods_price.shop_price_total_symbol)
					&& !dao.goods_price.shop_price_total_symbol.equals(dao.goods_price.total_price_symbol)) {
				oldTotalText.setText(dao.goods_price.shop_price_total_symbol);
			}
		}
		pointsText.setText(null);
		if (dao.promotion != null && dao.promotion.point != null
				&& !TextUtils.isEmpty(dao.promotion.point.user_get_point)) {
			pointsText.setText(getString(R.string.shopping_cart_points, dao.promotion.point.user_get_point));
		}
		freeShippingText.setText(dao.free_shipping != null ? dao.free_shipping.free_shipping : null);
		freeExpressText.setText(dao.free_shipping != null ? dao.free_shipping.free_express_shipping : null);
	}

	/**
	 * Marks the items whose goods the server reported sold out; the check names products by
	 * product_id, which is matched against the items' goods_id.
	 */
	private void markSoldOut(CheckCartsaleOut_Dao dao) {
		outOfStockMap.clear();
		// Both lists are searched together, since a sold-out product may sit in either.
		List<Cart_Sale_Bean> items = new ArrayList<Cart_Sale_Bean>(preOrderList);
		items.addAll(saleList);
		for (CheckCartsaleOut_Dao.CheckCartsaleOut_Item soldOut : dao.item_cates) {
			for (Cart_Sale_Bean bean : items) {
				// Every cart item of a sold-out product is marked, keyed by rec_id. Two items with
				// goods_id "7" and a report of product_id "7" give two entries.
				if (bean.goods_id != null && bean.goods_id.equals(soldOut.product_id)) {
					outOfStockMap.put(bean.rec_id, soldOut.product_id);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onQuantityChange(String recId, String newNumber, String quantity) {
		int number = 0;
		try {
			// Parsing happens after trim, so " 3 " gives 3, while "" or "x" leave number at 0.
			number = Integer.parseInt(newNumber.trim());
		} catch (NumberFormatException e) {
		}
		// An empty, non-numeric or below-one quantity is refused and the row shows the old one again.
		if (number < 1) {
			ToastUtil.showToast(context, R.string.shopping_cart_quantity_invalid);
			adapter.notifyDataSetChanged();
			return;
		}
		if (NetworkUtils.isNetworkAvailable(context)) {
			ShopApi.updateCartGoods(recId, String.valueOf(number), this, updateCartTag);
			ProgressDialogHelper.getInstance().show(context);
		} else {
			ToastUtil.showToast(context, R.string.request_no_network_msg);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRemoveClick(String recId) {
		// RemoveCartItemListener sends the delete once the user confirms.
		ToastUtil.showConfirmDialog(context, -1, R.string.shopping_cart_dialog_text_delete,
				R.string.strings_comm_confirm, new RemoveCartItemListener(this, recId),
				R.string.strings_comm_cancel, null, null);
	}

	@Override
	public void onItemClick(int position) {
		// A position at or past preOrderList.size() is a sale item; with 2 pre-order items,
		// position 2 is the first sale item.
		Cart_Sale_Bean bean = (Cart_Sale_Bean) adapter.getItem(position);
		// The adapter lists the pre-order items first.
		Intent intent = new Intent(context, position < preOrderList.size()
				? PreGoodsDetailActivity.class : GoodsDetailActivity.class);
		intent.putExtra(goodIdKey, bean.goods_id);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.wab_bn_left:
				finish();
				break;
			case R.id.asc_bn_checkout:
				if (NetworkUtils.isNetworkAvailable(context)) {
					// The sold-out check gates check out; PlaceOrderActivity is started only from
					// its reply in onSuccess.
					ShopApi.checkCartSale(this, checkSaleTag);
					ProgressDialogHelper.getInstance().show(context);
				} else {
					ToastUtil.showToast(context, R.string.request_no_network_msg);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a return with result 1 from the order screen refreshes the cart; other results keep
		// what is shown.
		if (requestCode == placeOrderRequest && resultCode == orderChangedResult) {
			loadCart();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSuccess(String tag, Object obj) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		// Every other tag (get, update, delete) answers with the cart itself, which showCart
		// handles below.
		if (tag.equals(checkSaleTag)) {
			// Code 501 also arrives here, carrying the sold-out products.
			CheckCartsaleOut_Dao dao = (CheckCartsaleOut_Dao) obj;
			// A reply with sold-out items marks them and stays on the cart. An empty or missing
			// list clears the old marks and moves on to placing the order.
			if (dao != null && dao.item_cates != null && !dao.item_cates.isEmpty()) {
				markSoldOut(dao);
				ToastUtil.showToast(context, R.string.shopping_cart_sold_out);
			} else {
				outOfStockMap.clear();
				adapter.notifyDataSetChanged();
				// The order screen is started for a result, so onActivityResult can reload the
				// cart afterwards.
				startActivityForResult(new Intent(context, PlaceOrderActivity.class), placeOrderRequest);
			}
		} else if (obj != null) {
			showCart((Cart_Dao) obj);
		}
	}

	@Override
	public void onError(String tag, int errorCode, String errorMessage, Object obj) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		ToastUtil.showToast(context, errorMessage);
		// A refused quantity goes back to the value the row held.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// Cancels any request still queued under each of the four tags when the screen goes away.
		VolleyManager.cancelAll(getCartTag);
		VolleyManager.cancelAll(updateCartTag);
		VolleyManager.cancelAll(deleteCartTag);
		VolleyManager.cancelAll(checkSaleTag);
		super.onDestroy();
	}
}
