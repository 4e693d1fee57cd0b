/*
 * Drives the promotion, search, promotion-goods and category screens through three failure paths
 * against the local server that Screens starts before each test. The first test clears the active
 * network so no request goes out, then restores it and taps retry. The second opens a banner id
 * that the server refuses. The third stops the server while paging and starts a new one before
 * retry. Every wait goes through until, which idles the main looper so that answers posted there
 * are seen.
 */
package com.briteza.module.module_goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.briteza.R;
import com.briteza.module.module_goods.goods_dynamic.DynamicGoodsActivity;
import com.briteza.module.module_goods.goods_promotion.PromotionActivity;
import com.briteza.module.module_goods.goods_promotion.PromotionGoodsActivity;
import com.briteza.module.module_goods.goods_search.SearchActivity;
import com.briteza.standin.ExtraProducts;
import com.briteza.standin.StandInServer;
import com.briteza.widget.DF_GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What the browse screens do when there is no network, the server refuses, or a page fails. */
@RunWith(RobolectricTestRunner.class)
public class BrowseErrorsTest extends Screens {

	@Test
	public void withoutNetworkNothingIsAskedUntilRetryIsTappedOnceOnline() throws Exception {
		// The current network info is kept so it can be put back before retry.
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// With null active network info, the screens' connectivity check sees no network before
		// any request is made.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		PromotionActivity promotions = open(PromotionActivity.class);
		assertTrue(shown(promotions.findViewById(R.id.ap_fln_nointernet)));
		assertEquals(app.getString(R.string.request_no_network_msg), ShadowToast.getTextOfLatestToast());

		SearchActivity search = open(SearchActivity.class, "KeyWord", "shirt");
		DF_GridView grid = (DF_GridView) search.findViewById(R.id.fs_gv_goods);
		assertTrue(shown(search.findViewById(R.id.fs_fln_nointernet)));
		// settle idles for about 300 ms so that a request sent by mistake would have time to
		// answer; a null adapter then shows that nothing was bound.
		settle();
		assertNull(grid.getAdapter());

		// The saved info is restored first, so the retry tapped next runs with a network present.
		shadowOf(connectivity).setActiveNetworkInfo(online);
		search.findViewById(R.id.wln_tv_nointernet).performClick();
		// Waiting on the cell count shows that the retried search answered and filled the grid.
		until(() -> cells(grid, R.id.isg_tv_now_price).size() == 2);
		assertFalse(shown(search.findViewById(R.id.fs_fln_nointernet)));
	}

	@Test
	public void aRefusedRequestShowsTheServersMessageAndNoGoods() throws Exception {
		PromotionGoodsActivity activity = open(PromotionGoodsActivity.class, "Banner_id", "99");
		// The refusal arrives asynchronously, so the test waits for any toast before comparing its
		// text.
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(R.string.server_err_code_178), ShadowToast.getTextOfLatestToast());
		assertNull(((DF_GridView) activity.findViewById(R.id.apg_gv_goods)).getAdapter());
		// With no goods bound, the column toggle stays unclickable.
		assertFalse(activity.findViewById(R.id.wga_bn_second_right).isClickable());
	}

	@Test
	public void aFailedLaterPageOffersRetryWhichAsksForThatPageAgain() throws Exception {
		// Twenty extra products give this category a second page. The first page shows 20 cells.
		ExtraProducts.add(server, "1201", 20);
		DynamicGoodsActivity activity = open(DynamicGoodsActivity.class, "catID", "1", "catName", "Women", "isLeaf", 1);
		DF_GridView grid = (DF_GridView) activity.findViewById(R.id.fdg_gv_goods);
		until(() -> cells(grid, R.id.isg_tv_now_price).size() == 20);

		// With the server stopped, the next-page request that scrolling to the end triggers fails.
		server.stop();
		scrollToEnd(grid);
		// cells with View.NO_ID collects no text, but it measures and lays out the grid, so the
		// failure footer's visibility is current when it is checked.
		until(() -> cells(grid, View.NO_ID).isEmpty() && shown(grid.findViewById(R.id.wfl_fl_request_fail)));
		// The failed page leaves the 20 cells already loaded in place.
		assertEquals(20, cells(grid, R.id.isg_tv_now_price).size());

		// The field is reassigned, so the @After stop applies to this new server and not to the
		// stopped one.
		server = StandInServer.start().pointApp();
		// The new server has no extra products until they are added again here.
		ExtraProducts.add(server, "1201", 20);
		grid.findViewById(R.id.wfl_fl_request_fail).performClick();
		// 27 is the first page's 20 cells plus the 7 from the page that was asked for again.
		until(() -> cells(grid, R.id.isg_tv_now_price).size() == 27);
		assertFalse(shown(grid.findViewById(R.id.wfl_fl_request_fail)));
	}
}
