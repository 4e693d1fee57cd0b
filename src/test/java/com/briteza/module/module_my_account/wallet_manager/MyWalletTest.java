package com.briteza.module.module_my_account.wallet_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.api.model.wallet_manager.WalletInfo_Dao;
import com.briteza.loading.TextBundle;
import com.briteza.module.module_my_account.StandInServerTestBase;
import com.briteza.request.CommonHeaders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * My wallet: balances per currency, withdrawal, the explanation page and the paged history.
 */
@RunWith(RobolectricTestRunner.class)
public class MyWalletTest extends StandInServerTestBase {

	/**
	 * The balance is set before the activity starts, so its first balance request already sees it.
	 */
	private MyWalletActivity openWallet(double usd) throws Exception {
		TextBundle user = signIn("wal@mail.test", "secret1");
		server.state.members.get(user.memberId).wallet = usd;
		return start(MyWalletActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyWalletActivity.class));
	}

	/** The row the list shows at a position, built by its adapter. */
	private static View row(ListView list, int position) {
		// Unlike OrderTestBase.row, no header offset is added, so position is the adapter
		// position.
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Joins a row's currency and amount texts: "USD" and "$50.00" become "USD $50.00".
	 */
	private static String rowText(ListView list, int position) {
		View row = row(list, position);
		return ((TextView) row.findViewById(R.id.iwb_tv_currency)).getText() + " "
				+ ((TextView) row.findViewById(R.id.iwb_tv_amount)).getText();
	}

	@Test
	public void withdrawalLowersTheBalanceAndShowsInTheHistory() throws Exception {
		final MyWalletActivity wallet = openWallet(50);
		final ListView balances = (ListView) wallet.findViewById(R.id.fgmbl_lv_show);
		// Four rows. From the assertions, row 0 is USD, row 1 is EUR (45.00 EUR for 50 USD), and
		// row 3 opens the explanation screen.
		idleUntil(() -> balances.getAdapter().getCount() == 4);
		assertEquals("USD $50.00", rowText(balances, 0));
		assertEquals("EUR 45.00 EUR", rowText(balances, 1));

		// The withdraw button of the USD row starts WithDrawlActivity for result with
		// currency_code USD, and its amount field is prefilled with the full 50.00.
		row(balances, 0).findViewById(R.id.iwb_bn_withdraw).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(wallet).getNextStartedActivityForResult();
		assertEquals("USD", asked.intent.getStringExtra("currency_code"));
		final WithDrawlActivity withdraw = start(WithDrawlActivity.class, asked.intent);
		assertEquals("50.00", ((TextView) withdraw.findViewById(R.id.awd_et_amount)).getText().toString());
		// Withdrawing 20 from 50 leaves 30 on the server, checked once the screen finishes with
		// RESULT_OK.
		type(withdraw, R.id.awd_et_amount, "20");
		click(withdraw, R.id.awd_bn_submit);
		idleUntil(withdraw::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(withdraw).getResultCode());
		assertEquals(30, server.state.members.get(memberId()).wallet, 0.001);

		// Handing RESULT_OK back makes the wallet reload, and its USD row then shows $30.00.
		shadowOf(wallet).receiveResult(asked.intent, Activity.RESULT_OK, null);
		idleUntil(() -> rowText(balances, 0).equals("USD $30.00"));

		// the last row explains the wallet
		row(balances, 3).performClick();
		assertEquals(WhatsMyWalletActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());

		click(wallet, R.id.amwl_mb_histroy);
		idleUntil(() -> wallet.findViewById(R.id.fgmhs_lv_show) != null);
		final ListView history = (ListView) wallet.findViewById(R.id.fgmhs_lv_show);
		// One entry and no footer view. The withdrawal shows as -$20.00.
		idleUntil(() -> history.getAdapter() != null && history.getAdapter().getCount() == 1 && history.getFooterViewsCount() == 0);
		assertEquals("-$20.00", ((TextView) row(history, 0).findViewById(R.id.item_history_order_balance)).getText().toString());
		history.performItemClick(row(history, 0), 0, 0);
		HistoryListDetailActivity detail = follow(wallet, HistoryListDetailActivity.class);
		assertEquals(text(detail, R.id.amwh_tv_tag_type), detail.getString(R.string.mywallet_type_withdrawal));
		assertEquals("$20.00", text(detail, R.id.amwh_tv_tag_amount));
		assertEquals(detail.getString(R.string.mywallet_type_completed), text(detail, R.id.amwh_tv_tag_status));
		// The order-number row is hidden for a withdrawal.
		assertEquals(View.GONE, detail.findViewById(R.id.amwh_rl_orderno).getVisibility());
	}

	@Test
	public void historyPagesOnAndItsFooterOpensNothing() throws Exception {
		final MyWalletActivity wallet = openWallet(50);
		// Twelve 1 USD withdrawals through the API, sent with the app's current header token.
		for (int i = 0; i < 12; i++) {
			api("model=wallet&action=withdraw&currency_code=USD&amount=1", CommonHeaders.token);
		}
		click(wallet, R.id.amwl_mb_histroy);
		idleUntil(() -> wallet.findViewById(R.id.fgmhs_lv_show) != null);
		final ListView history = (ListView) wallet.findViewById(R.id.fgmhs_lv_show);
		final HistoryFragment fragment = (HistoryFragment) wallet.getSupportFragmentManager().findFragmentById(R.id.amwl_fl_content);
		// The adapter counts 11 after the first load and 13 after onLoadMore.
		idleUntil(() -> history.getAdapter() != null && history.getAdapter().getCount() == 11);
		fragment.onLoadMore();
		idleUntil(() -> history.getAdapter().getCount() == 13);
		// Position 12 is the last, which the test treats as the footer; clicking it starts no
		// activity.
		history.performItemClick(null, 12, 0);
		assertNull(shadowOf(wallet).getNextStartedActivity());
	}

	@Test
	public void refusedWithdrawalsKeepTheScreenOpen() throws Exception {
		MyWalletActivity wallet = openWallet(50);
		// A balance object is built by hand so WithDrawlActivity can be started without the wallet
		// list. The inner class needs an outer instance, hence new WalletInfo_Dao().new.
		WalletInfo_Dao.WalletInfoDao balance = new WalletInfo_Dao().new WalletInfoDao();
		balance.amount = "50.00";
		balance.symbol_amount = "$50.00";
		Intent intent = new Intent(wallet, WithDrawlActivity.class).putExtra("currency_code", "USD").putExtra("amount", balance);
		final WithDrawlActivity withdraw = start(WithDrawlActivity.class, intent);

		// more than the balance, or nothing, is refused before any request
		for (String amount : new String[] { "60", "0", "" }) {
			// "60" is above the 50.00 balance, and "0" and "" are empty amounts; each one gives
			// the same prompt toast.
			type(withdraw, R.id.awd_et_amount, amount);
			click(withdraw, R.id.awd_bn_submit);
			assertEquals(withdraw.getString(R.string.mywallet_withdraw_amount_prompt), ShadowToast.getTextOfLatestToast());
		}
		// the server refuses what it no longer holds
		server.state.members.get(memberId()).wallet = 5;
		type(withdraw, R.id.awd_et_amount, "20");
		click(withdraw, R.id.awd_bn_submit);
		idleUntil(() -> withdraw.findViewById(R.id.awd_bn_submit).isEnabled());
		assertFalse(withdraw.isFinishing());
		assertEquals(5, server.state.members.get(memberId()).wallet, 0.001);

		// a balance request the server refuses shows the retry view
		CommonHeaders.token = "expired";
		final MyWalletActivity again = start(MyWalletActivity.class, new Intent(wallet, MyWalletActivity.class));
		idleUntil(() -> again.findViewById(R.id.fgmbl_fln_nointernet).getVisibility() == View.VISIBLE);
		assertTrue(again.findViewById(R.id.fgmbl_wl_listviewll).getVisibility() != View.VISIBLE);
	}

	private String memberId() {
		return MyApp.getInstance().getUserInfo().memberId;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
