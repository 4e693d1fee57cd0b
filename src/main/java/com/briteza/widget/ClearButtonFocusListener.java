/*
 * Focus listener that shows a MyEditText's clear button only while the field has focus and holds
 * text.
 */
package com.briteza.widget;

import android.view.View;

class ClearButtonFocusListener implements View.OnFocusChangeListener {
    final MyEditText editText;

    ClearButtonFocusListener(MyEditText myEditText) {
        editText = myEditText;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        String text = editText.inputField.getText().toString();
        // Losing focus or an empty field hides the button with INVISIBLE, which keeps its layout
        // space.
        if (hasFocus && text != null && !text.equals("")) {
            editText.clearButton.setVisibility(View.VISIBLE);
        } else {
            editText.clearButton.setVisibility(View.INVISIBLE);
        }

    }
}
