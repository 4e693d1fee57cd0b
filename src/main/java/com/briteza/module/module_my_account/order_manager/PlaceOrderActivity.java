/*
 * Runs the checkout screen. On creation it asks the shop API for an order check, then shows the
 * returned address, shipping options, payment methods, coupon, points, wallet and price totals.
 * Each request passes this activity as its callback along with a tag string, and onSuccess uses
 * the tag to pick one of four renderers. Those renderers share the shippingCountries list, the
 * totalLast map, selectedShippingId and the wallet fields. Coupon, points and wallet responses
 * keep the shipping option already chosen by id, while a fresh or address-changed check resets the
 * choice to the one the server marks as checked. Results from the address, billing and login
 * screens arrive through onActivityResult.
 */
package com.briteza.module.module_my_account.order_manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.address_manager.Address_Dao;
import com.briteza.api.model.cart_manager.UseCoupon_Dao;
import com.briteza.api.model.cart_manager.UsePoints_Dao;
import com.briteza.api.model.order_manager.PlaceOrder_Check_Dao;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.request.CommonHeaders;
import com.briteza.request.ResponseCallback;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.NetworkUtils;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own ResponseCallback, so every ShopApi call made here reports back to onSuccess or
 * onError with the tag it was started with. Several fields are package-private so listener and
 * adapter classes in the same package can reach them.
 */
public class PlaceOrderActivity extends BaseActivity implements ResponseCallback{
	
	private DF_ActionBar actionBar;
	private ScrollView contentScroll;
	
	// add addr layout
	private LinearLayout addAddressLayout;
	private LinearLayout addAddressView;
	
	// addr layout
	private LinearLayout addressLayout;
	private LinearLayout shippingAddressLayout;
	private TextView shippingNameText;
	private TextView shippingPhoneText;
	private TextView shippingAddrText;
	private LinearLayout billingAddressLayout;
	private TextView billingNameText;
	private TextView billingPhoneText;
	private TextView billingAddrText;
	
	// shipping method layout
	private LinearLayout shippingMethodLayout;
	private DF_MyListView shippingListView;
	PlaceOrderShippingListViewAdapter shippingAdapter;
	
	// payment method layout
	private DF_MyListView paymentListView;
	PlaceOrderPaymentListViewAdapter paymentAdapter;
	
	// coupon/points request layout
	EditText couponCodeEdit;
	private Button couponApplyButton;
	private TextView pointText;
	EditText pointEdit;
	private Button pointApplyButton;

	// amount/check out layout
	private TextView retailPriceText;
	private TextView subtotalText;
	TextView shippingPriceText;
	private TextView couponPriceText;
	private TextView couponDiscountText;
	private TextView pointPriceText;
	TextView totalPriceText;
	private TextView pricePromptText;
	private LinearLayout checkOutLayout;
	TextView checkOutTotalText;
	private Button checkOutButton;
	
	/**
	 * Its background switches between the selected and normal radio drawables in applyWalletState,
	 * depending on whether the last response said the wallet is used.
	 */
	private Button walletButton;
	private LinearLayout walletLayout;
	private TextView walletAmountText;
	private TextView walletBalanceText;
	private TextView balanceAvailableText;
	/**
	 * The clickable area for the wallet option; bindListeners attaches WalletClickListener to this
	 * layout, not to walletButton.
	 */
	private LinearLayout walletClickLayout;
	
	/**
	 * The request tags and collections are set here rather than at their declarations. The final
	 * tag fields must be assigned in the constructor, and the renderers call clear() on the
	 * collections, so these must exist before any response arrives.
	 */
	public PlaceOrderActivity() {
		super();
		// Tag values only need to differ from one another, because onSuccess and onError route by
		// comparing them with equals against the tag each callback receives.
		placeOrderCheckTag = "Request_placeOrder_check";
		modifyPlaceTag = "Request_modify_palce";
		couponTag = "Request_usecoupon";
		pointsTag = "Request_usePoints";
		
		shippingCountries = new ArrayList<>();
		totalLast = new HashMap<>();
		
		addressDetailTag = "Address_Detail";
		addAddressTag   = "Add_address";
		modifyAddressTag = "Modify_Address";
		// walletTag routes wallet responses to showWalletResult, which redraws only the shipping
		// list, the totals and the wallet part.
		walletTag = "Request_UseWallet";
		
		// Starts at "0", meaning the wallet is not applied, until applyWalletState copies the
		// server's use_wallet value; isWalletUsed treats only "1" as used.
		useWallet = "0";
		subtractSymbols = new HashMap<>();
		orderChanged = false;
	}

