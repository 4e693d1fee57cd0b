/*
 * Shows the confirmation screen for one order and lets the user pick a payment method and check
 * out. onCreate reads the bill number and order-flow name from the Intent, finds the views,
 * attaches listeners and calls requestData. requestData fetches the latest order ID when no bill
 * number is known, and the order details otherwise. Both requests answer through
 * onSuccess/onError, matched by request tag. A latest-ID answer stores billNo and calls
 * requestData again, and a details answer is drawn by showOrderInfo. The data is reloaded on
 * onRestart and after an OK result for request code 256, and onDestroy cancels both request tags.
 */
package com.briteza.module.module_my_account.order_manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.order_manager.GetLastOrderID_Dao;
import com.briteza.api.model.order_manager.GetOrderComfirInfo_Dao;
import com.briteza.config.AppConfig;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.request.CommonHeaders;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.NetworkUtils;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_MyListView;

import java.util.Map;

/**
 * Description: Order confirmation page Activity 
 * */
public class OrderConfirmationActivity extends BaseActivity implements ResponseCallback {
	
	/* Request tag for the order information */
	private final String orderInfoRequestTag = "Request_GetOrderComfirInfo";
	
	/* Request tag for the last order ID */
	private final String lastOrderIdRequestTag = "Request_GetLastOrderID";
	
	private DF_ActionBar actionBar;
	private ScrollView contentScrollView;
	
	/* Shipping information layout module  */
	private LinearLayout shippingInfoLayout;
	private TextView shippingToNameText;
	private TextView shippingToPhoneText;
	private TextView shippingToAddrText;
	private TextView shippingMethodText;
	private TextView shippingMethodPriceText;
	
	/* Billing address layout module  */
	private LinearLayout billingAddrLayout;
	private TextView billingNameText;
	private TextView billingPhoneText;
	private TextView billingAddrText;
	
	/* Method of payment module  */
	private LinearLayout paymentMethodLayout;
	private DF_MyListView paymentMethodList;
	OrderPaymentAdapter paymentAdapter;
	
	/* Wallet Balance */
	private TextView walletBalanceText;
	
	/* Summary section layout module  */
	private LinearLayout amountDetailsLayout;
	private TextView retailPriceText;
	private TextView subtotalText;
	private TextView shippingPriceText;
	private TextView couponCodeText;
	private TextView couponDiscountText;
	private TextView couponPriceText;
	private TextView pointApplicationText;
	private TextView pointPriceText;
	private TextView totalPriceAmountText;
	private TextView pricePromptText;
	
	/* Check out bar at the bottom */
	private LinearLayout checkOutLayout;
	private TextView totalPriceText;
	private Button checkOutButton;
	
