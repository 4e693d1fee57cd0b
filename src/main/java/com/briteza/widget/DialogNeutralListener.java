/*
 * Click listener for a MyDialog's neutral button: it passes the dialog and BUTTON_NEUTRAL to the
 * builder's neutralListener while the dialog still shows, then dismisses it.
 */
package com.briteza.widget;

import android.content.DialogInterface;
import android.view.View;

class DialogNeutralListener implements View.OnClickListener {
    final MyDialog.Builder builder;
    private final MyDialog dialog;

    DialogNeutralListener(MyDialog.Builder myBuilder, MyDialog myDialog) {
        builder = myBuilder;
        dialog = myDialog;
    }

    @Override
    public void onClick(View v) {
        builder.neutralListener.onClick(dialog,
                DialogInterface.BUTTON_NEUTRAL);
        dialog.dismiss();
    }
}
