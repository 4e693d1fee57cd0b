/*
 * Opens the product detail screen with a good_id extra and checks what it renders and what it
 * launches. Sign-in, calls and waiting come from StandInServerTestBase, and the server's state is
 * read to check carts and wishlists. product builds the intent and is shared with
 * PreGoodsDetailActivityTest. loaded waits until the activity's mRequestIsPending flag clears.
 * viewed searches the recently viewed table. The tests cover the full page (gallery, reviews,
 * lookbook paging, colour switch), the size and quantity rules of the add-to-bag dialog, saving as
 * guest and as member, the share price, and pages that close after an error dialog.
 */
package com.briteza.module.module_goods.goods_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.db.model.RecentlyViewGoods;
import com.briteza.loading.TextBundle;
import com.briteza.module.module_comment.ReviewsActivity;
import com.briteza.module.module_imagebrowser.ImageBrowserActivity;
import com.briteza.module.module_my_account.StandInServerTestBase;
import com.briteza.module.module_my_account.account_manager.LoginActivity;
import com.briteza.module.module_setting.ReturnPolicyActivity;
import com.briteza.request.CommonHeaders;
import com.briteza.standin.ProductData;
import com.briteza.standin.ShopState;
import com.briteza.widget.DF_ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The product page as a list or search screen opens it (extra good_id), against the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest extends StandInServerTestBase {

	/**
	 * This is package-visible and static so that PreGoodsDetailActivityTest can import it. Only
	 * the good_id extra is set, whatever the class.
	 */
	static <T extends Activity> T product(Class<T> cls, String goodId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		intent.putExtra("good_id", goodId);
		return start(cls, intent);
	}

	/** The recently viewed row of the product, or null (the table outlives a test). */
	static RecentlyViewGoods viewed(Activity a, String goodId) {
		// A linear scan that returns the first row whose id matches.
		for (RecentlyViewGoods g : RecentlyViewGoods.query(a)) {
			if (g.getGoods_id().equals(goodId)) {
				return g;
			}
		}
		return null;
	}

	private static GoodsDetailActivity loaded(String goodId) throws Exception {
		final GoodsDetailActivity detail = product(GoodsDetailActivity.class, goodId);
		// The wait is on the activity's own pending flag, so callers get a page whose product
		// request has finished.
		idleUntil(() -> !detail.mRequestIsPending);
		return detail;
	}

	@Test
	public void showsTheProductWithGalleryReviewLookbookAndColours() throws Exception {
		// Seeds one review and a lookbook for 1001 before the page loads, so both sections have
		// content.
		ProductData.review(server, "1001", "ann", 4, "1", 1);
		ProductData.lookbooks(server, "1001", 20);
		final GoodsDetailActivity detail = loaded("1001");

		assertEquals("Wrap Dress Red", ((DF_ActionBar) detail.findViewById(R.id.agd_ab_actionbar)).titleView.getText().toString());
		assertEquals("$29.99", textOf(detail, R.id.agd_tv_now_price));
		assertEquals("$39.99", textOf(detail, R.id.agd_tv_old_price));
		ListView description = (ListView) detail.findViewById(R.id.agd_mlv_description);
		// getView on position 0 builds the first row directly, without laying out the list.
		View sku = description.getAdapter().getView(0, null, description);
		assertEquals("SKU DR1001", textOf(sku, R.id.ida_tv_key) + " " + textOf(sku, R.id.ida_tv_value));
		assertEquals(4, description.getAdapter().getCount());
		assertEquals(detail.getString(R.string.goods_detail_text_return_public_permit), textOf(detail, R.id.agd_tv_return_policy));
		assertEquals("By ann", textOf(detail, R.id.icr_tv_name));
		assertTrue(detail.findViewById(R.id.agd_rl_reviews).isShown());
		click(detail, R.id.agd_bn_customer);
		Intent reviews = shadowOf(detail).getNextStartedActivity();
		assertEquals(ReviewsActivity.class.getName(), reviews.getComponent().getClassName());
		// The three extras are joined into one string so that a single assertion compares them.
		assertEquals("1001 1 4", reviews.getStringExtra("good_id") + " " + reviews.getStringExtra("commentNum") + " "
				+ reviews.getIntExtra("commentRank", 0));
		assertEquals("Wrap Dress Red", viewed(detail, "1001").getGoods_name());

		click(detail, R.id.agd_bn_size);
		Intent size = shadowOf(detail).getNextStartedActivity();
		assertEquals(DetailWebViewActivity.class.getName(), size.getComponent().getClassName());
		// endsWith keeps the check independent of the server's base URL.
		assertTrue(size.getStringExtra("url").endsWith("action=size_chart&goods_id=1001"));
		click(detail, R.id.agd_tv_return_policy_details);
		assertEquals(ReturnPolicyActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		// the gallery: a tap opens the browser, whose last page comes back to the pager
		ViewPager pager = (ViewPager) detail.findViewById(R.id.agd_vp_img);
		assertEquals(3, pager.getAdapter().getCount());
		pager.getChildAt(0).performClick();
		ImageBrowserActivity browser = follow(detail, ImageBrowserActivity.class);
		((ViewPager) browser.findViewById(R.id.aib_vp_img)).setCurrentItem(2);
		// Item index 2 is the third of three images, hence "3/3".
		assertEquals("3/3", textOf(browser, R.id.aib_tv_textview));
		browser.findViewById(R.id.loadView).performClick();
		assertTrue(browser.isFinishing());
		// Robolectric does not deliver results between activities, so the browser's result code
		// and intent are handed to the detail page by hand.
		shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
				shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
		// The pager follows the page the browser closed on.
		assertEquals(2, pager.getCurrentItem());

		// look & buy: 21 pictures, the next page loads when the finger lifts at the bottom
		assertTrue(detail.findViewById(R.id.agd_ll_show).isShown());
		// Only the first page of lookbooks is loaded at this point; the 21st comes with the next
		// page.
		assertEquals(20, detail.mLookbookList.size());
		ScrollView scroll = (ScrollView) detail.findViewById(R.id.agd_sv_detail);
		// Scrolling by the content's full height puts the view at its bottom, where lifting the
		// finger asks for more.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		idleUntil(() -> detail.mLookbookList.size() == 21);

		// another colour loads that product
		click(detail, R.id.agd_rl_color);
		ListView colours = (ListView) detail.mColorPopup.getContentView().findViewById(R.id.pgdc_lv_color);
		// The colour popup lists one other colour for this product.
		assertEquals(1, colours.getAdapter().getCount());
		shadowOf(colours).performItemClick(0);
		// A colour switch loads another product, so the wait is on the title changing to that
		// product's name.
		idleUntil(() -> "Wrap Dress Blue".equals(((DF_ActionBar) detail.findViewById(R.id.agd_ab_actionbar)).titleView.getText().toString()));
		assertEquals("$39.99", textOf(detail, R.id.agd_tv_now_price));
	}

	@Test
	public void colourSwitchShowsTheRowsTheNewProductHasAgain() throws Exception {
		// Marks 1002 off sale, so its page hides add-to-bag and one-day shipping and shows
		// out-of-stock.
		ProductData.offSale(server, "1002");
		final GoodsDetailActivity detail = loaded("1002");
		assertFalse(detail.findViewById(R.id.agd_bn_add_cart).isShown());
		assertTrue(detail.findViewById(R.id.fgd_rl_out_of_stock).isShown());
		assertFalse(detail.findViewById(R.id.agd_ll_ship_in_one_day).isShown());

		click(detail, R.id.agd_rl_color);
		shadowOf((ListView) detail.mColorPopup.getContentView().findViewById(R.id.pgdc_lv_color)).performItemClick(0);
		// Both conditions are needed: the id can change before that product's request has
		// finished.
		idleUntil(() -> "1001".equals(detail.mGoodId) && !detail.mRequestIsPending);
		assertTrue(detail.findViewById(R.id.agd_bn_add_cart).isShown());
		assertFalse(detail.findViewById(R.id.fgd_rl_out_of_stock).isShown());
		assertTrue(detail.findViewById(R.id.agd_ll_ship_in_one_day).isShown());
	}

	@Test
	public void addToBagNeedsASizeKeepsTheQuantityInRangeAndFillsTheCart() throws Exception {
		TextBundle user = signIn("ada@mail.test", "secret1");
		final GoodsDetailActivity detail = loaded("1001");
		click(detail, R.id.agd_bn_add_cart);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.pgdac_bn_buy).performClick();
		// Buying with no size selected only shows this toast, and the dialog stays open.
		assertEquals(detail.getString(R.string.goods_deatil_add_cart_no_size), ShadowToast.getTextOfLatestToast());

		EditText quantity = (EditText) dialog.findViewById(R.id.wgcn_et_num);
		dialog.findViewById(R.id.wgcn_bn_minus).performClick();
		// Minus at 1 keeps the quantity at 1, the lower bound.
		assertEquals("1", quantity.getText().toString());
		quantity.setText("150");
		// A typed 150 is clamped to 99, the upper bound.
		assertEquals("99", quantity.getText().toString());
		quantity.setText("1");
		dialog.findViewById(R.id.wgcn_bn_plus).performClick();
		assertEquals("2", quantity.getText().toString());

		AdapterView<?> sizes = (AdapterView<?>) dialog.findViewById(R.id.pgdac_gv_size);
		assertEquals(3, sizes.getAdapter().getCount());
		// Position 1 is size M for this product, as the cart line below confirms.
		sizes.performItemClick(null, 1, 1);
		dialog.findViewById(R.id.pgdac_bn_buy).performClick();
		// The app's cart count is the sign that the server accepted the line.
		idleUntil(() -> "2".equals(MyApp.getInstance().getCartNum()));
		ShopState.CartLine line = server.state.members.get(user.memberId).cart.get(0);
		assertEquals("1001 M 2", line.goodsId + " " + line.size + " " + line.quantity);
		assertFalse(dialog.isShowing());
		// Requests after sign-in carry the member's token in the shared headers.
		assertEquals(user.token, CommonHeaders.token);
		// settle gives the cart badge time to redraw before it is read.
		settle();
		assertEquals("2", textOf(detail.findViewById(R.id.apd_cfl_cart), R.id.dfsc_tv_num));
	}

	@Test
	public void addToBagOverTheStockIsRefusedAndTheDialogStays() throws Exception {
		final GoodsDetailActivity detail = loaded("1001");
		// The count is recorded first, so that a refused add can be shown to change nothing.
		String before = MyApp.getInstance().getCartNum();
		click(detail, R.id.agd_bn_add_cart);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.wgcn_et_num)).setText("99");
		((AdapterView<?>) dialog.findViewById(R.id.pgdac_gv_size)).performItemClick(null, 0, 0);
		// Quantity 99 is more than the stock for this size, so the server refuses it.
		dialog.findViewById(R.id.pgdac_bn_buy).performClick();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(dialog.isShowing());
		// A refused add leaves both the dialog and the cart count as they were.
		assertEquals(before, MyApp.getInstance().getCartNum());
	}

	@Test
	public void saveAsksAGuestToSignInAndAMemberSeesSaved() throws Exception {
		GoodsDetailActivity detail = loaded("1001");
		// As a guest, save and write-review both start the login screen.
		click(detail, R.id.agd_rl_save);
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		click(detail, R.id.agd_ll_write_review);
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		TextBundle user = signIn("bea@mail.test", "secret1");
		// 1002 is saved through the API first, so one page starts as saved and the other does not.
		api("model=wishlist&action=add&goods_id=1002", user.token);
		for (String id : new String[] { "1001", "1002" }) {
			final GoodsDetailActivity page = loaded(id);
			click(page, R.id.agd_rl_save);
			// For each product, the page ends showing Saved, and the save row stops being
			// clickable.
			idleUntil(() -> textOf(page, R.id.agd_bn_save).equals(page.getString(R.string.strings_comm_saved)));
			assertFalse(page.findViewById(R.id.agd_rl_save).isClickable());
			click(page, R.id.agd_ll_write_review);
			assertEquals(id, shadowOf(page).getNextStartedActivity().getStringExtra("goodId"));
		}
		// The wishlist order follows the order of adding: 1002 through the API, then 1001 from its
		// page.
		assertEquals("[1002, 1001]", server.state.members.get(user.memberId).wishlist.toString());
	}

	@Test
	public void aSharedProductShowsItsSharePriceToItsMember() throws Exception {
		TextBundle user = signIn("cy@mail.test", "secret1");
		// Records a share for this member that gives 3% off.
		api("model=promotion_share&action=mobile_share_discount&goods_id=1001&share_num=3&shareType=1", user.token);
		final GoodsDetailActivity detail = loaded("1001");
		// 29.99 less 3% is 29.0903, which is shown as $29.09.
		idleUntil(() -> textOf(detail, R.id.agd_tv_now_price).equals("$29.09"));
		assertTrue(textOf(detail, R.id.agd_tv_share_prompt).startsWith("Shared: 3% off until "));
	}

	@Test
	public void aPageThatCannotLoadClosesAfterItsMessage() throws Exception {
		// The server has no product 9999, so the page shows an error dialog.
		final GoodsDetailActivity unknown = product(GoodsDetailActivity.class, "9999");
		idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		confirmDialog();
		assertTrue(unknown.isFinishing());

		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no network, the message dialog is up as soon as the activity starts, with no
		// idling, as the next assertion shows.
		shadowOf(network).setActiveNetworkInfo(null);
		GoodsDetailActivity offline = product(GoodsDetailActivity.class, "1001");
		assertEquals(offline.getString(R.string.request_no_network_msg), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		confirmDialog();
		assertTrue(offline.isFinishing());
	}
}
