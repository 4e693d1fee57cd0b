package com.briteza.module.module_goods.goods_presell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.briteza.R;
import com.briteza.module.module_goods.Screens;
import com.briteza.module.module_goods.goods_detail.PreGoodsDetailActivity;
import com.briteza.standin.ExtraProducts;
import com.briteza.widget.DF_GridView;
import com.briteza.widget.DF_SwipeRefreshLayout;
import com.briteza.widget.DF_SwipeRefreshLayout.LoadingState;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreOrderActivityTest extends Screens {

	/**
	 * Reads the background colour of one tier bar inside a grid cell; the cast throws
	 * ClassCastException if that background is not a plain ColorDrawable.
	 */
	private static int color(View cell, int bar) {
		return ((ColorDrawable) cell.findViewById(bar).getBackground()).getColor();
	}

	@Test
	public void preSaleProductsShowTheirTierReachedAndOpenThePreSaleDetail() throws Exception {
		PreOrderActivity activity = open(PreOrderActivity.class); // the side menu sends no extras
		DF_GridView grid = (DF_GridView) activity.findViewById(R.id.apo_dlv_pre_goods);
		until(() -> cells(grid, R.id.ipogl_tv_name).size() == 2);
		assertEquals(Arrays.asList("Office Sheath Dress", "Lace Crop Top"), cells(grid, R.id.ipogl_tv_name));
		assertEquals(Arrays.asList("$40.50", "$16.15"), cells(grid, R.id.ipogl_tv_now_price));
		assertEquals(Arrays.asList("$40.50", "$18.05"), cells(grid, R.id.ipogl_tv_low_num));
		// The tier labels carry a leading space in front of the number.
		assertEquals(Arrays.asList(" 100", " 200"), cells(grid, R.id.ipogl_tv_section2));
		// 80 orders are in the first tier, 320 in the second
		assertEquals(Color.RED, color(grid.getChildAt(0), R.id.ipogl_v_low));
		assertEquals(Color.RED, color(grid.getChildAt(1), R.id.ipogl_v_mid));
		assertNotEquals(Color.RED, color(grid.getChildAt(1), R.id.ipogl_v_low));
		// Tapping the second cell must open the pre-sale detail screen for goods 1203, not the
		// normal goods detail.
		assertEquals("1203", openedGoodsId(activity, grid, 1, PreGoodsDetailActivity.class));
	}

	@Test
	public void anEmptyLaterPageEndsLoadingSoPullToRefreshStillWorks() throws Exception {
		// The two stock products plus 18 added ones make 20, so scrolling to the end asks for a
		// later page, which comes back empty.
		ExtraProducts.add(server, "1004", 18);
		PreOrderActivity activity = open(PreOrderActivity.class);
		DF_GridView grid = (DF_GridView) activity.findViewById(R.id.apo_dlv_pre_goods);
		DF_SwipeRefreshLayout refresh = (DF_SwipeRefreshLayout) activity.findViewById(R.id.apo_srl_pre_goods);
		until(() -> cells(grid, R.id.ipogl_tv_name).size() == 20);
		scrollToEnd(grid);
		// Reaching the end puts the refresh layout into requestState; its return to defaultState
		// shows that the empty page ended the load.
		assertEquals(LoadingState.requestState, refresh.getLoadingState());
		until(() -> refresh.getLoadingState() == LoadingState.defaultState);

		// If the empty page had left the layout stuck in requestState, this pull would start no
		// new request.
		pullDown(refresh);
		assertEquals(LoadingState.requestState, refresh.getLoadingState());
		until(() -> refresh.getLoadingState() == LoadingState.defaultState);
		// The refresh reloads the list instead of appending to it, so the count stays at 20.
		assertEquals(20, cells(grid, R.id.ipogl_tv_name).size());
	}
}
