/*
 * Full-screen pager for viewing images in three modes, chosen by the EXTRA_COME_FORM extra. Plain
 * browsing shows a string array of paths. Review mode lets the right action-bar icon delete the
 * current image. Selector mode lets that icon toggle each image's selected flag and shows a submit
 * bar. The current page lives in the static currentIndex, which the page-change, delete and submit
 * listeners read and write directly. Every exit goes through finishWithResult: result code 1 for
 * back or close in review and selector modes, 2 for submit, and RESULT_OK with the index in plain
 * mode.
 */
package com.briteza.module.module_imagebrowser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.module.BaseActivity;
import com.briteza.module.module_comment.WriteReviewActivity;
import com.briteza.module.moudle_image_selector.ImageItem;
import com.briteza.module.moudle_image_selector.ImageSelectorActivity;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("InflateParams")
public class ImageBrowserActivity extends BaseActivity implements View.OnClickListener, ImageBrowserViewPagerAdapter.OnToggleListener
{
    private final String TAG = ImageBrowserActivity.class.getSimpleName();
    public static final String EXTRA_IMAGE_LIST = "IMAGELIST";
    public static final String EXTRA_IMAGE_INDEX = "IMAGEINDEX";
    public static final String EXTRA_COME_FORM = "COMEFORM";
    /**
     * Static, so it is shared by all instances and outlives one launch. initData resets it from
     * EXTRA_IMAGE_INDEX, defaulting to 0.
     */
    public static int currentIndex = 0;
    private Button submitButton;
    private RelativeLayout submitLayout;

