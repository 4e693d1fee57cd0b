/*
 * Drives the recently viewed screen with goods saved through RecentlyViewGoods. Two stored views
 * must be listed newest first, each with its current and old price. Only the pre-sale row shows an
 * order count, and that row opens the pre-sale detail screen. Clear in the action bar must empty
 * the list, show the no-data layout and delete the stored rows. Once the list is empty, a second
 * Clear must leave a view stored after the first Clear in place.
 */
package com.briteza.module.module_recently_viewed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.briteza.R;
import com.briteza.db.model.RecentlyViewGoods;
import com.briteza.module.module_goods.Screens;
import com.briteza.module.module_goods.goods_detail.GoodsDetailActivity;
import com.briteza.module.module_goods.goods_detail.PreGoodsDetailActivity;
import com.briteza.widget.DF_ActionBar;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecentlyViewedActivityTest extends Screens {

	/** What the product pages store: shop price, order count (pre-sale), price now, state. */
	private void viewed(String id, String name, String shopPrice, String orders, String price, int state, String preSale) {
		// Stores one view the way a product page would: state is a string resource id resolved
		// through app, and the image URL is built on the server's base URL, for example
		// /img/goods-1001.png for id 1001.
		RecentlyViewGoods.add(app, RecentlyViewGoods.getRecentlyViewGoods(id, name, shopPrice, orders, price,
				app.getString(state), server.baseUrl() + "/img/goods-" + id + ".png", preSale));
	}

	@Test
	public void viewedProductsShowNewestFirstOpenAndClear() throws Exception {
		// A preSale of "0" with no order count: this row later opens GoodsDetailActivity and shows
		// no order-state cell.
		viewed("1001", "Wrap Dress Red", "$39.99", null, "$29.99", R.string.search_text_sale, "0");
		viewed("1203", "Lace Crop Top", "$19.00", "320", "$16.15", R.string.search_text_pre_order, "1");
		// the side menu and the profile open it with no extras
		RecentlyViewedActivity activity = open(RecentlyViewedActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.arv_lv_recently);
		until(() -> cells(list, R.id.arvli_goods_name).size() == 2);
		assertEquals(Arrays.asList("Lace Crop Top", "Wrap Dress Red"), cells(list, R.id.arvli_goods_name));
		assertEquals(Arrays.asList("$16.15", "$29.99"), cells(list, R.id.arvli_goods_price));
		assertEquals(Arrays.asList("$19.00", "$39.99"), cells(list, R.id.arvli_goods_old_price));
		// Only the pre-sale row shows its order count, so two rows give a single text here.
		assertEquals(Arrays.asList("320"), cells(list, R.id.arvli_goods_order_state));
		assertEquals("1203", openedGoodsId(activity, list, 0, PreGoodsDetailActivity.class));
		assertEquals("1001", openedGoodsId(activity, list, 1, GoodsDetailActivity.class));

		DF_ActionBar bar = (DF_ActionBar) activity.findViewById(R.id.arv_ab_actionbar);
		assertEquals("Clear", bar.rightButton.getText().toString());
		bar.rightButton.performClick();
		// The test waits for the empty layout to appear before it checks that the data layout is
		// hidden, that the adapter holds nothing and that the stored table is empty as well.
		until(() -> shown(activity.findViewById(R.id.arv_ll_nodata_layout)));
		assertFalse(shown(activity.findViewById(R.id.arv_fl_data_layout)));
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, RecentlyViewGoods.query(app).size());

		// nothing is shown now, so a second Clear deletes nothing
		viewed("2101", "Oxford Shirt", "$29.00", null, "$29.00", R.string.search_text_sale, "0");
		// The view stored after clearing is not in the list, so this Clear must leave the table at
		// one row.
		bar.rightButton.performClick();
		settle();
		assertEquals(1, RecentlyViewGoods.query(app).size());
	}
}
