/*
 * Drives the dynamic goods grid through its filter screen and checks that the grid's prices follow
 * the chosen filters. The filter helper opens the filter screen for a result, lets a Pick callback
 * tap rows in its two lists, confirms, and feeds the result back to the grid. The one test runs
 * three rounds on the same grid: pick a style and a sort, add a colour, then clear all.
 */
package com.briteza.module.module_goods.goods_dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.briteza.R;
import com.briteza.module.module_goods.Screens;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_GridView;
import com.briteza.widget.DF_MyListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GoodsFilterActivityTest extends Screens {

	/**
	 * Callback run on the open filter screen, given its left list of attribute names and its right
	 * list of values for the tapped attribute.
	 */
	interface Pick {
		void on(GoodsFilterActivity filter, DF_MyListView attributes, DF_MyListView values) throws Exception;
	}

	/** Opens the filter from the grid's right button, lets pick act on it, confirms, hands back the result. */
	private void filter(DynamicGoodsActivity grid, Pick pick) throws Exception {
		grid.findViewById(R.id.wga_bn_right).performClick();
		// The captured intent serves twice: it builds the filter activity below and it is the
		// request handed back to receiveResult at the end.
		ShadowActivity.IntentForResult sent = shadowOf(grid).getNextStartedActivityForResult();
		assertEquals(GoodsFilterActivity.class.getName(), sent.intent.getComponent().getClassName());
		GoodsFilterActivity filter = Robolectric.buildActivity(GoodsFilterActivity.class, sent.intent).setup().get();
		DF_MyListView attributes = (DF_MyListView) filter.findViewById(R.id.agf_lv_filter_first);
		// Waiting for three attribute rows keeps the pick from tapping before the filter's
		// attributes have loaded.
		until(() -> cells(attributes, R.id.gfli_tv_filter_txt).size() == 3);
		pick.on(filter, attributes, (DF_MyListView) filter.findViewById(R.id.agf_lv_filter_second));
		((DF_ActionBar) filter.findViewById(R.id.agf_ab_actionbar)).rightButton.performClick();
		// Confirming must finish the filter screen; receiveResult then delivers its result code
		// and intent to the grid, as a real return would.
		assertTrue(filter.isFinishing());
		shadowOf(grid).receiveResult(sent.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
	}

	@Test
	public void pickedAttributesAndSortNarrowTheGridAndClearAllWidensIt() throws Exception {
		// a sub-category row of the category menu sends isLeaf 0
		DynamicGoodsActivity activity = open(DynamicGoodsActivity.class, "catID", "11", "catName", "Dresses", "isLeaf", 0);
		DF_GridView grid = (DF_GridView) activity.findViewById(R.id.fdg_gv_goods);
		until(() -> cells(grid, R.id.isg_tv_now_price).size() == 4);

		filter(activity, (filter, attributes, values) -> {
			assertEquals(Arrays.asList("Color", "Style", "Pattern"), cells(attributes, R.id.gfli_tv_filter_txt));
			tap(values, 4); // it opens on the sorts: price high to low
			tap(attributes, 1);
			assertEquals(Arrays.asList("Casual", "Party", "Work"), cells(values, R.id.gfsli_tv_filter_txt));
			tap(values, 1);
		});
		// Style Party plus price high to low leaves two products, $39.99 before $29.99.
		until(() -> cells(grid, R.id.isg_tv_now_price).equals(Arrays.asList("$39.99", "$29.99")));

		filter(activity, (filter, attributes, values) -> {
			// The sort picked in the first round is still selected when the filter reopens.
			assertEquals("Price: High to Low", text(filter, R.id.agf_tv_sort));
			tap(attributes, 0);
			assertEquals(Arrays.asList("Red", "Blue", "Black", "White"), cells(values, R.id.gfsli_tv_filter_txt));
			tap(values, 0);
		});
		// Adding the colour Red on top of Party narrows the grid to the single $29.99 product.
		until(() -> cells(grid, R.id.isg_tv_now_price).equals(Arrays.asList("$29.99")));

		filter(activity, (filter, attributes, values) -> {
			filter.findViewById(R.id.agf_ll_clear_all).performClick();
			assertEquals("Default", text(filter, R.id.agf_tv_sort));
		});
		// Clear all resets the sort to Default, and the grid returns to all four products in their
		// unsorted order.
		until(() -> cells(grid, R.id.isg_tv_now_price).equals(Arrays.asList("$29.99", "$39.99", "$24.50", "$40.50")));
	}
}
