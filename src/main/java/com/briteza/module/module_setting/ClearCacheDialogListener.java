package com.briteza.module.module_setting;

import android.content.DialogInterface;

import com.briteza.api.ShopApi;
import com.briteza.util.FileUtil;

import java.io.File;

/**
 * The clear-cache confirmation hands the work to a request named for the clear-cache call; once
 * the cache is cleared, run() shows the size of the "volley" cache folder again.
 */
class ClearCacheDialogListener implements DialogInterface.OnClickListener, Runnable {
    final SettingMenuFragment fragment;

    ClearCacheDialogListener(SettingMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, so any dialog button wired to this listener starts the clear. This
        // object is the callback, and run() follows the clear.
        ShopApi.clearRequestCache(this, "Request_clearCache");
    }

    @Override
    public void run() {
        // The fragment may be detached by the time the clear finishes. Then getActivity is null
        // and the size is not shown.
        if (fragment.getActivity() != null) {
            fragment.cacheSizeText.setText(FileUtil.getFileSize(new File(fragment.getActivity().getCacheDir(), "volley")));
        }
    }
}
