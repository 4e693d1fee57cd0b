/*
 * Checks the pre-sale product screen, opened through GoodsDetailActivityTest's product helper:
 * price tiers and their colouring, countdown, pre-order dates, the guidelines link, adding to bag,
 * and closing on a sold-out product. viewed checks that a visit is stored in the recently viewed
 * table with its pre-sale flag and that a sold-out visit is not stored.
 */
package com.briteza.module.module_goods.goods_detail;

import static com.briteza.module.module_goods.goods_detail.GoodsDetailActivityTest.product;
import static com.briteza.module.module_goods.goods_detail.GoodsDetailActivityTest.viewed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.AdapterView;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.loading.TextBundle;
import com.briteza.module.module_my_account.StandInServerTestBase;
import com.briteza.standin.ProductData;
import com.briteza.standin.ShopState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The pre-sale page as the pre-order list opens it (extra good_id).
 */
@RunWith(RobolectricTestRunner.class)
public class PreGoodsDetailActivityTest extends StandInServerTestBase {

	@Test
	public void showsTiersCountdownAndPagesAndAddsToBag() throws Exception {
		TextBundle user = signIn("eve@mail.test", "secret1");
		final PreGoodsDetailActivity detail = product(PreGoodsDetailActivity.class, "1004");
		// The name appears only once the product has loaded, so the wait is on it.
		idleUntil(() -> textOf(detail, R.id.apgd_tv_name).equals("Office Sheath Dress"));
		assertEquals("$40.50 $45.00", textOf(detail, R.id.apgd_tv_now_price) + " " + textOf(detail, R.id.apgd_tv_old_price));
		// 80 orders: the first tier (up to 100) is reached
		assertEquals("0-100 orders $40.50", textOf(detail, R.id.apgd_tv_low_num) + " " + textOf(detail, R.id.apgd_tv_low_price));
		// The high tier row shows the last tier's range and price.
		assertEquals("501-1000 orders $31.50", textOf(detail, R.id.apgd_tv_high_num) + " " + textOf(detail, R.id.apgd_tv_high_price));
		// The tier that has been reached is painted red, and the next tier keeps the standard
		// price background.
		assertEquals(Color.RED, ((ColorDrawable) detail.findViewById(R.id.apgd_v_low).getBackground()).getColor());
		assertEquals(detail.getResources().getColor(R.color.pre_good_view_bg_price),
				((ColorDrawable) detail.findViewById(R.id.apgd_v_mid).getBackground()).getColor());
		// The text is passed as the failure message. Only days, hours and minutes are fixed,
		// because the seconds shrink while the test runs.
		assertTrue(textOf(detail, R.id.apgd_tv_time_left), textOf(detail, R.id.apgd_tv_time_left).startsWith("9 days 23:59:"));
		assertTrue(textOf(detail, R.id.apgd_tv_pre_order_time).contains("-"));
		// "1" is the pre-sale flag stored with the viewed row.
		assertEquals("1", viewed(detail, "1004").getIs_preSale());

		click(detail, R.id.apgd_bn_guidelines);
		Intent guidelines = shadowOf(detail).getNextStartedActivity();
		assertEquals(DetailWebViewActivity.class.getName(), guidelines.getComponent().getClassName());
		// endsWith keeps the check independent of the server's base URL.
		assertTrue(guidelines.getStringExtra("url").endsWith("action=guidelines&goods_id=1004"));

		click(detail, R.id.apgd_bn_add_cart);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.pgdac_bn_buy).performClick();
		// Buying without a size gives the same no-size toast as the regular detail page.
		assertEquals(detail.getString(R.string.goods_deatil_add_cart_no_size), ShadowToast.getTextOfLatestToast());
		((AdapterView<?>) dialog.findViewById(R.id.pgdac_gv_size)).performItemClick(null, 1, 1);
		dialog.findViewById(R.id.pgdac_bn_buy).performClick();
		// This member starts with an empty cart, so a count of "1" shows the line was added.
		idleUntil(() -> "1".equals(MyApp.getInstance().getCartNum()));
		ShopState.CartLine line = server.state.members.get(user.memberId).cart.get(0);
		// Position 1 is size L for this product, unlike M on 1001, because each product lists its
		// own sizes.
		assertEquals("1004 L 1", line.goodsId + " " + line.size + " " + line.quantity);
	}

	@Test
	public void aSoldOutProductShowsTheMessageAndCloses() throws Exception {
		ProductData.offSale(server, "1203");
		final PreGoodsDetailActivity detail = product(PreGoodsDetailActivity.class, "1203");
		// A sold-out product closes the page by itself, so the test waits for finishing rather
		// than for a view.
		idleUntil(() -> detail.isFinishing());
		assertEquals(detail.getString(R.string.pre_goods_detail_sold_out), ShadowToast.getTextOfLatestToast());
		// A page that closes as sold out stores no recently viewed row.
		assertEquals(null, viewed(detail, "1203"));
	}
}
