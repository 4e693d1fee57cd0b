/*
 * Checks the wishlist screen reached from the account hub, with three products added over the API.
 * It covers the loaded rows, removing one row through the server and opening a product's detail
 * with a tap. rows() leaves out the load-more footer, so the counts compared here equal the number
 * of saved products.
 */
package com.briteza.module.module_my_account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.loading.TextBundle;
import com.briteza.module.module_goods.goods_detail.GoodsDetailActivity;
import com.briteza.module.module_my_account.wishlist_manager.MyWishListActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The wishlist from the hub: the saved products, remove one, a tap opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class WishListTest extends StandInServerTestBase {

	@Test
	public void listRemoveAndOpen() throws Exception {
		TextBundle user = signIn("nia@mail.test", "secret1");
		// The list keeps the order of adding: after the first is removed, 1002 leads the server
		// list.
		for (String id : new String[] { "1001", "1002", "1004" }) {
			api("model=wishlist&action=add&goods_id=" + id, user.token);
		}
		MyAccountActivity hub = open(MyAccountActivity.class);
		click(hub, R.id.ama_bn_wishlist_view);
		MyWishListActivity wishlist = follow(hub, MyWishListActivity.class);
		final ListView list = (ListView) wishlist.findViewById(R.id.amw_lv_wishlist);
		// Waits until all three saved products have loaded as rows.
		idleUntil(() -> rows(list) == 3);
		TextView name = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.iwl_tv_name);
		assertEquals("Wrap Dress Blue", name.getText().toString());
		// the selling price, not the crossed-out one
		assertEquals("$29.99", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.iwl_tv_price)).getText().toString());

		// Removing row 0 goes through the server; the list shrinks only once that request returns.
		list.getAdapter().getView(0, null, list).findViewById(R.id.iwl_bn_remove).performClick();
		idleUntil(() -> rows(list) == 2);
		JsonArray saved = api("model=wishlist&action=lists", user.token).getAsJsonObject("info").getAsJsonArray("item_cates");
		assertEquals(2, saved.size());
		assertEquals("1002", saved.get(0).getAsJsonObject().get("goods_id").getAsString());

		// A tap sends the product's goods id as good_id to the product detail screen.
		shadowOf(list).performItemClick(0);
		Intent detail = shadowOf(wishlist).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1002", detail.getStringExtra("good_id"));
	}
}
