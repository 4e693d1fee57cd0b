package com.briteza.module.module_setting;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

/**
 * On dismiss, takes the update dialog's content view out of its parent so the same view can be
 * added to a later dialog.
 */
class PopupDismissListener implements DialogInterface.OnDismissListener {
    final SettingMenuFragment fragment;
    private final View view;

    PopupDismissListener(SettingMenuFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A view can have only one parent. Without this removal, adding it to the next dialog
        // throws.
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        viewGroup.removeView(view);
    }
}
