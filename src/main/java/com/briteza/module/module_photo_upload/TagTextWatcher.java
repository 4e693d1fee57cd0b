/*
 * Watches the tag box while the user types: text containing a comma or pound sign is split into
 * separate tags, each added as a chip if new, and the box is capped at 30 characters.
 */
package com.briteza.module.module_photo_upload;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class TagTextWatcher implements TextWatcher {

    final PhotoUploadActivity activity;

    TagTextWatcher(PhotoUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence content, int arg1, int arg2,
                              int arg3) {
        if (!TextUtils.isEmpty(content)
                && (content.toString().contains(",") || content.toString()
                .contains("#"))) {
            // Pound signs become commas before the split, e.g. "a#b,c" gives a, b and c; only the
            // whole string is trimmed, and empty pieces are refused by isTagAddable.
            String[] tmpString = content.toString().trim()
                    .replace("#", ",").split(",");
            for (int i = 0; i < tmpString.length; i++) {
                if (activity.isTagAddable(tmpString[i])) {
                    // At childCount 5 the fifth chip is added and the box hidden, so the loop
                    // stops and any remaining pieces are dropped.
                    if (activity.tagLayout.getChildCount() < 5) {
                        activity.tagLayout.addView(
                                activity.createTagView(activity.tagLayout,
                                        tmpString[i]), activity.tagLayout.getChildCount() - 1);
                        // setText here re-enters this watcher with empty text, which changes
                        // nothing.
                        activity.tagEditText.setText("");
                        activity.tagEditText.requestFocus();
                    } else {
                        activity.tagLayout.addView(
                                activity.createTagView(activity.tagLayout,
                                        tmpString[i]), activity.tagLayout.getChildCount() - 1);
                        activity.tagEditText.setVisibility(View.GONE);
                        activity.tagEditText.setText("");
                        break;
                    }
                }
            }
            activity.tagEditText.setText("");
        }
        // E.g. 35 typed characters keep the first 30, and the cursor is moved to the end because
        // setText moves it.
        if (activity.tagEditText.getText().length() > 30) {
            activity.tagEditText.setText(activity.tagEditText.getText().toString()
                    .substring(0, 30));
            activity.tagEditText.setSelection(activity.tagEditText.getText().toString()
                    .length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
