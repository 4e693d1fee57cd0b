/*
 * Dialog button listener that asks ShopApi to clear the request cache under the tag
 * "Request_clearCache", passing a CacheSizeUpdater to refresh the displayed size.
 */
package com.briteza.module.module_profile;

import android.content.DialogInterface;

import com.briteza.api.ShopApi;

class ClearCacheClickListener implements DialogInterface.OnClickListener{
	final ProfileSettingActivity activity;
	ClearCacheClickListener(ProfileSettingActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ShopApi.clearRequestCache(new CacheSizeUpdater(this),"Request_clearCache");
	}
}
