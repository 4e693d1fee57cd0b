/*
 * Runs the review flow from an order's detail: an order is placed, marked paid and shipped on the
 * server, its detail opened, and the first goods row's comment button starts the review screen.
 * The review picks a fit and two album photos, ignores an empty camera shot, and submits. The
 * server then reports the line as commented, and once the review's result is passed back the row's
 * button reads as reviewed and opens the shown review with both images.
 */
package com.briteza.module.module_my_account.order_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.module.module_comment.MyOrderReviewActivity;
import com.briteza.module.module_comment.WriteReviewActivity;
import com.briteza.module.moudle_image_selector.ImageItem;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * An order review: written from the order detail with a fit and photos, then shown to its writer.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderReviewTest extends OrderTestBase {

	/** Adds a photo as the album picker returns it (result 1 with the picked images). */
	private static void addPhoto(WriteReviewActivity review, AdapterView<?> photos, int n) throws Exception {
		// The last cell is always the add cell, whatever the number of photos so far; tapping it
		// and Select starts the album picker for a result.
		photos.performItemClick(null, photos.getAdapter().getCount() - 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.pwcp_bn_select_photo).performClick();
		ShadowActivity.IntentForResult album = shadowOf(review).getNextStartedActivityForResult();
		// Each photo gets its own file name from n, so the two uploads are different files.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + n + ".png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		ImageItem item = new ImageItem();
		item.sourcePath = file.getPath();
		ArrayList<ImageItem> picked = new ArrayList<ImageItem>();
		picked.add(item);
		// Result code 1 with image_select_list is the picker's reply; n is then the new photo's
		// position, so callers add photos in order starting at 0.
		shadowOf(review).receiveResult(album.intent, 1, new Intent().putExtra("image_select_list", picked));
		// The photo shows its uploading mask until the server took it.
		idleUntil(() -> photos.getAdapter().getView(n, null, photos).findViewById(R.id.iwcp_fl_uploading).getVisibility() != View.VISIBLE);
	}

	@Test
	public void reviewWithFitAndPhotosIsSavedAndShown() throws Exception {
		signInWithAddress("review@mail.test");
		// Paid and then shipped on the server, matching the orderStatus shipped passed to the
		// detail below.
		final String billno = placeOrder("1201", "502");
		server.markPaid(billno);
		server.markShipped(billno);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailActivity.class);
		intent.putExtra("memberID", MyApp.getInstance().getUserInfo().memberId);
		intent.putExtra("billNO", billno);
		intent.putExtra("orderStatus", "shipped");
		final MyOrderDetailActivity detail = start(MyOrderDetailActivity.class, intent);
		final ListView goods = (ListView) detail.findViewById(R.id.amod_lv_goods);
		// Waits until the adapter holds more than one row before using row 0.
		idleUntil(() -> goods.getAdapter().getCount() > 1);
		row(goods, 0).findViewById(R.id.amodli_tv_comments).performClick();
		ShadowActivity.IntentForResult write = shadowOf(detail).getNextStartedActivityForResult();
		final WriteReviewActivity review = start(WriteReviewActivity.class, write.intent);
		// Waits until sizeData is set before opening the fit dialog.
		idleUntil(() -> review.sizeData != null);

		click(review, R.id.awr_tv_size_fit);
		// Fit item 0 is chosen.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AdapterView<?> photos = (AdapterView<?>) review.findViewById(R.id.awr_gv_photo);
		addPhoto(review, photos, 0);
		addPhoto(review, photos, 1);
		// the camera reports success but wrote no photo: nothing is added
		photos.performItemClick(null, photos.getAdapter().getCount() - 1, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.pwcp_bn_take_photo).performClick();
		shadowOf(review).receiveResult(shadowOf(review).getNextStartedActivity(), Activity.RESULT_OK, null);
		// Two photos and the add cell make three cells; the empty camera result added none.
		assertEquals(3, photos.getAdapter().getCount());
		type(review, R.id.awr_et_comment, "Fits well and the colour is as shown.");
		click(review, R.id.awr_bn_submit);
		// confirmWhenShown closes the dialog shown after submit, and the review screen then
		// finishes.
		confirmWhenShown();
		assertTrue(review.isFinishing());

		// The line sits under the shipped sub-order keyed TRK plus the bill number, and its
		// is_commented reads 2 after the review.
		JsonObject line = api("model=member_order_mobile&action=order_goods&billno=" + billno, token).getAsJsonObject("info")
				.getAsJsonObject("sub_order_status").getAsJsonObject("shipped").getAsJsonArray("TRK" + billno).get(0).getAsJsonObject();
		assertEquals("2", line.get("is_commented").getAsString());
		// The review's own result code goes back to the detail for the review request, after which
		// the row's button shows the reviewed text.
		shadowOf(detail).receiveResult(write.intent, shadowOf(review).getResultCode(), null);
		idleUntil(() -> detail.getString(R.string.goods_detail_bn_reviewed).equals(text(row(goods, 0), R.id.amodli_tv_comments)));

		row(goods, 0).findViewById(R.id.amodli_tv_comments).performClick();
		final MyOrderReviewActivity shown = follow(detail, MyOrderReviewActivity.class);
		final AdapterView<?> images = (AdapterView<?>) shown.findViewById(R.id.amor_gv_image);
		// The shown review holds the two uploaded photos.
		idleUntil(() -> images.getAdapter() != null && images.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, images.getVisibility());
	}
}
