/*
 * Start screen with two modes, chosen by comparing the installed version name with the one stored
 * in VersionPrefs. On a new version it builds a three-page swipeable guide with dot indicators,
 * starts CartNumService and requests a home-screen shortcut. Otherwise it shows a splash image and
 * posts an auto-skip task after three seconds. In both modes it restores a saved temporary token
 * into CommonHeaders if that token is at most 72 hours old, and leaving through jumpToMain or
 * jumpToMainAnimated stores the current version name.
 */
package com.briteza.module;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.config.AppConfig;
import com.briteza.prefs.TokenPrefs;
import com.briteza.prefs.VersionPrefs;
import com.briteza.request.CommonHeaders;
import com.briteza.service.CartNumService;
import com.briteza.util.ScreenUtil;
import com.briteza.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 引导页 & 启动页
 *
 */
@SuppressLint("InflateParams")
public class GuideActivity extends BaseActivity {
    private Animation splashAnimation;
    /**
     * Index of the visible guide page; PageChangeListener keeps it current, and goToNextPage and
     * the fling handler read it.
     */
    private int currentPage = 0;

    Runnable autoSkipTask;

    /**
     * Created only by setupGuidePages, so it stays null on the splash path and dispatchTouchEvent
     * then skips gesture handling.
     */
    private GestureDetector gestureDetector;
    /**
     * Minimum horizontal fling distance in pixels, set to one third of the screen width.
     */
    private int swipeThreshold;

    /**
     * Created only on the splash path and null on the guide path, which is why onDestroy checks
     * it.
     */
    Handler handler;

    // Resources
    private int[] guideImages;
    private List<View> guideViews;
    private View[] dotViews;

    // Components
    private RelativeLayout rootLayout;
    private Button skipButton;
    private LinearLayout dotLayout;

