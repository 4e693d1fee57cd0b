package com.briteza.module.module_menu_frame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.briteza.R;
import com.briteza.module.MainActivity;
import com.briteza.module.module_goods.Screens;
import com.briteza.module.module_goods.goods_dynamic.DynamicGoodsActivity;
import com.briteza.module.module_goods.goods_promotion.PromotionActivity;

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
		ListView menu = (ListView) main.findViewById(R.id.fm_lv_menu);
		// the home screen's menu button slides the drawer open
		main.findViewById(R.id.wab_bn_left).performClick();
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.am_dl_main_layout);
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			drawer.computeScroll();
		}
		until(() -> cells(menu, R.id.fmli_tv_name).size() == 6);
		assertEquals(Arrays.asList("Home", "Pre-order", "Promotions", "Daily New", "Women", "Men"),
				cells(menu, R.id.fmli_tv_name));
		tap(menu, 2);
		assertEquals(PromotionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		tap(menu, 4);
		until(() -> main.findViewById(R.id.fgsm_mlv_second_menu) != null);
		ListView sub = (ListView) main.findViewById(R.id.fgsm_mlv_second_menu);
		until(() -> cells(sub, R.id.iaa_tv_menu).size() == 3);
		assertEquals(Arrays.asList("View All", "Dresses", "Tops"), cells(sub, R.id.iaa_tv_menu));
		tap(sub, 0);
		Intent all = shadowOf(main).getNextStartedActivity();
		assertEquals(DynamicGoodsActivity.class.getName(), all.getComponent().getClassName());
		assertEquals("1", all.getStringExtra("catID"));
		assertEquals(1, all.getIntExtra("isLeaf", -1));
		tap(sub, 1);
		Intent dresses = shadowOf(main).getNextStartedActivity();
		assertEquals("11", dresses.getStringExtra("catID"));
		assertEquals("Dresses", dresses.getStringExtra("catName"));
		assertEquals(0, dresses.getIntExtra("isLeaf", -1));
	}
}
