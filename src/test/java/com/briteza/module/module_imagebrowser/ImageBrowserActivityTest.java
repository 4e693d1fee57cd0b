/*
 * Opens the image browser on the second of two review photos, as the review form would, and
 * deletes that photo through the confirm dialog. It then checks that the back button returns
 * result code 1 with only the remaining photo in the list.
 */
package com.briteza.module.module_imagebrowser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.module.module_comment.WriteReviewActivity;
import com.briteza.module.module_my_account.StandInServerTestBase;
import com.briteza.module.moudle_image_selector.ImageItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The browser over a review's photos, as the review form opens it: a deletion comes back to the
 * form.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageBrowserActivityTest extends StandInServerTestBase {

	@Test
	public void aPhotoDeletedInTheBrowserIsGoneFromTheListItReturns() throws Exception {
		// Two photos with index 1 open the browser on the second one, so the title reads "2/2".
		ArrayList<ImageItem> photos = new ArrayList<ImageItem>();
		for (String path : new String[] { "/sdcard/a.jpg", "/sdcard/b.jpg" }) {
			ImageItem item = new ImageItem();
			item.sourcePath = path;
			photos.add(item);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowserActivity.class);
		intent.putExtra("IMAGELIST", photos);
		intent.putExtra("IMAGEINDEX", 1);
		// COMEFORM names the review form as the screen that opened the browser.
		intent.putExtra("COMEFORM", WriteReviewActivity.class.getName());
		ImageBrowserActivity browser = start(ImageBrowserActivity.class, intent);
		assertEquals("2/2", browser.actionBar.titleView.getText().toString());

		// The delete icon asks for confirmation with the upload-delete tip before anything is
		// removed; confirmDialog accepts it.
		click(browser, R.id.wab_iv_right);
		assertEquals(browser.getString(R.string.profile_uploaded_delete_tips),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		confirmDialog();
		// With the second photo gone, one remains and the title reads "1/1".
		assertEquals("1/1", browser.actionBar.titleView.getText().toString());
		// Going back finishes with result code 1 and the list that is left under IMAGELIST.
		click(browser, R.id.wab_bn_left);
		assertEquals(1, shadowOf(browser).getResultCode());
		List<?> left = (List<?>) shadowOf(browser).getResultIntent().getSerializableExtra("IMAGELIST");
		assertEquals("/sdcard/a.jpg", ((ImageItem) left.get(0)).sourcePath);
		assertEquals(1, left.size());
	}
}
