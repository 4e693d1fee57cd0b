/*
 * Walks the category screen opened as the category menu's view-all row opens it: the first page,
 * the next page, pull-to-refresh, the column toggle, sorting by price, and opening products.
 * Twenty extra products seeded before opening make a second page exist. Every wait goes through
 * Screens.until on a cell count or the first cell's text.
 */
package com.briteza.module.module_goods.goods_dynamic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.briteza.R;
import com.briteza.module.module_goods.Screens;
import com.briteza.module.module_goods.goods_detail.GoodsDetailActivity;
import com.briteza.module.module_goods.goods_detail.PreGoodsDetailActivity;
import com.briteza.standin.ExtraProducts;
import com.briteza.widget.DF_GridView;
import com.briteza.widget.DF_SwipeRefreshLayout;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DynamicGoodsActivityTest extends Screens {

	@Test
	public void categoryPagesFlipsSortsAndOpensProducts() throws Exception {
		ExtraProducts.add(server, "1201", 20);
		// the category menu's "view all" row sends isLeaf 1
		DynamicGoodsActivity activity = open(DynamicGoodsActivity.class, "catID", "1", "catName", "Women", "isLeaf", 1);
		DF_GridView grid = (DF_GridView) activity.findViewById(R.id.fdg_gv_goods);
		until(() -> cells(grid, R.id.isg_tv_now_price).size() == 20);
		assertEquals("Women", text(activity, R.id.wga_tv_title));
		assertEquals(Arrays.asList("$29.99", "$39.99", "$24.50", "$40.50", "$9.99"),
				cells(grid, R.id.isg_tv_now_price).subList(0, 5));
		assertEquals("$39.99", cells(grid, R.id.isg_tv_old_price).get(0));
		// The grid starts with two columns.
		assertEquals(2, grid.getNumColumns());

		scrollToEnd(grid);
		// 27 is the first 20 cells plus the 7 on the next page.
		until(() -> cells(grid, R.id.isg_tv_now_price).size() == 27);
		pullDown((DF_SwipeRefreshLayout) activity.findViewById(R.id.fdg_srl_show));
		// Pulling down reloads from the first page, so the count falls back to 20.
		until(() -> cells(grid, R.id.isg_tv_now_price).size() == 20);

		activity.findViewById(R.id.wga_bn_second_right).performClick();
		// idleFor moves the main looper's clock on by a second, so that work the toggle posts with
		// a delay also runs; a plain idle runs only tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, grid.getNumColumns());

		sortBy(activity, 3); // price low to high
		// The wait is on the first price, because the cell count does not change when sorting.
		until(() -> cells(grid, R.id.isg_tv_now_price).get(0).equals("$9.99"));
		assertEquals(Arrays.asList("$9.99", "$16.15", "$24.50"), cells(grid, R.id.isg_tv_now_price).subList(0, 3));
		// Each product opens its own screen: 1201 the regular detail page, 1203 the pre-sale page.
		assertEquals("1201", openedGoodsId(activity, grid, 0, GoodsDetailActivity.class));
		assertEquals("1203", openedGoodsId(activity, grid, 1, PreGoodsDetailActivity.class));
	}
}
