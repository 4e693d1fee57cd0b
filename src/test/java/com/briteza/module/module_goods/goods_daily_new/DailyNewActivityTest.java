/*
 * Checks the new-products screen against the local server: the first page, re-sorting by new
 * arrivals, loading the next page, and the full reload after a currency change. The @After resets
 * the static CommonHeaders.currency to USD, so later tests see dollar prices.
 */
package com.briteza.module.module_goods.goods_daily_new;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.briteza.R;
import com.briteza.module.module_goods.Screens;
import com.briteza.prefs.CurrencyPrefs;
import com.briteza.request.CommonHeaders;
import com.briteza.standin.ExtraProducts;
import com.briteza.widget.DF_GridView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DailyNewActivityTest extends Screens {

	@After
	public void backToDollars() {
		CommonHeaders.currency = "USD";
	}

	@Test
	public void newProductsSortPageAndReloadInTheNewCurrency() throws Exception {
		// Twenty extra products make a second page exist.
		ExtraProducts.add(server, "1201", 20);
		DailyNewActivity activity = open(DailyNewActivity.class); // the side menu sends no extras
		DF_GridView grid = (DF_GridView) activity.findViewById(R.id.fdn_gv_goods);
		until(() -> cells(grid, R.id.isg_tv_now_price).size() == 20);
		assertEquals(Arrays.asList("$29.99", "$39.99", "$9.99"), cells(grid, R.id.isg_tv_now_price).subList(0, 3));

		sortBy(activity, 2); // new arrivals
		// The cell count stays at 20 after sorting, so the wait is keyed on the second price
		// changing.
		until(() -> cells(grid, R.id.isg_tv_now_price).get(1).equals("$38.00"));
		assertEquals(Arrays.asList("$9.99", "$38.00", "$51.00"), cells(grid, R.id.isg_tv_now_price).subList(0, 3));
		scrollToEnd(grid);
		// 27 is the 20 sorted cells plus the 7 on the next page.
		until(() -> cells(grid, R.id.isg_tv_now_price).size() == 27);

		// the currency screen stores the new currency and tells the open screens
		CurrencyPrefs.setCurrencyCode(app, "EUR");
		app.sendBroadcast(new Intent("com.briteza.action.updatecurrency"));
		// The count dropping from 27 back to 20 shows that the screen reloaded from the first
		// page.
		until(() -> cells(grid, R.id.isg_tv_now_price).size() == 20);
		assertEquals(Arrays.asList("26.99 EUR", "35.99 EUR", "8.99 EUR"), cells(grid, R.id.isg_tv_now_price).subList(0, 3));
	}
}
