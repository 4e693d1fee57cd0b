/*
 * Drives the vote tab of the main screen and the image detail page. Like counts are read back from
 * the server's image-detail API. The tests page the list by swiping, and send a guest to sign in
 * before a like counts. They vote on the detail page, expect the list cell to be marked once the
 * broadcast is handled, and have a second vote refused. They also check that a list load failing
 * while the server is stopped offers a retry that works once a new server runs. Finally, a detail
 * page for an unknown image must close after its dialog is confirmed.
 */
package com.briteza.module.module_vote;

import static com.briteza.module.module_vote.VoteScreens.cell;
import static com.briteza.module.module_vote.VoteScreens.cells;
import static com.briteza.module.module_vote.VoteScreens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.module.MainActivity;
import com.briteza.module.module_my_account.StandInServerTestBase;
import com.briteza.module.module_my_account.account_manager.LoginActivity;
import com.briteza.module.module_vote.module_vote_vote.VoteGoodsDetail;
import com.briteza.standin.VoteData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The voting list of the vote tab: its pages, a like (a guest signs in first) and the image's
 * detail page, whose vote the list then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class VotingTest extends StandInServerTestBase {

	/**
	 * Casts without a check, so v must be a TextView.
	 */
	static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/**
	 * Reads info.info.like_times from the image-detail call made with no token, so the count comes
	 * from the server and not from the screen.
	 */
	int likes(String imgId) throws Exception {
		return api("model=product_vote&action=get_img_detail&img_id=" + imgId, null)
				.getAsJsonObject("info").getAsJsonObject("info").get("like_times").getAsInt();
	}

	@Test
	public void pagesAndAGuestSignsInToVote() throws Exception {
		// With 25 added votes the list spans more than one page; the first page shows 20 cells.
		VoteData.addVotes(server, 25);
		MainActivity main = VoteScreens.openTab(R.id.fmc_bn_vote, R.id.fgv_mwf_show);
		final View root = main.getWindow().getDecorView();
		assertEquals(20, cells(root, R.id.fgv_mwf_show, R.id.ivv_tv_name).size());
		assertEquals("[mark, eve]", cells(root, R.id.fgv_mwf_show, R.id.ivv_tv_name).subList(0, 2).toString());

		// the user swipes to the end of the list: the next page comes
		VoteScreens.swipe(root.findViewById(R.id.fgv_mwf_show), 100000);
		// The server holds the 25 added votes plus the one image the retry test lists on its own,
		// mark, so 26 cells means every image is loaded.
		idleUntil(() -> cells(root, R.id.fgv_mwf_show, R.id.ivv_tv_name).size() == 26);
		// the footer below the last image opens nothing
		tap(root, R.id.fgv_mwf_show, 26);
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		// As a guest, tapping vote on the first cell, image 3, opens the login screen and leaves
		// its like count at 4.
		cell(root, R.id.fgv_mwf_show, 0, R.id.ivv_tv_vote).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(4, likes("3"));

		// After signIn the same tap sends the vote; the wait ends when the button is disabled, and
		// then both the label and the server count read 5.
		signIn("voter@example.com", "secret1");
		cell(root, R.id.fgv_mwf_show, 0, R.id.ivv_tv_vote).performClick();
		idleUntil(() -> !cell(root, R.id.fgv_mwf_show, 0, R.id.ivv_tv_vote).isEnabled());
		assertEquals("Voted 5", text(cell(root, R.id.fgv_mwf_show, 0, R.id.ivv_tv_vote)));
		assertEquals(5, likes("3"));
	}

	@Test
	public void theDetailPageVotesAndTheListShowsIt() throws Exception {
		signIn("voter@example.com", "secret1");
		MainActivity main = VoteScreens.openTab(R.id.fmc_bn_vote, R.id.fgv_mwf_show);
		final View root = main.getWindow().getDecorView();
		// Tapping the first cell starts the detail page with the image id and the fragment name as
		// extras; the same intent is reused below for a second page.
		tap(root, R.id.fgv_mwf_show, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals("3", open.getStringExtra("Image_Id"));
		assertEquals("VotingFragment", open.getStringExtra("From_Fragment"));

		final VoteGoodsDetail detail = start(VoteGoodsDetail.class, open);
		idleUntil(() -> detail.findViewById(R.id.avgd_tv_vote).isShown());
		assertEquals("mark:", text(detail.findViewById(R.id.avgd_tv_votedby)));
		assertEquals("shirt", text(((android.view.ViewGroup) detail.findViewById(R.id.avgd_fl_tag)).getChildAt(0)));
		assertTrue(detail.findViewById(R.id.avgd_tv_whyvote).isShown());

		click(detail, R.id.avgd_tv_vote);
		idleUntil(() -> !detail.findViewById(R.id.avgd_tv_vote).isEnabled());
		assertEquals("Voted 5", text(detail.findViewById(R.id.avgd_tv_vote)));
		assertEquals(5, likes("3"));
		// the votesuccess broadcast marks the tapped cell of the list
		settle();
		assertEquals("Voted 5", text(cell(root, R.id.fgv_mwf_show, 0, R.id.ivv_tv_vote)));
		assertFalse(cell(root, R.id.fgv_mwf_show, 0, R.id.ivv_tv_vote).isEnabled());

		// a second vote for the image is refused by the server, and the page says so
		final VoteGoodsDetail again = start(VoteGoodsDetail.class, open);
		idleUntil(() -> again.findViewById(R.id.avgd_tv_vote).isShown());
		click(again, R.id.avgd_tv_vote);
		// The button is disabled after a refused vote too, so the vote_failed toast and the
		// unchanged count of 5 are what tell this apart from a success.
		idleUntil(() -> !again.findViewById(R.id.avgd_tv_vote).isEnabled());
		assertEquals(again.getString(R.string.vote_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(5, likes("3"));
	}

	@Test
	public void aListThatFailsToLoadOffersARetry() throws Exception {
		// Stopping the server before the main screen starts makes the vote list's load fail, so
		// the no-internet layout must show while the list stays empty.
		server.stop();
		MainActivity main = start(MainActivity.class, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class));
		settle();
		click(main, R.id.fmc_bn_vote);
		final View root = main.getWindow().getDecorView();
		idleUntil(() -> root.findViewById(R.id.fgv_mwf_nointernet).isShown());
		assertTrue(cells(root, R.id.fgv_mwf_show, R.id.ivv_tv_name).isEmpty());

		// A new server is started and stored in server before the retry text is tapped; the
		// reloaded list must show only mark and hide the no-internet layout.
		server = com.briteza.standin.StandInServer.start().pointApp();
		root.findViewById(R.id.fgv_mwf_nointernet).findViewById(R.id.wln_tv_nointernet).performClick();
		idleUntil(() -> !cells(root, R.id.fgv_mwf_show, R.id.ivv_tv_name).isEmpty());
		assertEquals("[mark]", cells(root, R.id.fgv_mwf_show, R.id.ivv_tv_name).toString());
		assertFalse(root.findViewById(R.id.fgv_mwf_nointernet).isShown());
	}

	@Test
	public void aDetailThatFailsToLoadClosesAfterItsDialog() throws Exception {
		// Image id 999 matches no image, so the detail page shows a dialog, and confirming it must
		// finish the activity.
		Intent open = new Intent().putExtra("Image_Id", "999").putExtra("From_Fragment", "VotingFragment");
		final VoteGoodsDetail detail = start(VoteGoodsDetail.class, open.setClass(org.robolectric.RuntimeEnvironment.getApplication(), VoteGoodsDetail.class));
		idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
		confirmDialog();
		assertTrue(detail.isFinishing());
	}
}
