/*
 * Click listener for a MyDialog's negative button: it passes the dialog and BUTTON_NEGATIVE to the
 * builder's negativeListener while the dialog still shows, then dismisses it.
 */
package com.briteza.widget;

import android.content.DialogInterface;
import android.view.View;

class DialogNegativeListener implements View.OnClickListener {
    final MyDialog.Builder builder;
    private final MyDialog dialog;

    DialogNegativeListener(MyDialog.Builder myBuilder, MyDialog myDialog) {
        builder = myBuilder;
        dialog = myDialog;
    }

    @Override
    public void onClick(View v) {
        builder.negativeListener.onClick(dialog,
                DialogInterface.BUTTON_NEGATIVE);
        dialog.dismiss();
    }
}
