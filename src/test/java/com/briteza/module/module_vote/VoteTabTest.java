package com.briteza.module.module_vote;

import static com.briteza.module.module_vote.VoteScreens.cell;
import static com.briteza.module.module_vote.VoteScreens.cells;
import static com.briteza.module.module_vote.VoteScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.briteza.R;
import com.briteza.module.MainActivity;
import com.briteza.module.module_goods.goods_detail.GoodsDetailActivity;
import com.briteza.module.module_goods.goods_detail.PreGoodsDetailActivity;
import com.briteza.module.module_my_account.StandInServerTestBase;
import com.briteza.module.module_vote.module_vote_vote.VoteGoodsDetail;
import com.briteza.standin.VoteData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The vote tab of the main screen: its tabs and the lists they show (voting, winners, picked,
 * pre-order, for sale), and where a tap in them leads.
 */
@RunWith(RobolectricTestRunner.class)
public class VoteTabTest extends StandInServerTestBase {
	MainActivity main;

	/**
	 * Passes the tab button and the vote grid to wait for, and returns the decor view so
	 * findViewById can reach the grids of every tab.
	 */
	View openVoteTab() throws Exception {
		main = VoteScreens.openTab(R.id.fmc_bn_vote, R.id.fgv_mwf_show);
		return main.getWindow().getDecorView();
	}