	/**
	 * billNo comes from the "billNO" extra and is replaced by the latest-ID response when that
	 * extra was empty. actionType holds the order-flow name. Both fields are package-private, so
	 * other classes in this package can read them.
	 */
	String billNo,actionType;
	/**
	 * The shipping option taken from the first entry of dao.shipping_country. Its id is the key
	 * for dao.total_last and its price fills the shipping rows. It stays null until a response
	 * with an address and at least one shipping entry has been shown.
	 */
	private GetOrderComfirInfo_Dao.Shipping_Country_GetOrderComfirInfo shippingCountry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_confirmation);
		if (getIntent() != null) {
			billNo = getIntent().getStringExtra("billNO");
			actionType = getIntent().getStringExtra(AppConfig.OrderFlow.class.getSimpleName());
		}
		// Views must be found before bindListeners attaches to them, and requestData runs last so
		// the views exist when a response is drawn.
		initViews();
		bindListeners();
		requestData();
		/* track screen view */
		AnalyticsScreens.trackScreen("My Account-order Confirmation");
	}
	
	/** Initialize Layout */
	private void initViews() {
		actionBar = (DF_ActionBar) findViewById(R.id.aoc_ab_actionbar);
		actionBar.init();
		actionBar.setTitle(R.string.my_orders_order_confirmation);
		contentScrollView = (ScrollView) findViewById(R.id.aoc_sv_comtent_layout);
		
		/* Shipping information */
		shippingInfoLayout = (LinearLayout) findViewById(R.id.aoc_ll_shipping_info_layout);
		shippingToNameText = (TextView) findViewById(R.id.aoc_tv_shipping_to_name);
		shippingToPhoneText = (TextView) findViewById(R.id.aoc_tv_shipping_to_phone);
		shippingToAddrText = (TextView) findViewById(R.id.aoc_tv_shipping_to_addr);
		shippingMethodText = (TextView) findViewById(R.id.aoc_tv_shipping_to_method);
		shippingMethodPriceText = (TextView) findViewById(R.id.aoc_tv_shipping_to_method_price);
		
		/* Billing address  */
		billingAddrLayout = (LinearLayout) findViewById(R.id.aoc_ll_billing_addr_layout);
		billingNameText = (TextView) findViewById(R.id.aoc_tv_billing_addr_name);
		billingPhoneText = (TextView) findViewById(R.id.aoc_tv_billing_addr_phone);
		billingAddrText = (TextView) findViewById(R.id.aoc_tv_billing_addr_addr);
		
		/* Method of payment */
		paymentMethodLayout = (LinearLayout) findViewById(R.id.aoc_ll_payment_method_layout);
		paymentMethodList = (DF_MyListView) findViewById(R.id.aoc_dmlv_payment_method);
		paymentMethodList.setMeasure(true);
		
		/* Summary section  */
		amountDetailsLayout = (LinearLayout) findViewById(R.id.aoc_ll_amount_details_layout);
		retailPriceText = (TextView) findViewById(R.id.aoc_tv_amount_retail_price);
		subtotalText = (TextView) findViewById(R.id.aoc_tv_amount_subtotal);
		shippingPriceText = (TextView) findViewById(R.id.aoc_tv_amount_shipping_price);
		couponCodeText = (TextView) findViewById(R.id.aoc_tv_amount_coupon_code);
		couponDiscountText = (TextView) findViewById(R.id.aoc_tv_amount_coupon_discount);
		couponPriceText = (TextView) findViewById(R.id.aoc_tv_amount_coupon_price);
		pointApplicationText = (TextView) findViewById(R.id.aoc_tv_amount_point_application);
		pointPriceText = (TextView) findViewById(R.id.aoc_tv_amount_point_price);
		walletBalanceText = (TextView) findViewById(R.id.aoc_tv_amount_wallet_balance);
		totalPriceAmountText = (TextView) findViewById(R.id.aoc_tv_amount_total_price);
		pricePromptText = (TextView) findViewById(R.id.aoc_tv_amount_price_prompt);
		
		/* Check out bar at the bottom  */
		checkOutLayout = (LinearLayout) findViewById(R.id.aoc_ll_check_out_layout);
		totalPriceText = (TextView) findViewById(R.id.aoc_tv_total_price);
		checkOutButton = (Button) findViewById(R.id.aoc_bn_check_out);
	}
	
	/** Binding listener */
	private void bindListeners() {
		/* return button */
		actionBar.leftButton.setOnClickListener(
				new OrderConfirmationBackClickListener(this));
		/* Method of payment */
		paymentMethodList.setOnItemClickListener(
				new PaymentItemClickListener(this));
		/** Check out button click event */
		checkOutButton.setOnClickListener(
				new CheckOutClickListener(this));
	}
	
	/**
	 * Display the order confirmation data
	 * @param dao
	 */
	private void showOrderInfo(final GetOrderComfirInfo_Dao dao) {
		try {
			/* Preset sub-module attributes */
			couponCodeText.setVisibility(View.GONE);
			// The optional rows are hidden first because showOrderInfo runs again on every reload.
			// Without this, a row shown for an earlier response would stay visible when the new
			// response lacks that value.
			couponDiscountText.setVisibility(View.GONE);
			couponPriceText.setVisibility(View.GONE);
			pointApplicationText.setVisibility(View.GONE);
			pointPriceText.setVisibility(View.GONE);
			walletBalanceText.setVisibility(View.GONE);
			/* Display the ScrollView */
			contentScrollView.setVisibility(View.VISIBLE);
			/* Address information */
			if (dao.address != null) {
				// Name parts and address parts are joined with single spaces. A null part is
				// appended as the text "null" by Java string concatenation.
				shippingToNameText.setText(dao.address.fname + " " + dao.address.lname);
				shippingToPhoneText.setText(dao.address.tel);
				shippingToAddrText.setText(dao.address.state + " " + dao.address.city + " "
						+ dao.address.address1 + " " + dao.address.address2);
				/* Shipping method: the first entry only */
				if (dao.shipping_country != null && dao.shipping_country.size() > 0) {
					// Only one entry is used: the loop breaks after the first entry that the map's
					// entrySet yields, so the chosen option depends on that map's iteration order.
					for (Map.Entry<String, GetOrderComfirInfo_Dao.Shipping_Country_GetOrderComfirInfo> shippingCountry : dao.shipping_country.entrySet()) {
						// Assigns the field, not the loop variable of the same name; that is why
						// this. is needed here and on the next two lines.
						this.shippingCountry = shippingCountry.getValue();
						shippingMethodText.setText(this.shippingCountry.title);
						shippingMethodPriceText.setText(this.shippingCountry.shipping_price_symbol);
						break;
					}
				}
				/* Show shipping information module */
				shippingInfoLayout.setVisibility(View.VISIBLE);
			}
			/* Billing address */
			if (dao.billing_address != null) {
				billingNameText.setText(dao.billing_address.fname + " " + dao.billing_address.lname);
				billingPhoneText.setText(dao.billing_address.tel);
				billingAddrText.setText(dao.address.state + " " + dao.billing_address.city + " "
						+ dao.billing_address.address1 + " " + dao.billing_address.address2);
				/* Show billing address module */
				billingAddrLayout.setVisibility(View.VISIBLE);
			}
			/* Method of payment */
			if (dao.payment_method != null && dao.payment_method.size() > 0) {
				// A new adapter is built on each reload, so the list always reflects the latest
				// payment_method data.
				paymentAdapter = new OrderPaymentAdapter(this,
						dao.payment_method);
				paymentMethodList.setAdapter(paymentAdapter);
				paymentMethodLayout.setVisibility(View.VISIBLE);
			}
			/* Amount details section  */
			if (dao.cart != null) {
				if (dao.cart.goods_price != null) {
					retailPriceText.setText(StringUtils.formatWithFallback(
									getResources().getString(R.string.my_orders_detail_amount_retail_price),
									dao.cart.goods_price.shop_price_total_symbol,
									"0"));
					subtotalText.setText(StringUtils.formatWithFallback(
									getResources().getString(R.string.my_orders_detail_amount_subtotal),
									dao.cart.goods_price.total_price_symbol,
									"0"));
				}
				// Reads the field set above, so the shipping price row is filled only once a
				// shipping entry has been found.
				if (shippingCountry != null) {
					shippingPriceText.setText(StringUtils.formatWithFallback(
									getResources().getString(R.string.my_orders_detail_amount_shipping_price),
									shippingCountry.shipping_price_symbol,
									"0"));
				}
				if (dao.cart.promotion != null) {
					/* Coupons */
					if (dao.cart.promotion.coupon != null) {
						// TextUtils.isEmpty treats null and "" alike, so each coupon row becomes
						// visible only for a non-empty value.
						if (!TextUtils.isEmpty(dao.cart.promotion.coupon.coupon)) {
							couponCodeText.setVisibility(View.VISIBLE);
							couponCodeText.setText(StringUtils.formatWithFallback(
											getResources().getString(R.string.my_orders_detail_amount_coupon_code),
											dao.cart.promotion.coupon.coupon,
											""));
						}
						if (!TextUtils.isEmpty(dao.cart.promotion.coupon.coupon_percentage)) {
							couponDiscountText.setVisibility(View.VISIBLE);
							couponDiscountText.setText(StringUtils.formatWithFallback(
											getResources().getString(R.string.place_order_coupon_discount),
											dao.cart.promotion.coupon.coupon_percentage,
											"0"));
						}
						if (!TextUtils.isEmpty(dao.cart.promotion.coupon.coupon_money)) {
							couponPriceText.setVisibility(View.VISIBLE);
							couponPriceText.setText(StringUtils.formatWithFallback(
											getResources().getString(R.string.place_order_coupon_price),
											dao.cart.promotion.coupon.coupon_money,
											"0"));
						}
					}
					/* Points */
					if (dao.cart.promotion.point != null) {
						// Same pattern as the coupon rows: each points row is shown only when its
						// value is non-empty.
						if (!TextUtils.isEmpty(dao.cart.promotion.point.point_use)) {
							pointApplicationText.setVisibility(View.VISIBLE);
							pointApplicationText.setText(StringUtils.formatWithFallback(
											getResources().getString(R.string.my_orders_detail_amount_points_application),
											dao.cart.promotion.point.point_use,
											"0"));
						}
						if (!TextUtils.isEmpty(dao.cart.promotion.point.point_money)) {
							pointPriceText.setVisibility(View.VISIBLE);
							pointPriceText.setText(StringUtils.formatWithFallback(
											getResources().getString(R.string.my_orders_detail_amount_points_price),
											dao.cart.promotion.point.point_money,
											"0"));
						}
					}
				}
				// The total is looked up in dao.total_last by the chosen option's id. For example,
				// if the option's id is "3", the text is built from total_last.get("3"), with "0"
				// passed as the fallback to formatWithFallback.
				if (shippingCountry != null && dao.total_last != null
						&& dao.total_last.size() > 0) {
					totalPriceAmountText.setText(StringUtils.formatWithFallback(
							getResources().getString(R.string.my_orders_total_price),
							dao.total_last.get(shippingCountry.id),
							"0"));
				}
				if (dao.cart.promotion != null && dao.cart.promotion.point != null) {
					StringBuilder pricePrompt = new StringBuilder();
					// The "+" prefix is added only when the language header is exactly "ru". For
					// example, a user_get_point of 15 gives "+15" for "ru" and "15" for any other
					// language.
					if (!TextUtils.isEmpty(CommonHeaders.language) && CommonHeaders.language.equals("ru")) {
						pricePrompt.append("+");
					}
					// String.valueOf converts the value whatever its field type, so it can be
					// appended to the builder.
					pricePrompt.append(String.valueOf(dao.cart.promotion.point.user_get_point));
					pricePromptText.setText(StringUtils.formatWithFallback(
							getResources().getString(R.string.my_orders_detail_amount_price_prompt),
							pricePrompt.toString(),
							"0"));
				}
				/* Show the amount details layout module */
				amountDetailsLayout.setVisibility(View.VISIBLE);
			}
			// The bottom bar shows the same total as the summary section. It is made visible only
			// here, so without a shipping entry and a non-empty total map the check-out button
			// stays hidden.
			if (shippingCountry != null && dao.total_last != null
					&& dao.total_last.size() > 0) {
				totalPriceText.setText(StringUtils.formatWithFallback(
						getResources().getString(R.string.my_orders_total_price),
						dao.total_last.get(shippingCountry.id),
						"0"));
				/* show the check out bar */
				checkOutLayout.setVisibility(View.VISIBLE);
			}
			// The wallet row is shown only for a non-empty balance. It is formatted through
			// getFormattedString with the activity context.
			if (!TextUtils.isEmpty(dao.wallet_balance)) {
				walletBalanceText.setText(StringUtils.getFormattedString(context,
						R.string.place_order_wallet_balance_wallet_amount,
						dao.wallet_balance, ""));
				walletBalanceText.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
	}
	
	/** Request Data */
	private void requestData() {
		// With no bill number, the latest order ID is fetched first; its success handler fills
		// billNo and calls back into this method.
		if (TextUtils.isEmpty(billNo)) {
			requestLastOrderId();
		} else {
			requestOrderInfo();
		}
	}
	
	/** Request the order information */
	public void requestOrderInfo() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			// The request is sent before the progress dialog is shown, and onSuccess/onError
			// dismiss that dialog. When there is no network, nothing is sent; a confirm dialog
			// instead offers a retry listener and a cancel listener.
			ShopApi.placeOrderAgain(billNo, this, orderInfoRequestTag);
			ProgressDialogHelper.getInstance().show(context);
		} else {
			ToastUtil.showConfirmDialog(context, R.string.request_no_network_msg, 
					R.string.strings_comm_confirm, 
					new RetryOrderInfoListener(this),
					new CancelOrderInfoListener(this));
		}
	}
	
	/** Request the latest order ID */
	public void requestLastOrderId() {
		// Same pattern as requestOrderInfo, but with the latest-ID request and its own tag and
		// retry/cancel listeners.
		if (NetworkUtils.isNetworkAvailable(context)) {
			ShopApi.getLatestOrderId(this, lastOrderIdRequestTag);
			ProgressDialogHelper.getInstance().show(context);
		} else {
			ToastUtil.showConfirmDialog(context, R.string.request_no_network_msg, 
					R.string.strings_comm_confirm,
					new RetryLastOrderIdListener(this),
					new CancelLastOrderIdListener(this));
		}
	}

	@Override
	public void onSuccess(String requestTag, Object response) {
		// The progress dialog is dismissed for every tag before the response is handled.
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		if (orderInfoRequestTag.equals(requestTag)) {
			/* Presentation of order description information */
			GetOrderComfirInfo_Dao dao = (GetOrderComfirInfo_Dao) response;
			// A null details response leaves the screen as it was.
			if (dao != null) {
				showOrderInfo(dao);
			}
		} else if (lastOrderIdRequestTag.equals(requestTag)) {
			GetLastOrderID_Dao dao = (GetLastOrderID_Dao) response;
			if (dao != null && !TextUtils.isEmpty(dao.billno)) {
				// Setting billNo before calling requestData makes requestData take the
				// order-details branch instead of asking for the ID again.
				billNo = dao.billno;
				/* According to the bill number to get the order information */
				requestData();
			} else {
				// Without a usable bill number there is nothing to confirm, so the screen closes.
				finish();
			}
		}
	}

	@Override
	public void onError(String requestTag, int statusCode, String msg,
			Object response) {
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		// The error dialog receives the status code, so the retry listener can tell which failure
		// it is handling.
		ToastUtil.showConfirmDialog(context, 
				msg,
				new RetryErrorListener(this, statusCode),
				new DismissErrorListener(this));
	}
	
	@Override
	protected void onDestroy() {
		// Pending requests for both tags are cancelled before the activity is torn down.
		VolleyManager.cancelAll(orderInfoRequestTag);
		VolleyManager.cancelAll(lastOrderIdRequestTag);
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		/**
		 * Reload the order data
		 */
		requestData();
		super.onRestart();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request code 256, RESULT_OK reloads the order. Any other result code sets result 2
		// on this screen and closes it as well.
		switch (requestCode) {
		case 256:
			if(resultCode == RESULT_OK){
				requestData();
			}else {
				setResult(2);
				finish();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
