/*
 * Dialog dismiss listener that removes a DF_PhotoGridView's popupView from its parent view when
 * the dialog closes, holding the popup view's lock while it does so.
 */
package com.briteza.widget;

import android.content.DialogInterface;
import android.view.ViewGroup;

class PhotoGridDismissListener implements DialogInterface.OnDismissListener {
    final DF_PhotoGridView photoGridView;

    PhotoGridDismissListener(DF_PhotoGridView gridView) {
        photoGridView = gridView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (photoGridView.popupView != null) {
            synchronized (photoGridView.popupView) {
                ((ViewGroup) photoGridView.popupView.getParent()).removeView(photoGridView.popupView);
            }
        }
    }
}
