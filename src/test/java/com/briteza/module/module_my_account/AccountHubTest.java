/*
 * Checks the account hub. A guest is sent to sign-in from each of the seven buttons. A signed-in
 * member sees their points and reaches each screen with the right extras, and a result coming back
 * to the hub reloads the points. A member with a Facebook id gets no change-password screen but
 * still reaches tickets.
 */
package com.briteza.module.module_my_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.loading.TextBundle;
import com.briteza.module.module_my_account.account_manager.ChangePasswordActivity;
import com.briteza.module.module_my_account.account_manager.LoginActivity;
import com.briteza.module.module_my_account.address_manager.AddressDetailActivity;
import com.briteza.module.module_my_account.address_manager.MyAddressActivity;
import com.briteza.module.module_my_account.my_tickets.MyTicketsActivity;
import com.briteza.module.module_my_account.order_manager.MyOrderActivity;
import com.briteza.module.module_my_account.wishlist_manager.MyWishListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The account hub: guests go to sign-in, members see name and points and reach each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountHubTest extends StandInServerTestBase {

	/**
	 * The order matters: the member test pairs each index with the same index in its target list,
	 * and positions 1 and 2 are the unpaid and paid order buttons.
	 */
	private static final int[] BUTTONS = { R.id.ama_bn_change_password, R.id.ama_bn_no_pay_order, R.id.ama_bn_paid_order,
			R.id.ama_bn_my_ticket, R.id.ama_bn_add_adderss, R.id.ama_bn_manage_address, R.id.ama_bn_wishlist_view };

	private MyAccountActivity openHub() {
		return open(MyAccountActivity.class);
	}

	@Test
	public void guestIsSentToSignInFromEveryEntry() {
		MyAccountActivity hub = openHub();
		for (int id : BUTTONS) {
			// Each guest click starts sign-in for a result; reading it consumes it, so the next
			// button is checked alone.
			click(hub, id);
			ShadowActivity.IntentForResult next = shadowOf(hub).getNextStartedActivityForResult();
			assertEquals(LoginActivity.class.getName(), next.intent.getComponent().getClassName());
		}
	}

	@Test
	public void memberSeesPointsAndOpensEachScreen() throws Exception {
		TextBundle user = signIn("hal@mail.test", "secret1");
		final MyAccountActivity hub = openHub();
		final TextView points = (TextView) hub.findViewById(R.id.ama_tv_point);
		idleUntil(() -> points.getText().toString().contains("200"));

		Class<?>[] targets = { ChangePasswordActivity.class, MyOrderActivity.class, MyOrderActivity.class,
				MyTicketsActivity.class, AddressDetailActivity.class, MyAddressActivity.class, MyWishListActivity.class };
		for (int i = 0; i < BUTTONS.length; i++) {
			click(hub, BUTTONS[i]);
			Intent next = shadowOf(hub).getNextStartedActivity();
			assertEquals(targets[i].getName(), next.getComponent().getClassName());
			if (i == 1 || i == 2) {
				// The unpaid orders button sends paid 0 and the paid orders button sends paid 1,
				// which is i - 1 for positions 1 and 2.
				assertEquals(i - 1, next.getIntExtra("paid", -1));
			} else if (i == 4) {
				// The add-address button opens the address detail in add mode.
				assertEquals("Add_address", next.getStringExtra("Address_Detail"));
			}
		}

		// a result from a child screen reads the points again
		server.state.members.get(user.memberId).points = 350;
		// Any result reaching the hub, here code 4 with no data, makes it fetch the points again
		// and show the new 350.
		shadowOf(hub).receiveResult(new Intent(hub, MyAddressActivity.class), 4, null);
		idleUntil(() -> points.getText().toString().contains("350"));
	}

	@Test
	public void facebookMemberReachesTicketsButNotChangePassword() throws Exception {
		// Setting facebookId on the signed-in bundle marks the member as a Facebook account, so
		// the change-password click starts nothing.
		signIn("ida@mail.test", "secret1").facebookId = "fb-ida";
		MyAccountActivity hub = openHub();
		click(hub, R.id.ama_bn_change_password);
		assertNull(shadowOf(hub).getNextStartedActivity());
		click(hub, R.id.ama_bn_my_ticket);
		assertEquals(MyTicketsActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}
}