	@Test
	public void tabsSwitchBetweenTheLists() throws Exception {
		VoteData.endPreSale(server, "1004");
		final View root = openVoteTab();
		// Before any tab click only the vote list is filled, and here it holds the single look
		// "mark".
		assertEquals("[mark]", cells(root, R.id.fgv_mwf_show, R.id.ivv_tv_name).toString());

		click(main, R.id.fmvt_tv_winner);
		// Lists fill after the click returns, so asserting without this wait would see an empty
		// grid.
		idleUntil(() -> !cells(root, R.id.fgvw_mwf_show, R.id.ivv_tv_name).isEmpty());
		assertEquals("[anna, lucy, mark]", cells(root, R.id.fgvw_mwf_show, R.id.ivv_tv_name).toString());
		// Counts line up with the names above: anna 15, lucy 9, mark 4, highest first.
		assertEquals("[Voted 15, Voted 9, Voted 4]", cells(root, R.id.fgvw_mwf_show, R.id.ivv_tv_vote).toString());

		click(main, R.id.fmvt_tv_picked);
		idleUntil(() -> !cells(root, R.id.fgvp_mwf_show, R.id.ivv_tv_name).isEmpty());
		assertEquals("[anna, lucy]", cells(root, R.id.fgvp_mwf_show, R.id.ivv_tv_name).toString());

		click(main, R.id.fmv_tv_preorder);
		idleUntil(() -> !VoteScreens.cells((GridView) root.findViewById(R.id.agvp_dlv_pre_goods), R.id.ipogl_tv_name).isEmpty());
		assertEquals("[Lace Crop Top]", VoteScreens.cells((GridView) root.findViewById(R.id.agvp_dlv_pre_goods), R.id.ipogl_tv_name).toString());

		click(main, R.id.fmv_tv_forsale);
		idleUntil(() -> !VoteScreens.cells((GridView) root.findViewById(R.id.fgvfs_dlv_pre_goods), R.id.ifsl_tv_name).isEmpty());
		assertEquals("[Office Sheath Dress]", VoteScreens.cells((GridView) root.findViewById(R.id.fgvfs_dlv_pre_goods), R.id.ifsl_tv_name).toString());
		// The only for-sale cell opens a product whose id is the one passed to endPreSale above.
		VoteScreens.tap((GridView) root.findViewById(R.id.fgvfs_dlv_pre_goods), 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1004", next.getStringExtra("good_id"));

		click(main, R.id.fmv_tv_vote);
		// Switching back only waits for the vote list to refill, which shows the first tab still
		// loads after the others.
		idleUntil(() -> !cells(root, R.id.fgv_mwf_show, R.id.ivv_tv_name).isEmpty());
	}

	/** Adds extra pre-order products, opens the pre-order tab and waits for its first page. */
	GridView openPreOrders(int extra) throws Exception {
		// Adds extra products under "1203", so the pre-order list holds the extras plus two
		// others.
		com.briteza.standin.ExtraProducts.add(server, "1203", extra);
		final View root = openVoteTab();
		click(main, R.id.fmv_tv_preorder);
		settle();
		final GridView grid = (GridView) root.findViewById(R.id.agvp_dlv_pre_goods);
		// A page holds 20 cells, so waiting for exactly 20 marks the first page as loaded.
		idleUntil(() -> VoteScreens.cells(grid, R.id.ipogl_tv_name).size() == 20);
		return grid;
	}

	@Test
	public void preOrderPagesAndOpensTheProduct() throws Exception {
		final GridView grid = openPreOrders(21);
		VoteScreens.scrollToEnd(grid);
		// With 21 extras there are 23 products: 20 on the first page and 3 on the second, loaded
		// by scrolling to the end.
		idleUntil(() -> VoteScreens.cells(grid, R.id.ipogl_tv_name).size() == 23);
		VoteScreens.tap(grid, 22);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PreGoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		// The last cell, index 22, is the last extra, numbered 21.
		assertEquals("1203-21", next.getStringExtra("good_id"));
	}

	@Test
	public void anEmptyLastPreOrderPageEndsTheLoading() throws Exception {
		// 20 pre-order products fill exactly one page
		final GridView grid = openPreOrders(18);
		// The progress bar's parent is the footer; it stays visible while another page may still
		// follow.
		final View footer = (View) grid.findViewById(R.id.wfl_fl_request_progressbar).getParent();
		assertEquals(View.VISIBLE, footer.getVisibility());
		VoteScreens.scrollToEnd(grid);
		// The second page comes back empty, so the footer is hidden (INVISIBLE, not GONE).
		idleUntil(() -> footer.getVisibility() == View.INVISIBLE);
	}

	@Test
	public void winnerAndPickedOpenTheirDetails() throws Exception {
		final View root = openVoteTab();
		click(main, R.id.fmvt_tv_picked);
		idleUntil(() -> !cells(root, R.id.fgvp_mwf_show, R.id.ivv_tv_name).isEmpty());
		// the picked cell's button opens the look's product, by its goods id
		assertEquals("Buy Now", cells(root, R.id.fgvp_mwf_show, R.id.ivv_tv_vote).get(0));
		// Clicks the cell's button rather than the cell, because tapping the cell opens the detail
		// page instead.
		cell(root, R.id.fgvp_mwf_show, 0, R.id.ivv_tv_vote).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1001", next.getStringExtra("good_id"));

		// so does the button of the look's detail page
		tap(root, R.id.fgvp_mwf_show, 1);
		VoteGoodsDetail detail = start(VoteGoodsDetail.class, shadowOf(main).getNextStartedActivity());
		// The detail page loads its data after start, so the button is waited for before it is
		// clicked.
		idleUntil(() -> detail.findViewById(R.id.avgd_tv_vote).isShown());
		click(detail, R.id.avgd_tv_vote);
		// The detail activity started this intent, so it is read from its shadow, not from main.
		next = shadowOf(detail).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1201", next.getStringExtra("good_id"));

		click(main, R.id.fmvt_tv_winner);
		idleUntil(() -> !cells(root, R.id.fgvw_mwf_show, R.id.ivv_tv_name).isEmpty());
		tap(root, R.id.fgvw_mwf_show, 0);
		VoteGoodsDetail winner = start(VoteGoodsDetail.class, shadowOf(main).getNextStartedActivity());
		idleUntil(() -> winner.findViewById(R.id.avgd_tv_vote).isShown());
		// The first winner's detail repeats the list's top entry: anna with 15 votes.
		assertEquals("anna:", ((android.widget.TextView) winner.findViewById(R.id.avgd_tv_votedby)).getText().toString());
		assertEquals("Voted 15", ((android.widget.TextView) winner.findViewById(R.id.avgd_tv_vote)).getText().toString());
	}
}
