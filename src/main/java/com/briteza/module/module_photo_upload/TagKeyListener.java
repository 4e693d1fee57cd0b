/*
 * Turns the text in the tag box into a chip when Enter, comma or pound is pressed, consuming those
 * key events so they are not typed into the box.
 */
package com.briteza.module.module_photo_upload;

import android.view.KeyEvent;
import android.view.View;

import com.briteza.util.LogUtil;

class TagKeyListener implements View.OnKeyListener {

    final PhotoUploadActivity activity;

    TagKeyListener(PhotoUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        LogUtil.logInfo("tagET", "setOnKeyListener");
        //按下回车或者逗号或者#号
        if (keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_COMMA
                || keyCode == KeyEvent.KEYCODE_POUND) {

            // Duplicate, empty or hidden-box text is discarded, not kept for editing.
            if (activity.isTagAddable(activity.tagEditText.getText().toString().trim())) {
                // Same five-tag cap as elsewhere: childCount includes the box, so at 5 this adds
                // the fifth chip, hides the box and moves focus to the description.
                if (activity.tagLayout.getChildCount() < 5) {
                    activity.tagLayout.addView(
                            activity.createTagView(activity.tagLayout,
                                    activity.tagEditText.getText().toString().trim()),
                            activity.tagLayout.getChildCount() - 1);
                    // Focus stays in the box for the next tag.
                    activity.tagEditText.setText("");
                    activity.tagEditText.requestFocus();
                } else {
                    activity.tagLayout.addView(
                            activity.createTagView(activity.tagLayout,
                                    activity.tagEditText.getText().toString().trim()),
                            activity.tagLayout.getChildCount() - 1);
                    activity.tagEditText.setVisibility(View.GONE);
                    activity.tagEditText.setText("");
                    activity.descriptionEditText.requestFocus();
                }
            } else {
                activity.tagEditText.setText("");
            }
            // Returning true consumes the key; other keys return false and type normally.
            return true;
        } else
            return false;
    }
}
