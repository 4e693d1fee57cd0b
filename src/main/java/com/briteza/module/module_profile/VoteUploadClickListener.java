/*
 * Row click listener that passes the bound image's img_id to the adapter listener's onDeleteClick.
 * Nothing happens while no listener is set.
 */
package com.briteza.module.module_profile;

import android.view.View;

import com.briteza.api.model.vote_manager.VoteImageBean;

class VoteUploadClickListener implements View.OnClickListener{
	final VoteUploadAdapter adapter;
	private final VoteImageBean bean;
	VoteUploadClickListener(VoteUploadAdapter adapter,VoteImageBean bean){
		this.adapter = adapter;
		this.bean=bean;
	}
	@Override
	public void onClick(View v) {
		if(adapter.listener!=null){
			adapter.listener.onDeleteClick(bean.img_id);
		}
	}
}
