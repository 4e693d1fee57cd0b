/*
 * Drives the shopping cart screen for a signed-in account and checks what it shows against the
 * cart that cart() reads from the server. One test adds a pre-sale item and a regular item and
 * raises a quantity. It then opens each product, removes the pre-sale item after the confirm
 * dialog, checks out, and expects a result from the place-order screen to reload the cart from the
 * server. The other test refuses an empty, a non-numeric and a zero quantity. It then has another
 * member buy most of the stock, so check out stops with a sold-out message.
 */
package com.briteza.module.module_shopping_cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.api.model.cart_manager.Cart_Dao.Cart_Sale_Bean;
import com.briteza.module.module_goods.goods_detail.GoodsDetailActivity;
import com.briteza.module.module_goods.goods_detail.PreGoodsDetailActivity;
import com.briteza.module.module_my_account.order_manager.OrderTestBase;
import com.briteza.module.module_my_account.order_manager.PlaceOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * The cart: items and totals, quantity changes (bad numbers refused), removal after the confirm
 * dialog, opening a product, and check out with its sold-out check.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest extends OrderTestBase {

	/**
	 * Starts the cart screen and idles until its adapter holds a row, so callers put at least one
	 * item in the cart first.
	 */
	private ShoppingCartActivity openCart() throws Exception {
		final ShoppingCartActivity cart = start(ShoppingCartActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class));
		idleUntil(() -> cart.adapter.getCount() > 0);
		return cart;
	}

	@Test
	public void changeRemoveOpenAndCheckOut() throws Exception {
		signInWithAddress("cart@mail.test");
		addToCart("1004", "502", 1);
		addToCart("1201", "502", 1);
		final ShoppingCartActivity cart = openCart();
		final ListView list = (ListView) cart.findViewById(R.id.asc_lv_cart);
		assertEquals(2, cart.adapter.getCount());
		// The total label must equal the server's own formatted total; nothing is computed here.
		assertEquals(cart().getAsJsonObject("goods_price").get("total_price_symbol").getAsString(), text(cart, R.id.asc_tv_total));
		assertEquals("Size:M", text(row(list, 1), R.id.ascli_goods_size));

		// Plus on the regular item in row 1 takes that row from 1 to 2 and the cart's count from 2
		// to 3, and the app-wide cart number follows.
		row(list, 1).findViewById(R.id.wgcn_bn_plus).performClick();
		idleUntil(() -> "2".equals(((Cart_Sale_Bean) cart.adapter.getItem(1)).quantity));
		assertEquals(3, cart().get("num").getAsInt());
		assertEquals(cart().getAsJsonObject("goods_price").get("total_price_symbol").getAsString(), text(cart, R.id.asc_tv_total));
		assertEquals("3", MyApp.getInstance().getCartNum());

		// Row 0 holds pre-sale item 1004, so its click opens the pre-sale detail screen with
		// good_id set, while row 1 opens the regular detail screen.
		row(list, 0).findViewById(R.id.ascli_ll_clicklayout).performClick();
		Intent product = nextStarted(cart);
		assertEquals(PreGoodsDetailActivity.class.getName(), product.getComponent().getClassName());
		assertEquals("1004", product.getStringExtra("good_id"));
		row(list, 1).findViewById(R.id.ascli_ll_clicklayout).performClick();
		assertEquals(GoodsDetailActivity.class.getName(), nextStarted(cart).getComponent().getClassName());

		// Row 0 is removed only after the dialog is confirmed; the server then keeps one common
		// item and no pre-sale items.
		row(list, 0).findViewById(R.id.ascli_iv_remove).performClick();
		confirmDialog();
		idleUntil(() -> cart.adapter.getCount() == 1);
		assertEquals(1, cart().getAsJsonArray("common").size());
		assertEquals(0, cart().getAsJsonArray("cart_pre_sale").size());

		// The place-order screen is started for a result, so the wait checks the for-result queue,
		// not plain started activities.
		click(cart, R.id.asc_bn_checkout);
		idleUntil(() -> shadowOf(cart).peekNextStartedActivityForResult() != null);
		IntentForResult next = shadowOf(cart).getNextStartedActivityForResult();
		assertEquals(PlaceOrderActivity.class.getName(), next.intent.getComponent().getClassName());

		// The order changed on the place-order screen: the cart shows the server's cart again.
		api("model=cart&action=view&type=cart_goods_update&rec_id=" + cart().getAsJsonArray("common").get(0).getAsJsonObject()
				.get("rec_id").getAsString() + "&goods_number=4", token);
		// The quantity was set to 4 on the server directly, so after result code 1 arrives the
		// cart must reload and show 4 in its only row.
		shadowOf(cart).receiveResult(next.intent, 1, null);
		idleUntil(() -> "4".equals(((Cart_Sale_Bean) cart.adapter.getItem(0)).quantity));
	}

	@Test
	public void refusedQuantityAndSoldOutItems() throws Exception {
		signInWithAddress("sold@mail.test");
		// Twenty units go into the cart so that a later purchase of 19 by another member leaves
		// too little stock for them.
		addToCart("1002", "502", 20);
		final ShoppingCartActivity cart = openCart();
		final ListView list = (ListView) cart.findViewById(R.id.asc_lv_cart);

		// Each value is submitted with the Done action and must bring the invalid-quantity toast;
		// the server count is checked to be still 20 afterward.
		for (String bad : new String[]{"", "x", "0"}) {
			EditText number = (EditText) row(list, 0).findViewById(R.id.wgcn_et_num);
			number.setText(bad);
			number.onEditorAction(EditorInfo.IME_ACTION_DONE);
			assertEquals(cart.getString(R.string.shopping_cart_quantity_invalid), ShadowToast.getTextOfLatestToast());
		}
		assertEquals(20, cart().get("num").getAsInt());

		// Another member buys most of the stock, so the cart's 20 can no longer be had.
		String mine = token;
		otherMember("other@mail.test");
		addToCart("1002", "502", 19);
		placeOrder("1002", "502");
		token = mine;

		// Check out must show the sold-out toast, start nothing, and mark the row with its
		// out-of-stock layout.
		click(cart, R.id.asc_bn_checkout);
		idleUntil(() -> cart.getString(R.string.shopping_cart_sold_out).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(nextStarted(cart));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ascli_fl_out_of_stock_layout).getVisibility());
	}
}
