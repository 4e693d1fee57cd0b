package com.briteza.module.module_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.briteza.R;
import com.briteza.module.MainActivity;
import com.briteza.module.module_goods.goods_detail.GoodsDetailActivity;
import com.briteza.module.module_goods.goods_promotion.PromotionGoodsActivity;
import com.briteza.module.module_my_account.StandInServerTestBase;
import com.briteza.widget.DF_GridView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The Shop tab: banners, small banners and a product grid per category, from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends StandInServerTestBase {

	/**
	 * Two buttons in the tab row mean the server's home reply has been applied, so callers can
	 * read banners and grids at once.
	 */
	private static MainActivity startMain() throws Exception {
		final MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		idleUntil(() -> ((LinearLayout) main.findViewById(R.id.fh_ll_scroll_tab)).getChildCount() == 2);
		return main;
	}

	/** The banner page on screen. */
	private static View shownPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page on screen");
	}

	private static String openedBanner(MainActivity main) {
		// Consumes the next started intent, so each call sees the activity started by the latest
		// click.
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(PromotionGoodsActivity.class.getName(), opened.getComponent().getClassName());
		return opened.getStringExtra("Banner_id");
	}

	@Test
	public void bannersLoopAndOpenTheirPromotionsAndEachCategoryTabShowsItsProducts() throws Exception {
		final MainActivity main = startMain();
		final ViewPager pager = (ViewPager) main.findViewById(R.id.zinfopager);
		// two banners, each end page repeating the other end
		assertEquals(4, pager.getAdapter().getCount());
		// Page 1 is the first real banner, since page 0 is a copy of the last one.
		assertEquals(1, pager.getCurrentItem());
		shownPage(pager).performClick();
		assertEquals("1", openedBanner(main));
		// auto scroll moves on to the next banner
		idleUntil(() -> pager.getCurrentItem() == 2);
		// Fifty steps of 20 ms, one second in all, each followed by computeScroll, let the scroll
		// finish so that shownPage finds a page lined up.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			pager.computeScroll();
		}
		shownPage(pager).performClick();
		assertEquals("2", openedBanner(main));
		// past the last banner comes the first again
		pager.setCurrentItem(3);
		// Page 3 copies the first banner, so the pager jumps back to page 1.
		assertEquals(1, pager.getCurrentItem());

		main.findViewById(R.id.home_img1).performClick();
		// The small banners open promotions too: the first with banner 3 and the third with banner
		// 5.
		assertEquals("3", openedBanner(main));
		main.findViewById(R.id.home_img3).performClick();
		assertEquals("5", openedBanner(main));

		final LinearLayout tabs = (LinearLayout) main.findViewById(R.id.fh_ll_scroll_tab);
		assertEquals(" Women ", ((Button) tabs.getChildAt(0)).getText().toString());
		assertEquals(" Men ", ((Button) tabs.getChildAt(1)).getText().toString());
		// The Women tab's grid holds seven products, and its first cell opens goods 1001.
		idleUntil(() -> products(grid(main)) == 7);
		grid(main).performItemClick(grid(main).getChildAt(0), 0, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1001", detail.getStringExtra("good_id"));

		tabs.getChildAt(1).performClick();
		// Switching to the Men tab reloads the grid with five products.
		idleUntil(() -> products(grid(main)) == 5);
	}

	private static DF_GridView grid(MainActivity main) {
		return (DF_GridView) main.findViewById(R.id.fhg_gv_goods);
	}

	/** The product cells the grid shows when laid out tall enough for all. */
	private static int products(DF_GridView grid) {
		// An exact 480 by 100000 size makes the grid lay out every row as a child, so the count is
		// not cut off by the screen height; cells without a shown price view are skipped.
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 100000);
		int n = 0;
		for (int i = 0; i < grid.getChildCount(); i++) {
			View price = grid.getChildAt(i).findViewById(R.id.isg_tv_now_price);
			n += price != null && price.isShown() ? 1 : 0;
		}
		return n;
	}

	@Test
	public void withoutTheServerTheStoredBannersShow() throws Exception {
		// The first start fills the stored home data from the server; the second start, after the
		// server stops, must fall back to it.
		startMain();
		server.stop();
		final MainActivity offline = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// A toast appears once the failed request has been handled; then four banner pages and the
		// small banner show from storage, and no tabs appear.
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(4, ((ViewPager) offline.findViewById(R.id.zinfopager)).getAdapter().getCount());
		assertTrue(offline.findViewById(R.id.home_img1).isShown());
		assertEquals(0, ((LinearLayout) offline.findViewById(R.id.fh_ll_scroll_tab)).getChildCount());
	}

	/** The tab titles the home screen shows. */
	private static String tabs(MainActivity main) {
		LinearLayout tabs = (LinearLayout) main.findViewById(R.id.fh_ll_scroll_tab);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// The titles are joined with no separator, so " Ladies " and " Men " read as " Ladies
			// Men ".
			titles.append(((Button) tabs.getChildAt(i)).getText());
		}
		return titles.toString();
	}

	@Test
	public void pullToRefreshAndACurrencyChangeReloadHomeFromTheServer() throws Exception {
		final MainActivity main = startMain();
		// The catalogue data is reached by reflection and edited in place, so the next reply from
		// the server carries the change.
		JsonObject data = ReflectionHelpers.getField(ReflectionHelpers.getField(server.state, "catalogue"), "data");
		synchronized (server.state) {
			data.getAsJsonArray("categories").get(0).getAsJsonObject().addProperty("name", "Ladies");
		}
		// a finger pulls the home screen down from its top and lets go
		View refresh = main.findViewById(R.id.fh_srl_home);
		// A press at y 10, moves down in 50-pixel steps to 1000, then a release: a drag long
		// enough to start a refresh.
		refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 1000; y += 50) {
			refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		refresh.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 1000, 0));
		idleUntil(() -> tabs(main).equals(" Ladies  Men "));

		synchronized (server.state) {
			// Removing the first category drops Women; the currency broadcast reloads home,
			// leaving only Men and its five products.
			data.getAsJsonObject("banners").getAsJsonArray("category").remove(0);
		}
		main.sendBroadcast(new Intent("com.briteza.action.updatecurrency"));
		idleUntil(() -> tabs(main).equals(" Men "));
		idleUntil(() -> products(grid(main)) == 5);

		// a reply without categories leaves the tab row empty
		synchronized (server.state) {
			// This removes the one category still left.
			data.getAsJsonObject("banners").getAsJsonArray("category").remove(0);
		}
		main.sendBroadcast(new Intent("com.briteza.action.updatecurrency"));
		idleUntil(() -> tabs(main).isEmpty());
	}
}
