/*
 * Keeps the follow-up message editor at no more than 3000 characters and shows the current length
 * in contentSizeView.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.text.Editable;
import android.text.TextWatcher;

import com.briteza.R;
import com.briteza.util.StringUtils;

class MoreTrackingTextWatcher implements TextWatcher {
    final TicketMoreTrackingActivity activity;

    MoreTrackingTextWatcher(TicketMoreTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence source, int start, int before, int count) {
        // Text over the limit is cut to its first 3000 characters and the cursor is moved to the
        // end, so pasting up to 3005 characters leaves 3000. The setText call notifies this
        // watcher again, but the length is then no longer over 3000, so it stops there.
        if (this.activity.contentEditor.getText().length() > 3000) {
            this.activity.contentEditor.setText(this.activity.contentEditor.getText().toString().substring(0, 3000));
            this.activity.contentEditor.setSelection(this.activity.contentEditor.getText().toString().length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence source, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The counter is refreshed only at or under the limit, using the
        // ticket_send_msg_content_size string with the count highlighted in grey (0xff888888).
        if (this.activity.contentEditor.getText().length() <= 3000) {
            this.activity.contentSizeView.setText(StringUtils.highlightStringWithColor(this.activity.context, R.string.ticket_send_msg_content_size, this.activity.contentEditor.getText().length() + "", 0xff888888));
        }
    }
}
