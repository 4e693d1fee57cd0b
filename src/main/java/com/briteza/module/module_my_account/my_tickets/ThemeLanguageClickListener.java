/*
 * Applies the language picked from a dialog list on TicketMoreTrackingActivity, storing its flag
 * in languageFlag and showing its name in languageText.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.content.DialogInterface;

class ThemeLanguageClickListener implements DialogInterface.OnClickListener {
    final TicketMoreTrackingActivity activity;

    private final String[] languageNames;

    ThemeLanguageClickListener(TicketMoreTrackingActivity activity,String[] languageNames){
        this.activity = activity;
        this.languageNames = languageNames;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which indexes both activity.languages and languageNames, so both must hold the same
        // languages in the same order.
        this.activity.languageFlag = this.activity.languages.get(which).language_flag;
        this.activity.languageText.setText(this.languageNames[which]);
    }
}
