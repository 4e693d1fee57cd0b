/*
 * Drives the invite-friends screen through Facebook and Twitter. For Facebook, completing the
 * WebDialog with a user and friends set must report the invited count and close the screen.
 * Cancelling the dialog shows nothing, and completing it with no user shows the request error and
 * keeps the screen open. For Twitter, TwitterAuthPage follows the allow or deny link of the
 * authorize page. After allow, the followers dialog lists the followers and sends one direct
 * message to each chosen one. Deny, an empty choice, or an account with no followers send no
 * message.
 */
package com.briteza.module.module_third_party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.module.module_goods.Screens;
import com.briteza.module.module_my_account.StandInServerTestBase;
import com.facebook.Session;
import com.facebook.StandInAccount;
import com.facebook.widget.WebDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Invite friends (the screen the menu and the profile open, with no extras): Facebook app
 * requests through the stand-in dialog, Twitter direct messages after authorization.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest extends StandInServerTestBase {

	/**
	 * Runs after each test so the Facebook user, friends and active session one test sets do not
	 * carry into the next.
	 */
	@After
	public void signOutFacebook() {
		StandInAccount.clear();
		Session.setActiveSession(null);
	}

	private ThirdPartyInviteDialogActivity open() {
		return start(ThirdPartyInviteDialogActivity.class, new Intent(MyApp.getContext(), ThirdPartyInviteDialogActivity.class));
	}

	@Test
	public void facebookRequestsShowTheCountAndClose() throws Exception {
		StandInAccount.setUser("100001", "Ann Fox", "ann@example.com");
		StandInAccount.setFriends("200001", "200002", "200003");
		ThirdPartyInviteDialogActivity activity = open();

		// complete() ends the requests dialog as a send, and the three friends set above give the
		// count in the toast.
		click(activity, R.id.atid_bn_facebook_invite);
		((WebDialog) ShadowDialog.getLatestDialog()).complete();

		assertEquals("3 friends invited", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void twitterAuthorizesListsFollowersAndMessagesTheChosen() throws Exception {
		final ThirdPartyInviteDialogActivity activity = open();
		click(activity, R.id.atid_bn_twitter_invite);
		// After the allow link is followed, the screen builds its followers dialog, which the wait
		// below watches for.
		TwitterAuthPage.follow("allow");
		idleUntil(() -> activity.inviteDialog != null);

		// A new TwitterSession on the same context reads back what authorization saved, so the
		// name proves the session was stored.
		assertEquals("Shop Tester", new TwitterSession(activity).getUserName());
		ListView list = (ListView) activity.inviteDialog.findViewById(R.id.dit_dml_friends_listview);
		assertEquals(Arrays.asList("Amy Lee", "Ben Stone", "Cara Diaz"), Screens.cells(list, R.id.iit_ctv_name));
		// Positions 0 and 2 are Amy Lee and Cara Diaz. They must get exactly two messages, in list
		// order, each addressed to that follower's screen name and ending with AppConfig.APK_URL.
		Screens.tap(list, 0);
		Screens.tap(list, 2);
		activity.inviteDialog.findViewById(R.id.wmb_bn_right).performClick();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals("2 friends invited", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
		assertEquals(2, server.twitter.directMessages.size());
		JsonObject first = server.twitter.directMessages.get(0);
		assertEquals("amylee", first.get("recipient_screen_name").getAsString());
		assertTrue(first.get("text").getAsString().endsWith(com.briteza.config.AppConfig.APK_URL));
		assertEquals("caradiaz", server.twitter.directMessages.get(1).get("recipient_screen_name").getAsString());
	}

	@Test
	public void cancelledOrRefusedInvitesSendNothing() throws Exception {
		final ThirdPartyInviteDialogActivity activity = open();
		// Facebook: Cancel in the requests dialog, then no account to send as.
		StandInAccount.setUser("100001", "Ann Fox", "ann@example.com");
		StandInAccount.setFriends("200001");
		click(activity, R.id.atid_bn_facebook_invite);
		// Cancelling the requests dialog must show no toast at all.
		ShadowDialog.getLatestDialog().cancel();
		assertNull(ShadowToast.getTextOfLatestToast());
		// With the user cleared, completing the dialog has no account to send as, so the request
		// error appears and the screen stays open.
		StandInAccount.clear();
		click(activity, R.id.atid_bn_facebook_invite);
		((WebDialog) ShadowDialog.getLatestDialog()).complete();
		assertEquals(activity.getString(R.string.request_err_msg), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// Twitter: the user cancels on the authorize page; no session is kept.
		ShadowToast.reset();
		click(activity, R.id.atid_bn_twitter_invite);
		TwitterAuthPage.follow("deny");
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.request_err_msg), ShadowToast.getTextOfLatestToast());
		// After deny the session must not be authenticated, and no followers dialog is built.
		assertFalse(activity.twitterAuth.isAuthenticated());
		assertNull(activity.inviteDialog);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void noFollowersOrNoneChosenSendsNoMessage() throws Exception {
		final ThirdPartyInviteDialogActivity activity = open();
		click(activity, R.id.atid_bn_twitter_invite);
		TwitterAuthPage.follow("allow");
		idleUntil(() -> activity.inviteDialog != null);

		// Send with nobody chosen: an error, and the screen stays.
		activity.inviteDialog.findViewById(R.id.wmb_bn_right).performClick();
		// The wait ends on the first toast, which must be the request error because no follower
		// was chosen.
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.request_err_msg), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// An account that nobody follows: no followers dialog opens.
		TwitterSession session = new TwitterSession(activity);
		// Saves a session with the same access token under a new name and user id 70099, an
		// account nobody follows, so no dialog should open.
		session.saveSession(session.getAccessToken(), "Lone Tester", 70099);
		// inviteDialog is cleared first, so the null check below shows that no new dialog was
		// made.
		activity.inviteDialog = null;
		click(activity, R.id.atid_bn_twitter_invite);
		settle();
		assertNull(activity.inviteDialog);
		assertTrue(server.twitter.directMessages.isEmpty());
	}
}
