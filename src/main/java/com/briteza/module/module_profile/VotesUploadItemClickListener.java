/*
 * Item click listener for the votes and uploads grid that opens VoteGoodsDetail with the clicked
 * image's id. It also passes "WinnerFragment" as the source screen.
 */
package com.briteza.module.module_profile;

import android.content.Intent;
import android.view.View;

import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.briteza.module.module_vote.module_vote_vote.VoteGoodsDetail;

class VotesUploadItemClickListener implements PLA_AdapterView.OnItemClickListener {
	final ProfileVotesUploadFragment fragment;
	VotesUploadItemClickListener(ProfileVotesUploadFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past the end of items are ignored, so only real entries open a detail
		// page.
		if(position<fragment.items.size()){
			Intent intent = new Intent(fragment.getActivity(),VoteGoodsDetail.class);
			intent.putExtra("Image_Id", fragment.items.get(position).img_id);
			intent.putExtra("From_Fragment","WinnerFragment");//页面统计
			fragment.startActivity(intent);
		}
	}
}
