/*
 * Checks the wallet screen's list of shared goods against the server state set up through the base
 * class. A signed-in member with two unused share rewards should see two rows, and tapping a row
 * should start the product detail screen with that product's goods id. Loading an empty further
 * page should keep the rows already shown. A second test expects the no-data view for a member to
 * whom no rewards are added.
 */
package com.briteza.module.module_wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.loading.TextBundle;
import com.briteza.module.module_goods.goods_detail.GoodsDetailActivity;
import com.briteza.module.module_my_account.StandInServerTestBase;
import com.briteza.standin.ShopState;
import com.briteza.widget.DF_SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared goods: the member's shared goods page by page; a tap opens the product.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedGoodsTest extends StandInServerTestBase {

	@Test
	public void sharedGoodsListAndOpenTheProduct() throws Exception {
		TextBundle user = signIn("sha@mail.test", "secret1");
		ShopState.Member member = server.state.members.get(user.memberId);
		// Each key in shareRewards is one shared product; false marks the reward as unused, so
		// both products should appear as rows.
		member.shareRewards.put("1002", false);
		member.shareRewards.put("1201", false);

		final WalletActivity shares = start(WalletActivity.class, new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class));
		final ListView list = (ListView) shares.findViewById(R.id.aw_dlv_my_wallet);
		// Loading is asynchronous, so idleUntil keeps running the looper until both rows reach the
		// activity's items.
		idleUntil(() -> shares.items.size() == 2);
		assertEquals(View.VISIBLE, shares.findViewById(R.id.aw_fl_list).getVisibility());
		// Builds row 0 straight from the adapter, with no recycled view, so its name text can be
		// read.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Wrap Dress Blue", ((TextView) row.findViewById(R.id.iws_tv_name)).getText().toString());

		list.performItemClick(row, 0, 0);
		// getNextStartedActivity removes the intent it returns, which lets the later assertNull
		// see only starts made after this point.
		Intent next = shadowOf(shares).getNextStartedActivity();
		assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1002", next.getStringExtra("good_id"));

		// a further page is empty: the list keeps its rows and takes the next load again
		shares.page++;
		// The page number is raised by hand before reloading, so the request asks for a page
		// beyond the two rows; the wait below expects page to be back at 1 once that empty answer
		// arrives.
		shares.reloadPage();
		idleUntil(() -> shares.page == 1);
		assertEquals(2, shares.items.size());
		assertEquals(DF_SwipeRefreshLayout.LoadingState.defaultState,
				((DF_SwipeRefreshLayout) shares.findViewById(R.id.aw_srl_wallet)).getLoadingState());
		// Position 2 is past the two rows, so this click must start no activity.
		list.performItemClick(null, 2, 0);
		assertNull(shadowOf(shares).getNextStartedActivity());
	}

	@Test
	public void memberWithoutSharesSeesTheEmptyView() throws Exception {
		signIn("non@mail.test", "secret1");
		final WalletActivity shares = start(WalletActivity.class, new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class));
		idleUntil(() -> shares.findViewById(R.id.aw_ll_nodata).getVisibility() == View.VISIBLE);
	}
}
