/*
 * Caps the photo description at 200 characters and refreshes the grey character counter after
 * every edit to the activity's description box.
 */
package com.briteza.module.module_photo_upload;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.briteza.R;
import com.briteza.util.StringUtils;

class DescriptionTextWatcher implements TextWatcher {


    final PhotoUploadActivity activity;

    DescriptionTextWatcher(PhotoUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Calling setText here re-enters this watcher, but the second pass sees exactly 200
        // characters and only refreshes the counter; e.g. pasting 250 characters keeps the first
        // 200 and the counter shows 200.
        if (activity.descriptionEditText.getText().length() > 200) {
            activity.descriptionEditText.setText(activity.descriptionEditText.getText().toString()
                    .substring(0, 200));
            // setText moves the cursor, so it is put back at the end of the text.
            activity.descriptionEditText.setSelection(activity.descriptionEditText.getText().toString().length());
        }

        activity.descriptionSize.setText(StringUtils.highlightStringWithColor(activity.context,
                R.string.photo_upload_text_description_size,
                activity.descriptionEditText.getText().length() + "",
                Color.GRAY));
    }
}
