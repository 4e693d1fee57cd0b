/*
 * Shows the user's saved addresses and works in one of two modes chosen by the launching intent.
 * In browse mode a row opens the detail screen for editing, and the remove icon deletes after
 * confirmation. In select mode a row tap marks that row as chosen, and leaving returns its id. The
 * list is loaded on create, after a delete succeeds and when a launched screen returns resultDone;
 * replies are routed by tag to onSuccess or onError.
 */
package com.briteza.module.module_my_account.address_manager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.address_manager.Address_Dao;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_MyListView;

import java.util.ArrayList;
import java.util.List;

public class MyAddressActivity extends BaseActivity implements android.view.View.OnClickListener, ResponseCallback {
    /**
     * The request tags must equal the strings passed to ShopApi, compared in the callbacks and
     * cancelled in onDestroy. Those places use literals, so changing a constant here alone changes
     * nothing.
     */
    private final String addressRequestTag = "Request_getAddress";
    private final String deleteRequestTag = "Request_deleAddress";
    private final String detailKey = "Address_Detail";
    private final String updateAddressTag = "Update_address";
    private final String addAddressTag = "Add_address";
    private final String requestCodeKey = "requestCode";
    private final String addressIdKey = "addressID";
    private final int requestAdd = 1;
    /**
     * resultCancel is sent back when browse mode closes, and a returned resultDone triggers a
     * reload.
     */
    private final int resultCancel = 4;
    private final int resultDone = 5;
    /**
     * Compared against the incoming "requestCode" extra; 512 turns on select mode.
     */
    private final int requestEdit = 512;

