/*
 * Supplies the waterfall cells. Each cell is sized from the item's own width and height plus the
 * measured height of its caption. The lookbook thumbnail is loaded into the cell.
 */
package com.briteza.module.module_style_gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.huewu.pla.lib.internal.PLA_AbsListView;
import com.briteza.R;
import com.briteza.api.model.style_gallery_manager.Lookbook_Dao.Lookbook_Item;
import com.briteza.request.volley_request.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public class WaterfallAdapter extends BaseAdapter {

	private List<Lookbook_Item> items;
	Context context;
	public WaterfallAdapter(Context context){
		items = new ArrayList<Lookbook_Item>();
		this.context = context;
	}
	/**
	 * Keeps the caller's list by reference. The fragment appends to the same list and then calls
	 * notifyDataSetChanged.
	 */
	public void setItems(List<Lookbook_Item> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_style_gallery_list, null);
			viewHolder.image = (NetworkImageView) convertView.findViewById(R.id.isgl_niv_img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.isgl_tv_name);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ItemHolder) convertView.getTag();
		}
		// The image takes the item's pixel size. The float fields are truncated to int.
		viewHolder.image.setLayoutParams(new LinearLayout.LayoutParams((int)items.get(position).width, (int)items.get(position).height));
		viewHolder.name.setText(items.get(position).img_name);
		// The caption is measured without size limits to learn its height before the cell's params
		// are set.
		viewHolder.name.measure(
				View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED)
				);
		// For example, a 540 by 720 image with a 48 px caption gives a 540 by 768 cell.
		convertView.setLayoutParams(new PLA_AbsListView.LayoutParams((int)items.get(position).width, (int)items.get(position).height+viewHolder.name.getMeasuredHeight()));
		
		ImageLoaderHelper.loadNetworkImage(items.get(position).img_middle, viewHolder.image);
		return convertView;
	}
	
	
	
}