    // Top ViewPager
    private ViewPager guidePager;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);

        setContentView(R.layout.activity_guide);

        if (isNewVersion()) {
            // The statistics call is made only when AppConfig.retryCount equals 1.
            if (AppConfig.retryCount == 1) {
                ShopApi.downloadStatistical();
            }
            // 第一次开启App，同步购物车数目
            startService(new Intent(context, CartNumService.class));

            setupGuidePages();
            createShortcut();
        } else {
            handler = new Handler();

            skipButton = (Button) findViewById(R.id.skipBtn);
            rootLayout = (RelativeLayout) findViewById(R.id.guideLayout);

            // If there is no splash.png in the upload picture directory, the bundled default
            // drawable is used.
            if (loadSplashBitmap() == null) {
                rootLayout.setBackgroundResource(R.drawable.loading_default);
            } else {
                rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), loadSplashBitmap()));
            }
            autoSkipTask = new GuideAutoSkipTask(this);
            skipButton.setOnClickListener(new GuideSkipClickListener(this));

            handler.postDelayed(autoSkipTask, 3000);
        }
        String tempToken = TokenPrefs.getTempTokenPref(context, "TEMP_TOKEN");
        if (!TextUtils.isEmpty(tempToken)) {
            long s_time = TokenPrefs.getSaveTime(context, "SAVE_TIME");
            // The token is kept only if its save time is in the past and at most 72 h (259,200,000
            // ms) ago. For example, a token saved 80 hours earlier fails the check and is cleared.
            // The product fits in an int.
            if (s_time < new Date().getTime() && new Date().getTime() - s_time <= 72 * 60 * 60 * 1000) {

                CommonHeaders.token = tempToken;
            } else {
                // The stored token is blanked and the save time reset to 1, so later launches stop
                // at the empty check.
                TokenPrefs.setTempToken(context, "");
                TokenPrefs.setSaveTime(context, Long.valueOf(1L));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash screen with Back must not open the main screen 3 s later.
        if (handler != null) {
            handler.removeCallbacks(autoSkipTask);
        }
        super.onDestroy();
    }

    public Bitmap loadSplashBitmap() {
        // Checks that the file exists first, so a missing file yields null without a decode
        // attempt.
        return new File(AppConfig.getUploadPicDir() + "splash.png").exists() ? BitmapFactory
                .decodeFile(AppConfig.getUploadPicDir() + "splash.png") : null;
    }

    private void setupGuidePages() {
        // Setup gesture detector
        gestureDetector = new GestureDetector(new SwipeGestureListener());
        swipeThreshold = ScreenUtil.getScreenSize(this).x / 3;

        guideImages = new int[]{R.drawable.iv_guide_first_bg, R.drawable.iv_guide_second, R.drawable.iv_guide_third};
        guideViews = new ArrayList<View>();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < guideImages.length; i++) {
            // Each page is a separately inflated item holding one background image; only the last
            // page shows a button wired to the next-click listener.
            View v = inflater.inflate(R.layout.activity_guide_item, null);
            ImageView iv = (ImageView) v.findViewById(R.id.agi_guide_Image_bg);
            iv.setImageResource(guideImages[i]);

            if (i == guideImages.length - 1) {

                Button button_goshop = (Button) v.findViewById(R.id.agi_bn_goshop);
                button_goshop.setVisibility(View.VISIBLE);

                button_goshop.setOnClickListener(new GuideNextClickListener(this));
            }

            guideViews.add(v);
        }

        // Setup top viewpager
        guidePager = (ViewPager) findViewById(R.id.ag_vp_guide);
        guidePager.setVisibility(View.VISIBLE);
        guidePager.setAdapter(new GuidePagerAdapter());
        guidePager.setOnPageChangeListener(new PageChangeListener());

        // Setup bottom dots
        dotLayout = (LinearLayout) findViewById(R.id.ag_ll_dotlayout);
        dotLayout.setVisibility(View.VISIBLE);
        dotViews = new View[guideImages.length];
        for (int i = 0; i < guideImages.length; i++) {
            // Dots are taken in order from the layout's existing children, so the layout needs at
            // least as many children as there are images.
            dotViews[i] = dotLayout.getChildAt(i);
            dotViews[i].setTag(i);
        }
        updateDots(0);
    }

    private void updateDots(int position) {
        // Positions outside the page range are ignored, and the dots are left unchanged.
        if (position < 0 || position > guideImages.length - 1)
            return;

        for (int i = 0; i < guideImages.length; i++) {
            dotViews[i].setBackgroundResource(R.drawable.circle_shape);
        }
        // All dots are reset first, so exactly one dot, the current page's, gets the transparent
        // shape.
        dotViews[position].setBackgroundResource(R.drawable.circle_transparent_shape);
    }

    public boolean isNewVersion() {
        // Any mismatch between the two names counts as new, not only a newer version.
        if (!StringUtils.getVersionName(context).equals(
                VersionPrefs.getOldVersionPref(context, "OLD_VERSION"))) {
            return true;
        }
        return false;
    }

    // 新版本引导页时由手势检测处理滑动，已处理的事件改为取消
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // isNewVersion is read again on every touch. When the detector reports an event as
        // handled, the event becomes a cancel before the pager and other views receive it.
        if (isNewVersion() && gestureDetector != null) {
            if (gestureDetector.onTouchEvent(event))
                event.setAction(MotionEvent.ACTION_CANCEL);
        }

        return super.dispatchTouchEvent(event);
    }

    final void jumpToMainAnimated() {
        // The current version is stored first, so the next launch takes the splash path.
        VersionPrefs.setOldVersion(context, StringUtils.getVersionName(context));
        splashAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_into);
        splashAnimation.setFillAfter(true);
        // setFillAfter keeps the view in the animation's end state while the switch to
        // MainActivity happens.
        rootLayout.startAnimation(splashAnimation);
        this.startActivity(new Intent(context, MainActivity.class));
        this.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    final void goToNextPage() {
        // With three images, pages 0 and 1 move forward; on page 2 the guide ends through
        // jumpToMain.
        if (currentPage < guideImages.length - 1) {
            guidePager.setCurrentItem(currentPage + 1);
        } else {
            jumpToMain();
        }
    }

    final void jumpToMain() {
        // Writes the same version value as the animated variant, without the animation or the
        // custom transition.
        VersionPrefs.setOldVersion(context, StringUtils.getVersionName(context));
        this.startActivity(new Intent(context, MainActivity.class));
        this.finish();
    }

    private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            if (guideImages != null && guideImages.length > 0) {
                // Only a fling on the last page can leave the guide; flings on earlier pages are
                // left to the ViewPager.
                if (currentPage == guideImages.length - 1) {
                    // Needs a mostly horizontal motion of at least swipeThreshold toward the left.
                    // On a 1080 px screen the threshold is 360, so a move from x 900 to 500 (400
                    // px) opens MainActivity, while a rightward fling of the same length does
                    // nothing.
                    if (Math.abs(e1.getX() - e2.getX()) > Math.abs(e1.getY() - e2.getY())) {
                        if ((e1.getX() - e2.getX() <= -swipeThreshold || e1.getX() - e2.getX() >= swipeThreshold)) {
                            if (e1.getX() - e2.getX() >= swipeThreshold) {
                                result = true;
                                jumpToMain();
                            }
                        }
                    }
                }
            }
            return result;
        }
    }

    /**
     * Pager adapter for Guide ViewPager
     *
     */
    private class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return guideImages.length;
        }

        @Override
        public Object instantiateItem(View collection, int position) {
            ((ViewPager) collection).addView(guideViews.get(position));
            // Returning the same view that was added lets isViewFromObject match pages by
            // identity.
            return guideViews.get(position);
        }

        @Override
        public void destroyItem(View collection, int position, Object view) {
            ((ViewPager) collection).removeView((View) view);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void startUpdate(View arg0) {

        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

    }

    /**
     * Handle Guide ViewPager page change Used to update dots
     *
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // currentPage is set before the dots are updated, so both use the same index.
            currentPage = position;
            updateDots(currentPage);
        }

    }

    public void createShortcut() {
        // A broadcast asks the launcher to add a shortcut named after the app; tapping it opens
        // this activity with the MAIN action and the LAUNCHER category.
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // false可阻止重复创建桌面快捷方式
        shortcut.putExtra("duplicate", false);
        // 快捷方式的名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
        // 快捷方式的图标
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(getApplicationContext(),
                R.drawable.ic_launcher);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        // 点击快捷方式的操作

        Intent shortcutIntent = new Intent(getApplicationContext(), GuideActivity.class);
        shortcutIntent.setAction("android.intent.action.MAIN");
        shortcutIntent.addCategory("android.intent.category.LAUNCHER");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        // 发送广播
        sendBroadcast(shortcut);
    }
}
