/*
 * Click listener for a MyDialog's positive button: it passes the dialog and BUTTON_POSITIVE to the
 * builder's positiveListener while the dialog still shows, then dismisses it.
 */
package com.briteza.widget;

import android.content.DialogInterface;
import android.view.View;

class DialogPositiveListener implements View.OnClickListener {
    final MyDialog.Builder builder;
    private final MyDialog dialog;

    DialogPositiveListener(MyDialog.Builder myBuilder, MyDialog myDialog) {
        builder = myBuilder;
        dialog = myDialog;
    }

    @Override
    public void onClick(View v) {
        builder.positiveListener.onClick(dialog,
                DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
    }
}
