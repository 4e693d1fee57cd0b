package com.briteza.module.module_goods.goods_dynamic;

import static com.briteza.module.module_goods.Screens.cells;
import static com.briteza.module.module_goods.Screens.pullDown;
import static com.briteza.module.module_goods.Screens.scrollToEnd;
import static com.briteza.module.module_goods.Screens.tap;
import static com.briteza.module.module_goods.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.briteza.R;
import com.briteza.module.module_goods.goods_detail.GoodsDetailActivity;
import com.briteza.module.module_goods.goods_detail.PreGoodsDetailActivity;
import com.briteza.standin.ExtraProducts;
import com.briteza.standin.StandInServer;
import com.briteza.widget.DF_GridView;
import com.briteza.widget.DF_SwipeRefreshLayout;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DynamicGoodsActivityTest {
	private StandInServer server;

	@Before
	public void setUp() {
		server = StandInServer.start().pointApp();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The category menu's rows: "view all" sends isLeaf 1, a sub-category 0. */
	private DynamicGoodsActivity category(String id, String name, int isLeaf) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicGoodsActivity.class);
		intent.putExtra("catID", id);
		intent.putExtra("catName", name);
		intent.putExtra("isLeaf", isLeaf);
		return Robolectric.buildActivity(DynamicGoodsActivity.class, intent).setup().get();
	}

	@Test
	public void categoryPagesFlipsSortsAndOpensProducts() throws Exception {
		ExtraProducts.add(server, "1201", 20);
		final DynamicGoodsActivity activity = category("1", "Women", 1);
		final DF_GridView grid = (DF_GridView) activity.findViewById(R.id.fdg_gv_goods);
		until(() -> cells(grid, R.id.isg_tv_now_price).size() == 20);
		assertEquals(Arrays.asList("$29.99", "$39.99", "$24.50", "$40.50", "$9.99"),
				cells(grid, R.id.isg_tv_now_price).subList(0, 5));
		assertEquals("$39.99", cells(grid, R.id.isg_tv_old_price).get(0));
		assertEquals(2, grid.getNumColumns());

		scrollToEnd(grid);
		until(() -> cells(grid, R.id.isg_tv_now_price).size() == 27);
		pullDown((DF_SwipeRefreshLayout) activity.findViewById(R.id.fdg_srl_show));
		until(() -> cells(grid, R.id.isg_tv_now_price).size() == 20);

		activity.findViewById(R.id.wga_bn_second_right).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, grid.getNumColumns());

		activity.findViewById(R.id.wga_bn_right).performClick();
		ListView sorts = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.pgs_lv_sort);
		assertEquals(5, sorts.getAdapter().getCount());
		tap(sorts, 3);
		until(() -> cells(grid, R.id.isg_tv_now_price).get(0).equals("$9.99"));
		assertEquals(Arrays.asList("$9.99", "$16.15", "$24.50"), cells(grid, R.id.isg_tv_now_price).subList(0, 3));

		tap(grid, 0);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("1201", opened.getStringExtra("good_id"));
		tap(grid, 1);
		opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(PreGoodsDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("1203", opened.getStringExtra("good_id"));
	}
}
