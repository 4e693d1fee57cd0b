/*
 * Screen listing recently viewed goods read from the local database. onCreate finds the views,
 * wires the back, clear and item-click listeners, then starts QueryRecentlyViewedThread. Worker
 * threads post MSG_LOAD or MSG_CLEAR to handler, which fills or empties goodsList, the adapter and
 * the data and empty layouts on the main thread. goodsList is shared by the handler, the adapter
 * and both list listeners.
 */
package com.briteza.module.module_recently_viewed;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.briteza.R;
import com.briteza.db.model.RecentlyViewGoods;
import com.briteza.module.BaseActivity;
import com.briteza.util.AnalyticsScreens;
import com.briteza.widget.DF_ActionBar;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class RecentlyViewedActivity extends BaseActivity {
	DF_ActionBar actionBar;
	LinearLayout emptyLayout;
	FrameLayout dataLayout;
	ListView listView;
	List<RecentlyViewGoods> goodsList = new ArrayList<RecentlyViewGoods>();
	RecentlyViewedAdapter adapter;
	// 线程消息
	static final int MSG_LOAD = 1;
	static final int MSG_CLEAR = 2;
	private final String goodIdExtra = "good_id";

	/**
	 * The handler is created while the activity is built on the main thread, so it uses the main
	 * looper and its messages run where views may be changed.
	 */
	Handler handler = new RecentlyViewedHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recently_viewed);
		initViews();
		bindListeners();
		// Loading starts only after initViews, because the handler's MSG_LOAD branch uses
		// listView, dataLayout and emptyLayout.
		loadRecentlyViewed();
		AnalyticsScreens.trackScreen("recently viewed");// 页面统计
	}

	private void initViews() {
		actionBar = (DF_ActionBar) this.findViewById(R.id.arv_ab_actionbar);
		actionBar.showLeftButton();
		actionBar.hideMenu();// 隐藏菜单
		actionBar.setRightTxt(R.string.recently_viewed_clear);
		actionBar.setTitle(R.string.menu_recently_viewed);// 设置标题
		emptyLayout = (LinearLayout) this.findViewById(R.id.arv_ll_nodata_layout);
		dataLayout = (FrameLayout) this.findViewById(R.id.arv_fl_data_layout);
		listView = (ListView) this.findViewById(R.id.arv_lv_recently);
	}

	private void bindListeners() {
		actionBar.leftButton.setOnClickListener(new BackClickListener(this));
		actionBar.rightButton.setOnClickListener(new ClearClickListener(this));
		listView.setOnItemClickListener(new RecentlyViewedItemClickListener(this));
	}

	private void loadRecentlyViewed() {
		QueryRecentlyViewedThread thread = new QueryRecentlyViewedThread(this);
		thread.start();
	}

	final void clearHistory() {
		// The clear button stays disabled until the handler receives MSG_CLEAR, so repeated taps
		// cannot start several delete threads.
		actionBar.rightButton.setEnabled(false);
		new DeleteRecentlyViewedThread(this).start();
	}

}
