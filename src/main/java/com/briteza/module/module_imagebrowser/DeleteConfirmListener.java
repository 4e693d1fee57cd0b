/*
 * Runs when the user confirms deleting the shown image. It removes the image from both the image
 * and path lists and rebuilds the pager adapter. Then it either finishes with the now-empty list
 * or steps back one page and refreshes the counter.
 */
package com.briteza.module.module_imagebrowser;

import android.content.DialogInterface;
import android.content.Intent;

import com.briteza.module.module_comment.WriteReviewActivity;
import com.briteza.module.moudle_image_selector.ImageSelectorActivity;
import com.briteza.util.FileUtil;
import com.briteza.util.GalleryImageManager;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final ImageBrowserActivity activity;   
    
	DeleteConfirmListener(ImageBrowserActivity imageBrowserActivity) {
	    this.activity = imageBrowserActivity;
    }

	public void onClick(DialogInterface dialog, int which) {
            // Only camera files (their path holds TMP_PREFIX) are deleted from disk; other images
            // are just dropped from the list.
            if (activity.images.get(ImageBrowserActivity.currentIndex).sourcePath.contains(GalleryImageManager.TMP_PREFIX))
            {
                FileUtil.deleteFile(activity.images.get(ImageBrowserActivity.currentIndex).sourcePath);
            }
            // Both lists drop the entry at the same static index, which keeps them parallel for
            // the adapter and the result list.
            activity.images.remove(ImageBrowserActivity.currentIndex);
            activity.paths.remove(ImageBrowserActivity.currentIndex);
            // A new adapter with freshly inflated pages replaces the old one, whose views still
            // match the previous count. The toggle listener must be set again on it, or taps on
            // images would stop toggling the bars.
            activity.adapter = new ImageBrowserViewPagerAdapter(activity, activity.createPageViews(activity.images.size()), activity.paths);
            activity.viewPager.setAdapter(activity.adapter);
            activity.adapter.setOnToggleListener(activity);
            activity.adapter.notifyDataSetChanged();
            // Deleting the last remaining image finishes at once, returning result code 1 with the
            // empty list.
            if (activity.images.size() == 0)
            {
                Intent data = new Intent();
                data.putExtra(ImageBrowserActivity.EXTRA_IMAGE_LIST, activity.images);
                activity.setResult(1, data);
                activity.finishWithResult();
            }
            else
            {
                // Steps back one page, clamped at 0. Deleting index 2 of 4 shows index 1; deleting
                // index 0 stays at 0.
                ImageBrowserActivity.currentIndex--; 
                if (ImageBrowserActivity.currentIndex < 0)
                {
                    ImageBrowserActivity.currentIndex = 0;
                }
                activity.viewPager.setCurrentItem(ImageBrowserActivity.currentIndex);
                // Plain browsing shows the counter in the text indicator; the review and selector
                // modes show it in the action bar title, e.g. "2/3".
                if (!activity.comeForm.equals(WriteReviewActivity.class.getName())
                        && !activity.comeForm.equals(ImageSelectorActivity.class.getName()))
                {
                    activity.pageIndicator.setText(new StringBuilder(String.valueOf(ImageBrowserActivity.currentIndex + 1)).append("/")
                            .append(activity.adapter.getCount()).toString());
                }
                else
                {
                    activity.actionBar.setTitle(new StringBuilder(String.valueOf(ImageBrowserActivity.currentIndex + 1)).append("/")
                            .append(activity.adapter.getCount()).toString());
                }
            }
    }
}
