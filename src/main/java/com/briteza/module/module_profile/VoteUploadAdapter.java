/*
 * List adapter that builds one of two row kinds from a shared list of VoteImageBean: voted images
 * with uploader name and like count, or uploaded images with an approval status and a delete
 * button. viewType selects the row kind, and setItems shares the caller's list rather than copying
 * it. Each row's image is sized to half the screen width at the bean's aspect ratio. On uploaded
 * rows, the delete button and the image tap are handed to listener classes built from this adapter
 * and the row's bean.
 */
package com.briteza.module.module_profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.api.model.vote_manager.VoteImageBean;
import com.briteza.util.ImageLoaderUtils;
import com.briteza.util.ScreenUtil;
import com.briteza.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class VoteUploadAdapter extends BaseAdapter{
	
	/**
	 * 0 selects voted rows; any other value selects uploaded rows.
	 */
	private int viewType;
	VoteActionListener listener;
	
	/**
	 * Starts as an empty list so getCount returns 0 before setItems is called.
	 */
	private List<VoteImageBean> items=new ArrayList<VoteImageBean>();
	private Context context;
	
	public void setViewType(int viewType){
		this.viewType = viewType;
	}
	
	public VoteUploadAdapter(Context context){
		this.context=context;
	}
	
	
	public void setListener(VoteActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Stores the caller's reference, so later changes to that list appear after
	 * notifyDataSetChanged.
	 */
	public void setItems(List<VoteImageBean> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(viewType==0){
			return getVotedView(position, convertView, parent);
		}else {
			return getUploadedView(position, convertView, parent);
		}
	}
	
	private View getVotedView(int position, View convertView, ViewGroup parent){
		final VotedHolder holder;
		// A recycled view without a holder tag is treated as new and inflated again, so only views
		// this method built are reused.
		if(convertView==null||convertView.getTag()==null){
			holder=new VotedHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.profile_my_votes_voted, null);
			holder.goodsImage=(ImageView)convertView.findViewById(R.id.profile_voted_goods);
			holder.userNameText=(TextView)convertView.findViewById(R.id.profile_vote_user_name);
			holder.numText=(TextView)convertView.findViewById(R.id.profile_vote_num);
			holder.bottomLayout=(LinearLayout)convertView.findViewById(R.id.bottomLayout);
			convertView.setTag(holder);
		}else{
			holder=(VotedHolder)convertView.getTag();
		}
		VoteImageBean data=items.get(position);
		if(!TextUtils.isEmpty(data.uploader)){
			holder.userNameText.setText(StringUtils.getFormattedString(context, R.string.reviews_list_name, data.uploader, ""));
		}
		
		if(!TextUtils.isEmpty(data.like_times)){
			// A count of "0" or "1" uses the singular string and any other count the plural one;
			// an empty count leaves the recycled text as it was.
			if("0".equals(data.like_times)||"1".equals(data.like_times)){
				holder.numText.setText(StringUtils.getFormattedString(context, R.string.profile_votes_onenum, data.like_times, ""));
			}else{
				holder.numText.setText(StringUtils.getFormattedString(context, R.string.profile_votes_nums, data.like_times, ""));
			}
		}
		
		// Height keeps the thumbnail's aspect ratio: on a 1080 px wide screen the width is 540,
		// and small_height 300 over small_width 200 gives 1.5 × 540 = 810 px.
		int width=ScreenUtil.getScreenSize(context).x/2;
		int height=(int)((Float.valueOf(data.small_height)/Float.valueOf(data.small_width))*width);
		LinearLayout.LayoutParams para=new LinearLayout.LayoutParams(width, height);
		holder.goodsImage.setLayoutParams(para);
		// The loader is called only when the image view's tag differs from img_small, so a
		// recycled row already showing the same picture is not reloaded.
		if(holder.goodsImage.getTag()==null||!holder.goodsImage.getTag().toString().equals(data.img_small)){
			ImageLoaderUtils.displayImageWithTag(data.img_small, holder.goodsImage, data.img_small);
		}
		return convertView;
	}
	
	private View getUploadedView(int position, View convertView, ViewGroup parent){
		final UploadedHolder holder;
		if(convertView==null||convertView.getTag()==null){
			holder=new UploadedHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.fragment_profile_my_votes_uploaded, null);
			holder.goodsImage=(ImageView)convertView.findViewById(R.id.profile_uploaded_goods);
			holder.cancelButton=(ImageView)convertView.findViewById(R.id.profile_uploaded_cancel);
			holder.numText=(TextView)convertView.findViewById(R.id.profile_uploaded_num);
			holder.statusText=(TextView)convertView.findViewById(R.id.profile_uploaded_status);
			convertView.setTag(holder);
		}else{
			holder=(UploadedHolder)convertView.getTag();
		}
		final VoteImageBean data=items.get(position);
		// Approved rows show only the like count; pending and not-approved rows hide the count and
		// show the status text and delete button.
		if("approved".equals(data.status)){
			holder.cancelButton.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.GONE);
			holder.numText.setVisibility(View.VISIBLE);
			if(data.like_times.equals("1")||data.like_times.equals("0")){
				holder.numText.setText(StringUtils.getFormattedString(context, R.string.profile_votes_onenum, data.like_times, ""));
			}else{
				holder.numText.setText(StringUtils.getFormattedString(context, R.string.profile_votes_nums, data.like_times, ""));
			}
			
		}else if("pending".equals(data.status)){
			holder.numText.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.VISIBLE);
			holder.statusText.setVisibility(View.VISIBLE);
			holder.statusText.setText(R.string.profile_uploaded_status_pending);
		}else if("notapproved".equals(data.status)){
			holder.numText.setVisibility(View.GONE);
			holder.cancelButton.setVisibility(View.VISIBLE);
			holder.statusText.setVisibility(View.VISIBLE);
			holder.statusText.setText(R.string.profile_uploaded_status_not_approved);
		}
		// A new listener is attached on every bind, so a recycled button always refers to the bean
		// at the current position.
		holder.cancelButton.setOnClickListener(new VoteUploadClickListener(this, data));
		int width=ScreenUtil.getScreenSize(context).x/2;
		int height=(int)((Float.valueOf(data.small_height)/Float.valueOf(data.small_width))*width);
		LinearLayout.LayoutParams para=new LinearLayout.LayoutParams(width, height);
		holder.goodsImage.setLayoutParams(para);
		if(holder.goodsImage.getTag()==null||!holder.goodsImage.getTag().toString().equals(data.img_small)){
			ImageLoaderUtils.displayImageWithTag(data.img_small, holder.goodsImage, data.img_small);
		}
		// Image taps get a listener carrying this row's bean, again rebuilt on every bind.
		holder.goodsImage.setOnClickListener(new VoteUploadStatusClickListener(this, data));
		return convertView;
	}
	
	class VotedHolder{
	
		 ImageView goodsImage;
		 TextView numText, userNameText;
		 LinearLayout bottomLayout;
	}
	
	class UploadedHolder{
		 ImageView goodsImage, cancelButton;
		 TextView numText, statusText;
	}
	
	/**
	 * Implemented by ProfileVotesUploadFragment, which gets delete requests by id and image taps
	 * with the image id and upload type.
	 */
	public interface VoteActionListener{
		void onDeleteClick(String id);
		
		void onImageClick(String imageId, String upload_type);
	}

}
