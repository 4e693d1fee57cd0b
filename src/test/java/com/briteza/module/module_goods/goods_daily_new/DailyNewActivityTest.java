package com.briteza.module.module_goods.goods_daily_new;

import static com.briteza.module.module_goods.Screens.cells;
import static com.briteza.module.module_goods.Screens.scrollToEnd;
import static com.briteza.module.module_goods.Screens.tap;
import static com.briteza.module.module_goods.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.briteza.R;
import com.briteza.prefs.CurrencyPrefs;
import com.briteza.request.CommonHeaders;
import com.briteza.standin.ExtraProducts;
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
public class DailyNewActivityTest {
	private StandInServer server;

	@Before
	public void setUp() {
		server = StandInServer.start().pointApp();
	}

	@After
	public void tearDown() {
		server.stop();
		CommonHeaders.currency = "USD";
	}

	@Test
	public void newProductsSortPageAndReloadInTheNewCurrency() throws Exception {
		ExtraProducts.add(server, "1201", 20);
		Application app = RuntimeEnvironment.getApplication();
		// the side menu's Daily New row sends no extras
		final DailyNewActivity activity = Robolectric.buildActivity(DailyNewActivity.class,
				new Intent(app, DailyNewActivity.class)).setup().get();
		final DF_GridView grid = (DF_GridView) activity.findViewById(R.id.fdn_gv_goods);
		until(() -> cells(grid, R.id.isg_tv_now_price).size() == 20);
		assertEquals(Arrays.asList("$29.99", "$39.99", "$9.99"), cells(grid, R.id.isg_tv_now_price).subList(0, 3));

		activity.findViewById(R.id.wga_bn_right).performClick();
		ListView sorts = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.pgs_lv_sort);
		tap(sorts, 2);
		until(() -> cells(grid, R.id.isg_tv_now_price).get(1).equals("$38.00"));
		assertEquals(Arrays.asList("$9.99", "$38.00", "$51.00"), cells(grid, R.id.isg_tv_now_price).subList(0, 3));
		scrollToEnd(grid);
		until(() -> cells(grid, R.id.isg_tv_now_price).size() == 27);

		// the currency screen stores the new currency and tells the open screens
		CurrencyPrefs.setCurrencyCode(app, "EUR");
		app.sendBroadcast(new Intent("com.briteza.action.updatecurrency"));
		until(() -> cells(grid, R.id.isg_tv_now_price).size() == 20);
		assertEquals(Arrays.asList("26.99 EUR", "35.99 EUR", "8.99 EUR"), cells(grid, R.id.isg_tv_now_price).subList(0, 3));
	}
}
