/*
 * Click listener that simply dismisses a MyDialog; no builder button callback is called on the
 * way.
 */
package com.briteza.widget;

import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    final MyDialog.Builder builder;
    private final MyDialog dialog;

    DialogDismissListener(MyDialog.Builder myBuilder, MyDialog myDialog) {
        builder = myBuilder;
        dialog = myDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
