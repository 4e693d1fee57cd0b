/*
 * Help screen that shows a title and two HTML-formatted help texts, and wires the action bar's
 * left button to FinishClickListener.
 */
package com.briteza.module.module_photo_upload;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.module.BaseActivity;
import com.briteza.widget.DF_ActionBar;

public class TipsAndHelpActivity extends BaseActivity {
	
	private DF_ActionBar actionBar;
	private TextView thirdContent;
	private TextView fourthContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tips_help);
		initViews();
		initListeners();
	}
	
	private void initViews() {
		// Views are looked up and filled in one pass, so setContentView must run first, as it does
		// in onCreate.
		actionBar=(DF_ActionBar) findViewById(R.id.ath_ab_actionbar);
		thirdContent=(TextView) findViewById(R.id.ath_tv_out_third);
		fourthContent=(TextView) findViewById(R.id.ath_tv_out_fourth);
		
		actionBar.showLeftButton();
		actionBar.setTitle(R.string.photo_upload_detail_txt_title);
		
		// Html.fromHtml renders the markup in these string resources instead of showing the tags
		// as text.
		thirdContent.setText(Html.fromHtml(getString(R.string.tips_txt_our_third_content)));
		fourthContent.setText(Html.fromHtml(getString(R.string.tips_txt_our_fourth_content)));
	}
	
	private void initListeners() {
		actionBar.leftButton.setOnClickListener(new FinishClickListener(this));
	}
}
