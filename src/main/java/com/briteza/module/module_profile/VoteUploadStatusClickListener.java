/*
 * Row click listener that passes the bound image's img_id and status to the adapter listener's
 * onImageClick. Nothing happens when no listener is set.
 */
package com.briteza.module.module_profile;

import android.view.View;

import com.briteza.api.model.vote_manager.VoteImageBean;

class VoteUploadStatusClickListener implements View.OnClickListener{
	final VoteUploadAdapter adapter;
	private final VoteImageBean bean;
	VoteUploadStatusClickListener(VoteUploadAdapter adapter,VoteImageBean bean){
		this.adapter = adapter;
		this.bean=bean;
	}
	@Override
	public void onClick(View v) {
		if(adapter.listener!=null){
			adapter.listener.onImageClick(bean.img_id,bean.status);
		}
	}
}
