/*
 * Handles taps on a tag chip in two steps. The first tap shows only that chip's remove icon. A tap
 * while the icon shows removes the chip from the given layout and puts the cursor back in the tag
 * text field.
 */
package com.briteza.module.module_photo_upload;

import android.view.View;
import android.widget.LinearLayout;

import com.briteza.R;

class TagChipClickListener implements View.OnClickListener {
    final PhotoUploadActivity activity;
    private final LinearLayout layout;

    TagChipClickListener(PhotoUploadActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (v.findViewById(R.id.ipt_iv_remove).getVisibility() == View.GONE) {
            // show the remove icon on this item only
            for (int j = 0; j < activity.tagLayout.getChildCount() - 1; j++) {
                activity.tagLayout.getChildAt(j).findViewById(R.id.ipt_iv_remove).setVisibility(View.GONE);
            }
            v.findViewById(R.id.ipt_iv_remove).setVisibility(View.VISIBLE);

        } else {
            // remove the view
            layout.removeView(v);
            // After a removal the field is visible and focused, so a new tag can be typed at once.
            activity.tagEditText.setVisibility(View.VISIBLE);
            activity.tagEditText.requestFocus();
        }
    }
}
