package com.briteza.module.module_my_account.order_manager;

import android.webkit.JavascriptInterface;

public interface PaymentJsInterface {

	/**
	 * get result
	 *
	 * @param status success/fail
	 */

	@JavascriptInterface
	void getPaymentResult(String status);

	/***
	 * get goods data and price
	 *
	 * @param goodsName
	 * @param goodsPrice
	 */
	@JavascriptInterface
	void getGoodsPriceStatistics(String goodsName, String goodsPrice);
}
