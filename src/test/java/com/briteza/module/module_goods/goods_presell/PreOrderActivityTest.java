package com.briteza.module.module_goods.goods_presell;

import static com.briteza.module.module_goods.Screens.cells;
import static com.briteza.module.module_goods.Screens.pullDown;
import static com.briteza.module.module_goods.Screens.scrollToEnd;
import static com.briteza.module.module_goods.Screens.tap;
import static com.briteza.module.module_goods.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.briteza.R;
import com.briteza.module.module_goods.goods_detail.PreGoodsDetailActivity;
import com.briteza.standin.ExtraProducts;
import com.briteza.standin.StandInServer;
import com.briteza.widget.DF_GridView;
import com.briteza.widget.DF_SwipeRefreshLayout;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreOrderActivityTest {
	private StandInServer server;

	@Before
	public void setUp() {
		server = StandInServer.start().pointApp();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static int color(View bar) {
		return ((ColorDrawable) bar.getBackground()).getColor();
	}

	private PreOrderActivity open() {
		// the side menu's Pre-order row sends no extras
		return Robolectric.buildActivity(PreOrderActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PreOrderActivity.class)).setup().get();
	}

	@Test
	public void preSaleProductsShowTheirTierReachedAndOpenThePreSaleDetail() throws Exception {
		final PreOrderActivity activity = open();
		final DF_GridView grid = (DF_GridView) activity.findViewById(R.id.apo_dlv_pre_goods);
		until(() -> cells(grid, R.id.ipogl_tv_name).size() == 2);
		assertEquals(Arrays.asList("Office Sheath Dress", "Lace Crop Top"), cells(grid, R.id.ipogl_tv_name));
		assertEquals(Arrays.asList("$40.50", "$16.15"), cells(grid, R.id.ipogl_tv_now_price));
		assertEquals(Arrays.asList("$40.50", "$18.05"), cells(grid, R.id.ipogl_tv_low_num));
		assertEquals(Arrays.asList(" 100", " 200"), cells(grid, R.id.ipogl_tv_section2));
		// 80 orders are in the first tier, 320 in the second
		View first = grid.getChildAt(0), second = grid.getChildAt(1);
		assertEquals(Color.RED, color(first.findViewById(R.id.ipogl_v_low)));
		assertEquals(Color.RED, color(second.findViewById(R.id.ipogl_v_mid)));
		assertEquals(Color.RED != color(second.findViewById(R.id.ipogl_v_low)), true);

		tap(grid, 1);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(PreGoodsDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("1203", opened.getStringExtra("good_id"));
	}

	@Test
	public void anEmptyLaterPageEndsLoadingSoPullToRefreshStillWorks() throws Exception {
		ExtraProducts.add(server, "1004", 18);
		final PreOrderActivity activity = open();
		final DF_GridView grid = (DF_GridView) activity.findViewById(R.id.apo_dlv_pre_goods);
		final DF_SwipeRefreshLayout refresh = (DF_SwipeRefreshLayout) activity.findViewById(R.id.apo_srl_pre_goods);
		until(() -> cells(grid, R.id.ipogl_tv_name).size() == 20);
		scrollToEnd(grid);
		assertEquals(DF_SwipeRefreshLayout.LoadingState.requestState, refresh.getLoadingState());
		until(() -> refresh.getLoadingState() == DF_SwipeRefreshLayout.LoadingState.defaultState);
		assertEquals(20, cells(grid, R.id.ipogl_tv_name).size());

		pullDown(refresh);
		assertEquals(DF_SwipeRefreshLayout.LoadingState.requestState, refresh.getLoadingState());
		until(() -> refresh.getLoadingState() == DF_SwipeRefreshLayout.LoadingState.defaultState);
		assertEquals(20, cells(grid, R.id.ipogl_tv_name).size());
	}
}