	/**
	 * The order matters: views must be looked up before listeners are bound to them, and both must
	 * be done before the check request, whose response writes straight into those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_place_order);
				
		initViews();
		bindListeners();
		
		requestPlaceOrderCheck();
		// Screen tracking happens after the request is started, so it does not wait for the
		// response.
		AnalyticsScreens.trackScreen("place Order");
	}

	/**
	 * Looks up every view once; the two adapters are created here a single time and later only
	 * receive new lists and selection indexes from the renderers.
	 */
	private void initViews() {
		actionBar = (DF_ActionBar)findViewById(R.id.apo_ab_actionbar);
		actionBar.init();
		actionBar.setTitle(R.string.place_order_title);
		
		contentScroll = (ScrollView)findViewById(R.id.apo_sv_content);
		
		addAddressLayout = (LinearLayout)findViewById(R.id.apo_ll_add_addr_layout);
		addAddressView   = (LinearLayout)findViewById(R.id.apo_ll_add_addr);
		
		addressLayout = (LinearLayout)findViewById(R.id.apo_ll_addr_layout);
		shippingAddressLayout = (LinearLayout)findViewById(R.id.apo_ll_shipping_addr_layout);
		shippingNameText = (TextView)findViewById(R.id.apo_tv_shipping_addr_name);
		shippingPhoneText = (TextView)findViewById(R.id.apo_tv_shipping_addr_phone);
		shippingAddrText = (TextView)findViewById(R.id.apo_tv_shipping_addr_addr);
		billingAddressLayout = (LinearLayout)findViewById(R.id.apo_ll_billing_addr_layout);
		billingNameText = (TextView)findViewById(R.id.apo_tv_billing_addr_name);
		billingPhoneText = (TextView)findViewById(R.id.apo_tv_billing_addr_phone);
		billingAddrText = (TextView)findViewById(R.id.apo_tv_billing_addr_addr);
		
		shippingMethodLayout = (LinearLayout)findViewById(R.id.apo_ll_shipping_layout);
		shippingListView = (DF_MyListView)findViewById(R.id.apo_dmlv_shipping_method);
		// Both method lists sit inside contentScroll; setMeasure(true) is set on each before its
		// adapter is attached.
		shippingListView.setMeasure(true);
		shippingAdapter = new PlaceOrderShippingListViewAdapter(this);
		shippingListView.setAdapter(shippingAdapter);
		
		paymentListView = (DF_MyListView)findViewById(R.id.apo_dmlv_payment_method);
		paymentListView.setMeasure(true);
		paymentAdapter = new PlaceOrderPaymentListViewAdapter(this);
		paymentListView.setAdapter(paymentAdapter);
		
		couponCodeEdit = (EditText)findViewById(R.id.apo_et_coupon_code);
		couponApplyButton = (Button)findViewById(R.id.apo_bn_coupon_code_apply);
		pointText = (TextView)findViewById(R.id.apo_tv_point);
		pointEdit = (EditText)findViewById(R.id.apo_et_point);
		pointApplyButton = (Button)findViewById(R.id.apo_bn_point_apply);
		
		retailPriceText = (TextView)findViewById(R.id.apo_tv_amount_retail_price);
		subtotalText = (TextView)findViewById(R.id.apo_tv_amount_subtotal);
		shippingPriceText = (TextView)findViewById(R.id.apo_tv_amount_shipping_price);
		couponPriceText = (TextView)findViewById(R.id.apo_tv_amount_coupon_price);
		couponDiscountText = (TextView)findViewById(R.id.apo_tv_amount_coupon_discount);
		pointPriceText = (TextView)findViewById(R.id.apo_tv_amount_point_price);
		totalPriceText = (TextView)findViewById(R.id.apo_tv_amount_total_price);
		pricePromptText = (TextView)findViewById(R.id.apo_tv_amount_price_prompt);
		
		checkOutLayout = (LinearLayout)findViewById(R.id.apo_ll_check_out_layout);
		checkOutTotalText = (TextView)findViewById(R.id.apo_tv_total_price);
		checkOutButton = (Button)findViewById(R.id.apo_bn_check_out);
		walletButton = (Button)findViewById(R.id.apo_bt_wallet_balance);
		walletLayout = (LinearLayout)findViewById(R.id.apo_ll_wallet_balance);
		walletClickLayout = (LinearLayout)findViewById(R.id.apo_ll_wallet_balance_click);
		walletBalanceText = (TextView)findViewById(R.id.apo_tv_wallet_balance);
		balanceAvailableText = (TextView)findViewById(R.id.apo_tv_balance_available);
		walletAmountText = (TextView)findViewById(R.id.apo_tv_amount_wallet_balance);
	}
	
	/**
	 * Each listener receives this activity so it can reach the package-private fields and methods
	 * such as selectedShippingId, useWallet and requestPlaceOrderCheck.
	 */
	private void bindListeners() {
		walletClickLayout.setOnClickListener(new WalletClickListener(this));
		actionBar.leftButton.setOnClickListener(new ActionBarBackListener(this));
		addAddressView.setOnClickListener(new AddAddressListener(this));
		shippingAddressLayout.setOnClickListener(new ShippingAddressListener(this));
		billingAddressLayout.setOnClickListener(new BillingAddressListener(this));
		
		shippingListView.setOnItemClickListener(new ShippingCountryClickListener(this));
		paymentListView.setOnItemClickListener(new PaymentMethodClickListener(this));
		couponApplyButton.setOnClickListener(new CouponApplyClickListener(this));
		pointApplyButton.setOnClickListener(new PointsApplyClickListener(this));
		
		checkOutButton.setOnClickListener(new CheckOutListener(this));
	}

	// request
	private final String placeOrderCheckTag;
	/**
	 * A response for modifyPlaceTag is rendered the same way as a plain check. Both paths reset
	 * selectedShippingId first, so the server's checked shipping option wins.
	 */
	private final String modifyPlaceTag;
	private final String couponTag;
	private final String pointsTag;

