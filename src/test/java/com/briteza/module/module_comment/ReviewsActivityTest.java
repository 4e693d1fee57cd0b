/*
 * Opens ReviewsActivity with the extras a product detail page sends and checks the list it builds
 * from reviews seeded on the test server. It covers row content, photo browsing, like and dislike,
 * filtering by fit, and paging at the list's end. It also covers the write-review path with its
 * login, name and word-count checks. open fixes product 1001 and passes the review count, rank and
 * point as extras; row builds a fresh row view through the adapter. serverReviews reads the
 * server's first page of twenty to confirm what was stored.
 */
package com.briteza.module.module_comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.module.module_imagebrowser.ImageBrowserActivity;
import com.briteza.module.module_my_account.StandInServerTestBase;
import com.briteza.module.module_my_account.account_manager.LoginActivity;
import com.briteza.request.CommonHeaders;
import com.briteza.standin.ProductData;
import com.google.gson.JsonArray;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The reviews of a product, opened as its detail page opens them, and the product review written
 * from there.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewsActivityTest extends StandInServerTestBase {

	private ReviewsActivity open(String commentNum) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewsActivity.class);
		intent.putExtra("good_id", "1001");
		intent.putExtra("commentNum", commentNum);
		// Row 0 later shows commentNum and commentRank, so a list opened with 3 reads 3 reviews
		// and rank 4.
		intent.putExtra("commentRank", 4);
		intent.putExtra("commentPoint", "50");
		return start(ReviewsActivity.class, intent);
	}

	private static View row(ReviewsActivity reviews, int position) {
		ListView list = (ListView) reviews.findViewById(R.id.acr_lv_review);
		// A null convertView makes the adapter inflate and bind a new row on every call.
		return list.getAdapter().getView(position, null, list);
	}

	private JsonArray serverReviews() throws Exception {
		return api("model=product&action=get_comments&goods_id=1001&size=0&pageindex=1&pagesize=20", CommonHeaders.token)
				.getAsJsonObject("info").getAsJsonArray("item_cates");
	}

	@Test
	public void listFitFilterPhotosAndLikes() throws Exception {
		// The last argument is the photo count, so only ann has photos. bob is the only review
		// given 2, which the fit filter at the end isolates.
		ProductData.review(server, "1001", "ann", 5, "1", 2);
		ProductData.review(server, "1001", "bob", 3, "2", 0);
		ProductData.review(server, "1001", "cy", 4, "1", 0);
		final ReviewsActivity reviews = open("3");
		idleUntil(() -> reviews.adapter.getCount() == 3);
		// newest first
		View first = row(reviews, 0);
		assertEquals("By cy", textOf(first, R.id.icr_tv_name));
		assertEquals("3 reviews 4", textOf(first, R.id.acr_tv_review) + " " + textOf(first, R.id.acr_tv_rank));
		assertTrue(textOf(first, R.id.icr_tv_data).length() > 0);
		// The count and rank texts are read from row 0, while row 1 has its main-content block
		// hidden.
		assertEquals(View.GONE, row(reviews, 1).findViewById(R.id.icr_ll_main_content).getVisibility());
		// bob's row, bound since, leaves cy's size lines as they were; a review from no order shows no bought size
		assertEquals(reviews.getString(R.string.goods_detail_text_comment_fit, reviews.getString(R.string.goods_detail_text_comment_fit_true)),
				((AdapterView<?>) first.findViewById(R.id.icr_gv_comment_description)).getAdapter().getItem(1));
		assertEquals(View.GONE, first.findViewById(R.id.icr_tv_comment_size).getVisibility());

		// the photo opens the browser over the review's photos
		View ann = row(reviews, 2);
		assertEquals("By ann", textOf(ann, R.id.icr_tv_name));
		ViewGroup photos = (ViewGroup) ann.findViewById(R.id.icr_ll_comment_img);
		assertEquals(2, photos.getChildCount());
		// Clicking photo 1 of 2 passes both image URLs and start index 1 to the browser.
		photos.getChildAt(1).performClick();
		Intent browse = shadowOf(reviews).getNextStartedActivity();
		assertEquals(ImageBrowserActivity.class.getName(), browse.getComponent().getClassName());
		assertEquals(2, browse.getStringArrayExtra("IMAGELIST").length);
		assertEquals(1, browse.getIntExtra("IMAGEINDEX", 0));

		// like the second review and dislike the first: shown at once and kept by the server
		row(reviews, 1).findViewById(R.id.icr_bn_favor).performClick();
		// like is set locally before the server answers: 1 after favor, 2 after no-favor. settle
		// lets each request finish, so serverReviews can then show both values stored.
		assertEquals(1, reviews.comments.get(1).like);
		settle();
		row(reviews, 0).findViewById(R.id.icr_bn_no_favor).performClick();
		assertEquals(2, reviews.comments.get(0).like);
		settle();
		assertEquals(1, serverReviews().get(1).getAsJsonObject().get("like").getAsInt());
		assertEquals(2, serverReviews().get(0).getAsJsonObject().get("like").getAsInt());
		assertEquals(reviews.getString(R.string.goods_detail_dialog_favour_success), ShadowToast.getTextOfLatestToast());

		// the fit breakdown: large (1 of 3) filters the list
		ListView fits = (ListView) first.findViewById(R.id.acr_lv_category);
		View large = fits.getAdapter().getView(0, null, fits);
		assertEquals("Large 33%", textOf(large, R.id.icc_tv_name) + " " + textOf(large, R.id.icc_tv_percent));
		assertEquals("67%", textOf(fits.getAdapter().getView(1, null, fits), R.id.icc_tv_percent));
		fits.performItemClick(large, 0, 0);
		idleUntil(() -> reviews.adapter.getCount() == 1);
		assertEquals("By bob", textOf(row(reviews, 0), R.id.icr_tv_name));
	}

	@Test
	public void theNextPageLoadsWhenTheListStopsAtItsEnd() throws Exception {
		// Twenty-one reviews are one more than the page size of 20. The first load stops at 20,
		// and only a second page brings the last one.
		for (int i = 0; i < 21; i++) {
			ProductData.review(server, "1001", "u" + i, 5, "1", 0);
		}
		final ReviewsActivity reviews = open("21");
		idleUntil(() -> reviews.adapter.getCount() == 20);
		ListView list = (ListView) reviews.findViewById(R.id.acr_lv_review);
		list.setSelection(list.getAdapter().getCount() - 1);
		// Measuring and laying out at 480 by 800 gives the list real child positions, so its
		// visible range reflects the selection on the final row.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		// the list's scroll listener, as when a fling ends
		Field listener = AbsListView.class.getDeclaredField("mOnScrollListener");
		listener.setAccessible(true);
		((AbsListView.OnScrollListener) listener.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idleUntil(() -> reviews.adapter.getCount() == 21);
	}

	@Test
	public void writingAReviewNeedsLoginNameAndTwentyWords() throws Exception {
		ReviewsActivity reviews = open("0");
		// Signed out, the write button opens login instead of the form.
		click(reviews, R.id.wab_iv_right);
		assertEquals(LoginActivity.class.getName(), shadowOf(reviews).getNextStartedActivity().getComponent().getClassName());

		signIn("fay@mail.test", "secret1");
		click(reviews, R.id.wab_iv_right);
		final WriteReviewActivity write = follow(reviews, WriteReviewActivity.class);
		// After sign-in the name field is prefilled with fay. Clearing it and submitting shows the
		// server_err_code_801 toast.
		assertEquals("fay", ((TextView) write.findViewById(R.id.awr_et_name)).getText().toString());
		type(write, R.id.awr_et_name, "");
		click(write, R.id.awr_bn_submit);
		assertEquals(write.getString(R.string.server_err_code_801), ShadowToast.getTextOfLatestToast());

		type(write, R.id.awr_et_name, "Fay");
		// Four words fall under the twenty-word minimum and give the word-count toast. The next
		// text has 23 words and passes.
		type(write, R.id.awr_et_comment, "Too short to count");
		click(write, R.id.awr_bn_submit);
		assertEquals(write.getString(R.string.goods_detail_dialog_comment_word), ShadowToast.getTextOfLatestToast());

		String words = "A soft fabric and a good cut, it fits well at the waist and the colour is just as shown in the photos";
		type(write, R.id.awr_et_comment, words);
		click(write, R.id.awr_bn_submit);
		// The submit button is clickable again once the request returns. The confirm dialog then
		// closes the form, and the server's newest review holds the text.
		idleUntil(() -> write.findViewById(R.id.awr_bn_submit).isClickable());
		confirmDialog();
		assertTrue(write.isFinishing());
		assertEquals(words, serverReviews().get(0).getAsJsonObject().getAsJsonObject("comment").get("content").getAsString());
	}
}
