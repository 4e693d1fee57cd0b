/*
 * Caps the reply editor inside the ticket reply list at 3000 characters and shows the current
 * length. It also copies the text into adapter.draftContent after each change.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.util.StringUtils;

class TicketExpandTextWatcher implements TextWatcher {
    final TicketExpandListAdapter adapter;

    private final EditText contentEditor;

    private final TextView contentSizeView;

    TicketExpandTextWatcher(TicketExpandListAdapter adapter,
                            EditText contentEditor, TextView contentSizeView) {
        this.adapter = adapter;
        this.contentEditor = contentEditor;
        this.contentSizeView = contentSizeView;
    }

    @Override
    public void onTextChanged(CharSequence source, int start, int before, int count) {
        // Text over the limit is cut to its first 3000 characters, with the cursor moved to the
        // end. The setText call re-enters this watcher, but at 3000 characters it stops.
        if (this.contentEditor.getText().length() > 3000) {
            this.contentEditor.setText(this.contentEditor.getText().toString()
                    .substring(0, 3000));
            this.contentEditor.setSelection(this.contentEditor.getText()
                    .toString().length());
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The counter, shown in grey (0xff888888), is refreshed only at or under the limit.
        if (this.contentEditor.getText().length() <= 3000) {
            this.contentSizeView.setText(StringUtils.highlightStringWithColor(
                    this.adapter.context, R.string.ticket_send_msg_content_size,
                    this.contentEditor.getText().length() + "", 0xff888888));
        }
        // This runs even when the counter is not refreshed, so draftContent holds the editor's
        // text as of each change, including text that was just cut.
        this.adapter.draftContent = this.contentEditor.getText().toString();
    }
}
