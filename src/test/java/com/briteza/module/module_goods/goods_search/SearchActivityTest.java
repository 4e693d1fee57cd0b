/*
 * Checks the search screen for a keyword. A match shows the keyword as title and the matching
 * products, and resorts them by price from the sort popup. A tap then opens the matching goods
 * detail. A keyword without matches shows the no-data layout in place of the list.
 */
package com.briteza.module.module_goods.goods_search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.briteza.R;
import com.briteza.module.module_goods.Screens;
import com.briteza.module.module_goods.goods_detail.GoodsDetailActivity;
import com.briteza.widget.DF_GridView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest extends Screens {

	@Test
	public void keywordFindsItsProductsSortsThemAndOpensOne() throws Exception {
		// the main screen's search field sends the keyword under "KeyWord"
		SearchActivity activity = open(SearchActivity.class, "KeyWord", "dress");
		DF_GridView grid = (DF_GridView) activity.findViewById(R.id.fs_gv_goods);
		until(() -> cells(grid, R.id.isg_tv_now_price).size() == 4);
		assertEquals("dress", text(activity, R.id.wga_tv_title));
		assertEquals(Arrays.asList("$29.99", "$39.99", "$24.50", "$40.50"), cells(grid, R.id.isg_tv_now_price));

		sortBy(activity, 3); // price high to low, the last of four
		// Choosing a sort must also close the sort popup, the latest popup window the app has
		// shown.
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
		// Waiting on the first cell alone is enough to know the resort has landed; the full order
		// is checked next.
		until(() -> cells(grid, R.id.isg_tv_now_price).get(0).equals("$40.50"));
		assertEquals(Arrays.asList("$40.50", "$39.99", "$29.99", "$24.50"), cells(grid, R.id.isg_tv_now_price));
		// Position 2 in the sorted grid is the $29.99 product, so the tap follows the new order
		// and opens goods 1001.
		assertEquals("1001", openedGoodsId(activity, grid, 2, GoodsDetailActivity.class));
	}

	@Test
	public void keywordWithoutMatchShowsTheEmptyState() throws Exception {
		SearchActivity activity = open(SearchActivity.class, "KeyWord", "umbrella");
		// With no match the no-data layout shows and the list frame is hidden.
		until(() -> shown(activity.findViewById(R.id.fs_ll_nodata)));
		assertFalse(shown(activity.findViewById(R.id.fs_fl_list)));
	}
}