    private DF_ActionBar actionBar;
    private DF_MyListView addressListView;
    private Button addButton;
    /**
     * Replaced by the server's list on each load and shared by reference with the adapter, so a
     * list position indexes both.
     */
    List<Address_Dao.Address_Item> addresses;
    MyAddressAdapter adapter;
    private boolean selectMode = false;
    /**
     * Id of the chosen address in select mode. It starts from the intent's addressID extra and is
     * returned to the caller on leaving.
     */
    String selectedAddressId;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_address);
        bindViews();
        // setupViews must run before setListeners, because it sets selectMode, which picks the row
        // click handler.
        setupViews();
        setListeners();
        requestAddressList();
        AnalyticsScreens.trackScreen("My Account-Address List");
    }

    private void bindViews() {
        actionBar = (DF_ActionBar) findViewById(R.id.ama_ab_actionbar);
        addressListView = (DF_MyListView) findViewById(R.id.ama_mlv_address);
        addButton = (Button) findViewById(R.id.ama_bn_add);
    }

    private void setupViews() {
        addresses = new ArrayList<Address_Dao.Address_Item>();
        adapter = new MyAddressAdapter(context);
        addressListView.setMeasure(true);

        actionBar.showLeftButton();
        actionBar.setTitle(R.string.myaccount_text_myaddress);
        Intent intent = getIntent();
        // Only a requestCode extra of exactly requestEdit turns on select mode; a missing extra
        // reads as 0 and leaves browse mode.
        int requestCode = intent.getIntExtra("requestCode", 0);
        if (requestCode == requestEdit) {
            selectMode = true;
            actionBar.showRightButton();
            actionBar.setRightTxt(R.string.my_orders_detail_edit);

            selectedAddressId = getIntent().getStringExtra("addressID");
            // A missing or empty id leaves the adapter's selected id empty, so the rows are drawn
            // in browse style.
            if (!TextUtils.isEmpty(selectedAddressId)) {
                adapter.setSelectedId(selectedAddressId);
            }
        }
    }

    private void setListeners() {
        addButton.setOnClickListener(this);
        actionBar.leftButton.setOnClickListener(this);
        // Select mode wires only the right button and row selection. Browse mode wires only
        // editing and the remove action, so in select mode clicks on the remove icon find no
        // listener.
        if (selectMode) {
            actionBar.rightButton.setOnClickListener(this);
            addressListView.setOnItemClickListener(new AddressSelectListener(this));
        } else {
            addressListView.setOnItemClickListener(new AddressEditListener(this));
            adapter.setOnItemActionListener(new AddressRemoveListener(this));
        }
    }

    private void requestAddressList() {
        // The progress dialog shown here is dismissed in onSuccess or onError. With no network, no
        // request is sent and only a toast appears.
        if (NetworkUtils.isNetworkAvailable(context)) {
            ShopApi.getAddressList(MyAddressActivity.this, "Request_getAddress");
            ProgressDialogHelper.getInstance().show(context);
        } else {
            ToastUtil.showToast(context, R.string.request_no_network_msg);
        }
    }

    final void deleteAddress(Address_Dao.Address_Item address_Item) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            ShopApi.removeAddress(address_Item.address_id, this, "Request_deleAddress");
            ProgressDialogHelper.getInstance().show(context);
        } else {
            ToastUtil.showToast(context, R.string.request_no_network_msg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so resultDone from either the add flow or the edit flow
        // reloads the list; any other result keeps the current list.
        switch (resultCode) {
            case resultDone:
                requestAddressList();
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(String tag, Object obj) {
        ProgressDialogHelper.getInstance().dismissIfShowing(context);
        if (tag.equals("Request_getAddress")) {
            Address_Dao dao = (Address_Dao) obj;
            // A null reply leaves the list on screen unchanged.
            if (dao != null) {
                addresses = dao.item_cates;
                adapter.setAddresses(addresses);
                addressListView.setAdapter(adapter);
                // With zero addresses the right button, which is the edit entry in select mode, is
                // disabled.
                if (addresses.size() == 0) {
                    actionBar.rightButton.setEnabled(false);
                } else {
                    actionBar.rightButton.setEnabled(true);
                }
            }
        } else if (tag.equals("Request_deleAddress")) {
            // A successful delete triggers a fresh load instead of removing the row locally, so
            // the list matches the server.
            requestAddressList();
        }
    }

    @Override
    public void onError(String tag, int errorcode, String error, Object obj) {
        ProgressDialogHelper.getInstance().dismissIfShowing(context);
        if (tag.equals("Request_getAddress")) {
            ToastUtil.showToast(context, error);
        } else if (tag.equals("Request_deleAddress")) {
            ToastUtil.showToast(context, error);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.wab_bn_left:
                // In select mode, leaving returns the chosen id under addressID with result code
                // 1, even when no row was picked and the id is null.
                if (selectMode) {
                    intent = new Intent();
                    intent.putExtra(addressIdKey, selectedAddressId);
                    setResult(1, intent);
                } else {
                    setResult(resultCancel);
                }
                finish();
                break;
            case R.id.wab_bn_right:/*edit address*/
                // Opens the detail screen in update mode for the address whose id matches
                // selectedAddressId.
                Intent detailIntent = new Intent(context, AddressDetailActivity.class);
                detailIntent.putExtra(detailKey, updateAddressTag);
                // No break, so if ids repeat the last match is sent; with no match the detail
                // screen gets no address extra, as also when selectedAddressId is null.
                for (int i = 0; i < addresses.size(); i++) {
                    if (selectedAddressId != null && selectedAddressId.equals(addresses.get(i).address_id)) {
                        detailIntent.putExtra(updateAddressTag, addresses.get(i));
                    }
                }
                startActivityForResult(detailIntent, 1);
                break;
            case R.id.ama_bn_add:
                intent = new Intent(context, AddressDetailActivity.class);
                intent.putExtra(detailKey, addAddressTag);
                startActivityForResult(intent, requestAdd);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent;
        // Any key press sets the same result as the left button, then the default key handling
        // runs.
        if (selectMode) {
            intent = new Intent();
            intent.putExtra(addressIdKey, selectedAddressId);
            setResult(1, intent);
        } else {
            setResult(resultCancel);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending list or delete request, using the same tags that were used to send
        // them.
        VolleyManager.cancelAll("Request_getAddress");
        VolleyManager.cancelAll("Request_deleAddress");
        super.onDestroy();
    }
}
