/*
 * Drives the address screens against the test server and checks both what the screens show and
 * what the server stored. Each test signs a new member in through the base class, seeds addresses
 * over the API where it needs them, works a screen, then reads the result back through
 * addresses(). The user field is set at the start of every test and supplies the token for
 * addresses() and addOnServer(), so neither may run before signIn. pick() waits for the list
 * dialogs that the screens open after a server reply.
 */
package com.briteza.module.module_my_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.model.address_manager.Address_Dao;
import com.briteza.loading.TextBundle;
import com.briteza.module.module_my_account.address_manager.AddressDetailActivity;
import com.briteza.module.module_my_account.address_manager.MyAddressActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Addresses: add with the country and state pickers and the form checks, list, edit, remove, pick
 * one for an order, edit the billing address.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends StandInServerTestBase {

	/**
	 * Set by each test's signIn; its token authorises the helper API calls.
	 */
	private TextBundle user;

	private JsonArray addresses() throws Exception {
		// Returns the member's addresses from the address_list reply, under info.item_cates; the
		// tests read index 0 as the first or only saved address.
		return api("model=account&action=address_list", user.token).getAsJsonObject("info").getAsJsonArray("item_cates");
	}

	private void addOnServer(String city) throws Exception {
		// Seeds an address over the API with fixed fields and the given city, without going
		// through any screen; its country 44 is later checked to survive an edit.
		api("model=account&action=insert_address&fname=Joe&lname=Doe&sex=Mr&country=44&state=Kent&city=" + city
				+ "&address=1%20High%20Street&tel=123456&postcode=SW1", user.token);
	}

	/** Picks an item of the list dialog that the screen shows once the server answered. */
	private static void pick(int index) throws Exception {
		// Waits until a dialog exists and is showing, because the country and state lists only
		// appear once the server has answered.
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(index);
		// Clears the latest dialog so that a following pick waits for a new one instead of
		// clicking the old dialog again.
		ShadowAlertDialog.reset();
	}

	/**
	 * Fills every required field except country, state and CPF number; the postcode is a parameter
	 * so a test can start with one the form refuses.
	 */
	private static void fill(AddressDetailActivity detail, String postcode) {
		type(detail, R.id.aad_et_firstname, "Joe");
		type(detail, R.id.aad_et_lastname, "Doe");
		type(detail, R.id.aad_et_city, "Austin");
		type(detail, R.id.aad_et_addressone, "1 Main Street");
		type(detail, R.id.aad_et_phone, "5551234");
		type(detail, R.id.aad_et_postcode, postcode);
	}

	@Test
	public void addAddressWithPickersAndChecks() throws Exception {
		user = signIn("jo@mail.test", "secret1");
		MyAccountActivity hub = open(MyAccountActivity.class);
		click(hub, R.id.ama_bn_add_adderss);
		final AddressDetailActivity detail = follow(hub, AddressDetailActivity.class);

		// Saving the empty form shows the first-error toast.
		click(detail, R.id.wab_bn_right);
		assertEquals(detail.getString(R.string.addressdetail_dialog_first_error), ShadowToast.getTextOfLatestToast());
		// "!" is a postcode the form refuses, which is checked only once a country is chosen.
		fill(detail, "!");
		click(detail, R.id.aad_rbn_mr);
		click(detail, R.id.aad_tv_country);
		// Item 0 of the country list is shown as United States and makes the CPF row visible; the
		// screen then opens a state list, where item 2 is Texas.
		pick(0);
		assertEquals("United States", textOf(detail, R.id.aad_tv_country));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.aad_ll_cpfnumber).getVisibility());
		pick(2);
		assertEquals("Texas", textOf(detail, R.id.aad_et_state));

		// The checks run in order: with postcode "!" the postcode error shows, and after a valid
		// postcode the missing CPF number is refused next.
		click(detail, R.id.wab_bn_right);
		assertEquals(detail.getString(R.string.addressdetail_dialog_postcode_error), ShadowToast.getTextOfLatestToast());
		type(detail, R.id.aad_et_postcode, "73301");
		click(detail, R.id.wab_bn_right);
		assertEquals(detail.getString(R.string.addressdetail_dialog_cpfnumber_error), ShadowToast.getTextOfLatestToast());
		type(detail, R.id.aad_et_cpfnumber, "123.456");
		click(detail, R.id.wab_bn_right);
		// The save is asynchronous; the activity finishes with result code 5 once the server has
		// accepted it.
		idleUntil(detail::isFinishing);
		assertEquals(5, shadowOf(detail).getResultCode());
		JsonObject saved = addresses().get(0).getAsJsonObject();
		// The picked country is stored as id 30, together with the state name, the CPF value as
		// tax_number and the chosen title.
		assertEquals("30", saved.get("country_id").getAsString());
		assertEquals("Texas", saved.get("state").getAsString());
		assertEquals("123.456", saved.get("tax_number").getAsString());
		assertEquals("Mr", saved.get("sex").getAsString());
	}

	@Test
	public void listEditAndRemove() throws Exception {
		user = signIn("kim@mail.test", "secret1");
		addOnServer("London");
		final MyAddressActivity list = open(MyAddressActivity.class);
		final ListView listView = (ListView) list.findViewById(R.id.ama_mlv_address);
		// Waits for the list to load the single seeded address.
		idleUntil(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 1);

		// Tapping a row opens the detail screen filled from that address for editing.
		shadowOf(listView).performItemClick(0);
		final AddressDetailActivity edit = follow(list, AddressDetailActivity.class);
		assertEquals("Joe", textOf(edit, R.id.aad_et_firstname));
		type(edit, R.id.aad_et_city, "Leeds");
		click(edit, R.id.wab_bn_right);
		idleUntil(edit::isFinishing);
		// Only the city was changed, so the seeded country id 44 must be kept by the edit.
		assertEquals("Leeds", addresses().get(0).getAsJsonObject().get("city").getAsString());
		assertEquals("44", addresses().get(0).getAsJsonObject().get("country_id").getAsString());

		// Builds a row view from the adapter to reach its remove button, which asks for
		// confirmation in a dialog.
		View row = listView.getAdapter().getView(0, null, listView);
		row.findViewById(R.id.ima_iv_remove).performClick();
		confirmDialog();
		// The row disappears only after the server deletion has returned, and the server list is
		// then empty too.
		idleUntil(() -> listView.getAdapter().getCount() == 0);
		assertEquals(0, addresses().size());
	}

	@Test
	public void pickAddressForOrderReturnsItsId() throws Exception {
		user = signIn("lee@mail.test", "secret1");
		addOnServer("London");
		addOnServer("Leeds");
		String first = addresses().get(0).getAsJsonObject().get("address_id").getAsString();
		String second = addresses().get(1).getAsJsonObject().get("address_id").getAsString();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAddressActivity.class);
		// requestCode 512 with an addressID extra opens the list for choosing, with the first
		// address marked as the current one.
		intent.putExtra("requestCode", 512);
		intent.putExtra("addressID", first);
		final MyAddressActivity list = start(MyAddressActivity.class, intent);
		final ListView listView = (ListView) list.findViewById(R.id.ama_mlv_address);
		idleUntil(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 2);

		// Selecting the second row and pressing the left button finishes with result code 1 and
		// the second address's id.
		shadowOf(listView).performItemClick(1);
		click(list, R.id.wab_bn_left);
		assertTrue(list.isFinishing());
		assertEquals(1, shadowOf(list).getResultCode());
		assertEquals(second, shadowOf(list).getResultIntent().getStringExtra("addressID"));
	}

	@Test
	public void billingEditReturnsEditedAddress() throws Exception {
		user = signIn("max@mail.test", "secret1");
		// Address_Item is an inner class, so it needs an Address_Dao instance to be created.
		Address_Dao.Address_Item billing = new Address_Dao().new Address_Item();
		billing.fname = "Max";
		billing.lname = "Moe";
		billing.sex = "Mr";
		billing.country_id = "44";
		billing.country = "United Kingdom";
		billing.state = "Kent";
		billing.city = "Dover";
		billing.address1 = "2 Dock Road";
		billing.tel = "998877";
		billing.postcode = "CT16";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressDetailActivity.class);
		// In Modify_Address mode with a billingAddr extra, the screen edits the passed object
		// rather than an address stored on the server.
		intent.putExtra("Address_Detail", "Modify_Address");
		intent.putExtra("billingAddr", billing);
		AddressDetailActivity detail = start(AddressDetailActivity.class, intent);

		click(detail, R.id.aad_tv_country);
		// Item 2 of the country list comes back as France with id 73.
		pick(2);
		type(detail, R.id.aad_et_state, "Nord");
		click(detail, R.id.wab_bn_right);
		assertTrue(detail.isFinishing());
		// Result code 6 carries the edited address back as billingAddr, and nothing has been
		// written to the member's address list.
		assertEquals(6, shadowOf(detail).getResultCode());
		Address_Dao.Address_Item back = (Address_Dao.Address_Item) shadowOf(detail).getResultIntent().getSerializableExtra("billingAddr");
		assertEquals("France", back.country);
		assertEquals("73", back.country_id);
		assertEquals("Nord", back.state);
		assertEquals(0, addresses().size());
	}
}
