/*
 * Shows one tab of the user's images, either voted or uploaded depending on the "tabPosition"
 * argument, in a paged multi-column list with pull-to-refresh and a loading footer. loadData asks
 * ShopApi for the current page, and loadPage first sets that page and guards against parallel
 * loads with the loading flag. onSuccess and onError then update the shared item list, the footer
 * and the empty or offline layouts, and recompute the page. On the uploaded tab the adapter calls
 * back into onDeleteClick and onImageClick. An optional listener is asked to show the action bar
 * when the list returns to its first rows.
 */
package com.briteza.module.module_profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huewu.pla.lib.MultiColumnListView;
import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.user_vote_manager.User_UploadProDao;
import com.briteza.api.model.user_vote_manager.User_VoteImageListDao;
import com.briteza.api.model.vote_manager.VoteImageBean;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.module_vote.module_vote_vote.VoteGoodsDetail;
import com.briteza.request.ResponseCallback;
import com.briteza.util.LogUtil;
import com.briteza.util.ScreenUtil;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ProfileVotesUploadFragment extends Fragment  implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,VoteUploadAdapter.VoteActionListener,ResponseCallback{

	MultiColumnListView votesList;
	VoteUploadAdapter adapter;
	SwipeRefreshLayout refreshLayout;
	/**
	 * Shared with the adapter via setItems, so adding to this list and calling
	 * notifyDataSetChanged is enough to show an appended page.
	 */
	List<VoteImageBean> items;
	private LinearLayout noInternetLayout, noDataLayout;
	private TextView noDataText;
	private FrameLayout loadingView;
	FrameLayout retryView;
	private View footView;
	private TextView noInternetText;
	private int tabPosition;
	boolean dragStarted;
	ActionBarVisibilityListener scrollListener;
	
	/**
	 * Items requested per page; a reply with fewer items than this is taken as the last page.
	 */
	final int pageSize=20;
	/**
	 * One-based page to request next; set by loadPage, recomputed from the adapter count after
	 * each reply.
	 */
	private int page=1;
	
	private final String requestVoteList="Request_UserVoteImageList";
	private final String requestUploadList="Request_UserUploadPro";
	private final String requestDelete="Request_UploadPicDel";
	private final String keyImageId="Image_Id";
	/**
	 * True from the moment loadPage starts a request until onSuccess or onError; it blocks
	 * overlapping page loads and refreshes.
	 */
	boolean loading=false;
	int lastSize=0;
	private final int typeVoted=0;//投票
	private final int typeUploaded=1;//上传
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_profile_votes, null);
		// getArguments must contain "tabPosition", 0 for voted or 1 for uploaded; missing
		// arguments throw here.
		tabPosition=getArguments().getInt("tabPosition");
		bindViews(view);
		setupViews();
		setupListeners();
		loadingView.setVisibility(View.VISIBLE);
		loadData();
		return view;
	}
	
	private void bindViews(View view){
		refreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.profile_my_votes_refresh);
		votesList=(MultiColumnListView)view.findViewById(R.id.profile_voted_goods);
		noInternetLayout=(LinearLayout)view.findViewById(R.id.profile_voted_nointernet);
		noDataLayout=(LinearLayout)view.findViewById(R.id.profile_votes_nodata);
		noInternetText=(TextView)view.findViewById(R.id.wln_tv_nointernet);
		noDataText=(TextView)view.findViewById(R.id.profile_nodata);
		loadingView=(FrameLayout)view.findViewById(R.id.profile_voted_loading);
		// Only has an effect if setActionBarVisibilityListener was called before the view is
		// created.
		if(scrollListener!=null){
			scrollListener.onActionBarVisibilityRequested(true);
		}
	}
	private void setupViews(){
		refreshLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		votesList.setSelector(R.color.transparent);
		adapter=new VoteUploadAdapter(getActivity());
		adapter.setViewType(tabPosition);
		// Only the uploaded tab receives delete and image callbacks from the adapter.
		if(!isVotedTab()){
			adapter.setListener(this);
		}
		items=new ArrayList<VoteImageBean>();
		footView = LayoutInflater.from(getActivity()).inflate(R.layout.widget_footview_loading, null);
		retryView = (FrameLayout) footView.findViewById(R.id.wfl_fl_request_fail);
		// Footer used both as the "loading more" indicator and, through retryView, as the retry
		// button after a failed later page.
		votesList.addFooterView(footView);
	}
	
	public boolean isVotedTab(){
		return tabPosition==typeVoted?true:false;
	}
	
	private void setupListeners(){
		refreshLayout.setOnRefreshListener(this);
		retryView.setOnClickListener(this);
		noInternetText.setOnClickListener(this);
		votesList.setOnScrollListener(new VotesUploadScrollListener(this));
		votesList.setOnItemClickListener(new VotesUploadItemClickListener(this));
	}
	
	
	public void setDragStarted(boolean started){
		this.dragStarted=started;
	}
	/**
	 * Both branches ask for images sized to half the screen width, e.g. 540 px on a 1080 px wide
	 * screen.
	 */
	public void loadData() {
		if(isVotedTab()){
			int width=ScreenUtil.getScreenSize(getActivity()).x/2;
			ShopApi.getMemberVotedImages(width, requestVoteList, page, pageSize,this);
		}else{
			int width=ScreenUtil.getScreenSize(getActivity()).x/2;
			ShopApi.getUploadedProducts(width, requestUploadList, page, pageSize,this);
		}
	}
	
	
	/**
	 * 加载page=1或page+1
	 * @param isRefresh
	 */
	final void loadPage(boolean isRefresh) {
		// If a request is already in flight, the call does nothing, so a retry tapped during a
		// load is ignored.
		if (!loading) {
			// 加载第一页：刷新首页
			if (isRefresh) {
				// When the first row is fully at the top, a refresh also asks for the action bar
				// to be shown.
				if(votesList
						.getChildCount() > 0
						&& votesList.getFirstVisiblePosition() == 0
						&& votesList.getChildAt(0)
								.getTop() >= votesList
								.getPaddingTop()){
					if(scrollListener!=null){
						scrollListener.onActionBarVisibilityRequested(true);
					}
				}
				page = 1;
			} else {
				page = page + 1;
			}
			// The flag is set after loadData, so it covers the time until the callback resets it.
			loadData();
			loading = true;
		}
	}
	
	@Override
	public void onSuccess(String tag, Object response) {
		// Any success hides the offline page and the loading view, ends the refresh spinner and
		// clears the loading flag before the tag is examined.
		noInternetLayout.setVisibility(View.GONE);
		ProgressDialogHelper.getInstance().dismissIfShowing(getActivity());
		loadingView.setVisibility(View.GONE);
		votesList.setVisibility(View.VISIBLE);
		loading = false;
		refreshLayout.setRefreshing(false);
		if(requestVoteList.equals(tag)){
			footView.setVisibility(View.VISIBLE);
			User_VoteImageListDao votedList=(User_VoteImageListDao)response;
			// Example: a full page of 20 keeps the footer visible for more, while a reply of 13
			// hides it as the last page; an empty first page clears the list and shows the tab's
			// no-data text; page is then recomputed from the adapter count.
			lastSize=votedList.voted_img.size();
			if(lastSize==0){
				if (items != null && page <= 1) {
					items.clear();
					noDataText.setText(R.string.profile_my_votes_nodata);
					noDataLayout.setVisibility(View.VISIBLE);
				}
				// 隐藏加载视图
				footView.setVisibility(View.INVISIBLE);
				adapter.notifyDataSetChanged();
			}else{
				// 如果返回图片数少于请求的数量，则表明已经是最后一页数据
				if (lastSize < pageSize)
					footView.setVisibility(View.INVISIBLE);

				// 如果请求的是第一页,或者正在刷新首页
				if (page <= 1 || refreshLayout.isRefreshing()) {
					noDataLayout.setVisibility(View.GONE);
					// The first page replaces the list reference and reattaches the adapter, which
					// also resets the list's scroll position.
					items=votedList.voted_img;
					adapter.setItems(items);
					votesList.setAdapter(adapter);
					retryView.setVisibility(View.GONE);
					if(scrollListener!=null){
						scrollListener.onActionBarVisibilityRequested(true);
					}
					
					// 不是第一页则将加载到的数据追加到已有数据集合中
				} else {
					// Later pages are appended to the same list the adapter holds.
					items.addAll(votedList.voted_img);
					adapter.notifyDataSetChanged();
				}	
				
			}
			// 获取当前服务中最新page
			page = StringUtils.calculatePageCount(adapter.getCount(), pageSize);
			
		}else if(requestUploadList.equals(tag)){
			footView.setVisibility(View.VISIBLE);
			User_UploadProDao uploadedList=(User_UploadProDao)response;
			lastSize=uploadedList.uploaded.size();
			
			if(lastSize==0){
				if (items != null && page <= 1) {
					items.clear();
					noDataText.setText(R.string.profile_my_uploaded_nodata);
					noDataLayout.setVisibility(View.VISIBLE);
				}
				// 隐藏加载视图
				footView.setVisibility(View.INVISIBLE);
				adapter.notifyDataSetChanged();
			}else{
				// 如果返回图片数少于请求的数量，则表明已经是最后一页数据
				if (lastSize < pageSize)
					footView.setVisibility(View.INVISIBLE);

				// 如果请求的是第一页,或者正在刷新首页
				if (page <= 1 || refreshLayout.isRefreshing()) {
					noDataLayout.setVisibility(View.GONE);
					items=uploadedList.uploaded;
					adapter.setItems(items);
					votesList.setAdapter(adapter);
					retryView.setVisibility(View.GONE);
					
					// 不是第一页则将加载到的数据追加到已有数据集合中
				} else {
					items.addAll(uploadedList.uploaded);
					adapter.notifyDataSetChanged();
				}	
				
			}
			// 获取当前服务中最新page
			page = StringUtils.calculatePageCount(adapter.getCount(), pageSize);
		}else if(requestDelete.equals(tag)){
			ProgressDialogHelper.getInstance().dismissIfShowing(getActivity());
			// After a delete succeeds, the tab reloads from page 1.
			page=1;
			loadData();
			
		}
		
	}

	@Override
	public void onError(String tag, int errCode, String errInfo, Object response) {
		ProgressDialogHelper.getInstance().dismissIfShowing(getActivity());
		loadingView.setVisibility(View.GONE);
		// With nothing loaded yet, a failure swaps the list for the offline page; with items
		// already shown, they stay visible.
		if (items.size() == 0) {
			// 没有数据，显示断网无数据页面
			noInternetLayout.setVisibility(View.VISIBLE);
			// 隐藏需要隐藏的视图
			noDataLayout.setVisibility(View.GONE);
			votesList.setVisibility(View.GONE);
		}

		// 标记当前没有在请求
		loading = false;
		refreshLayout.setRefreshing(false);

		// 加载失败：request数据（刷新首页）
		if (requestVoteList.equals(tag)||requestUploadList.equals(tag)) {
			if (page > 1) {// 如果加载到底部错误时
				// A failed later page steps the page back and shows the retry footer, whose tap
				// calls loadPage(false) to request the same page again; page is then recomputed
				// from the adapter count either way.
				page = page - 1;
				retryView.setVisibility(View.VISIBLE);
			} else {// 如果是刷新失败
				votesList.setSelection(0);
				footView.setVisibility(View.VISIBLE);
			}
			ToastUtil.showToast(getActivity(), errInfo);
			page = StringUtils.calculatePageCount(
					adapter.getCount(), pageSize);
		}else if(requestDelete.equals(tag)){
		}
	
	}

	/**
	 * Returns true when the list is missing or empty; otherwise true only if the first adapter
	 * position is visible and its top is not above the list, e.g. a top of -5 gives false.
	 */
	public boolean isListAtTop(){
		boolean atTop=true;
		if(votesList!=null&&items.size()!=0){
			if(votesList.getChildAt(0)!=null){
				LogUtil.logError("isOnListTop", (votesList
						.getChildCount() > 0)+"---"+(votesList
						.getFirstVisiblePosition() == 0)+"---"+(votesList.getChildAt(0)
								.getTop() ));
			}
			if(votesList
					.getChildCount() <= 0
					|| votesList.getFirstVisiblePosition() != 0
					|| votesList.getChildAt(0)
							.getTop() < 0){
				atTop=false;
			}
		}
		
		return atTop;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wfl_fl_request_fail:
			retryView.setVisibility(View.GONE);
			// The retry footer is hidden and the next page requested again.
			loadPage(false);
			break;
		case R.id.wln_tv_nointernet:
			// Retries the current page directly, without loadPage's loading guard.
			loadData();
			break;

		default:
			break;
		}
	}
	@Override
	public void onRefresh() {
		// A pull during a running load just stops the spinner instead of queuing a second request.
		if (!loading) {
			loadPage(true);
		} else {
			refreshLayout.setRefreshing(false);
		}
	}
	/**
	 * Must be set before onCreateView for the first visibility request in bindViews to reach it.
	 */
	public void setActionBarVisibilityListener(ActionBarVisibilityListener listener){
		this.scrollListener=listener;
	}
	public static interface ActionBarVisibilityListener{
		public void onActionBarVisibilityRequested(boolean show);
	}

	@Override
	public void onDeleteClick(String id) {
		// Only asks for confirmation; UploadPicDeleteListener receives the image id for the
		// deletion.
		ToastUtil
				.showConfirmDialog(getActivity(), -1,
						R.string.profile_uploaded_delete_tips,
						R.string.confirm_OK, new UploadPicDeleteListener(this, id),
						R.string.strings_comm_no, null, null);
	}

	@Override
	public void onImageClick(String imageId,String upload_type) {
		Intent voteGoodsDetailIntent = new Intent(getActivity(), VoteGoodsDetail.class);
		// VoteGoodsDetail receives the image id under "Image_Id", the source fragment name and the
		// upload status string.
		voteGoodsDetailIntent.putExtra(keyImageId, imageId);
		voteGoodsDetailIntent.putExtra("From_Fragment", "ProfileVotesUploadFragment");
		voteGoodsDetailIntent.putExtra("product_status", upload_type);
		startActivity(voteGoodsDetailIntent);
	}
}
