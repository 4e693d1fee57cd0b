/*
 * Signs a member in before each test and reads product 1001's info through the api helper, so the
 * expected share price and URL come from the server rather than from literals. openAndShareVia
 * opens the detail page, waits for a price, opens the share popup and taps one network's button.
 * assertRewarded then waits for the wallet broadcast and checks the price, the toast, the server's
 * share record and the share count. The @After clears the Facebook account, the active session and
 * the app user, which live outside the test instance.
 */
package com.briteza.module.module_goods.goods_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.module.module_my_account.StandInServerTestBase;
import com.briteza.module.module_third_party.TwitterAuthPage;
import com.facebook.Session;
import com.facebook.StandInAccount;
import com.facebook.widget.WebDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing a product from its detail screen, signed in: to Facebook through the feed dialog and
 * to Twitter as a status with the product image; a share earns the share price and updates the
 * wallet count.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductShareTest extends StandInServerTestBase {
	private String token;
	private JsonObject product;

	@Before
	public void signInMember() throws Exception {
		token = signIn("ann@mail.test", "secret1").token;
		// The product's info holds the share price and URL that later assertions compare against.
		product = api("model=product&action=info&goods_id=1001", token).getAsJsonObject("info");
	}

	@After
	public void signOut() {
		StandInAccount.clear();
		Session.setActiveSession(null);
		MyApp.getInstance().setUser(null);
	}

	private GoodsDetailActivity openAndShareVia(int buttonId) throws Exception {
		final GoodsDetailActivity activity = start(GoodsDetailActivity.class,
				new Intent(MyApp.getContext(), GoodsDetailActivity.class).putExtra("good_id", "1001"));
		// A non-empty price shows the product has loaded.
		idleUntil(() -> !nowPrice(activity).isEmpty());
		// The extra idling lets work still queued after the price lands finish before the share
		// button is tapped.
		settle();
		click(activity, R.id.agd_rl_share);
		activity.mSharePopupView.findViewById(buttonId).performClick();
		return activity;
	}

	private static String nowPrice(GoodsDetailActivity activity) {
		return ((TextView) activity.findViewById(R.id.agd_tv_now_price)).getText().toString();
	}

	private Intent walletBroadcast() {
		// Scans every broadcast the app sent and returns the first wallet update, or null when
		// there is none.
		for (Intent sent : shadowOf(MyApp.getInstance()).getBroadcastIntents()) {
			if ("com.briteza.action.updatewalletnum".equals(sent.getAction())) {
				return sent;
			}
		}
		return null;
	}

	private JsonObject shareState() throws Exception {
		return api("model=promotion_share&action=share_info&goods_id=1001", token).getAsJsonObject("info");
	}

	/** The share price shows, the share is kept on the server and the wallet count is broadcast. */
	private void assertRewarded(GoodsDetailActivity activity) throws Exception {
		// The wallet broadcast comes last in a rewarded share, so it is what the test waits for.
		idleUntil(() -> walletBroadcast() != null);
		// After the share, the now price changes to the product's share price.
		assertEquals(product.getAsJsonObject("good_price").get("share_price_symbol").getAsString(), nowPrice(activity));
		assertEquals(activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
		// "0" means the share was recorded and has not been used yet.
		assertEquals("0", shareState().get("is_used").getAsString());
		String num = api("model=promotion_share&action=nums", token).getAsJsonObject("info").get("num").getAsString();
		// Exactly one share is counted for this member.
		assertEquals("1", num);
		assertEquals(num, walletBroadcast().getStringExtra("walletNum"));
	}

	@Test
	public void facebookFeedShareGivesTheSharePrice() throws Exception {
		StandInAccount.setUser("100001", "Ann Fox", "ann@mail.test");
		GoodsDetailActivity activity = openAndShareVia(R.id.pgds_bn_facebook_share);
		((WebDialog) ShadowDialog.getLatestDialog()).complete();

		assertRewarded(activity);
	}

	@Test
	public void twitterStatusWithImageGivesTheSharePrice() throws Exception {
		final GoodsDetailActivity activity = openAndShareVia(R.id.pgds_bn_twitter_share);
		// Allowing the authorisation page lets the app open its own status dialog.
		TwitterAuthPage.follow("allow");
		idleUntil(() -> activity.twitterShareDialog != null);
		final ImageView image = (ImageView) activity.twitterShareDialog.findViewById(R.id.dst_img_share_twitter);
		// The wait lets the product image load, so the status is posted with one media item.
		idleUntil(() -> image.getDrawable() != null);
		((EditText) activity.twitterShareDialog.findViewById(R.id.dst_et_share_content)).setText("Love this dress");
		activity.twitterShareDialog.findViewById(R.id.wmb_bn_right).performClick();

		assertRewarded(activity);
		assertEquals(1, server.twitter.statuses.size());
		JsonObject status = server.twitter.statuses.get(0);
		// The posted text is the typed text, a space, and the product's URL.
		assertEquals("Love this dress " + product.get("url").getAsString(), status.get("text").getAsString());
		assertEquals(1, status.get("media_count").getAsInt());
	}

	@Test
	public void cancelledOrRefusedSharesGiveNoDiscount() throws Exception {
		StandInAccount.setUser("100001", "Ann Fox", "ann@mail.test");
		GoodsDetailActivity activity = openAndShareVia(R.id.pgds_bn_facebook_share);
		// Cancelling the feed dialog shows no toast.
		ShadowDialog.getLatestDialog().cancel();
		settle();
		assertNull(ShadowToast.getTextOfLatestToast());

		click(activity, R.id.agd_rl_share);
		activity.mSharePopupView.findViewById(R.id.pgds_bn_twitter_share).performClick();
		TwitterAuthPage.follow("deny");
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		// Denying Twitter access shows the generic request error, and no status dialog is made.
		assertEquals(activity.getString(R.string.request_err_msg), ShadowToast.getTextOfLatestToast());
		assertNull(activity.twitterShareDialog);

		assertTrue(server.twitter.statuses.isEmpty());
		assertNull(walletBroadcast());
		// A null share_date means the server recorded no share.
		assertTrue(shareState().get("share_date").isJsonNull());
	}
}
