/*
 * Shows the address form used to add a new address, edit a saved one or edit a billing address,
 * and submits it. onCreate binds the views, reads the mode and any address from the intent to
 * prefill the form, then attaches listeners. The country list is fetched on the first tap and
 * cached, and the state list arrives through the same ResponseCallback; each response is routed by
 * its request tag. Save first validates the inputs into the String fields, then calls the edit or
 * add API, or in billing mode hands the edited item back in the result intent without a request.
 */
package com.briteza.module.module_my_account.address_manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.address_manager.Address_Dao.Address_Item;
import com.briteza.api.model.address_manager.Country_Dao;
import com.briteza.api.model.address_manager.States_Dao;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.NetworkUtils;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;

import java.util.List;

/**
 * Description:My address 新增地址 and 修改地址 页面
 */

public class AddressDetailActivity extends BaseActivity implements
		View.OnClickListener, ResponseCallback {

	/**
	 * Intent extra naming the mode; its value is compared with UPDATE_ADDRESS_KEY and
	 * MODIFY_ADDRESS_KEY, and any other value leaves the screen in add mode.
	 */
	private final String ADDRESS_DETAIL_KEY = "Address_Detail";
	// 修改地址选择地址类型
	private final String UPDATE_ADDRESS_KEY = "Update_address";
	// 需要填写CPF税号的国家ID
	private final String TAX_COUNTRY_ID = "30";
	// billing address选择地址类型
	private final String MODIFY_ADDRESS_KEY = "Modify_Address";
	/**
	 * In billing mode, the key of both the incoming address extra and the edited item sent back.
	 */
	private final String BILLING_ADDRESS_KEY = "billingAddr";
	/**
	 * Result code sent after the server accepts an edit or an add; RESULT_BILLING goes with a
	 * returned billing address instead.
	 */
	private final int RESULT_UPDATED = 5;
    private final int RESULT_BILLING = 6;
	/**
	 * Request tags route responses in onSuccess and onError and let onDestroy cancel pending
	 * calls.
	 */
	private final String COUNTRY_REQUEST_TAG = "Request_getCountry";
	private final String STATE_REQUEST_TAG = "Request_getState";
	private final String MODIFY_REQUEST_TAG = "Request_modifyAdres";
	private final String ADD_REQUEST_TAG = "Request_AddAddress";

	private DF_ActionBar actionBar;
	private EditText firstNameInput;
	private EditText lastNameInput;
	private RadioGroup genderGroup;
	private RadioButton mrRadio;
	private RadioButton msRadio;
	TextView countryText;
    EditText stateInput;
	private EditText cityInput;
	private EditText address1Input;
	private EditText address2Input;
	private EditText phoneInput;
	private EditText postcodeInput;
	private EditText taxNumberInput;
	private LinearLayout taxNumberLayout;
	/**
	 * States from the latest state response; set to null when that response holds none.
	 */
	List<States_Dao.States_Item> stateItems;
	private Address_Item addressItem;

	/**
	 * Trimmed input values, written by validateForm and read by the submit branches and
	 * buildAddressItem; they are stale until validateForm has run.
	 */
	private String firstName;
	private String lastName;
	private String gender;
	private String country;
	private String state;
	private String city;
	private String address1;
	private String address2;
	private String phone;
	private String postcode;
	private String taxNumber;

	private boolean isUpdating = false;// 默认是跳转到新增地址页面
	private boolean isBillingMode = false;// 默认是跳转到新增billing address页面
	/**
	 * Server ID of the country, set from the address being edited; it drives the postcode rule,
	 * the tax field and both API calls.
	 */
	String countryId = null;
	/**
	 * Cached after the first country response so later taps open the picker without a new request.
	 */
	List<Country_Dao.Country_Item> countryItems = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_detail);

		bindViews();
		// Must follow bindViews, since prefilling writes into the views it looks up.
		loadIntentData();
		bindListeners();
		AnalyticsScreens.trackScreen("My Account-Add or Edit Address");
	}

	private void bindViews() {
		actionBar = (DF_ActionBar) findViewById(R.id.aad_ab_actionbar);

		firstNameInput = (EditText) findViewById(R.id.aad_et_firstname);
		lastNameInput = (EditText) findViewById(R.id.aad_et_lastname);

		genderGroup = (RadioGroup) findViewById(R.id.aad_rg_gender);
		mrRadio = (RadioButton) findViewById(R.id.aad_rbn_mr);
		msRadio = (RadioButton) findViewById(R.id.aad_rbn_ms);

		countryText = (TextView) findViewById(R.id.aad_tv_country);

		stateInput = (EditText) findViewById(R.id.aad_et_state);
		cityInput = (EditText) findViewById(R.id.aad_et_city);

		address1Input = (EditText) findViewById(R.id.aad_et_addressone);
		address2Input = (EditText) findViewById(R.id.aad_et_addresstwo);
		phoneInput = (EditText) findViewById(R.id.aad_et_phone);
		postcodeInput = (EditText) findViewById(R.id.aad_et_postcode);

		taxNumberInput = (EditText) findViewById(R.id.aad_et_cpfnumber);
		taxNumberLayout = (LinearLayout) findViewById(R.id.aad_ll_cpfnumber);
	}

	private void loadIntentData() {
		actionBar.showLeftButton();
		actionBar.showRightButton();
		actionBar.setRightTxt(R.string.addressdetail_actionbar_right);
		actionBar.setTitle(R.string.myaddress_actionbar_title);
		// Update mode sends edits to the server. Billing mode only returns the edited item to the
		// billing page.
		if (getIntent().getStringExtra(ADDRESS_DETAIL_KEY).equals(
				UPDATE_ADDRESS_KEY)) {
			isUpdating = true;
			actionBar.setTitle(R.string.myaddress_actionbar_title_edit);
			if (getIntent().getSerializableExtra(UPDATE_ADDRESS_KEY) != null) {
				addressItem = (Address_Item) getIntent().getSerializableExtra(
						UPDATE_ADDRESS_KEY);
				fillForm(addressItem);
			}
		} else if (getIntent().getStringExtra(ADDRESS_DETAIL_KEY).equals(
				MODIFY_ADDRESS_KEY)) {
			isBillingMode = true;
			actionBar.setTitle(R.string.myaddress_actionbar_title_edit);
			if (getIntent().getSerializableExtra(BILLING_ADDRESS_KEY) != null) {
				addressItem = (Address_Item) getIntent().getSerializableExtra(
						BILLING_ADDRESS_KEY);
				fillForm(addressItem);
			}
		}
	}

	private void fillForm(Address_Item addressItem) {
		// An empty country_id keeps the previous countryId rather than clearing it.
		if(!TextUtils.isEmpty(addressItem.country_id)){
		countryId  = addressItem.country_id;
		}
		firstNameInput.setText(addressItem.fname);
		lastNameInput.setText(addressItem.lname);
		// Only an exact match with the localized Ms label checks Ms; any other value checks Mr.
		if (addressItem.sex.equals(getResources().getString(
				R.string.addressdetail_text_ms))) {
			msRadio.setChecked(true);
		} else {
			mrRadio.setChecked(true);
		}
		countryText.setText(addressItem.country);
		stateInput.setText(addressItem.state);
		cityInput.setText(addressItem.city);
		address1Input.setText(addressItem.address1);
		address2Input.setText(addressItem.address2);
		phoneInput.setText(addressItem.tel);
		postcodeInput.setText(addressItem.postcode);
		// The tax field is shown only for country ID 30: an address with country_id "30" shows its
		// tax_number, while other countries leave the field's visibility unchanged.
		if(TAX_COUNTRY_ID.equals(countryId)){
			showTaxNumber(addressItem.tax_number);
		}
	}

	void showTaxNumber(String taxNumber) {
		// Whether this layout is visible decides if validateForm requires a tax number.
		taxNumberLayout.setVisibility(View.VISIBLE);
		taxNumberInput.setText(taxNumber);
	}

	void hideTaxNumber() {
		taxNumberLayout.setVisibility(View.GONE);
		// Clearing the text means a hidden field submits an empty tax number.
		taxNumberInput.setText(null);
	}

	private void bindListeners() {
		actionBar.leftButton.setOnClickListener(this);
		actionBar.rightButton.setOnClickListener(this);
		countryText.setOnClickListener(this);
        stateInput.setOnFocusChangeListener(new AddressFocusListener(this));
	}

	@Override
	public void onSuccess(String tag, Object obj) {
		// The progress dialog is dismissed for every tag before the result is handled.
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		if (tag.equals(COUNTRY_REQUEST_TAG)) {
			Country_Dao cDao = ((Country_Dao) obj);
			countryItems = cDao.item_cates;
			String[] countries = toCountryNames(countryItems);
			showCountryPicker(countries);
		} else if (tag.equals(STATE_REQUEST_TAG)) {
			States_Dao sDao = ((States_Dao) obj);
			// An empty state list opens no picker and resets stateItems to null.
			if (sDao.item_cates.size() != 0) {
				stateItems = sDao.item_cates;
				String[] states = toStateNames(stateItems);
				showStatePicker(states);
			} else {
				stateItems = null;
			}
		} else if (tag.equals(MODIFY_REQUEST_TAG)) {
			// Both edit and add return RESULT_UPDATED and close the form.
			setResult(RESULT_UPDATED);
			finish();
		} else if (tag.equals(ADD_REQUEST_TAG)) {
			setResult(RESULT_UPDATED);
			finish();
		}
	}

	@Override
	public void onError(String tag, int code, String msg, Object obj) {
		// Each of the four known tags shows the server message; other tags show nothing.
		ProgressDialogHelper.getInstance().dismissIfShowing(context);
		if (tag.equals(COUNTRY_REQUEST_TAG)) {
			ToastUtil.showToast(context, msg);
		} else if (tag.equals(STATE_REQUEST_TAG)) {
			ToastUtil.showToast(context, msg);
		} else if (tag.equals(MODIFY_REQUEST_TAG)) {
			ToastUtil.showToast(context, msg);
		} else if (tag.equals(ADD_REQUEST_TAG)) {
			ToastUtil.showToast(context, msg);
		}
	}

	/**
	 * Keeps the response order, so entry i of the array names items.get(i).
	 */
	private String[] toCountryNames(List<Country_Dao.Country_Item> items) {
		String[] countries = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
			countries[i] = items.get(i).country;
		}
		return countries;
	}

	String[] toStateNames(List<States_Dao.States_Item> items) {
		String[] states = new String[items.size()];
		for (int i = 0; i < items.size(); i++) {
			states[i] = items.get(i).state;
		}
		return states;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aad_tv_country:
			// The first tap fetches the list when online; later taps reuse countryItems.
			if (countryItems == null) {
				if (NetworkUtils.isNetworkAvailable(context)) {
					ShopApi.getCountries(this, COUNTRY_REQUEST_TAG);
					ProgressDialogHelper.getInstance().show(context);
				} else {
					ToastUtil.showToast(context,
							R.string.request_no_network_msg);
				}
			} else {
				String[] countries = toCountryNames(countryItems);
				showCountryPicker(countries);
			}
			break;
		case R.id.wab_bn_left:
			finish();
			break;
		case R.id.wab_bn_right:
			// Validation runs before the network check, so an invalid form shows its error even
			// when offline.
			if (validateForm()) {
				if (NetworkUtils.isNetworkAvailable(context)) {
					// loadIntentData sets at most one of the two flags; when neither is set the
					// form adds a new address.
					if (isUpdating) {
						// Sends the address_id of the prefilled item together with the validated
						// fields.
						ShopApi.editAddress(addressItem.address_id, firstName,
								lastName, gender, countryId, state, city,
								address1, address2, phone, postcode, taxNumber,
								this, MODIFY_REQUEST_TAG);
						ProgressDialogHelper.getInstance().show(context);
					} else if (isBillingMode) {// we just need to return
												// address to billing page
						Intent intent = new Intent();
						// This branch also sits behind the network check, though it sends no
						// request.
						intent.putExtra(BILLING_ADDRESS_KEY, buildAddressItem());
						setResult(RESULT_BILLING, intent);
						finish();
					} else {
						ShopApi.addAddress(firstName, lastName, gender,
								countryId, state, city, address1, address2,
								phone, postcode, taxNumber, this, ADD_REQUEST_TAG);
						ProgressDialogHelper.getInstance().show(context);
					}

				} else {
					ToastUtil.showToast(context,
							R.string.request_no_network_msg);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks fields in order and stops at the first failure, showing only that toast. Limits apply
	 * to the trimmed text: first name, last name, state and city must be 2 to 50 characters,
	 * address line one 5 to 200, phone 5 to 20; a first name of " A " trims to "A", length 1, and
	 * fails. Address line two has no check, and the postcode rule depends on countryId.
	 */
	private boolean validateForm() {
        boolean pass = false;

        firstName = firstNameInput.getText().toString().trim();
        lastName = lastNameInput.getText().toString().trim();
        country = countryText.getText().toString().trim();
        state = stateInput.getText().toString().trim();
        city = cityInput.getText().toString().trim();
        address1 = address1Input.getText().toString().trim();
        address2 = address2Input.getText().toString().trim();
        phone = phoneInput.getText().toString().trim();
        postcode = postcodeInput.getText().toString().trim();
        // Every input is read before any check, so the fields hold fresh values even when
        // validation fails.
        taxNumber = taxNumberInput.getText().toString().trim();

        if (firstName.length() < 2 || firstName.length() > 50) {
            ToastUtil.showToast(context, R.string.addressdetail_dialog_first_error);
        } else if (lastName.length() < 2 || lastName.length() > 50) {
            ToastUtil.showToast(context, R.string.addressdetail_dialog_last_error);
        } else if (genderGroup.getCheckedRadioButtonId() == -1) {
            ToastUtil.showToast(context, R.string.addressdetail_dialog_gender_error);
        } else if (TextUtils.isEmpty(country)) {
            ToastUtil.showToast(context, R.string.addressdetail_dialog_country_error);
        } else if (state.length() < 2 || state.length() > 50) {
            ToastUtil.showToast(context, R.string.addressdetail_dialog_state_error);
        } else if (city.length() < 2 || city.length() > 50) {
            ToastUtil.showToast(context, R.string.addressdetail_dialog_city_error);
        } else if (address1.length() < 5 || address1.length() > 200) {
            ToastUtil.showToast(context, R.string.addressdetail_dialog_addressone_error);
        } else if (phone.length() < 5 || phone.length() > 20) {
            ToastUtil.showToast(context, R.string.addressdetail_dialog_phone_error);
        } else if (!StringUtils.isValidPostCode(countryId, postcode)) {
            ToastUtil.showToast(context, StringUtils.getPostCodeErrorRes(countryId));
        } else if ((taxNumberLayout.getVisibility() == View.VISIBLE)
                && TextUtils.isEmpty(taxNumber)) {
            // A tax number is required only while its layout is visible.
            ToastUtil.showToast(context, R.string.addressdetail_dialog_cpfnumber_error);
        } else {
            // 处理性别
            if (genderGroup.getCheckedRadioButtonId() == R.id.aad_rbn_mr) {
                // gender holds the localized Mr or Ms label, the same strings fillForm compares
                // against.
                gender = getResources().getString(R.string.addressdetail_text_mr);
            } else {
                gender = getResources().getString(R.string.addressdetail_text_ms);
            }

            pass = true;
        }

        return pass;
    }

	/*
	 * 点击后显示国家选择对话框
	 */
	private void showCountryPicker(String[] countries) {
		ToastUtil.showListDialog(context, countries, new CountryDialogListener(this,countries));
	}

	void showStatePicker(String[] states) {
		ToastUtil.showListDialog(context, states, new StateDialogListener(this,states), new DialogDismissListener(AddressDetailActivity.this));
	}

	/*
	 * 构建Address_Item对象
	 */
	private Address_Item buildAddressItem() {
		// Writes the validated values into the item received from the intent and returns that same
		// object, so the result intent carries the edits.
		addressItem.fname = firstName;
		addressItem.lname = lastName;
		addressItem.sex = gender;
		addressItem.country = country;
		addressItem.country_id = countryId;
		addressItem.state = state;
		addressItem.city = city;
		addressItem.address1 = address1;
		addressItem.address2 = address2;
		addressItem.tel = phone;
		addressItem.postcode = postcode;
		addressItem.tax_number = taxNumber;
		return addressItem;
	}

	@Override
	protected void onDestroy() {
		// Cancels every request this screen may have started, so Volley delivers no response after
		// the activity is destroyed.
		VolleyManager.cancelAll(COUNTRY_REQUEST_TAG);
		VolleyManager.cancelAll(STATE_REQUEST_TAG);
		VolleyManager.cancelAll(MODIFY_REQUEST_TAG);
		VolleyManager.cancelAll(ADD_REQUEST_TAG);
		super.onDestroy();
	}
}
