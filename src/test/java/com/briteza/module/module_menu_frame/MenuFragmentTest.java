/*
 * Tests the side menu of MainActivity. openMenu clicks the menu button, plays the drawer animation
 * through slide, and waits for 13 rows: eleven local rows and the server's two categories. The
 * tests tap rows by position and check which activity starts or which fragment shows. They also
 * check a category's sub-menu, its back button, the one-second tap guard, and the sub-menu loading
 * from the database when the server is stopped.
 */
package com.briteza.module.module_menu_frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ListView;

import com.briteza.R;
import com.briteza.module.MainActivity;
import com.briteza.module.module_goods.Screens;
import com.briteza.module.module_goods.goods_daily_new.DailyNewActivity;
import com.briteza.module.module_goods.goods_presell.PreOrderActivity;
import com.briteza.module.module_goods.goods_dynamic.DynamicGoodsActivity;
import com.briteza.module.module_goods.goods_promotion.PromotionActivity;
import com.briteza.module.module_home.HomeFragment;
import com.briteza.module.module_my_account.MyAccountActivity;
import com.briteza.module.module_my_account.account_manager.LoginActivity;
import com.briteza.module.module_recently_viewed.RecentlyViewedActivity;
import com.briteza.module.module_setting.ContactUSActivity;
import com.briteza.module.module_setting.SettingMenuFragment;
import com.briteza.module.module_shopping_cart.ShoppingCartActivity;
import com.briteza.module.module_third_party.ThirdPartyInviteDialogActivity;
import com.briteza.module.module_vote.VoteScreens;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest extends Screens {

	@Test
	public void menuRowsOpenTheBrowseScreensAndACategorysSubMenu() throws Exception {
		MainActivity main = open(MainActivity.class);
		ListView menu = openMenu(main);
		// Row 2, Promotions, starts the promotion list.
		tap(menu, 2);
		assertEquals(PromotionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Row 11, the Women category, adds a sub-menu fragment; its list exists only once that
		// fragment's view is created, so the code waits for it before reading rows.
		tap(menu, 11);
		until(() -> main.findViewById(R.id.fgsm_mlv_second_menu) != null);
		ListView sub = (ListView) main.findViewById(R.id.fgsm_mlv_second_menu);
		until(() -> cells(sub, R.id.iaa_tv_menu).size() == 3);
		assertEquals(Arrays.asList("View All", "Dresses", "Tops"), cells(sub, R.id.iaa_tv_menu));
		tap(sub, 0);
		Intent all = shadowOf(main).getNextStartedActivity();
		assertEquals(DynamicGoodsActivity.class.getName(), all.getComponent().getClassName());
		assertEquals("1", all.getStringExtra("catID"));
		// View All sends the parent category, id 1, with isLeaf 1; the default -1 shows if the
		// extra is missing.
		assertEquals(1, all.getIntExtra("isLeaf", -1));
		tap(sub, 1);
		Intent dresses = shadowOf(main).getNextStartedActivity();
		assertEquals("11", dresses.getStringExtra("catID"));
		assertEquals("Dresses", dresses.getStringExtra("catName"));
		// A sub-category row sends its own id and name with isLeaf 0.
		assertEquals(0, dresses.getIntExtra("isLeaf", -1));
	}

	/** The home screen's menu button slides the drawer open; its rows once the server's are in. */
	private static ListView openMenu(MainActivity main) throws Exception {
		// The 13 rows are the eleven local entries from Home to Settings, followed by the server's
		// Women and Men; row positions in the tests depend on this order.
		final ListView menu = (ListView) main.findViewById(R.id.fm_lv_menu);
		main.findViewById(R.id.wab_bn_left).performClick();
		slide(main);
		until(() -> cells(menu, R.id.fmli_tv_name).size() == 13);
		assertEquals(Arrays.asList("Home", "Pre-order", "Promotions", "Daily New", "Lookbook", "My Wallet", "Invite Friends",
				"My Account", "Shopping Cart", "Recently Viewed", "Settings", "Women", "Men"), cells(menu, R.id.fmli_tv_name));
		return menu;
	}

	/**
	 * Fifty 20 ms steps, each followed by computeScroll, run the drawer animation to its end; the
	 * drawer is returned so callers can check whether it is open.
	 */
	private static DrawerLayout slide(MainActivity main) {
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.am_dl_main_layout);
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			drawer.computeScroll();
		}
		return drawer;
	}

	@Test
	public void localRowsGoHomePreOrderAndDailyNewAndTheSubMenusBackButtonClosesIt() throws Exception {
		MainActivity main = open(MainActivity.class);
		// Pressing the vote button first changes the shown content, so the Home row has to bring
		// HomeFragment back.
		main.findViewById(R.id.fmc_bn_vote).performClick();
		settle();
		ListView menu = openMenu(main);
		tap(menu, 0);
		// Tapping Home closes the drawer as well as showing HomeFragment.
		assertFalse(slide(main).isDrawerOpen(Gravity.START));
		assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).isVisible());

		tap(menu, 1);
		assertEquals(PreOrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		tap(menu, 3);
		assertEquals(DailyNewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// a second tap within a second is dropped
		tap(menu, 3);
		assertNull(shadowOf(main).getNextStartedActivity());

		tap(menu, 11);
		until(() -> main.findViewById(R.id.fgsm_mlv_second_menu) != null);
		// The sub-menu fragment is found under the tag "1"; its back button must detach it, remove
		// its list, and leave MenuFragment unhidden.
		Fragment sub = main.getSupportFragmentManager().findFragmentByTag("1");
		sub.getView().findViewById(R.id.wab_bn_left).performClick();
		settle();
		assertTrue(sub.isDetached());
		assertNull(main.findViewById(R.id.fgsm_mlv_second_menu));
		assertFalse(main.getSupportFragmentManager().findFragmentByTag(MenuFragment.class.getName()).isHidden());
	}

	@Test
	public void theOtherLocalRowsOpenTheGalleryTheirScreensAndTheSettingsMenu() throws Exception {
		MainActivity main = open(MainActivity.class);
		ListView menu = openMenu(main);
		tap(menu, 4);
		assertFalse(slide(main).isDrawerOpen(Gravity.START));
		// Row 4 closes the drawer and shows the gallery; the wait ends once its list has at least
		// one named cell.
		until(() -> main.findViewById(R.id.asg_mwf_show) != null
				&& !VoteScreens.cells(main.getWindow().getDecorView(), R.id.asg_mwf_show, R.id.isgl_tv_name).isEmpty());

		// signed out, the wallet row asks for a sign-in
		Class<?>[] screens = { LoginActivity.class, ThirdPartyInviteDialogActivity.class, MyAccountActivity.class,
				ShoppingCartActivity.class, RecentlyViewedActivity.class };
		// Rows 5 to 9 map in order onto the array above, so the array order must match the menu.
		for (int i = 0; i < screens.length; i++) {
			tap(menu, 5 + i);
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}

		// Row 10 shows SettingMenuFragment inside the menu instead of starting an activity, and
		// its Contact Us row starts ContactUSActivity.
		tap(menu, 10);
		settle();
		Fragment settings = main.getSupportFragmentManager().findFragmentByTag(SettingMenuFragment.class.getName());
		assertTrue(settings.isVisible());
		settings.getView().findViewById(R.id.fsm_rl_contact_us).performClick();
		assertEquals(ContactUSActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void categoriesAndSubCategoriesShowFromTheDatabaseWhenTheServerCantBeReached() throws Exception {
		// This first run stores the categories and sub-categories; after server.stop the second
		// MainActivity must show the same 13 rows and three sub-rows from the database.
		MainActivity main = open(MainActivity.class);
		tap(openMenu(main), 11);
		until(() -> main.findViewById(R.id.fgsm_mlv_second_menu) != null
				&& cells((ListView) main.findViewById(R.id.fgsm_mlv_second_menu), R.id.iaa_tv_menu).size() == 3);
		server.stop();

		MainActivity offline = open(MainActivity.class);
		tap(openMenu(offline), 11);
		until(() -> offline.findViewById(R.id.fgsm_mlv_second_menu) != null
				&& cells((ListView) offline.findViewById(R.id.fgsm_mlv_second_menu), R.id.iaa_tv_menu).size() == 3);
		assertEquals(Arrays.asList("View All", "Dresses", "Tops"),
				cells((ListView) offline.findViewById(R.id.fgsm_mlv_second_menu), R.id.iaa_tv_menu));
	}
}
