/*
 * Follows the promotion screens. One test goes from the promotion list to a promotion's goods: it
 * checks banner, title and prices, sorts by price, taps cells under the banner header, and
 * switches the grid to one column. The other opens the same goods screen from a home banner id and
 * checks its title, products and banner.
 */
package com.briteza.module.module_goods.goods_promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import com.briteza.R;
import com.briteza.module.module_goods.Screens;
import com.briteza.module.module_goods.goods_detail.GoodsDetailActivity;
import com.briteza.widget.DF_GridView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromotionGoodsActivityTest extends Screens {

	@Test
	public void aPromotionOpensItsGoodsUnderItsBannerSortedFlippedAndTapped() throws Exception {
		PromotionActivity list = open(PromotionActivity.class); // the side menu sends no extras
		ListView promotions = (ListView) list.findViewById(R.id.ap_lv_promotion);
		until(() -> promotions.getCount() == 2);
		tap(promotions, 0);
		// Tapping the first promotion sends its id "1" under virtual_category_id, and the same
		// intent then builds the goods screen.
		Intent sent = shadowOf(list).getNextStartedActivity();
		assertEquals("1", sent.getStringExtra("virtual_category_id"));

		PromotionGoodsActivity activity = Robolectric.buildActivity(PromotionGoodsActivity.class, sent).setup().get();
		DF_GridView grid = (DF_GridView) activity.findViewById(R.id.apg_gv_goods);
		ImageView banner = (ImageView) activity.findViewById(R.id.apg_tni_banner);
		// Waits until both the three products and the banner image are in, so neither check below
		// runs before its data arrives.
		until(() -> cells(grid, R.id.isg_tv_now_price).size() == 3 && banner.getDrawable() != null);
		assertEquals("Summer Sale", text(activity, R.id.wga_tv_title));
		assertTrue(shown(banner));
		assertEquals(Arrays.asList("$29.99", "$9.99", "$22.00"), cells(grid, R.id.isg_tv_now_price));

		sortBy(activity, 4); // price high to low
		until(() -> cells(grid, R.id.isg_tv_now_price).equals(Arrays.asList("$29.99", "$22.00", "$9.99")));
		// the banner's header row takes grid positions 0 and 1
		assertEquals("1001", openedGoodsId(activity, grid, 2, GoodsDetailActivity.class));
		// With two columns the sorted cells start at position 2, so position 3 is the second
		// product, goods 2102.
		assertEquals("2102", openedGoodsId(activity, grid, 3, GoodsDetailActivity.class));

		// The second right button switches the layout; idling the main looper one second lets the
		// change settle before the column count is read.
		activity.findViewById(R.id.wga_bn_second_right).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, grid.getNumColumns());
		// In one column the header row fills only position 0, so goods 2102 moves up to position
		// 2.
		assertEquals("2102", openedGoodsId(activity, grid, 2, GoodsDetailActivity.class));
	}

	@Test
	public void aHomeBannerShowsItsProductsAndTitle() throws Exception {
		// HomeFragment and BannerClickListener send the banner's id under "Banner_id"
		PromotionGoodsActivity activity = open(PromotionGoodsActivity.class, "Banner_id", "2");
		DF_GridView grid = (DF_GridView) activity.findViewById(R.id.apg_gv_goods);
		// Banner 2 gives four products and the title Office Picks.
		until(() -> cells(grid, R.id.isg_tv_now_price).size() == 4);
		assertEquals("Office Picks", text(activity, R.id.wga_tv_title));
		assertEquals(Arrays.asList("$40.50", "$32.00", "$29.00", "$34.00"), cells(grid, R.id.isg_tv_now_price));
		assertTrue(shown(activity.findViewById(R.id.apg_tni_banner)));
	}
}