	/**
	 * Starts the order check when a network is available and shows the shared progress dialog,
	 * which onSuccess and onError both dismiss. Without a network it shows a retry or cancel
	 * dialog instead of sending anything.
	 */
	public void requestPlaceOrderCheck() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			ShopApi.placeOrderCheck(this, placeOrderCheckTag);
			ProgressDialogHelper.getInstance().show(context);
		} else {
			// No request is made on this path, so no progress dialog is shown and no callback will
			// follow. RetryRequestListener and CancelRequestListener decide what happens next.
			ToastUtil.showConfirmDialog(context, R.string.request_no_network_msg,
					R.string.strings_comm_retry, new RetryRequestListener(this), 
					new CancelRequestListener(this));
		}
	}
	
	/**
	 * Id of the shipping option currently chosen. showCheckResult sets it from the server's
	 * checked entry, and the coupon, points and wallet renderers use it to find the same option
	 * again in their new response. onSuccess empties it before rendering a check or modify result.
	 */
	String selectedShippingId;
	
	// data
	List<PlaceOrder_Check_Dao.Shipping_Country_PlaceOrder_Check> shippingCountries;
	/**
	 * Final order totals keyed by shipping id. For example, with "3" selected, totalLast.get("3")
	 * fills both total texts. Each renderer replaces it with the response's map when that map is
	 * non-empty.
	 */
	Map<String, String> totalLast;

	/**
	 * Fully redraws the screen from a check response. It first hides every optional block, then
	 * shows only those the response supports, and fills the address, shipping list, payments,
	 * coupon, points, totals and wallet in that order. Any exception thrown while filling views is
	 * caught and ignored, so views already updated keep their new state and the rest are left as
	 * they were.
	 */
	private void showCheckResult(PlaceOrder_Check_Dao result) {
		if (null != result) {
			try {
				// Starting from a known hidden state means a block such as the coupon discount
				// stays hidden whenever this response lacks data for it, even if an earlier
				// response showed it.
				contentScroll.setVisibility(View.VISIBLE);
				checkOutLayout.setVisibility(View.VISIBLE);
				addAddressLayout.setVisibility(View.GONE);
				addressLayout.setVisibility(View.GONE);
				shippingMethodLayout.setVisibility(View.GONE);
				couponPriceText.setVisibility(View.GONE);
				couponDiscountText.setVisibility(View.GONE);
				pointPriceText.setVisibility(View.GONE);
				
				// With no address the add-address prompt is shown instead of the address block;
				// the address fields then keep whatever they held before.
				if (null == result.address) {
					addAddressLayout.setVisibility(View.VISIBLE);
				} else {
					addressLayout.setVisibility(View.VISIBLE);
					// Billing starts out equal to shipping. A later result for request code 768
					// can replace only billingAddress through refreshBillingAddress.
					shippingAddress = result.address;
					billingAddress  = result.address;
					shippingNameText.setText(result.address.fname + " " + result.address.lname);
					shippingPhoneText.setText(result.address.tel);
					shippingAddrText.setText(result.address.state + " " + result.address.city + " " + 
							result.address.address1 + " " + result.address.address2);
					billingNameText.setText(result.address.fname + " " + result.address.lname);
					billingPhoneText.setText(result.address.tel);
					billingAddrText.setText(result.address.state + " " + result.address.city + " " + 
							result.address.address1 + " " + result.address.address2);
				}
				PlaceOrder_Check_Dao.Shipping_Country_PlaceOrder_Check selectedShipping = null;
				// The list is emptied even when the response has no shipping map, so old options
				// cannot survive a fresh check and the shipping block stays hidden.
				shippingCountries.clear();
				if (null != result.shipping_country && 
						result.shipping_country.size() > 0) {
					shippingCountries.clear();
					// The map values are cast to the shipping option type. The order of the result
					// list comes from the map's iteration order, with checked entries moved to the
					// front.
					Iterator aIter = result.shipping_country.entrySet().iterator();
					while(aIter.hasNext()) {
						Map.Entry aEntry = (Map.Entry)aIter.next();
						PlaceOrder_Check_Dao.Shipping_Country_PlaceOrder_Check shipping = 
								(PlaceOrder_Check_Dao.Shipping_Country_PlaceOrder_Check)
								aEntry.getValue();
						// Entries whose ship_checked is null skip both the selection test and the
						// move to the front, and are simply appended.
						if (null != shipping.ship_checked) {
							// Callers in onSuccess empty selectedShippingId before calling this
							// method, so on those paths the selection comes from the ship_checked
							// branch below.
							if (!TextUtils.isEmpty(selectedShippingId)) {
								String key = aEntry.getKey().toString();
								if (selectedShippingId.equals(key)) {
									selectedShipping = shipping;
								}
							}
							// the checked shipping method goes to the top of the list
							if (shipping.ship_checked.equals("1")) {
								if (TextUtils.isEmpty(selectedShippingId)) {
									selectedShipping = shipping;
								}
								// Each checked entry is inserted at index 0. For map values A(0),
								// B(1), C(0), the list becomes [B, A, C]. If two entries are
								// checked, the one iterated last ends up first.
								shippingCountries.add(0, shipping);
								continue;
							}
						}
						shippingCountries.add(shipping);
					}
				}
				if (shippingCountries.size() > 0) {
					// indexOf(null) is -1, so if no entry is checked the adapter gets -1 and no
					// row is marked.
					shippingAdapter.setSelectedPosition(
							shippingCountries.indexOf(selectedShipping));
					if (null != selectedShipping) {
						// Storing the id lets the later coupon, points and wallet responses pick
						// the same option by id.
						selectedShippingId = selectedShipping.id;
					}
					shippingAdapter.setShippingList(shippingCountries);
					shippingAdapter.notifyDataSetChanged();
					shippingMethodLayout.setVisibility(View.VISIBLE);
				}
				if (null != result.payment_method && result.payment_method.size() > 0) {
					// Payment selection is cleared to -1 on every check, so the user must choose a
					// payment method again after each full refresh.
					paymentAdapter.setSelectedIndex(-1);
					paymentAdapter.setPayments(result.payment_method);
					paymentAdapter.notifyDataSetChanged();
				}
				if (null != result.cart && null != result.cart.promotion  && 
						null != result.cart.promotion.coupon) {
					couponCodeEdit.setText(result.cart.promotion.coupon.coupon);
				}
				// All amount texts are reset to placeholder values first, "0" or empty for the
				// totals, so fields the response lacks never show figures from a previous
				// response.
				retailPriceText.setText(StringUtils.formatWithFallback(getResources().
						getString(R.string.my_orders_detail_amount_retail_price), "0", "0"));
				subtotalText.setText(StringUtils.formatWithFallback(getResources().
							getString(R.string.my_orders_detail_amount_subtotal), "0", "0"));
				shippingPriceText.setText(StringUtils.formatWithFallback(getResources().
							getString(R.string.my_orders_detail_amount_shipping_price), "0", "0"));
				totalPriceText.setText(StringUtils.formatWithFallback(getResources().
							getString(R.string.my_orders_total_price), "", ""));
				pricePromptText.setText(StringUtils.formatWithFallback(getResources().
						getString(R.string.my_orders_detail_amount_price_prompt), "0", "0"));
				checkOutTotalText.setText(StringUtils.formatWithFallback(getResources().
							getString(R.string.my_orders_total_price), "", ""));
				// Every price line below needs cart data; the shipping price and totals also need
				// a selected shipping option, because both are looked up by that option.
				if (null != result.cart) {
					if (null != result.cart.goods_price) {
						retailPriceText.setText(StringUtils.formatWithFallback(getResources().
								getString(R.string.my_orders_detail_amount_retail_price), 
								result.cart.goods_price.shop_price_total_symbol, "0"));
						subtotalText.setText(StringUtils.formatWithFallback(getResources().
								getString(R.string.my_orders_detail_amount_subtotal), 
								result.cart.goods_price.total_price_symbol, "0"));
					}
					if (null != selectedShipping) {
						shippingPriceText.setText(StringUtils.formatWithFallback(getResources().
								getString(R.string.my_orders_detail_amount_shipping_price), 
								selectedShipping.shipping_price_symbol, "0"));
						// The total is read from totalLast by the selected option's id. If the
						// response's map has no entry for that id, the looked-up value is null.
						if ((null != result.total_last) && (result.total_last.size() > 0)) {
							totalLast.clear();
							// The field now refers to the response's own map instead of a copy,
							// and the checkout bar below reads from it.
							totalLast = result.total_last;
							totalPriceText.setText(StringUtils.formatWithFallback(getResources().
									getString(R.string.my_orders_total_price), 
									totalLast.get(selectedShipping.id), ""));
						}
					}
					if (null != result.cart.promotion) {
						if (null != result.cart.promotion.coupon) {
							// Coupon lines appear only for non-empty values: a fixed coupon_money
							// line, a coupon_percentage line, or both.
							if (!TextUtils.isEmpty(result.cart.promotion.coupon.coupon_money)) {
								couponPriceText.setVisibility(View.VISIBLE);
								couponPriceText.setText(StringUtils.formatWithFallback(getResources().
										getString(R.string.place_order_coupon_price), 
										result.cart.promotion.coupon.coupon_money, "0"));
							}
							if (!TextUtils.isEmpty(result.cart.promotion.coupon.coupon_percentage)) {
								couponDiscountText.setVisibility(View.VISIBLE);
								couponDiscountText.setText(StringUtils.formatWithFallback(getResources().
										getString(R.string.place_order_coupon_discount), 
										result.cart.promotion.coupon.coupon_percentage, "0"));
							}
						}
						if (null != result.cart.promotion.point) {
							// The points input is filled with the amount the server reports as
							// applied, so the edit text always matches the server's state after a
							// response.
							pointEdit.setText(result.cart.promotion.point.point_use);
							// An empty or "0" point_total falls back to the place_order_point
							// string formatted with "0"; any other total is formatted into
							// place_order_points.
							if (!TextUtils.isEmpty(result.cart.promotion.point.point_total) && 
									!result.cart.promotion.point.point_total.equals("0")) {
								pointText.setText(StringUtils.formatWithFallback(String.format(
										getResources().getString(R.string.place_order_points), 
										result.cart.promotion.point.point_total), 
										result.cart.promotion.point.point_total));
							} else {
								pointText.setText(StringUtils.formatWithFallback(String.format(
										getResources().getString(R.string.place_order_point), "0"), 
										"0"));
							}
							if (!TextUtils.isEmpty(result.cart.promotion.point.point_money)) {
								pointPriceText.setVisibility(View.VISIBLE);
								pointPriceText.setText(StringUtils.formatWithFallback(getResources().
										getString(R.string.my_orders_detail_amount_points_price), 
										result.cart.promotion.point.point_money,  "0"));
							}
							StringBuilder builder = new StringBuilder();
							// For Russian the earned points get a leading plus sign, so a
							// user_get_point of 20 shows as "+20"; in other languages it shows as
							// "20".
							if (!TextUtils.isEmpty(CommonHeaders.language) && 
									CommonHeaders.language.equals("ru")) {
								builder.append("+");
							}
							builder.append(String.valueOf(result.cart.promotion.point.user_get_point));
							pricePromptText.setText(StringUtils.formatWithFallback(
									getResources().getString(R.string.my_orders_detail_amount_price_prompt), 
									builder.toString(), "0"));
						}
					}
				}
				// The checkout bar total copies the total line, but only when a shipping option is
				// selected and totalLast has entries.
				if ((null != selectedShipping) && (null != totalLast) && (totalLast.size() > 0)) {
					checkOutTotalText.setText(StringUtils.formatWithFallback(
							getResources().getString(R.string.my_orders_total_price), 
							totalLast.get(selectedShipping.id), ""));
				}
				// The wallet part is refreshed last because its subtract amount is looked up with
				// the selected shipping option's id.
				applyWalletState(result.wallet_balance, result.use_wallet, selectedShipping);
			} catch (Exception e) {}
		} else {
			contentScroll.setVisibility(View.GONE);
			checkOutLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Redraws the screen after a coupon request. A "have_pre_sale" status only adds a toast, and
	 * rendering still goes ahead. Unlike showCheckResult, this method neither rewrites the address
	 * text nor falls back to the checked shipping entry. It matches only on selectedShippingId, so
	 * with no match the adapter gets -1.
	 */
	private void showCouponResult(UseCoupon_Dao result) {
		if (null != result && null != result.content) {
			if (!TextUtils.isEmpty(result.status) && result.status.equals("have_pre_sale")) {
				ToastUtil.showToast(context, R.string.server_err_code_301);
			}
			try {
				addAddressLayout.setVisibility(View.GONE);
				addressLayout.setVisibility(View.GONE);
				shippingMethodLayout.setVisibility(View.GONE);
				couponPriceText.setVisibility(View.GONE);
				couponDiscountText.setVisibility(View.GONE);
				pointPriceText.setVisibility(View.GONE);
				
				PlaceOrder_Check_Dao.Shipping_Country_PlaceOrder_Check selectedShipping = null;
				// shippingCountries is cleared only when the response carries shipping data;
				// otherwise the list from the earlier response is kept and shown again by the size
				// check below.
				if (null != result.content.shipping_country && 
						result.content.shipping_country.size() > 0) {
					shippingCountries.clear();
					Iterator aIter = result.content.shipping_country.entrySet().iterator();
					while(aIter.hasNext()) {
						Map.Entry aEntry = (Map.Entry)aIter.next();
						PlaceOrder_Check_Dao.Shipping_Country_PlaceOrder_Check shipping = 
								(PlaceOrder_Check_Dao.Shipping_Country_PlaceOrder_Check)
								aEntry.getValue();
						// An entry with a null id is appended without being checked for selection
						// or moved to the front, even if it is marked as checked.
						if (null != shipping.id) {
							if (shipping.id.equals(selectedShippingId)) {
								selectedShipping = shipping;
							}
							if ("1".equals(shipping.ship_checked)) {
								shippingCountries.add(0, shipping);
								continue;
							}
						}
						shippingCountries.add(shipping);
					}
				}
				// The address block's visibility is inferred from the shipping list: a non-empty
				// list shows the existing address block, and an empty one shows the add-address
				// prompt.
				if (shippingCountries.size() > 0) {
					shippingAdapter.setSelectedPosition(
							shippingCountries.indexOf(selectedShipping));
					shippingAdapter.setShippingList(shippingCountries);
					shippingAdapter.notifyDataSetChanged();
					
					addressLayout.setVisibility(View.VISIBLE);
					shippingMethodLayout.setVisibility(View.VISIBLE);
				} else {
					addAddressLayout.setVisibility(View.VISIBLE);
				}
				if (null != result.content.cart && null != result.content.cart.promotion  && 
						null != result.content.cart.promotion.coupon) {
					couponCodeEdit.setText(result.content.cart.promotion.coupon.coupon);
				}
				if (null != result.content.cart) {
					if (null != result.content.cart.goods_price) {
						retailPriceText.setText(StringUtils.formatWithFallback(getResources().
								getString(R.string.my_orders_detail_amount_retail_price), 
								result.content.cart.goods_price.shop_price_total_symbol, "0"));
						subtotalText.setText(StringUtils.formatWithFallback(getResources().
								getString(R.string.my_orders_detail_amount_subtotal), 
								result.content.cart.goods_price.total_price_symbol, "0"));
					}
					if (null != selectedShipping) {
						shippingPriceText.setText(StringUtils.formatWithFallback(getResources().
								getString(R.string.my_orders_detail_amount_shipping_price), 
								selectedShipping.shipping_price_symbol, "0"));
						// The same totals logic as in showCheckResult, reading from the response's
						// content object instead of the top-level result.
						if ((null != result.content.total_last) && (result.content.total_last.size() > 0)) {
							totalLast.clear();
							totalLast = result.content.total_last;
							totalPriceText.setText(StringUtils.formatWithFallback(getResources().
									getString(R.string.my_orders_total_price), 
									totalLast.get(selectedShipping.id), ""));
						}
					}
					if (null != result.content.cart.promotion) {
						if (null != result.content.cart.promotion.coupon) {
							if (!TextUtils.isEmpty(result.content.cart.promotion.coupon.coupon_money)) {
								couponPriceText.setVisibility(View.VISIBLE);
								couponPriceText.setText(StringUtils.formatWithFallback(getResources().
										getString(R.string.place_order_coupon_price), 
										result.content.cart.promotion.coupon.coupon_money, "0"));
							}
							if (!TextUtils.isEmpty(result.content.cart.promotion.coupon.coupon_percentage)) {
								couponDiscountText.setVisibility(View.VISIBLE);
								couponDiscountText.setText(StringUtils.formatWithFallback(getResources().
										getString(R.string.place_order_coupon_discount), 
										result.content.cart.promotion.coupon.coupon_percentage, "0"));
							}
						}
						if (null != result.content.cart.promotion.point) {
							pointEdit.setText(result.content.cart.promotion.point.point_use);
							if (!TextUtils.isEmpty(result.content.cart.promotion.point.point_total) && 
									!result.content.cart.promotion.point.point_total.equals("0")) {
								pointText.setText(StringUtils.formatWithFallback(String.format(
										getResources().getString(R.string.place_order_points), 
										result.content.cart.promotion.point.point_total), 
										result.content.cart.promotion.point.point_total));
							} else {
								pointText.setText(StringUtils.formatWithFallback(String.format(
										getResources().getString(R.string.place_order_point), "0"), 
										"0"));
							}
							if (!TextUtils.isEmpty(result.content.cart.promotion.point.point_money)) {
								pointPriceText.setVisibility(View.VISIBLE);
								pointPriceText.setText(StringUtils.formatWithFallback(getResources().
										getString(R.string.my_orders_detail_amount_points_price), 
										result.content.cart.promotion.point.point_money,  "0"));
							}
							StringBuilder builder = new StringBuilder();
							if (!TextUtils.isEmpty(CommonHeaders.language) && 
									CommonHeaders.language.equals("ru")) {
								builder.append("+");
							}
							builder.append(String.valueOf(result.content.cart.promotion.point.user_get_point));
							pricePromptText.setText(StringUtils.formatWithFallback(
									getResources().getString(R.string.my_orders_detail_amount_price_prompt), 
									builder.toString(), "0"));
						}
					}
				}
				if ((null != selectedShipping) && (null != totalLast) && (totalLast.size() > 0)) {
					checkOutTotalText.setText(StringUtils.formatWithFallback(
							getResources().getString(R.string.my_orders_total_price), 
							totalLast.get(selectedShipping.id), ""));
				}
				// Unlike showPointsResult, the wallet part is refreshed here for every response
				// that carries content, even one without point data.
				applyWalletState(result.content.wallet_balance, result.content.use_wallet, selectedShipping);
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Redraws the screen after a points request, following the same steps as showCouponResult.
	 * Here the ship_checked reordering does not depend on the entry's id.
	 */
	private void showPointsResult(UsePoints_Dao result) {
		if (null != result && null != result.content) {
			if (!TextUtils.isEmpty(result.status) && result.status.equals("have_pre_sale")) {
				ToastUtil.showToast(context, R.string.server_err_code_301);
			}
			try {
				addAddressLayout.setVisibility(View.GONE);
				addressLayout.setVisibility(View.GONE);
				shippingMethodLayout.setVisibility(View.GONE);
				couponPriceText.setVisibility(View.GONE);
				couponDiscountText.setVisibility(View.GONE);
				pointPriceText.setVisibility(View.GONE);
				
				PlaceOrder_Check_Dao.Shipping_Country_PlaceOrder_Check selectedShipping = null;
				if (null != result.content.shipping_country && result.content.shipping_country.size() > 0) {
					shippingCountries.clear();
					Iterator aIter = result.content.shipping_country.entrySet().iterator();
					while(aIter.hasNext()) {
						Map.Entry aEntry = (Map.Entry)aIter.next();
						PlaceOrder_Check_Dao.Shipping_Country_PlaceOrder_Check shipping = 
								(PlaceOrder_Check_Dao.Shipping_Country_PlaceOrder_Check)
								aEntry.getValue();
						// Selection uses only the remembered id, so for entries [X(id "2"), Y(id
						// "5")] with selectedShippingId "5", Y is selected wherever it lands in
						// the list.
						if (null != shipping.id && shipping.id.equals(selectedShippingId)) {
							selectedShipping = shipping;
						}
						// "1".equals(...) avoids a NullPointerException when ship_checked is null;
						// such entries are appended in map order.
						if ("1".equals(shipping.ship_checked)) {
							shippingCountries.add(0, shipping);
						} else {
							shippingCountries.add(shipping);
						}
					}
				}
				if (shippingCountries.size() > 0) {
					shippingAdapter.setSelectedPosition(shippingCountries.indexOf(selectedShipping));
					shippingAdapter.setShippingList(shippingCountries);
					shippingAdapter.notifyDataSetChanged();
					addressLayout.setVisibility(View.VISIBLE);
					shippingMethodLayout.setVisibility(View.VISIBLE);
				} else {
					addAddressLayout.setVisibility(View.VISIBLE);
				}
				if (null != result.content.cart && null != result.content.cart.promotion  && 
						null != result.content.cart.promotion.coupon) {
					couponCodeEdit.setText(result.content.cart.promotion.coupon.coupon);
				}
				if (null != result.content.cart) {
					if (null != result.content.cart.goods_price) {
						retailPriceText.setText(StringUtils.formatWithFallback(getResources().
								getString(R.string.my_orders_detail_amount_retail_price), 
								result.content.cart.goods_price.shop_price_total_symbol, "0"));
						subtotalText.setText(StringUtils.formatWithFallback(getResources().
								getString(R.string.my_orders_detail_amount_subtotal), 
								result.content.cart.goods_price.total_price_symbol, "0"));
					}
					if (null != selectedShipping) {
						shippingPriceText.setText(StringUtils.formatWithFallback(getResources().
								getString(R.string.my_orders_detail_amount_shipping_price), 
								selectedShipping.shipping_price_symbol, "0"));
						if ((null != result.content.total_last) && (result.content.total_last.size() > 0)) {
							totalLast.clear();
							totalLast = result.content.total_last;
							totalPriceText.setText(StringUtils.formatWithFallback(getResources().
									getString(R.string.my_orders_total_price), 
									totalLast.get(selectedShipping.id), ""));
						}
					}
					if (null != result.content.cart.promotion) {
						if (null != result.content.cart.promotion.coupon) {
							if (!TextUtils.isEmpty(result.content.cart.promotion.coupon.coupon_money)) {
								couponPriceText.setVisibility(View.VISIBLE);
								couponPriceText.setText(StringUtils.formatWithFallback(getResources().
										getString(R.string.place_order_coupon_price), 
										result.content.cart.promotion.coupon.coupon_money, "0"));
							}
							if (!TextUtils.isEmpty(result.content.cart.promotion.coupon.coupon_percentage)) {
								couponDiscountText.setVisibility(View.VISIBLE);
								couponDiscountText.setText(StringUtils.formatWithFallback(getResources().
										getString(R.string.place_order_coupon_discount), 
										result.content.cart.promotion.coupon.coupon_percentage, "0"));
							}
						}
						if (null != result.content.cart.promotion.point) {
							pointEdit.setText(result.content.cart.promotion.point.point_use);
							if (!TextUtils.isEmpty(result.content.cart.promotion.point.point_total) && 
									!result.content.cart.promotion.point.point_total.equals("0")) {
								pointText.setText(StringUtils.formatWithFallback(String.format(
										getResources().getString(R.string.place_order_points), 
										result.content.cart.promotion.point.point_total), 
										result.content.cart.promotion.point.point_total));
							} else {
								pointText.setText(StringUtils.formatWithFallback(String.format(
										getResources().getString(R.string.place_order_point), "0"), 
										"0"));
							}
							if (!TextUtils.isEmpty(result.content.cart.promotion.point.point_money)) {
								pointPriceText.setVisibility(View.VISIBLE);
								pointPriceText.setText(StringUtils.formatWithFallback(getResources().
										getString(R.string.my_orders_detail_amount_points_price), 
										result.content.cart.promotion.point.point_money,  "0"));
							}
							StringBuilder builder = new StringBuilder();
							if (!TextUtils.isEmpty(CommonHeaders.language) && 
									CommonHeaders.language.equals("ru")) {
								builder.append("+");
							}
							builder.append(String.valueOf(result.content.cart.promotion.point.user_get_point));
							pricePromptText.setText(StringUtils.formatWithFallback(
									getResources().getString(R.string.my_orders_detail_amount_price_prompt), 
									builder.toString(), "0"));
							// Here the wallet part is refreshed only inside the point branch, so a
							// response without cart, promotion or point data leaves the wallet
							// views as they were.
							applyWalletState(result.content.wallet_balance, result.content.use_wallet, 
									selectedShipping);
						}
					}
				}
				if ((null != selectedShipping) && (null != totalLast) && (totalLast.size() > 0)) {
					checkOutTotalText.setText(StringUtils.formatWithFallback(
							getResources().getString(R.string.my_orders_total_price), 
							totalLast.get(selectedShipping.id), ""));
				}
			} catch (Exception e) {}
		}
	}

	/**
	 * Request tags for the address screens; only walletTag and the tags above are matched in
	 * onSuccess.
	 */
	private final String addressDetailTag;
	private final String addAddressTag;
	private final String modifyAddressTag;
	
	/**
	 * Needs billingAddress to be non-null. It uses the same name, phone and "state city address1
	 * address2" layout as showCheckResult, so the two address blocks look alike.
	 */
	private void refreshBillingAddress() {
		billingNameText.setText(billingAddress.fname + " " + billingAddress.lname);
		billingPhoneText.setText(billingAddress.tel);
		billingAddrText.setText(billingAddress.state + " " + billingAddress.city
				+ " " + billingAddress.address1 + " " + billingAddress.address2);
	}
	
	/**
	 * Dismisses the progress dialog first, then routes by tag. A null result is ignored for every
	 * tag, and an unknown tag only dismisses the dialog.
	 */
	@Override
	public void onSuccess(String tag, Object object) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		if (placeOrderCheckTag.equals(tag) || modifyPlaceTag.equals(tag)) {
			// Clearing the remembered id before a full check or an address change makes
			// showCheckResult select the option the server marks as checked, not an id that may no
			// longer exist.
			selectedShippingId = "";
			PlaceOrder_Check_Dao result = (PlaceOrder_Check_Dao)object;
			if (null != result) {
				showCheckResult(result);
			}
		} else if (couponTag.equals(tag)) {
			UseCoupon_Dao result = (UseCoupon_Dao)object;
			if (null != result) {
				showCouponResult(result);
			}
		} else if (pointsTag.equals(tag)) {
			UsePoints_Dao result = (UsePoints_Dao)object;
			if (null != result) {
				showPointsResult(result);
			}
		} else if (walletTag.equals(tag)) {
			PlaceOrder_Check_Dao result = (PlaceOrder_Check_Dao)object;
			if (null != result) {
				showWalletResult(result);
			}
		} 
	}

	/**
	 * Every error ends in a confirm dialog with the server's message, whatever the tag.
	 * RetryRequestWithArgsListener and CancelRequestWithArgsListener receive the tag and status
	 * code so they can tell the requests apart.
	 */
	@Override
	public void onError(String tag, int statusCode, String errorMsg, Object data) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		// A failed coupon request can still carry a UseCoupon_Dao in data, which is rendered
		// before the dialog is shown, so the amounts match what the server returned.
		if (couponTag.equals(tag)) {
			UseCoupon_Dao result = (UseCoupon_Dao)data;
			if (null != result) {
				showCouponResult(result);
			}
		}
		ToastUtil.showConfirmDialog(context, null, errorMsg, getString(R.string.strings_comm_retry),
				new RetryRequestWithArgsListener(this, statusCode, tag), null, null,
				new CancelRequestWithArgsListener(this, tag, statusCode));
	}
	
	/**
	 * Each request code expects one particular result code; any other combination does nothing
	 * beyond the super call at the end.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		// address added
		case 256:
			// Result code 5 from request 256 triggers a full check again, so the new address and
			// the shipping options that follow from it are loaded.
			if (5 == resultCode) {
				if (NetworkUtils.isNetworkAvailable(context)) {
					requestPlaceOrderCheck();
				} else {
					ToastUtil.showToast(context, R.string.request_no_network_msg);
				}
			}
			break;
		// address detail closed
		case 512:
			if (1 == resultCode) {
				if (NetworkUtils.isNetworkAvailable(context)) {
					// When an addressID extra is returned, the order is re-placed with that
					// address and the current useWallet flag, and the response is routed through
					// modifyPlaceTag; otherwise a plain check is sent.
					if (null != data && !TextUtils.isEmpty(data.getStringExtra("addressID"))) {
						ShopApi.placeOrderWithAddress(data.getStringExtra("addressID"), useWallet, this, modifyPlaceTag);
						ProgressDialogHelper.getInstance().show(context);
					} else {
						requestPlaceOrderCheck();
					}
				} else {
					ToastUtil.showToast(context, R.string.request_no_network_msg);
				}
			}
			break;
		// billing address selected
		case 768:
			// Only result code 6 with a Serializable "billingAddr" extra is handled. Any failed
			// cast is swallowed by the catch, so billingAddress stays unchanged.
			if (6 == resultCode && 
					null != data && null != data.getSerializableExtra("billingAddr")) {
				try {
					Serializable addr = data.getSerializableExtra("billingAddr");
					if (null != addr) {
						Address_Dao.Address_Item value = (Address_Dao.Address_Item)addr;
						if (null != value) {
							// Only the billing side is replaced; shippingAddress and the shipping
							// text keep the address from the last check.
							billingAddress = value;
							refreshBillingAddress();
						}
					}
				} catch (Exception e) {}
			}
			break;
		// login finished
		case 1024:
			// A successful login re-runs the check for the signed-in member. Any other result
			// closes this screen and passes orderChanged back.
			if (RESULT_OK == resultCode) {
				requestPlaceOrderCheck();
			} else {
				finishWithResult();
			}
			break;
		}
		
		// The superclass receives every result, including those handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Both are set from the check response's address; billingAddress can later be replaced from
	 * the billing screen result.
	 */
	Address_Dao.Address_Item shippingAddress;
	Address_Dao.Address_Item billingAddress;

	/**
	 * Only the first back-key event is taken over: it leaves through finishWithResult and returns
	 * true so the default back handling does not also run. Repeats and other keys go to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == android.view.KeyEvent.KEYCODE_BACK 
				&& event.getRepeatCount() == 0)  {
			finishWithResult();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Every exit path here, from the back key and from a failed login, goes through this method,
	 * so the caller gets result code 1 only when orderChanged is set.
	 */
	final void finishWithResult() {
        if (orderChanged) {
        	// Result code 1 is used rather than RESULT_OK. The flag is cleared straight after
        	// setResult, so a second call before the screen closes does not report the change
        	// twice.
        	setResult(1);
        	orderChanged = false;
        }
        finish();
	}
	
	// wallet
	private final String walletTag;
	/**
	 * "1" means the wallet is applied. applyWalletState overwrites it from each response, and case
	 * 512 of onActivityResult sends it along with placeOrderWithAddress.
	 */
	String useWallet;
    /**
     * Maps a shipping id to the wallet amount that would be deducted with that option.
     * applyWalletState replaces it with the response's map.
     */
    Map<String, String> subtractSymbols;
    /**
     * Starts false in the constructor; finishWithResult reads it and clears it after reporting it
     * to the caller.
     */
    boolean orderChanged;
    
	/**
	 * Shows the wallet deduction for the given shipping id if subtractSymbols has one. For an
	 * entry "$5.00", the balance line shows "$5.00" and the amount line shows "-$5.00". An unknown
	 * id leaves both texts unchanged.
	 */
	void updateWalletAmount(String id) {
		if (subtractSymbols.containsKey(id)) {
			walletBalanceText.setText(StringUtils.getFormattedString(context, 
        			R.string.place_order_wallet_balance_wallet_amount, 
        			subtractSymbols.get(id), "0"));
			walletAmountText.setText(StringUtils.getFormattedString(context, 
        			R.string.place_order_wallet_balance_wallet_amount, 
        			"-" + subtractSymbols.get(id), "0"));
		}
	}
	
	/**
	 * Compares the constant first, so a null useWallet simply counts as not used.
	 */
	final boolean isWalletUsed() {
		return ("1".equals(useWallet));
	} 
	
	/**
	 * Hides the wallet block when the response has no use_wallet value or no balance. Otherwise it
	 * stores the flag, shows the available balance, loads the per-shipping deductions and sets the
	 * radio drawable and the amount line from the flag.
	 */
	private void applyWalletState(PlaceOrder_Check_Dao.Wallet_Balance_Dao walletBalance, 
			String useWallet, PlaceOrder_Check_Dao.Shipping_Country_PlaceOrder_Check shipping) {
		if (TextUtils.isEmpty(useWallet) || null == walletBalance) {
        	walletLayout.setVisibility(View.GONE);
        	walletAmountText.setVisibility(View.GONE);
			return ;
        }
		// The parameter has the same name as the field, so the this prefix is what stores the
		// response's flag for isWalletUsed and for later requests.
		this.useWallet = useWallet;
		walletLayout.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(walletBalance.symbol_amount)) {
			balanceAvailableText.setText(StringUtils.getFormattedString(context, 
					R.string.place_order_wallet_balance_available_amount, 
					walletBalance.symbol_amount, "0"));
		}
		// The map is emptied before being replaced. If the response has no subtract data, it stays
		// empty and the deduction texts keep their previous values.
		subtractSymbols.clear();
		if ((null != walletBalance.subtract_symbol) && 
				(walletBalance.subtract_symbol.size() > 0)) {
			subtractSymbols = walletBalance.subtract_symbol;
			// With no selected shipping option there is no id to look up, so the deduction texts
			// are not updated.
			if (null != shipping) {
				updateWalletAmount(shipping.id);
			}
		} 
		// The deduction line in the amounts list is visible only while the wallet is used,
		// matching the selected radio drawable.
		if (isWalletUsed()) {
			walletAmountText.setVisibility(View.VISIBLE);
			walletButton.setBackgroundResource(R.drawable.radio_bn_selected);
        } else {
        	walletAmountText.setVisibility(View.GONE);
        	walletButton.setBackgroundResource(R.drawable.radio_bn_normal);
        }
	}
	
	/**
	 * Handles the wallet response by redrawing only the shipping list, the shipping price, the
	 * totals and the wallet part; the address, coupon and points views keep their current state.
	 * Any exception is caught and ignored, like in the other renderers.
	 */
	private void showWalletResult(PlaceOrder_Check_Dao result) {
		try {
			if (null != result) {
				PlaceOrder_Check_Dao.Shipping_Country_PlaceOrder_Check selectedShipping = null;
				if (null != result.shipping_country && 
						result.shipping_country.size() > 0) {
					shippingCountries.clear();
					Iterator aIter = result.shipping_country.entrySet().iterator();
					while(aIter.hasNext()) {
						Map.Entry aEntry = (Map.Entry)aIter.next();
						PlaceOrder_Check_Dao.Shipping_Country_PlaceOrder_Check shipping = 
								(PlaceOrder_Check_Dao.Shipping_Country_PlaceOrder_Check)
								aEntry.getValue();
						if (null != shipping.ship_checked) {
							if (!TextUtils.isEmpty(selectedShippingId)) {
								// The remembered id is compared with the map key itself, while the
								// coupon and points renderers compare it with each entry's id
								// field.
								if (selectedShippingId.equals(aEntry.getKey())) {
									selectedShipping = shipping;
								}
							}
							// A checked entry is selected only when no id is remembered; otherwise
							// the id match above decides, and with no match the adapter gets -1.
							if (shipping.ship_checked.equals("1")) {
								if (TextUtils.isEmpty(selectedShippingId)) {
									selectedShipping = shipping;
								}
								shippingCountries.add(0, shipping);
								continue;
							}
						}
						shippingCountries.add(shipping);
					}
				}
				if (shippingCountries.size() > 0) {
					shippingAdapter.setSelectedPosition(
							shippingCountries.indexOf(selectedShipping));
					shippingAdapter.setShippingList(shippingCountries);
					shippingAdapter.notifyDataSetChanged();
					shippingMethodLayout.setVisibility(View.VISIBLE);
				}
				if (null != selectedShipping) {
					shippingPriceText.setText(StringUtils.formatWithFallback(getResources().
							getString(R.string.my_orders_detail_amount_shipping_price), 
							selectedShipping.shipping_price_symbol, "0"));
					if ((null != result.total_last) && (result.total_last.size() > 0)) {
						totalLast.clear();
						totalLast = result.total_last;
						totalPriceText.setText(StringUtils.formatWithFallback(getResources().
								getString(R.string.my_orders_total_price), 
								totalLast.get(selectedShipping.id), ""));
					}
				}
				// As in the other renderers, the checkout bar is updated only when a shipping
				// option is selected and totalLast has entries.
				if ((null != selectedShipping) && (null != totalLast) && (totalLast.size() > 0)) {
					checkOutTotalText.setText(StringUtils.formatWithFallback(
							getResources().getString(R.string.my_orders_total_price), 
							totalLast.get(selectedShipping.id), ""));
				}
				applyWalletState(result.wallet_balance, result.use_wallet, selectedShipping);
			}
		} catch (Exception e) {}
	}
}
