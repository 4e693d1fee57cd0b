/*
 * Handles the submit button, but only in selector mode. It returns the image list with its
 * selected flags under result code 2, distinct from the code 1 used by back and close. In other
 * modes the tap does nothing.
 */
package com.briteza.module.module_imagebrowser;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.briteza.module.moudle_image_selector.ImageSelectorActivity;

class SubmitClickListener implements View.OnClickListener
{
	final ImageBrowserActivity activity;   
    
	SubmitClickListener(ImageBrowserActivity imageBrowserActivity) {
	    this.activity = imageBrowserActivity;
    }

	public void onClick(View v)
    {
        if (!TextUtils.isEmpty(activity.comeForm))
        {
            if (activity.comeForm.equals(ImageSelectorActivity.class.getName()))
            {
                Intent data = new Intent();
                data.putExtra(ImageBrowserActivity.EXTRA_IMAGE_LIST, activity.images);
                activity.setResult(2, data);
                activity.finishWithResult();
            }
        }
    }
}
