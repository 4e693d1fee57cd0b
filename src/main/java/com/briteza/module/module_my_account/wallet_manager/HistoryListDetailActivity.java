/*
 * Shows one wallet bill in full: amount, date, type, status and order number. The bill arrives as
 * a Serializable extra under EXTRA_ITEM_BEAN, put there by HistoryFragment, and populateViews maps
 * its type and status codes to localised labels. The status wording depends on the type, so the
 * same status code reads differently for a withdrawal and for a shopping order.
 */
package com.briteza.module.module_my_account.wallet_manager;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.model.wallet_manager.WalletInfo_Dao;
import com.briteza.module.BaseActivity;
import com.briteza.util.LogUtil;
import com.briteza.widget.DF_ActionBar;

public class HistoryListDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Intent extra key shared with HistoryFragment, which stores the tapped bill under it.
	 */
	public static final String EXTRA_ITEM_BEAN = "ItemOnclickBean";
	
	/**
	 * The same type codes as HistoryAdapter: 1 refund, 2 withdrawal, 3 shopping.
	 */
	private final static String TYPE_REFUND = "1";
	private final static String TYPE_WITHDRAWAL = "2";
	private final static String TYPE_SHOPPING = "3";

	private final static String STATUS_PENDING = "0";  //待审核
	private final static String STATUS_COMPLETED= "1";//已完成
	private final static String STATUS_FAILED = "2";//失败

	private DF_ActionBar actionBar;
	private TextView amountView, typeView, orderNoView, timeView, statusView ,  canceledView ;
	private WalletInfo_Dao.MemberBillDao bill;

	private RelativeLayout orderNoLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet_historydetail);
		bindViews();
		// populateViews uses the fields that bindViews fills, so bindViews must run first.
		populateViews();
	}

	private void bindViews() {
		actionBar = (DF_ActionBar) findViewById(R.id.amwh_ab_actionbar);
		amountView = (TextView) findViewById(R.id.amwh_tv_tag_amount);
		typeView = (TextView) findViewById(R.id.amwh_tv_tag_type);
		orderNoView = (TextView) findViewById(R.id.amwh_tv_tag_orderno);
		timeView = (TextView) findViewById(R.id.amwh_tv_tag_date);
		statusView = (TextView) findViewById(R.id.amwh_tv_tag_status);
		canceledView = (TextView) findViewById(R.id.amwh_tv_tag_canceled);
		orderNoLayout= (RelativeLayout) findViewById(R.id.amwh_rl_orderno);
	}

	private void populateViews() {
		actionBar.init();
		actionBar.leftButton.setOnClickListener(this);
		actionBar.titleView.setText(R.string.mywallet_banner_histroy);
		
		// The extra is required: bill is used straight away, so starting this screen without it
		// throws a NullPointerException.
		bill = (WalletInfo_Dao.MemberBillDao) getIntent().getSerializableExtra(EXTRA_ITEM_BEAN);
		LogUtil.logError("TAG", bill.toString());
		amountView.setText(bill.symbol_amount);
		timeView.setText(bill.add_date);	
		// A refund gets its fixed status label whatever bill.status holds.
		if (bill.type != null && TYPE_REFUND.equals(bill.type)) {
			typeView.setText(context.getString(R.string.mywallet_type_refund));
			statusView.setText(context.getResources().getString(R.string.mywallet_type_completed));  //退款（只有一种退款状态：已完成）
		}else if (bill.type != null && TYPE_WITHDRAWAL.equals(bill.type)) {
			typeView.setText(context.getString(R.string.mywallet_type_withdrawal));
			// Withdrawal status codes are 0 pending, 1 completed and 2 failed; any other value
			// leaves statusView as the layout set it.
			if(bill.status !=null && STATUS_PENDING.equals(bill.status)){
				statusView.setText(context.getResources().getString(R.string.mywallet_type_withdrawal_pending)); 
			}else if(bill.status !=null && STATUS_COMPLETED.equals(bill.status)) {
				statusView.setText(context.getResources().getString(R.string.mywallet_type_completed)); 
			}else if(bill.status !=null && STATUS_FAILED.equals(bill.status)){
				statusView.setText(context.getResources().getString(R.string.mywallet_type_withdrawal_failed)); 
			}
		}else if (bill.type != null && TYPE_SHOPPING.equals(bill.type)) {
			typeView.setText(context.getString(R.string.mywallet_type_shopping));
			// Shopping uses the same codes with order wording (0 unpaid, 1 completed, 2 canceled),
			// and only a canceled order reveals canceledView.
			if(bill.status !=null && STATUS_PENDING.equals(bill.status)){
				statusView.setText(context.getResources().getString(R.string.mywallet_type_shopping_unpaid)); 
			}else if(bill.status !=null && STATUS_COMPLETED.equals(bill.status)) {
				statusView.setText(context.getResources().getString(R.string.mywallet_type_completed)); 
			}else if(bill.status !=null && STATUS_FAILED.equals(bill.status)){
				statusView.setText(context.getResources().getString(R.string.mywallet_type_shopping_canceled)); 
				canceledView.setVisibility(View.VISIBLE);
			}
		}
		
		// A bill number of exactly "-" hides the order-number row; any other value, null included,
		// shows the row with that text.
		if(bill.billno != null && "-".equals(bill.billno)){
			orderNoLayout.setVisibility(View.GONE);
		}else{
			orderNoLayout.setVisibility(View.VISIBLE);
			orderNoView.setText(bill.billno);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The action bar's left button closes the detail screen.
		case R.id.wab_bn_left:
			finish();
			break;
		}
	}
}
