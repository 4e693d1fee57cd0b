/*
 * Handles taps on the subcategory list: it highlights the tapped row and opens
 * DynamicGoodsActivity with that row's category id, name and level flag. It reads the fragment's
 * adapter and items fields, so it depends on showCategories having filled them.
 */
package com.briteza.module.module_goods;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.briteza.module.module_goods.goods_dynamic.DynamicGoodsActivity;

class GoodsSecondMenuItemClickListener implements AdapterView.OnItemClickListener{
    final GoodsSecondMenuFragment fragment;
    
    GoodsSecondMenuItemClickListener(GoodsSecondMenuFragment fragment){
	this.fragment=fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	fragment.adapter.setSelectedPosition(position);
	fragment.adapter.notifyDataSetChanged();
	Intent intent = new Intent(fragment.getActivity(),
		DynamicGoodsActivity.class);
	intent.putExtra("catID", fragment.items.get(position).getCat_id());
	intent.putExtra("catName", fragment.items.get(position).getCat_name());
	// is_first_level is sent under "isLeaf": 1 for the view-all row and 0 for real subcategories.
	intent.putExtra("isLeaf", fragment.items.get(position).getIs_first_level());
	fragment.getActivity().startActivity(intent);
    }

}
