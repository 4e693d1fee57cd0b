/*
 * Hosts the payment web page and turns what the page reports into navigation. onCreate reads the
 * order-flow name, bill number and payment method ID from the Intent. initViews then loads a URL
 * chosen by the flow name into a JavaScript-enabled web view that exposes this activity to the
 * page as "js_interface". The page reports back through getPaymentResult, which records
 * paymentState and sends message 1 to the handler, and through getGoodsPriceStatistics, which
 * sends an analytics item hit. finishWithResult reads actionType and paymentState to decide which
 * screen to open, then finishes.
 */
package com.briteza.module.module_my_account.order_manager;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.order_manager.GetLastOrderID_Dao;
import com.briteza.config.AppConfig;
import com.briteza.module.BaseActivity;
import com.briteza.module.module_shopping_cart.ShoppingCartActivity;
import com.briteza.request.CommonHeaders;
import com.briteza.request.ResponseCallback;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.LogUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_WebView;

import java.util.Map;

/**
 *Description: Payment web page 
 */
@SuppressLint({ "SetJavaScriptEnabled", "ClickableViewAccessibility" })
public class PaymentActivity extends BaseActivity implements
		PaymentJsInterface, ResponseCallback {

	final String logTag = PaymentActivity.class.getSimpleName();

	/* top module */
	private DF_ActionBar actionBar;
	/* Web pages */
	private DF_WebView webView;
	/* Click Events layout module */
	FrameLayout payClickLayout;

	// actionType is compared with "PLACEORDER2PAY", "ORDERCOMFIRMATION2PAY" and "ORDERDETAIL2PAY".
	// paymentMethodId is used only when building the order-again URL.
	private String actionType, paymentMethodId;
	/* Payment result state: 256 none yet, 512 success, 768 fail */
	private int paymentState = 256;
	/* Order Number */
	String billNo;

	/* Request tag for the latest order ID */
	private final String lastOrderIdRequestTag = "Request_GetLastOrderID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		if (getIntent() != null) {
			actionType = getIntent().getStringExtra(
					AppConfig.OrderFlow.class.getSimpleName());
			billNo = getIntent().getStringExtra("billNO");
			paymentMethodId = getIntent().getStringExtra("paymentMethodID");
		}
		initViews();
		bindListeners();
		/* track screen view */
		AnalyticsScreens.trackScreen("My Account-Payment");
	}

	/** Initialize the interface **/
	private void initViews() {
		actionBar = (DF_ActionBar) findViewById(R.id.ap_ab_actionbar);
		actionBar.init();
		actionBar.setTitle(R.string.payment_title);

		webView = (DF_WebView) findViewById(R.id.ap_dwv_payment);
		// JavaScript must be enabled so that page scripts can call the @JavascriptInterface
		// methods registered below under the name js_interface.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.addJavascriptInterface(this, "js_interface");

		// How the URL is chosen: PLACEORDER2PAY with both IDs uses the order-again URL with the
		// common headers. PLACEORDER2PAY missing either ID posts the Intent's "postData" bytes to
		// the orders URL, and postUrl sends no custom headers. ORDERCOMFIRMATION2PAY uses the
		// order-again URL, and ORDERDETAIL2PAY uses only billNo. Any other flow name loads
		// nothing.
		if (getIntent() != null && actionType != null) {
			if (actionType.equals("PLACEORDER2PAY")) {
				if (!TextUtils.isEmpty(billNo) && !TextUtils.isEmpty(paymentMethodId)) {
					webView.loadUrl(ShopApi.generateOrderAgainUrl(billNo,paymentMethodId),
							CommonHeaders.getHeaders());
				} else {
					byte[] postData = getIntent().getByteArrayExtra(
							"postData");
					webView.postUrl(ShopApi.generateOrdersUrl(), postData);
				}
			} else if (actionType.equals("ORDERCOMFIRMATION2PAY")) {
				webView.loadUrl(ShopApi.generateOrderAgainUrl(billNo, paymentMethodId),
						CommonHeaders.getHeaders());
			} else if (actionType.equals("ORDERDETAIL2PAY")) {
				webView.loadUrl(
						ShopApi.generateOrdersAgainUrl(billNo),
						CommonHeaders.getHeaders());
			}
		}

		/* Click layout layer  */
		payClickLayout = (FrameLayout) findViewById(R.id.ap_fl_payclick);
		payClickLayout.setVisibility(View.GONE);
	}

	/** Binding listener */
	private void bindListeners() {
		actionBar.leftButton.setOnClickListener(
				new PaymentBackClickListener(this));
		webView.setWebViewClient(
				new PaymentWebViewClient(this));
		/**
		 * Click on the pay overlay layer
		 */
		payClickLayout.setOnClickListener(
				new PayClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is handled, so a held key does not call finishWithResult
		// on each repeat. Returning true consumes the event, so the default back handling does not
		// also run.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			finishWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// Synchronized, and guarded by isFinishing, so any call after finish() has already run does
	// nothing.
	final synchronized void finishWithResult() {
		if (!isFinishing()) {
			if (actionType != null) {
				if (actionType.equals("PLACEORDER2PAY")) {
					// After a successful payment in this flow, the cart screen is opened with
					// CLEAR_TOP.
					if (paymentState == 512) {
						/* Payment succeeded */
						Intent intent = new Intent(this, ShoppingCartActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} 
					else {
						/* Payment not completed */
						if (!TextUtils.isEmpty(billNo)) {
							// An unfinished payment with a known bill number reopens order
							// confirmation for that bill in the same flow. Without a bill number,
							// the user returns to the cart.
							Intent intent = new Intent(this, OrderConfirmationActivity.class);
							intent.putExtra("billNO", billNo);
							intent.putExtra(AppConfig.OrderFlow.class.getSimpleName(), "PLACEORDER2PAY");
							startActivity(intent);
						} else {
							Intent intent = new Intent(this, ShoppingCartActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
						}
					}
				} 
				else if (actionType.equals("ORDERCOMFIRMATION2PAY")) {
					/* Paid orders go to the order list */
					if (paymentState == 512) {
						// A successful payment opens the order list with extra paid=1. Any other
						// state reopens order confirmation for billNo.
						Intent intent = new Intent(this, MyOrderActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("paid", 1);
						startActivity(intent);
					} 
					else {
						Intent intent = new Intent(this, OrderConfirmationActivity.class);
						intent.putExtra("billNO", billNo);
						intent.putExtra(AppConfig.OrderFlow.class.getSimpleName(), "ORDERCOMFIRMATION2PAY");
						startActivity(intent);
					}
				} 
				else if (actionType.equals("ORDERDETAIL2PAY")) {
					/* Paid orders go to the order list */
					if (paymentState == 512) {
						Intent intent = new Intent(this, MyOrderActivity.class);
						intent.putExtra("paid", 1);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					// Result 1 is set for this flow whatever paymentState is; only success also
					// opens the order list.
					setResult(1);
				}
			}
			/* End the current Activity */
			finish();
		}
	}

	@Override
	@JavascriptInterface
	public void getPaymentResult(String result) {
		// Only "success" (512) and "fail" (768) change paymentState. JavaScript interface methods
		// run off the main thread, so the change is handed to the handler as message 1 instead of
		// being acted on here.
		if (!TextUtils.isEmpty(result)) {
			if (result.equals("success")) {
				LogUtil.logDebug(logTag, "get=" + result);
				paymentState = 512;    /* Payment success */
			} else if (result.equals("fail")) {
				LogUtil.logDebug(logTag, "get=" + result);
				paymentState = 768;  /* Payment Failed */
			}
			// Any other string leaves the state as it was. If an earlier call already set 512 or
			// 768, message 1 is sent again anyway.
			if (paymentState != 256) {
				handler.sendEmptyMessage(1);	/* Message transmission */
			}
		}
	}

	@Override
	@JavascriptInterface
	public void getGoodsPriceStatistics(String goodsName, String goodsPrice) {
		LogUtil.logDebug(logTag, "get=" + goodsName);
		if (!TextUtils.isEmpty(goodsName) && !TextUtils.isEmpty(goodsPrice)) {
			try {
				/* bind data */
				PurchaseInfo purchaseInfo = new PurchaseInfo();
				purchaseInfo.name = goodsName;
				// The goods name is used as the SKU as well as the name.
				purchaseInfo.sku = goodsName;
				// A non-numeric price makes Double.parseDouble throw, and the catch below then
				// skips tracking.
				purchaseInfo.price = Double.parseDouble(goodsPrice);
				/* track */
				trackPurchase(purchaseInfo);
			} catch (Exception e) {
			}
		}
	}

	/***
	 * track purchase
	 * 
	 * @param purchaseInfo
	 */
	private void trackPurchase(PurchaseInfo purchaseInfo) {
		LogUtil.logInfo("onPurchaseCompleted","in"+2);
		// Builds one item hit from the PurchaseInfo fields; quantity, category, currency and
		// transaction ID come from its defaults.
		sendTracking(new HitBuilders.ItemBuilder()
				.setTransactionId(purchaseInfo.transactionId)
				.setName(purchaseInfo.name)
				.setSku(purchaseInfo.sku)
				.setCategory(purchaseInfo.category)
				.setPrice(purchaseInfo.price)
				.setQuantity(purchaseInfo.quantity)
				.setCurrencyCode(purchaseInfo.currencyCode)
				.build());
	}

	/***
	 * send data
	 * 
	 * @param data
	 */
	private void sendTracking(Map<String, String> data) {
		try {
			MyApp.getInstance().getTracker(MyApp.TrackerType.GLOBAL_TRACKER)
					.send(data);
		} catch (Exception e) {
		}
	}

	/**
	 * PurchaseInfo
	 */
	class PurchaseInfo {
		/**
		 * Only name, sku and price are set by the caller, so every tracked item carries these
		 * default values for the other fields.
		 */
		public String transactionId = "0_123456";
		public String name;
		public String sku;
		public String category = "Order number";
		public double price;
		public Long quantity = (long) 1;
		public String currencyCode = "USD";
	}

	@SuppressLint("HandlerLeak")
	Handler handler =  (new PaymentResultHandler(this));

	@Override
	public void onSuccess(String requestTag, Object response) {
		// A latest-ID success only updates billNo, which finishWithResult later reads.
		if (lastOrderIdRequestTag.equals(requestTag)) {
			GetLastOrderID_Dao dao = (GetLastOrderID_Dao) response;
			if (dao != null && !TextUtils.isEmpty(dao.billno)) {
				billNo = dao.billno;
				LogUtil.logDebug(logTag, "billNO-RequestSuccess=" + billNo);
			}
		}
	}

	// Errors are ignored here, so billNo keeps its previous value.
	@Override
	public void onError(String requestTag, int statusCode, String msg,
			Object response) {
	}

}