    DF_ActionBar actionBar;
    ViewPager viewPager;
    ImageBrowserViewPagerAdapter adapter;
    TextView pageIndicator;
    /**
     * In review and selector modes this holds the passed ImageItems. Selection flags are changed
     * in place on these items and the list is returned as the result.
     */
    ArrayList<ImageItem> images = new ArrayList<ImageItem>();
    /**
     * One display path per page, at the same index as images.
     */
    List<String> paths = new ArrayList<String>();
    String comeForm;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_browser);
        // Holds the launching activity's class name; empty or absent means plain browsing.
        comeForm = getIntent().getStringExtra(EXTRA_COME_FORM);
        // Order matters: initData needs the views found here, and initListeners needs the adapter
        // made in initData.
        initViews();
        initData();
        initListeners();
        AnalyticsScreens.trackScreen("My Account-Check Review Photo");
    }

    private void initViews()
    {
        viewPager = (ViewPager) findViewById(R.id.aib_vp_img);
        pageIndicator = (TextView) findViewById(R.id.aib_tv_textview);
        submitButton = (Button) findViewById(R.id.aib_bt_submit);
        submitLayout = (RelativeLayout) findViewById(R.id.aib_rl_submit);
        actionBar = (DF_ActionBar) findViewById(R.id.aib_ab_actionbar);
        actionBar.showLeftButton();
        actionBar.showRightImage();
    }

    private void initData()
    {
        currentIndex = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        if (!TextUtils.isEmpty(comeForm))
        {
            if (comeForm.equals(WriteReviewActivity.class.getName())
                    || comeForm.equals(ImageSelectorActivity.class.getName()))
            {
                actionBar.setVisibility(View.VISIBLE);
                // The list arrives as a serialized ArrayList. If it is null or empty, paths stays
                // empty, the title reads "1/0" for index 0, and no adapter is made.
                images = (ArrayList<ImageItem>) getIntent().getSerializableExtra(EXTRA_IMAGE_LIST);
                if (images != null && images.size() > 0)
                {
                    if (comeForm.equals(WriteReviewActivity.class.getName()))
                    {
                        actionBar.setRightIV(R.drawable.img_preview_delete_ico);
                    }
                    if (comeForm.equals(ImageSelectorActivity.class.getName()))
                    {
                        submitLayout.setVisibility(View.VISIBLE);
                        actionBar.setRightIV(R.drawable.img_iv_selected);
                    }
                    // The thumbnail is preferred for display; items without one fall back to their
                    // source path.
                    for (ImageItem item : images)
                    {
                        if (!TextUtils.isEmpty(item.thumbnailPath))
                        {
                            paths.add(item.thumbnailPath);
                        }
                        else
                        {
                            paths.add(item.sourcePath);
                        }
                    }

                }
                actionBar.setTitle(new StringBuilder(String.valueOf(currentIndex + 1)).append("/")
                        .append(paths.size()).toString());
            }
        }
        else
        {

            // Plain mode passes a string array. Arrays.asList wraps it in a fixed-size list. The
            // text indicator shows e.g. "3/5" for index 2 of 5 paths.
            paths = Arrays.asList(getIntent().getStringArrayExtra(EXTRA_IMAGE_LIST));
            pageIndicator.setText(new StringBuilder(String.valueOf(currentIndex + 1)).append("/")
                    .append(paths.size()).toString());
        }

        if (paths != null && paths.size() > 0)
        {
            // One inflated page per path. An offscreen limit of 1 keeps only the neighbours of the
            // current page alive.
            adapter = new ImageBrowserViewPagerAdapter(this, createPageViews(paths.size()), paths);
            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(1);
            viewPager.setCurrentItem(currentIndex);
        }

    }

    /**
     * Inflates count separate page layouts with no parent. The adapter indexes them by position,
     * so count must equal the number of paths.
     */
    List<View> createPageViews(int count)
    {
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < count; i++)
        {
            View pageView = LayoutInflater.from(this).inflate(R.layout.activity_image_browser_item, null);
            views.add(pageView);
        }
        return views;
    }

    private void initListeners()
    {
        actionBar.leftButton.setOnClickListener(this);
        actionBar.rightImage.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));
        // Relies on initData having made the adapter, which happens only when at least one path
        // was found.
        adapter.setOnToggleListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Handles only the first back event; repeated back events are consumed without action, and
        // other keys go to the superclass.
        boolean ret = true;
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            if (!TextUtils.isEmpty(comeForm))
            {
                if (comeForm.equals(WriteReviewActivity.class.getName()))
                {
                    Intent data = new Intent();
                    // Result code 1 hands back the possibly edited image list.
                    data.putExtra(EXTRA_IMAGE_LIST, images);
                    setResult(1, data);
                }
                if (comeForm.equals(ImageSelectorActivity.class.getName()))
                {
                    Intent data = new Intent();
                    data.putExtra(EXTRA_IMAGE_LIST, images);
                    setResult(1, data);
                }
            }
            finishWithResult();
        }
        else
        {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Called last on every exit path. A plain browse returns RESULT_OK with the current index; the
     * review and selector modes keep the image list result set before.
     */
    void finishWithResult()
    {
        if (TextUtils.isEmpty(comeForm))
        {
            Intent data = new Intent();
            data.putExtra("index", currentIndex);
            setResult(Activity.RESULT_OK, data);
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // The left action-bar button mirrors the back key: same result setup, then finish.
            case R.id.wab_bn_left:
                if (!TextUtils.isEmpty(comeForm))
                {
                    if (comeForm.equals(WriteReviewActivity.class.getName()))
                    {
                        Intent data = new Intent();
                        data.putExtra(EXTRA_IMAGE_LIST, images);
                        setResult(1, data);
                    }
                    if (comeForm.equals(ImageSelectorActivity.class.getName()))
                    {
                        Intent data = new Intent();
                        data.putExtra(EXTRA_IMAGE_LIST, images);
                        setResult(1, data);
                    }
                }
                finishWithResult();
                break;
            case R.id.wab_iv_right:
                if (!TextUtils.isEmpty(comeForm))
                {
                    if (comeForm.equals(WriteReviewActivity.class.getName()))
                    {
                        // With nothing left there is nothing to delete. Otherwise a confirm dialog
                        // runs DeleteConfirmListener on confirm, and cancel has no listener.
                        if (images.size() == 0 || paths.size() == 0)
                        {
                            break;
                        }
                        ToastUtil.showConfirmDialog(context,
                                -1,
                                R.string.profile_uploaded_delete_tips,
                                R.string.strings_comm_confirm,
                                new DeleteConfirmListener(this),
                                R.string.strings_comm_cancel,
                                null,
                                null);
                    }
                    if (comeForm.equals(ImageSelectorActivity.class.getName()))
                    {
                        // Flips the flag on the shared item in images, so the choice travels back
                        // in the result list. The icon follows the new state.
                        if (images.get(currentIndex).selected)
                        {
                            images.get(currentIndex).selected = false;
                            actionBar.setRightIV(R.drawable.img_iv_default);
                        }
                        else
                        {
                            images.get(currentIndex).selected = true;
                            actionBar.setRightIV(R.drawable.img_iv_selected);
                        }

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called by the adapter on a tap on an image or its loading view. Review mode toggles the
     * action bar; selector mode toggles the action bar and submit bar each on its own; plain mode
     * closes the browser.
     */
    @Override
    public void onToggleBars()
    {
        if (!TextUtils.isEmpty(comeForm))
        {
            if (comeForm.equals(WriteReviewActivity.class.getName()))
            {
                if (actionBar.getVisibility() == View.VISIBLE)
                {
                    actionBar.setVisibility(View.GONE);
                }
                else
                {
                    actionBar.setVisibility(View.VISIBLE);
                }
            }
            if (comeForm.equals(ImageSelectorActivity.class.getName()))
            {
                if (actionBar.getVisibility() == View.VISIBLE)
                {
                    actionBar.setVisibility(View.GONE);
                }
                else
                {
                    actionBar.setVisibility(View.VISIBLE);
                }
                if (submitLayout.getVisibility() == View.VISIBLE)
                {
                    submitLayout.setVisibility(View.GONE);
                }
                else
                {
                    submitLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        else
        {
            finishWithResult();
        }
    }
}
