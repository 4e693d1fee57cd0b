/*
 * Handles a tap on a ticket theme in SubmitTicketActivity. A theme that already has a ticket gets
 * a notice dialog, and any other theme opens TicketMoreTrackingActivity with request code 1.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.briteza.R;
import com.briteza.util.ToastUtil;

import java.util.Calendar;

class SubmitTicketThemeClickListener implements AdapterView.OnItemClickListener {
    final SubmitTicketActivity activity;

    SubmitTicketThemeClickListener(SubmitTicketActivity activity){
        this.activity =activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long nowTime = Calendar.getInstance().getTimeInMillis();
        // The notice is shown at most once per 1000 ms, using activity.lastLoadTime. That time is
        // reset only when the dialog is actually shown, so two taps 400 ms apart show one dialog.
        if (this.activity.themeItems.get(position).hasLastTicket()) {
            if (nowTime - this.activity.lastLoadTime > 1000) {
                ToastUtil.showConfirmDialog(this.activity.context, R.string.ticket_processing_tips, R.string.OK_I_know,
                        new SubmitTicketThemeOkListener(this), new SubmitTicketThemeCancelListener(this));
                this.activity.lastLoadTime = nowTime;
            }
        } else {
            // The new screen gets the theme id, name and tips, the bill number, the language list,
            // and the user_name extra passed on from this activity's own intent.
            Intent intent = new Intent(this.activity.context,
                    TicketMoreTrackingActivity.class);
            intent.putExtra("ticket_theme_id",
                    this.activity.themeItems.get(position).ticket_theme_id);
            intent.putExtra("submit_tips",
                    this.activity.themeItems.get(position).tips);
            intent.putExtra("billNO", this.activity.billNo);
            intent.putExtra("user_name",
                    this.activity.getIntent().getStringExtra("user_name"));
            intent.putExtra("init_language", this.activity.languages);
            intent.putExtra("ticket_theme",
                    this.activity.themeItems.get(position).name);
            this.activity.startActivityForResult(intent, 1);
        }
    }
}
