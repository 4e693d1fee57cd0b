/*
 * Text watcher that keeps a MyEditText's clear button visible exactly while its input field holds
 * text.
 */
package com.briteza.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ClearButtonTextWatcher implements TextWatcher {
    final MyEditText editText;

    ClearButtonTextWatcher(MyEditText myEditText) {
        editText = myEditText;
    }

    /**
     * Only afterTextChanged does any work; this callback and beforeTextChanged are empty.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Visibility here depends on the text only, not on focus; an empty field hides the button
        // with INVISIBLE so its space stays reserved.
        String txt = editText.inputField.getText().toString();
        if (txt != null && !txt.equals("")) {
            editText.clearButton.setVisibility(View.VISIBLE);
        } else {
            editText.clearButton.setVisibility(View.INVISIBLE);
        }

    }
}
