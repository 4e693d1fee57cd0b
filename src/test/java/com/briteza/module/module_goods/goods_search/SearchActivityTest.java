package com.briteza.module.module_goods.goods_search;

import static com.briteza.module.module_goods.Screens.cells;
import static com.briteza.module.module_goods.Screens.shown;
import static com.briteza.module.module_goods.Screens.tap;
import static com.briteza.module.module_goods.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.briteza.R;
import com.briteza.module.module_goods.goods_detail.GoodsDetailActivity;
import com.briteza.standin.StandInServer;
import com.briteza.widget.DF_GridView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	private StandInServer server;

	@Before
	public void setUp() {
		server = StandInServer.start().pointApp();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The search field of the main screen sends the keyword under "KeyWord". */
	private SearchActivity search(String keyword) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
		intent.putExtra("KeyWord", keyword);
		return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
	}

	@Test
	public void keywordFindsItsProductsSortsThemAndOpensOne() throws Exception {
		final SearchActivity activity = search("dress");
		final DF_GridView grid = (DF_GridView) activity.findViewById(R.id.fs_gv_goods);
		until(() -> cells(grid, R.id.isg_tv_now_price).size() == 4);
		assertEquals("dress", ((android.widget.TextView) activity.findViewById(R.id.wga_tv_title)).getText().toString());
		assertEquals(Arrays.asList("$29.99", "$39.99", "$24.50", "$40.50"), cells(grid, R.id.isg_tv_now_price));

		// sort: price high to low
		activity.findViewById(R.id.wga_bn_right).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView sorts = (ListView) popup.getContentView().findViewById(R.id.pgs_lv_sort);
		assertEquals(4, sorts.getAdapter().getCount());
		tap(sorts, 3);
		assertFalse(popup.isShowing());
		until(() -> cells(grid, R.id.isg_tv_now_price).get(0).equals("$40.50"));
		assertEquals(Arrays.asList("$40.50", "$39.99", "$29.99", "$24.50"), cells(grid, R.id.isg_tv_now_price));

		tap(grid, 2);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("1001", opened.getStringExtra("good_id"));
	}

	@Test
	public void keywordWithoutMatchShowsTheEmptyState() throws Exception {
		final SearchActivity activity = search("umbrella");
		until(() -> shown(activity.findViewById(R.id.fs_ll_nodata)));
		assertFalse(shown(activity.findViewById(R.id.fs_fl_list)));
	}
}
