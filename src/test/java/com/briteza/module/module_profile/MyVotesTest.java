/*
 * Seeds one vote and two uploads for a signed-in member, then walks ProfileMyVotesActivity's voted
 * and uploaded tabs, reading grid cells by view id through VoteScreens.cells and cell. The delete
 * is checked both on screen and through the server's uploaded list. The approved upload then opens
 * VoteGoodsDetail with the intent the tab started.
 */
package com.briteza.module.module_profile;

import static com.briteza.module.module_vote.VoteScreens.cell;
import static com.briteza.module.module_vote.VoteScreens.cells;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.loading.TextBundle;
import com.briteza.module.module_my_account.StandInServerTestBase;
import com.briteza.module.module_vote.module_vote_vote.VoteGoodsDetail;
import com.briteza.standin.VoteData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My votes, as the profile opens it: the images the user voted for, the photos the user uploaded,
 * and deleting an upload that waits for review.
 */
@RunWith(RobolectricTestRunner.class)
public class MyVotesTest extends StandInServerTestBase {

	@Test
	public void votedAndUploadedListsAndDeletingAnUpload() throws Exception {
		TextBundle user = signIn("mine@example.com", "secret1");
		// The member's one vote, on image 3, fills the voted tab.
		api("model=product_vote&action=likeimg&img_id=3", user.token);
		// From the later assertions, the upload at position 0 is approved and the one at position
		// 1 waits for review.
		VoteData.addUpload(server, user.memberId, "201", true);
		VoteData.addUpload(server, user.memberId, "202", false);

		final ProfileMyVotesActivity votes = start(ProfileMyVotesActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProfileMyVotesActivity.class).putExtra("tabPosition", 0));
		final View root = votes.getWindow().getDecorView();
		idleUntil(() -> !cells(root, R.id.profile_voted_goods, R.id.profile_vote_user_name).isEmpty());
		assertEquals("[By mark]", cells(root, R.id.profile_voted_goods, R.id.profile_vote_user_name).toString());
		assertEquals("[5 votes]", cells(root, R.id.profile_voted_goods, R.id.profile_vote_num).toString());

		click(votes, R.id.my_votes_head_uploaded);
		idleUntil(() -> cells(root, R.id.profile_voted_goods, R.id.profile_uploaded_status).size() == 2);
		// Only the approved upload shows a count (2 votes); the waiting one's count is empty.
		assertEquals("[2 votes, ]", cells(root, R.id.profile_voted_goods, R.id.profile_uploaded_num).toString());
		assertEquals("Waiting for review", cells(root, R.id.profile_voted_goods, R.id.profile_uploaded_status).get(1));
		// The approved upload has no cancel button.
		assertEquals(View.GONE, cell(root, R.id.profile_voted_goods, 0, R.id.profile_uploaded_cancel).getVisibility());

		// the photo waiting for review is deleted after the user confirms
		cell(root, R.id.profile_voted_goods, 1, R.id.profile_uploaded_cancel).performClick();
		// The delete runs only after the dialog is confirmed; the server's uploaded list then
		// holds one item.
		confirmDialog();
		idleUntil(() -> cells(root, R.id.profile_voted_goods, R.id.profile_uploaded_status).size() == 1);
		assertEquals(1, api("model=product_vote&action=uploaded&pagesize=20&pageindex=1&width=160", user.token)
				.getAsJsonObject("info").getAsJsonArray("uploaded").size());

		// the approved photo opens its detail, with its vote count
		cell(root, R.id.profile_voted_goods, 0, R.id.profile_uploaded_goods).performClick();
		// The approved upload opens its detail with product_status "approved".
		Intent open = shadowOf(votes).getNextStartedActivity();
		assertEquals("approved", open.getStringExtra("product_status"));
		final VoteGoodsDetail detail = start(VoteGoodsDetail.class, open);
		idleUntil(() -> detail.findViewById(R.id.avgd_tv_vote).isShown());
		assertEquals("Voted 2", ((TextView) detail.findViewById(R.id.avgd_tv_vote)).getText().toString());
	}
}
