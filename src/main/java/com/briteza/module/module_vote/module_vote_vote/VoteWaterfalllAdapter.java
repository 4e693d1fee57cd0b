/*
 * Supplies the cells of a staggered waterfall list of vote images, sizing each one from its
 * image's aspect ratio at half the screen width. The caller sets the images and a fragmentType
 * string, and that string picks how each cell's count button looks. The button can be a vote
 * button that turns into a highlighted count once markVoted records a result, a fixed like count,
 * or a goods status label. Voted counts are kept per list position until clearVotes, and setImages
 * and markVoted only change state, so the caller has to refresh the list afterwards. Button taps
 * go through a VoteWaterfallClickListener built with this adapter and the row position.
 */
package com.briteza.module.module_vote.module_vote_vote;

import android.content.Context;
import android.graphics.Point;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.briteza.R;
import com.briteza.api.model.vote_manager.VoteImageBean;
import com.briteza.request.volley_request.ImageLoaderHelper;
import com.briteza.util.ScreenUtil;
import com.briteza.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description: adapter
 * overview  : for waterfall
 */
public class VoteWaterfalllAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * setImages replaces this list as a whole, and getCount and getView read it by position.
	 */
	List<VoteImageBean> images = new ArrayList<VoteImageBean>();
	ItemClickListener clickListener;
	VoteCallback voteListener;
	/**
	 * Holds the last position passed to markVoted, or -1 before the first call; votedValue keeps
	 * the count recorded with it.
	 */
	private int selectedPosition = -1;
	private String fragmentType = "";
	private String votedValue = "";
	
	/**
	 * Keys are list positions, not images, so an entry applies to whatever image sits at that
	 * position until clearVotes empties the map.
	 */
	private Map<Integer ,String> votedValues = new HashMap<Integer, String>(); 

	public VoteWaterfalllAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	public void clearVotes() {
		votedValues.clear();
	}
	
	/**
	 * <p>Describe：setFragmentType whether is voting,pickedfragment or winnerfragment
	 */
	public void setFragmentType(String fragmentType){
		this.fragmentType = fragmentType;
	}
	public void setImages(List<VoteImageBean> images) {
		this.images = images;
	}
	
	/**
	 * <p>Describe：Mark voted number
	 */
	public void markVoted(int position,boolean isSuccessed,String num){
		// The vote is recorded both as the latest selection and in the per-position map, so a row
		// keeps its count after later votes on other rows.
		selectedPosition = position;
		votedValue = num;
		votedValues.put(position,num);

	}
	
	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup view) {
		VoteViewHolder holder;
		View retval = convertView;
		// A recycled cell brings its holder in the view tag, while a new cell is inflated and has
		// its child views looked up once.
		if (retval == null) {
			holder = new VoteViewHolder();			
			retval = inflater.inflate(R.layout.item_vote_voting, null);
			holder.image = (NetworkImageView) retval.findViewById(R.id.ivv_niv_img);
			holder.nameText = (TextView) retval.findViewById(R.id.ivv_tv_name);
			holder.countText = (TextView) retval.findViewById(R.id.ivv_tv_vote);
			holder.root = retval.findViewById(R.id.ivv_view_border);
			retval.setTag(holder);
		} else {
			holder = (VoteViewHolder) retval.getTag();
		}
		Point point = ScreenUtil.getScreenSize(context);
		int width = point.x;
		width = width/2;
		// The image keeps its small aspect ratio at half the screen width. For example, on a
		// 1080-pixel screen the width is 540, and a 300 by 450 thumbnail gives 450 / 300 * 540 =
		// 810.
		int height = (int)(Float.valueOf(images.get(position).small_height)/Float.valueOf(images.get(position).small_width)*width);
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(width, height);
		holder.image.setLayoutParams(imgParams);
		
		if(!"".equals(images.get(position).uploader)){
			holder.nameText.setText(" "+images.get(position).uploader);
		}else{
			holder.nameText.setText("");
		}
		// UNSPECIFIED specs give each text and border view its natural height; these heights are
		// added to the image height and a fixed dimension to make the cell height, and the cell
		// width comes from the bean's width field.
		int width1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int height1 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		holder.nameText.measure(width1, height1);
		holder.countText.measure(width1, height1);
		holder.root.measure(width1, height1);
		retval.setLayoutParams(new PLA_AbsListView.LayoutParams((int)images.get(position).width,height+holder.nameText.getMeasuredHeight()
				+holder.countText.getMeasuredHeight()+holder.root.getMeasuredHeight()+context.getResources().getDimensionPixelSize(R.dimen.popwindow_cart_num_height)));
		ImageLoaderHelper.loadNetworkImage(images.get(position).img_middle, holder.image);
		
		// The selectedPosition check runs first and the map check second, so the map decides. A
		// row found in the map shows its stored count, and an empty map, as after clearVotes,
		// resets every row to the plain vote button, including the selected row.
		if(fragmentType.equals("VotingFragment")){
			if(null != votedValues){		
				if(selectedPosition == position){
					SpannableStringBuilder votedString = null;
					holder.countText.setBackgroundDrawable(null);
	
					votedString = StringUtils.highlightStringWithColor(context, R.string.vote_btn_voted, votedValue, context.getResources().getColor(R.color.red));
					holder.countText.setText(votedString);
					holder.countText.setTextColor(context.getResources().getColor(R.color.red));
					holder.countText.setEnabled(false);
				}else{
					holder.countText.setEnabled(true);
					holder.countText.setText(R.string.vote_btn_vote);
					holder.countText.setTextColor(context.getResources().getColor(R.color.black));
					holder.countText.setBackgroundResource(R.drawable.corners_white_rectangle_radiusborder);
				}
				
				if(votedValues.size() == 0){
					holder.countText.setEnabled(true);
					holder.countText.setText(R.string.vote_btn_vote);
					holder.countText.setTextColor(context.getResources().getColor(R.color.black));
					holder.countText.setBackgroundResource(R.drawable.corners_white_rectangle_radiusborder);
				}else{
					for(Map.Entry<Integer, String> mapentry : votedValues.entrySet() ){
						if(Integer.valueOf(mapentry.getKey().toString()) == position){
							Log.e("TAG", "mapentry.VALUE"+ mapentry.getValue());
							SpannableStringBuilder votedString = null;
							holder.countText.setBackgroundDrawable(null);
			
							votedString = StringUtils.highlightStringWithColor(context, R.string.vote_btn_voted, mapentry.getValue(), context.getResources().getColor(R.color.red));
							holder.countText.setText(votedString);
							holder.countText.setTextColor(context.getResources().getColor(R.color.red));
							holder.countText.setEnabled(false);
						}
					}
				}				
			}		
		}else if(fragmentType.equals("WinnerFragment")){
			// Winner cells always show the like count read-only, with no vote action.
			SpannableStringBuilder votedString = null;
			holder.countText.setBackgroundDrawable(null);
			
			votedString = StringUtils.highlightStringWithColor(context, R.string.vote_btn_voted, images.get(position).like_times, context.getResources().getColor(R.color.red));			
			holder.countText.setText(votedString);
			holder.countText.setTextColor(context.getResources().getColor(R.color.red));
			holder.countText.setEnabled(false);
		}else if(fragmentType.equals("PickedFragment")){
			// Goods status "0" gives a disabled awaiting label, while "1" and "2" give enabled
			// preorder and buy now buttons on a black rounded background.
			if("0".equals(images.get(position).goods_info.status)){
				holder.countText.setBackgroundDrawable(null);
				holder.countText.setText(context.getString(R.string.vote_status_preorder_awaits));
				holder.countText.setTextColor(context.getResources().getColor(R.color.red));
				holder.countText.setEnabled(false);
			}else if("1".equals(images.get(position).goods_info.status)){
				holder.countText.setBackgroundResource(R.drawable.corners_black_counersrectangle_border);
				holder.countText.setTextColor(context.getResources().getColor(R.color.white));
				holder.countText.setText(context.getResources().getString(R.string.vote_status_preorder));
				holder.countText.setEnabled(true);
			}else if("2".equals(images.get(position).goods_info.status)){
				holder.countText.setBackgroundResource(R.drawable.corners_black_counersrectangle_border);
				holder.countText.setTextColor(context.getResources().getColor(R.color.white));
				holder.countText.setText(context.getResources().getString(R.string.vote_status_buynow));
				holder.countText.setEnabled(true);
			}
			
			
		}
		
		
		// A new listener is attached on every bind, so a recycled button always carries the
		// position it now shows.
		holder.countText.setOnClickListener(new VoteWaterfallClickListener(this, position));
		return retval;
	}
	
	/**
	 * Both listeners are kept in package-private fields, so classes in this package can reach them
	 * through the adapter.
	 */
	public void setClickListener(ItemClickListener listener) {
		this.clickListener = listener;
	}
	
	public void setVoteListener(VoteCallback listener) {
		this.voteListener = listener;
	}
	
	/**
	 * <p>description：voting callback
	 */
	interface VoteCallback {
		void openGoodsDetail(String goodsId,String productStatus);
	}

	/**
	 * <p>description：click item listener
	 */
	interface ItemClickListener {
		void onItemClick(int position);
	}


}
