/*
 * Tests posting a look from the photo upload screen under Robolectric, with Gallery, a small
 * content provider, serving the phone's photos. Photos are real PNG files written to the cache dir
 * by photo() under names from file(), and Gallery lists as many as its static count. Screens are
 * started from each other's intents, their results are copied back with returnTo, and uploaded()
 * waits until the grid has its photos and none is uploading. One test posts a full look and checks
 * the server's records; the other checks each refusal: no photo, no tags, no description, and a
 * pick past the limit.
 */
package com.briteza.module.module_photo_upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.module.MainActivity;
import com.briteza.module.module_vote.VoteScreens;
import com.briteza.module.module_imagebrowser.ImageBrowserActivity;
import com.briteza.module.module_my_account.StandInServerTestBase;
import com.briteza.module.module_profile.ProfileMyVotesActivity;
import com.briteza.module.moudle_image_selector.AlbumSelectorActivity;
import com.briteza.module.moudle_image_selector.ImageSelectorActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Posting a look from the main screen's photo button: a camera shot and two gallery photos (album,
 * then image grid), one dropped again in the image browser, tags and a description; then the
 * user's uploads open.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest extends StandInServerTestBase {

	/** The phone's gallery: the photos written by photo(), all in the album "Camera". */
	public static class Gallery extends ContentProvider {
		/**
		 * Number of rows each query returns; it is static, so it must be set before the provider
		 * is read, and gallery1.png up to this number must exist.
		 */
		static int count;

		@Override
		public boolean onCreate() {
			// Nothing to set up; true marks the provider as loaded.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Each row gives, in the projection's order, the id i, the value "7", the file path
			// and "Camera", so a caller's projection must list matching columns.
			MatrixCursor rows = new MatrixCursor(projection);
			// Rows come only for the external images URI, and any other URI gets an empty cursor;
			// with count 2 that is ids 1 and 2 for gallery1.png and gallery2.png.
			for (int i = 1; uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && i <= count; i++) {
				rows.addRow(new Object[] { String.valueOf(i), "7", file("gallery" + i + ".png").getPath(), "Camera" });
			}
			return rows;
		}

		/**
		 * The remaining operations do nothing and return null or 0.
		 */
		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Names a file in the app's cache dir without creating it.
	 */
	static File file(String name) {
		return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
	}

	/**
	 * Writes a 40x30 PNG to f, creating its parent dirs first, and returns f.
	 */
	static File photo(File f) throws Exception {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	/**
	 * Dispatches only a key-down of code to the view, with no key-up.
	 */
	static void key(View field, int code) {
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	/** Waits until the photo grid shows n photos and none is still uploading. */
	void uploaded(final PhotoUploadActivity upload, final int n) throws Exception {
		// Passes only when no child cell shows its uploading mask and the grid's count is n, so it
		// also waits for photos not yet added.
		idleUntil(() -> {
			GridView grid = (GridView) upload.findViewById(R.id.apu_gv_photo);
			VoteScreens.cells(grid, View.NO_ID);
			for (int i = 0; i < grid.getChildCount(); i++) {
				if (grid.getChildAt(i).findViewById(R.id.ipu_fl_uploading).getVisibility() == View.VISIBLE) {
					return false;
				}
			}
			return grid.getCount() == n;
		});
	}

	/** Hands the result that the activity's screen for request ended with back to activity. */
	static void returnTo(Activity activity, Intent request, Activity ended) {
		// Copies the ended screen's result code and data into a result for request on activity, as
		// the system would on return.
		shadowOf(activity).receiveResult(request, shadowOf(ended).getResultCode(), shadowOf(ended).getResultIntent());
	}

	/**
	 * Posts a look with one camera shot and two gallery photos, removes one in the browser, adds
	 * three tags and a description, then checks the server and the main screen's next step.
	 */
	@Test
	public void aLookIsPostedWithPhotosTagsAndDescription() throws Exception {
		String token = signIn("poster@example.com", "secret1").token;
		// Both gallery files are written before the provider is registered, so every row it lists
		// points at a real image.
		Gallery.count = 2;
		photo(file("gallery1.png"));
		photo(file("gallery2.png"));
		// Registered under the "media" authority, the one MediaStore URIs use, so the album and
		// image screens read from Gallery.
		Robolectric.setupContentProvider(Gallery.class, "media");
		MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		settle();
		click(main, R.id.fmc_iv_photo);
		Intent toUpload = shadowOf(main).getNextStartedActivity();
		PhotoUploadActivity upload = start(PhotoUploadActivity.class, toUpload);

		// the camera writes its shot where the screen asked
		click(upload, R.id.apu_rl_take_photo);
		Intent camera = shadowOf(upload).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The shot is written at the path in the "output" extra, the same key as
		// MediaStore.EXTRA_OUTPUT.
		photo(new File(((Uri) camera.getParcelableExtra("output")).getPath()));
		shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
		uploaded(upload, 1);

		// two photos from the gallery: album, then its images
		click(upload, R.id.apu_rl_select_photo);
		Intent toAlbums = shadowOf(upload).getNextStartedActivity();
		// can_add_image_size is 9 at this point, with one photo already in the grid.
		assertEquals(9, toAlbums.getIntExtra("can_add_image_size", 0));
		AlbumSelectorActivity albums = start(AlbumSelectorActivity.class, toAlbums);
		// Album 0 is "Camera", the only album, since every Gallery row names it.
		VoteScreens.tap((android.widget.AdapterView<?>) albums.findViewById(R.id.aas_lv_album), 0);
		Intent toImages = shadowOf(albums).getNextStartedActivity();
		ImageSelectorActivity images = start(ImageSelectorActivity.class, toImages);
		GridView grid = (GridView) images.findViewById(R.id.ais_gv_image);
		VoteScreens.cells(grid, View.NO_ID);
		VoteScreens.tap(grid, 0);
		VoteScreens.tap(grid, 1);
		// Two picks out of the 9 allowed.
		assertEquals("Done(2/9)", ((TextView) images.findViewById(R.id.ais_bn_done)).getText().toString());
		click(images, R.id.ais_bn_done);
		// The images screen's result goes to the album screen, which finishes and passes the pick
		// on to the upload screen.
		returnTo(albums, toImages, images);
		assertTrue(albums.isFinishing());
		returnTo(upload, toAlbums, albums);
		// One camera shot and two gallery photos make three cells once all uploads end.
		uploaded(upload, 3);

		// the user pages to the second photo in the image browser and drops it
		VoteScreens.tap((GridView) upload.findViewById(R.id.apu_gv_photo), 0);
		Intent toBrowser = shadowOf(upload).getNextStartedActivity();
		ImageBrowserActivity browser = start(ImageBrowserActivity.class, toBrowser);
		TextView page = (TextView) browser.findViewById(R.id.wab_tv_title);
		// The title counts pages as current/total.
		assertEquals("1/3", page.getText().toString());
		((android.support.v4.view.ViewPager) browser.findViewById(R.id.aib_vp_img)).setCurrentItem(1);
		assertEquals("2/3", page.getText().toString());
		click(browser, R.id.wab_iv_right);
		// Confirming the delete drops the second photo, leaving 2 pages.
		confirmDialog();
		assertEquals("1/2", page.getText().toString());
		click(browser, R.id.wab_bn_left);
		returnTo(upload, toBrowser, browser);
		// The browser's result leaves the upload grid with the two photos that stayed.
		assertEquals(2, ((GridView) upload.findViewById(R.id.apu_gv_photo)).getCount());

		// Tags end three ways: Enter after street, a trailing comma after summer, and denim left
		// in the field at posting; all three are saved.
		type(upload, R.id.apu_et_tag, "street");
		key(upload.findViewById(R.id.apu_et_tag), KeyEvent.KEYCODE_ENTER);
		type(upload, R.id.apu_et_tag, "summer,");
		type(upload, R.id.apu_et_tag, "denim");
		type(upload, R.id.apu_et_description, "Denim and a red scarf");
		click(upload, R.id.wab_bn_right);
		// Posting finishes the screen once the server has answered, with RESULT_OK.
		idleUntil(upload::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());

		// three photos went up; the look names the two that stayed
		JsonArray mine = api("model=product_vote&action=uploaded&pagesize=20&pageindex=1&width=160", token)
				.getAsJsonObject("info").getAsJsonArray("uploaded");
		assertEquals(3, mine.size());
		int posted = 0;
		// Each image's detail is fetched without a token, and those with the description must have
		// the three tags in the order typed.
		for (int i = 0; i < 3; i++) {
			JsonObject detail = api("model=product_vote&action=get_img_detail&img_id=" + mine.get(i).getAsJsonObject().get("img_id").getAsString(), null)
					.getAsJsonObject("info");
			if (detail.getAsJsonObject("info").get("img_description").getAsString().equals("Denim and a red scarf")) {
				assertEquals("[\"street\",\"summer\",\"denim\"]", detail.get("tag").toString());
				posted++;
			}
		}
		assertEquals(2, posted);

		// back on the main screen, the user's uploads open
		shadowOf(main).receiveResult(toUpload, Activity.RESULT_OK, null);
		Intent toMine = shadowOf(main).getNextStartedActivity();
		assertEquals(ProfileMyVotesActivity.class.getName(), toMine.getComponent().getClassName());
		assertEquals(1, toMine.getIntExtra("tabPosition", 0));
	}

	/**
	 * Checks the refusals in order: posting with no photo, an empty camera result, no tags, no
	 * description, a pick past a limit of 0; then the tips screen.
	 */
	@Test
	public void aPostLacksPartsOrPicksTooMany() throws Exception {
		signIn("poster@example.com", "secret1");
		PhotoUploadActivity upload = start(PhotoUploadActivity.class, new Intent(RuntimeEnvironment.getApplication(), PhotoUploadActivity.class));
		// Posting with an empty grid only shows the no-photo toast.
		click(upload, R.id.wab_bn_right);
		assertEquals(upload.getString(R.string.photo_upload_dialog_no_photo), ShadowToast.getTextOfLatestToast());

		// the camera reports success but wrote no photo: nothing is added
		click(upload, R.id.apu_rl_take_photo);
		shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK, null);
		assertEquals(0, ((GridView) upload.findViewById(R.id.apu_gv_photo)).getCount());

		click(upload, R.id.apu_rl_select_photo);
		Intent toAlbums = shadowOf(upload).getNextStartedActivity();
		java.util.ArrayList<com.briteza.module.moudle_image_selector.ImageItem> picked = new java.util.ArrayList<>();
		com.briteza.module.moudle_image_selector.ImageItem item = new com.briteza.module.moudle_image_selector.ImageItem();
		item.sourcePath = photo(file("one.png")).getPath();
		picked.add(item);
		// The album's reply is handed straight to the upload screen with request code 1, without
		// the picker screens.
		shadowOf(upload).receiveResult(toAlbums, 1, new Intent().putExtra("image_select_list", picked));
		uploaded(upload, 1);
		click(upload, R.id.wab_bn_right);
		// With a photo but no tag the tags toast shows, and once a tag is typed the description
		// toast follows.
		assertEquals(upload.getString(R.string.photo_upload_dialog_no_tags), ShadowToast.getTextOfLatestToast());
		type(upload, R.id.apu_et_tag, "street");
		click(upload, R.id.wab_bn_right);
		assertEquals(upload.getString(R.string.photo_upload_dialog_no_description), ShadowToast.getTextOfLatestToast());
		assertTrue(!upload.isFinishing());

		// the image grid refuses a pick past the limit it was given
		Intent toImages = new Intent(upload, ImageSelectorActivity.class).putExtra("image_list", picked).putExtra("buck_name", "Camera")
				.putExtra("can_add_image_size", 0);
		// Started directly with image_list and the Camera album name, not through the album
		// screen.
		ImageSelectorActivity images = start(ImageSelectorActivity.class, toImages);
		GridView grid = (GridView) images.findViewById(R.id.ais_gv_image);
		VoteScreens.cells(grid, View.NO_ID);
		VoteScreens.tap(grid, 0);
		assertEquals("You can add at most 0 photos.", ShadowToast.getTextOfLatestToast());
		assertEquals("Done(0/0)", ((TextView) images.findViewById(R.id.ais_bn_done)).getText().toString());

		// tips and help
		click(upload, R.id.apu_tv_tips);
		TipsAndHelpActivity tips = start(TipsAndHelpActivity.class, shadowOf(upload).getNextStartedActivity());
		// The tips screen's third section begins with "Voting:".
		assertTrue(((TextView) tips.findViewById(R.id.ath_tv_out_third)).getText().toString().startsWith("Voting:"));
	}
}
