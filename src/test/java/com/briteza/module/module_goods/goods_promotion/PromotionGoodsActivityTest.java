package com.briteza.module.module_goods.goods_promotion;

import static com.briteza.module.module_goods.Screens.cells;
import static com.briteza.module.module_goods.Screens.shown;
import static com.briteza.module.module_goods.Screens.tap;
import static com.briteza.module.module_goods.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.module.module_goods.goods_detail.GoodsDetailActivity;
import com.briteza.standin.StandInServer;
import com.briteza.widget.DF_GridView;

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
public class PromotionGoodsActivityTest {
	private StandInServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		server = StandInServer.start().pointApp();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String goodOpenedBy(DF_GridView grid, int position, PromotionGoodsActivity activity) {
		tap(grid, position);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), opened.getComponent().getClassName());
		return opened.getStringExtra("good_id");
	}

	@Test
	public void aPromotionOpensItsGoodsUnderItsBannerSortedFlippedAndTapped() throws Exception {
		// the side menu's Promotions row sends no extras
		final PromotionActivity list = Robolectric.buildActivity(PromotionActivity.class,
				new Intent(app, PromotionActivity.class)).setup().get();
		final ListView promotions = (ListView) list.findViewById(R.id.ap_lv_promotion);
		until(() -> promotions.getAdapter() != null && promotions.getAdapter().getCount() == 2);
		assertTrue(shown(list.findViewById(R.id.ap_fl_list)));
		cells(promotions, 0);
		tap(promotions, 0);
		Intent sent = shadowOf(list).getNextStartedActivity();
		assertEquals("1", sent.getStringExtra("virtual_category_id"));

		final PromotionGoodsActivity activity = Robolectric.buildActivity(PromotionGoodsActivity.class, sent).setup().get();
		final DF_GridView grid = (DF_GridView) activity.findViewById(R.id.apg_gv_goods);
		final ImageView banner = (ImageView) activity.findViewById(R.id.apg_tni_banner);
		until(() -> cells(grid, R.id.isg_tv_now_price).size() == 3 && banner.getDrawable() != null);
		assertEquals("Summer Sale", ((TextView) activity.findViewById(R.id.wga_tv_title)).getText().toString());
		assertTrue(shown(banner));
		assertEquals(Arrays.asList("$29.99", "$9.99", "$22.00"), cells(grid, R.id.isg_tv_now_price));

		activity.findViewById(R.id.wga_bn_right).performClick();
		ListView sorts = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pgs_lv_sort);
		tap(sorts, 4);
		until(() -> cells(grid, R.id.isg_tv_now_price).get(0).equals("$29.99") && cells(grid, R.id.isg_tv_now_price).get(1).equals("$22.00"));
		// the banner's header row takes grid positions 0 and 1
		assertEquals("1001", goodOpenedBy(grid, 2, activity));
		assertEquals("2102", goodOpenedBy(grid, 3, activity));

		activity.findViewById(R.id.wga_bn_second_right).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, grid.getNumColumns());
		assertEquals("2102", goodOpenedBy(grid, 2, activity));
	}

	@Test
	public void aHomeBannerShowsItsProductsAndTitle() throws Exception {
		// HomeFragment and BannerClickListener send the banner's id under "Banner_id"
		Intent intent = new Intent(app, PromotionGoodsActivity.class);
		intent.putExtra("Banner_id", "2");
		final PromotionGoodsActivity activity = Robolectric.buildActivity(PromotionGoodsActivity.class, intent).setup().get();
		final DF_GridView grid = (DF_GridView) activity.findViewById(R.id.apg_gv_goods);
		until(() -> cells(grid, R.id.isg_tv_now_price).size() == 4);
		assertEquals("Office Picks", ((TextView) activity.findViewById(R.id.wga_tv_title)).getText().toString());
		assertEquals(Arrays.asList("$40.50", "$32.00", "$29.00", "$34.00"), cells(grid, R.id.isg_tv_now_price));
		assertTrue(shown(activity.findViewById(R.id.apg_tni_banner)));
	}
}
