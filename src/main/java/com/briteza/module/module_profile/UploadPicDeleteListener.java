/*
 * Dialog button listener that deletes one uploaded vote image by its id. It needs a network
 * connection. With a connection it sends the delete request under the tag "Request_UploadPicDel",
 * passing the fragment along, and shows the progress dialog. Without one it only shows a
 * no-network toast.
 */
package com.briteza.module.module_profile;

import android.content.DialogInterface;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.util.NetworkUtils;
import com.briteza.util.ToastUtil;

class UploadPicDeleteListener implements DialogInterface.OnClickListener{
	final ProfileVotesUploadFragment fragment;
	private final String picId;
	UploadPicDeleteListener(ProfileVotesUploadFragment fragment,String picId){
		this.fragment = fragment;
		this.picId=picId;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(NetworkUtils.isNetworkAvailable(fragment.getActivity())){
			ShopApi.deleteVoteImage(picId, "Request_UploadPicDel", fragment);
			ProgressDialogHelper.getInstance().show(fragment.getActivity());
		}else{
			ToastUtil.showToast(fragment.getActivity(), R.string.request_no_network_msg);
		}
	}
}
