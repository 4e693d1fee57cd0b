/*
 * Shows the ticket themes available for one order; a tapped theme is handled by
 * SubmitTicketThemeClickListener. On create it reads billNO, picks a tip text from the
 * Pre_sale_tips extra, and requests themes for that bill number when online. onSuccess fills the
 * adapter with the reply's themes and stores its current-language list in languages. A result of 8
 * from a screen it opens is passed to its own opener and closes it.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.tictket_manager.TicketTheme_Dao;
import com.briteza.api.model.tictket_manager.TicketTheme_Dao.Languages_Item;
import com.briteza.api.model.tictket_manager.TicketTheme_Dao.TicketTheme_Item;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.request.ResponseCallback;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 提交工单
 */

public class SubmitTicketActivity extends BaseActivity implements ResponseCallback {

    public static final int REQUEST_CODE = 1000;
    // 请求TAG
    private final String requestTag = "Request_ticket_theme";
    long lastLoadTime = 0;
    List<TicketTheme_Item> themeItems;
    ArrayList<Languages_Item> languages = new ArrayList<>();

    private DF_ActionBar actionBar;
    private DF_MyListView themeListView;
    private SubmitTicketAdapter adapter;
    /**
     * Taken from the "billNO" extra; it is null when the extra is absent, as when
     * MyTicketsActivity opens this screen directly.
     */
    String billNo;
    private TextView tipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_a_ticket);

        findViews();
        bindListeners();
        loadThemes();
    }

    private void findViews() {
        //提醒
        tipsView=(TextView)findViewById(R.id.ast_tv_tips);

        actionBar = (DF_ActionBar) findViewById(R.id.ast_ab_actionbar);
        themeListView = (DF_MyListView) findViewById(R.id.ast_more_tracker);
        themeListView.setSelector(R.color.my_order_status_bg_color);
        actionBar.showLeftButton();
        actionBar.setTitle(R.string.submit_ticket_title);
        adapter = new SubmitTicketAdapter(context);
        //预售提示
        if(getIntent().getBooleanExtra("Pre_sale_tips",false)){
            tipsView.setText(R.string.submit_Presale_ticket_tip);
        }else if (getIntent().getBooleanExtra("Pre_sale_tips", true)){
            tipsView.setText(R.string.submit_a_ticket_tip);
        }

    }

    private void bindListeners() {
        if (getIntent() != null) {
            billNo = getIntent().getStringExtra("billNO");
        }

        themeListView.setOnItemClickListener(new SubmitTicketThemeClickListener(this));

        // 关闭按钮监听器
        actionBar.leftButton.setOnClickListener(new SubmitTicketCloseClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result of 8 is handed to the opener and this screen finishes, so the chain unwinds to
        // MyTicketsActivity, which reloads on result 8 for request 1.
        if (resultCode == 8) {
            setResult(8);
            finish();
        }
    }

    private void loadThemes() {
        // Offline, only a toast is shown and the list stays without an adapter. Online, the
        // request is sent before the dialog is shown, and both callbacks dismiss it.
        if (NetworkUtils.isNetworkAvailable(context)) {
            ShopApi.getTicketThemes(requestTag, getIntent().getStringExtra("billNO"), this);
            ProgressDialogHelper.getInstance().show(context);
        } else {
            ToastUtil.showToast(context, R.string.request_no_network_msg);
        }
    }

    @Override
    public void onSuccess(String request_tag, Object data) {
        ProgressDialogHelper.getInstance().dismissIfShowing(context);

        // A null reply leaves the list without an adapter.
        if (request_tag.equals(requestTag)) {
            TicketTheme_Dao dao = (TicketTheme_Dao) data;
            if (dao != null) {
                themeItems = dao.item_cates;
                // The current-language list is cast to ArrayList, so getCurLanguageList has to
                // return one.
                languages = (ArrayList<Languages_Item>) dao.getCurLanguageList();
                adapter.setThemes(themeItems);
                themeListView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onError(String request_tag, int errorCode, String errorMsg, Object forward) {
        ProgressDialogHelper.getInstance().dismissIfShowing(context);

        if (requestTag.equals(request_tag)) {
            ToastUtil.showToast(context, errorMsg);
        }
    }
}
