/*
 * Runnable that writes the size of the volley folder under the app cache directory into the
 * settings activity's cache text, after being passed to ShopApi.clearRequestCache.
 */
package com.briteza.module.module_profile;

import java.io.File;

import com.briteza.util.FileUtil;

class CacheSizeUpdater implements Runnable{
	final ClearCacheClickListener clickListener;
	CacheSizeUpdater(ClearCacheClickListener clickListener){
		this.clickListener = clickListener;
	}
	@Override
	public void run() {
		clickListener.activity.clearCacheText.setText(FileUtil.getFileSize(new File(clickListener.activity.context.getCacheDir(),"volley")));
	}
}
