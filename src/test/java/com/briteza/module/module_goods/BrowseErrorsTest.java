package com.briteza.module.module_goods;

import static com.briteza.module.module_goods.Screens.cells;
import static com.briteza.module.module_goods.Screens.scrollToEnd;
import static com.briteza.module.module_goods.Screens.shown;
import static com.briteza.module.module_goods.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** What the browse screens do when there is no network, the server refuses, or a page fails. */
@RunWith(RobolectricTestRunner.class)
public class BrowseErrorsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private StandInServer server;

	@Before
	public void setUp() {
		server = StandInServer.start().pointApp();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private <T extends android.app.Activity> T open(Class<T> screen, String key, String value) {
		Intent intent = new Intent(app, screen);
		if (key != null) {
			intent.putExtra(key, value);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void withoutNetworkNothingIsAskedUntilRetryIsTappedOnceOnline() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);

		PromotionActivity promotions = open(PromotionActivity.class, null, null);
		assertTrue(shown(promotions.findViewById(R.id.ap_fln_nointernet)));
		assertEquals(app.getString(R.string.request_no_network_msg), ShadowToast.getTextOfLatestToast());

		final SearchActivity search = open(SearchActivity.class, "KeyWord", "shirt");
		final DF_GridView grid = (DF_GridView) search.findViewById(R.id.fs_gv_goods);
		assertTrue(shown(search.findViewById(R.id.fs_fln_nointernet)));
		Screens.settle();
		assertEquals(null, grid.getAdapter());

		shadowOf(connectivity).setActiveNetworkInfo(online);
		search.findViewById(R.id.wln_tv_nointernet).performClick();
		until(() -> cells(grid, R.id.isg_tv_now_price).size() == 2);
		assertFalse(shown(search.findViewById(R.id.fs_fln_nointernet)));
	}

	@Test
	public void aRefusedRequestShowsTheServersMessageAndNoGoods() throws Exception {
		final PromotionGoodsActivity activity = open(PromotionGoodsActivity.class, "Banner_id", "99");
		until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(app.getString(R.string.request_err_msg), ShadowToast.getTextOfLatestToast());
		assertEquals(null, ((DF_GridView) activity.findViewById(R.id.apg_gv_goods)).getAdapter());
		assertFalse(activity.findViewById(R.id.wga_bn_second_right).isClickable());
	}

	@Test
	public void aFailedLaterPageOffersRetryWhichAsksForThatPageAgain() throws Exception {
		ExtraProducts.add(server, "1201", 20);
		Intent intent = new Intent(app, DynamicGoodsActivity.class);
		intent.putExtra("catID", "1");
		intent.putExtra("catName", "Women");
		intent.putExtra("isLeaf", 1);
		final DynamicGoodsActivity activity = Robolectric.buildActivity(DynamicGoodsActivity.class, intent).setup().get();
		final DF_GridView grid = (DF_GridView) activity.findViewById(R.id.fdg_gv_goods);
		until(() -> cells(grid, R.id.isg_tv_now_price).size() == 20);

		server.stop();
		scrollToEnd(grid);
		until(() -> {
			cells(grid, View.NO_ID);
			return shown(grid.findViewById(R.id.wfl_fl_request_fail));
		});
		assertEquals(20, cells(grid, R.id.isg_tv_now_price).size());

		server = StandInServer.start().pointApp();
		ExtraProducts.add(server, "1201", 20);
		grid.findViewById(R.id.wfl_fl_request_fail).performClick();
		until(() -> cells(grid, R.id.isg_tv_now_price).size() == 27);
		assertFalse(shown(grid.findViewById(R.id.wfl_fl_request_fail)));
	}
}
