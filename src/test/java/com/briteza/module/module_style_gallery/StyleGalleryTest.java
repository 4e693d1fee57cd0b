/*
 * Drives the lookbook tab of the main screen, opened through VoteScreens after twenty lookbooks
 * are added on the server. A long upward swipe must grow the list from 20 to 23 entries and hide
 * both the action bar and the tab bar. A short downward swipe must bring both bars back. Tapping
 * the first picture leads to the detail screen, whose goods list opens the product page of the
 * tapped item.
 */
package com.briteza.module.module_style_gallery;

import static com.briteza.module.module_vote.VoteScreens.cells;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.briteza.R;
import com.briteza.module.MainActivity;
import com.briteza.module.module_goods.goods_detail.GoodsDetailActivity;
import com.briteza.module.module_my_account.StandInServerTestBase;
import com.briteza.module.module_vote.VoteScreens;
import com.briteza.standin.VoteData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The lookbook tab: its pictures in columns with paging, the bars hiding and coming back as the
 * user swipes, and a picture's goods.
 */
@RunWith(RobolectricTestRunner.class)
public class StyleGalleryTest extends StandInServerTestBase {

	/**
	 * Runs the main looper one second ahead so the bars' hide and show animations finish before
	 * their visibility is read.
	 */
	static void animate() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void picturesPageAndOpenTheirGoods() throws Exception {
		VoteData.addLookbooks(server, 20);
		MainActivity main = VoteScreens.openTab(R.id.fmc_bn_lookbook, R.id.asg_mwf_show);
		final View root = main.getWindow().getDecorView();
		assertEquals(20, cells(root, R.id.asg_mwf_show, R.id.isgl_tv_name).size());
		assertEquals("City Evening", cells(root, R.id.asg_mwf_show, R.id.isgl_tv_name).get(0));

		// swiping up to the end hides the bars and brings the next page
		VoteScreens.swipe(root.findViewById(R.id.asg_mwf_show), 100000);
		// cells reads one entry per adapter item, so the wait ends once the adapter has grown from
		// 20 to 23 entries after the next page.
		idleUntil(() -> cells(root, R.id.asg_mwf_show, R.id.isgl_tv_name).size() == 23);
		animate();
		assertEquals(View.GONE, root.findViewById(R.id.asg_ab_actionbar).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.fmc_ll_tab).getVisibility());
		// A negative dy starts the drag 10 pixels from the top and moves down 300 pixels, which
		// must bring both bars back.
		VoteScreens.swipe(root.findViewById(R.id.asg_mwf_show), -300);
		animate();
		assertEquals(View.VISIBLE, root.findViewById(R.id.asg_ab_actionbar).getVisibility());
		assertEquals(View.VISIBLE, root.findViewById(R.id.fmc_ll_tab).getVisibility());

		VoteScreens.tap(root, R.id.asg_mwf_show, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		// The intent the gallery started is used to build the detail activity, so the detail
		// screen gets exactly the extras the tap produced.
		final StyleGalleryDetailActivity detail = start(StyleGalleryDetailActivity.class, open);
		final ListView goods = (ListView) detail.findViewById(R.id.asgd_lv_goods_detail);
		idleUntil(() -> goods.getCount() == 2);
		assertEquals("[Wrap Dress Red, Silk Blouse]", VoteScreens.cells(goods, R.id.isgdg_tv_name).toString());
		assertEquals("Color:Red", VoteScreens.cells(goods, R.id.isgdg_tv_color).get(0));
		// Position 1 is Silk Blouse, whose product page must open with good_id 1202.
		VoteScreens.tap(goods, 1);
		Intent toGoods = shadowOf(detail).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), toGoods.getComponent().getClassName());
		assertEquals("1202", toGoods.getStringExtra("good_id"));
	}
}
