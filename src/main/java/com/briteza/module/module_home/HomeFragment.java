/*
 * Builds the storefront home screen: a header with a looping banner pager, three promotion images
 * and a horizontal row of category tabs, sitting above a container that hosts one
 * HomeGoodsFragment per category. When the view is created, the banner data last saved in
 * HomeBannerPrefs is shown at once. Fresh banners are then requested, but only on the first
 * onCreateView of this fragment instance. Each successful response replaces the banners, rebuilds
 * the tabs and the goods fragments, saves the data again and adds the first goods fragment when
 * there is one. Pull-to-refresh and refreshBanner repeat the same request under the same tag. The
 * stateSaved flag is true between onSaveInstanceState and onResume, and it decides whether child
 * fragment transactions use commit or commitAllowingStateLoss.
 */
package com.briteza.module.module_home;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;

import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.home_manager.BannerInfoType;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.module_goods.goods_promotion.PromotionGoodsActivity;
import com.briteza.module.module_menu_frame.MenuListener;
import com.briteza.prefs.HomeBannerPrefs;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.ImageLoaderUtils;
import com.briteza.util.LogUtil;
import com.briteza.util.ScreenUtil;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_CartFrameLayout;
import com.briteza.widget.DF_HorizontalScrollView;
import com.briteza.widget.DF_ScrollView;
import com.briteza.widget.DF_SwipeRefreshLayout;
import com.briteza.widget.KeyMenuLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ResponseCallback {
    private View rootView;
    private MenuListener menuFrame;
    /**
     * Registered on the activity in setupActionBar and unregistered in onDestroyView, so each
     * created view registers exactly once.
     */
    private BroadcastReceiver currencyReceiver;
    private RelativeLayout adsLayout;
    private LinearLayout smallImgLayout;
    /**
     * The inflated root view itself, cast so key-menu state changes can be observed.
     */
    KeyMenuLinearLayout keyMenuLayout;
    /**
     * The banner pager, small images and tab row are all looked up under this view, so it must be
     * found before bindViews runs.
     */
    View headerView;
    private View contentView;
    private ViewPager bannerPager;

    private BannerPagerAdapter bannerAdapter;
    private LoopCirclePageIndicator pageIndicator;

    private ImageView imgLeft, imgRight, imgMiddle;

    FrameLayout fragmentContainer;
    DF_SwipeRefreshLayout swipeRefresh;
    DF_ScrollView scrollView;

    DF_ActionBar actionBar;
    /**
     * isAnimating makes showHeader and hideHeader do nothing while it is true. hideBars hides the
     * header only when autoHide is true, and showBars shows it only when autoHide is false.
     */
    boolean isAnimating, autoHide = true;

    /**
     * Takes focus after every successful banner load.
     */
    EditText focusInput;

    /**
     * Tag that matches the banner callbacks to this request and is used to cancel it in
     * onDestroyView.
     */
    private final String requestTag = "Request_HomeAllBanner";
    /**
     * Cleared after the first onCreateView sends its request, so a recreated view reuses the
     * existing data. requestBanner shows the progress dialog only while this is still true.
     */
    private boolean firstLoad = true;
    int keyMenuState = 0;

    //顶部栏
    DF_HorizontalScrollView tabScroll;
    private int gridScrollY;
    private LinearLayout tabLayout;
    /**
     * Index i is both the tab at child position i and the goods fragment at goodsFragments index
     * i.
     */
    public List<BannerInfoType.BottomInfo> categories;
    /**
     * Index of the highlighted tab. selectTab resets this child's style but does not update the
     * value itself.
     */
    int selectedTab;

    private final String bannerIdKey = "Banner_id";
    private final String goodIdKey = "good_id";

    private BannerInfoType banner;
    /**
     * Rebuilt on every successful banner load; the previously added fragments are removed first.
     */
    public List<HomeGoodsFragment> goodsFragments;
    /**
     * Set true in onSaveInstanceState and false in onResume. While true, fragment transactions use
     * commitAllowingStateLoss, because commit would throw IllegalStateException after state is
     * saved.
     */
    boolean stateSaved = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        keyMenuLayout = (KeyMenuLinearLayout) rootView;
        contentView = rootView.findViewById(R.id.fh_rl_home);
        headerView = rootView.findViewById(R.id.fh_ll_header);
        // The cached banner is read before setupActionBar, which draws the banner pager and images
        // from it.
        banner = HomeBannerPrefs.getBanner(getActivity(), "KEY_HOME_BANNER");
        bindViews(rootView);
        Log.e("onKeyMenuStateChange","hide  " + keyMenuState);
        setupActionBar();
        setupListeners();

        // A view recreated for the same fragment instance skips the network request and keeps the
        // current data.
        if (firstLoad) {
            requestBanner();
            firstLoad = false;
        }

        return rootView;
    }

    private void bindViews(View view) {
        actionBar = (DF_ActionBar) view.findViewById(R.id.fh_ab_actionbar);
        swipeRefresh = (DF_SwipeRefreshLayout) view.findViewById(R.id.fh_srl_home);
        scrollView = (DF_ScrollView) view.findViewById(R.id.fh_sl_home);
        fragmentContainer = (FrameLayout) view.findViewById(R.id.fh_fl_fragment);
        focusInput = (EditText) view.findViewById(R.id.fh_et_focus);
        smallImgLayout = (LinearLayout) headerView.findViewById(R.id.home_small_img);

        tabScroll = (DF_HorizontalScrollView) headerView.findViewById(R.id.fh_hsl_scroll_tab);
        tabLayout = (LinearLayout) headerView.findViewById(R.id.fh_ll_scroll_tab);

        adsLayout = (RelativeLayout) headerView.findViewById(R.id.ahi_rl_ads);
        bannerPager = (ViewPager) headerView.findViewById(R.id.zinfopager);
        // Height is screen width × 296 / 640; a 1080 px wide screen gives 1080 × 296 / 640 = 499
        // px after integer division.
        setAspectHeight(adsLayout, 640, 296);

        //广告banner
        bannerAdapter = new BannerPagerAdapter(getActivity());
        bannerPager.setAdapter(bannerAdapter);
        pageIndicator = (LoopCirclePageIndicator) headerView.findViewById(R.id.indicator);
        // The indicator is bound only after the pager has an adapter.
        pageIndicator.setViewPager(bannerPager);

        //小图片
        setAspectHeight(smallImgLayout, 636, 280);

        //商品列表容器
        ViewGroup.LayoutParams params = fragmentContainer.getLayoutParams();
        // The goods container fills the screen height minus the action bar, the cart bottom margin
        // and the status bar.
        params.height = ScreenUtil.getScreenSize(getActivity()).y - getResources().getDimensionPixelSize(R.dimen.action_bar_height)
                - getResources().getDimensionPixelSize(R.dimen.widget_cart_margin_bottom) - DF_CartFrameLayout.getStatusBarHeight(getActivity());
        fragmentContainer.setLayoutParams(params);

        //小图片
        imgLeft = (ImageView) headerView.findViewById(R.id.home_img1);
        imgMiddle = (ImageView) headerView.findViewById(R.id.home_img2);
        imgRight = (ImageView) headerView.findViewById(R.id.home_img3);
        imgLeft.setOnClickListener(this);
        imgMiddle.setOnClickListener(this);
        imgRight.setOnClickListener(this);
    }

    private void setupActionBar() {
        actionBar.setTitle("Storefront");

        //使标题居中
        RelativeLayout.LayoutParams bnParams = new RelativeLayout.LayoutParams(-2, -2);
        bnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        bnParams.setMargins((int) getActivity().getResources().getDimension(R.dimen.layout_border_gap),
                0, (int) getActivity().getResources().getDimension(R.dimen.layout_border_gap), 0);
        actionBar.titleView.setLayoutParams(bnParams);

        actionBar.leftButton.setImageResource(R.drawable.goods_actionbar_left);
        actionBar.showLeftButton();
        actionBar.showRightButton();
        actionBar.setRightIV(R.drawable.good_actionbar_homeright);
        swipeRefresh.setOnRefreshListener(this);

        // Reset to an empty list here, so the buildTabs call below only clears the tab row; tabs
        // appear once onSuccess supplies categories.
        categories = new ArrayList<>();
        if (banner != null) {
            if (banner.home != null && banner.home.size() > 0) {
                bannerAdapter.setBanners(banner.home);
                bannerAdapter.notifyDataSetChanged();
                // Jumps to page 1 without animation before the indicator starts looping, the same
                // sequence onSuccess uses.
                bannerPager.setCurrentItem(1, false);
                pageIndicator.startLoop();
            }

            if (banner.middle_left != null && banner.middle_left.size() > 0) {
                ImageLoaderUtils.displayImage(banner.middle_left.get(0).getImg(), imgLeft);
            }

            // middle_right needs at least two entries. With only one entry, neither the middle nor
            // the right image is updated.
            if (banner.middle_right != null && banner.middle_right.size() >= 2) {
                ImageLoaderUtils.displayImage(banner.middle_right.get(0).getImg(), imgMiddle);
                ImageLoaderUtils.displayImage(banner.middle_right.get(1).getImg(), imgRight);
            }
        }

        buildTabs(categories, tabLayout, true);

        // Paired with unregisterReceiver in onDestroyView; because this runs on every
        // onCreateView, each registration has a matching unregister.
        currencyReceiver = new CurrencyReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.briteza.action.updatecurrency");
        getActivity().registerReceiver(currencyReceiver, filter);

        rootView.addOnLayoutChangeListener(new HomeLayoutChangeListener(this));
    }

    private void setupListeners() {
        actionBar.leftButton.setOnClickListener(this);
        actionBar.rightImage.setOnClickListener(this);
        keyMenuLayout.setOnKeyMenuChangeListener(new KeyMenuChangeListener(this));
        scrollView.setOnDeclineAndSlideListener(new DeclineAndSlideListener(this));
    }

    public MenuListener getMenuFrame() {
        return menuFrame;
    }

    public void setMenuFrame(MenuListener menuFrame) {
        this.menuFrame = menuFrame;
    }

    /**
     * The progress dialog is shown only on the first load; a swipe refresh relies on its own
     * indicator, which the callbacks clear.
     */
    private void requestBanner() {
        ShopApi.getBanners(requestTag, 0, 0, this);
        if (firstLoad) {
            ProgressDialogHelper.getInstance().show(getActivity());
        }
    }

    /**
     * Shows the dialog explicitly because firstLoad is already false. The banner loop stays
     * stopped until onSuccess receives a non-empty home list.
     */
    public void refreshBanner() {
        ProgressDialogHelper.getInstance().show(getActivity());
        pageIndicator.stopLoop();
        requestBanner();
    }

    @Override
    public void onSuccess(String tag, Object object) {
        // The dialog and refresh indicator are cleared for any tag, before the tag and the
        // response object are checked.
        ProgressDialogHelper.getInstance().dismissIfShowing(getActivity());
        swipeRefresh.setRefreshing(false);

        if (requestTag.equals(tag) && object != null) {
            tabLayout.removeAllViews();

            //适配不同分辨率和除actionbaar以外一样高
            scrollView.setBottomLine(headerView.getMeasuredHeight() - getResources().getDimensionPixelSize(R.dimen.widget_cart_margin_bottom));
            banner = (BannerInfoType) object;
            if (banner.home != null && banner.home.size() > 0) {
                bannerAdapter.setBanners(banner.home);
                bannerAdapter.notifyDataSetChanged();
                bannerPager.setCurrentItem(1, false);
                pageIndicator.startLoop();
            }

            if (banner.middle_left != null && banner.middle_left.size() > 0) {
                ImageLoaderUtils.displayImage(banner.middle_left.get(0).getImg(), imgLeft);
            }

            if (banner.middle_right != null && banner.middle_right.size() >= 2) {
                ImageLoaderUtils.displayImage(banner.middle_right.get(0).getImg(), imgMiddle);
                ImageLoaderUtils.displayImage(banner.middle_right.get(1).getImg(), imgRight);
            }

            // A null category list becomes an empty list so the loops and isEmpty checks below
            // stay valid.
            categories = banner.category != null ? banner.category : new ArrayList<BannerInfoType.BottomInfo>();
            if (stateSaved) {
                if (goodsFragments != null && goodsFragments.size() > 0) {
                    // Only fragments that are currently added are removed; the others were never
                    // attached.
                    for (int i = 0; i < goodsFragments.size(); i++) {
                        if (goodsFragments.get(i).isAdded()) {
                            getChildFragmentManager().beginTransaction().remove(goodsFragments.get(i)).commitAllowingStateLoss();
                        }
                    }
                }
            } else {
                if (goodsFragments != null && goodsFragments.size() > 0) {
                    for (int i = 0; i < goodsFragments.size(); i++) {
                        if (goodsFragments.get(i).isAdded()) {
                            getChildFragmentManager().beginTransaction().remove(goodsFragments.get(i)).commit();
                        }
                    }
                }
            }
            // One fragment per category, created in category order, each reporting grid scroll
            // state through GridTopStateListener.
            goodsFragments = new ArrayList<>();
            for (int i = 0; i < categories.size(); ++i) {
                HomeGoodsFragment fragment = new HomeGoodsFragment(categories.get(i).getCat_id());
                fragment.setListener(new GridTopStateListener(this));
                goodsFragments.add(fragment);
            }
            // Save banner data
            HomeBannerPrefs.saveBanner(getActivity(), "KEY_HOME_BANNER", banner);

            buildTabs(categories, tabLayout, true);
            // Reset before selectTab(0) because selectTab un-highlights the child at selectedTab,
            // which must exist in the freshly built row.
            selectedTab = 0;
            // With no categories the row has no children and getChildAt would return null, so
            // selection is skipped.
            if (!categories.isEmpty()) {
                selectTab(0);
            }

            // Both bars come back after a reload, whatever state scrolling had left them in.
            showBars();

            focusInput.requestFocus();
            if (goodsFragments.isEmpty()) {
                // The response has no category, so there is no goods fragment to show.
            } else if (stateSaved) {
                // Only the first category's fragment is added at this point.
                getChildFragmentManager().beginTransaction().add(R.id.fh_fl_fragment, goodsFragments.get(0)).commitAllowingStateLoss();
            } else {
                getChildFragmentManager().beginTransaction().add(R.id.fh_fl_fragment, goodsFragments.get(0)).commit();
            }
        }
    }

    @Override
    public void onError(String tag, int error, String message, Object object) {
        swipeRefresh.setRefreshing(false);
        ProgressDialogHelper.getInstance().dismissIfShowing(getActivity());

        // Responses for other tags only clear the dialog and the refresh indicator; no toast is
        // shown.
        if (requestTag.equals(tag)) {
            ToastUtil.showToast(getActivity(), message);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Right action-bar image: closes the side menu, then opens search.
            case R.id.wab_iv_right:
                if (menuFrame != null) {
                    menuFrame.closeMenu();
                    menuFrame.showSearch(false);
                }
                break;
            case R.id.wab_bn_left:
                if (menuFrame != null) {
                    menuFrame.openMenu();
                }
                break;
            // Each small image opens PromotionGoodsActivity with the banner id of its entry: img1
            // uses middle_left[0], img2 uses middle_right[0] and img3 uses middle_right[1]. A
            // missing entry makes the click do nothing.
            case R.id.home_img1:
                if (banner != null && banner.middle_left != null && banner.middle_left.size() > 0) {
                    Intent smallImageIntent = new Intent(getActivity(), PromotionGoodsActivity.class);
                    smallImageIntent.putExtra(bannerIdKey, banner.middle_left.get(0).getBanner_id());
                    startActivity(smallImageIntent);
                }
                break;
            case R.id.home_img3:
                if (banner != null && banner.middle_right != null && banner.middle_right.size() > 1) {

                    Intent smallImageIntent2 = new Intent(getActivity(), PromotionGoodsActivity.class);
                    smallImageIntent2.putExtra(bannerIdKey, banner.middle_right.get(1).getBanner_id());
                    startActivity(smallImageIntent2);
                }
                break;
            case R.id.home_img2:
                if (banner != null && banner.middle_right != null && banner.middle_right.size() > 0) {
                    Intent smallImageIntent2 = new Intent(getActivity(), PromotionGoodsActivity.class);
                    smallImageIntent2.putExtra(bannerIdKey, banner.middle_right.get(0).getBanner_id());
                    startActivity(smallImageIntent2);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Clears the row, then adds one button per category with its name padded by a space on each
     * side.
     */
    private void buildTabs(List<BannerInfoType.BottomInfo> categories, LinearLayout tabLayout, boolean isGoods) {
        tabLayout.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            tabLayout.addView(createTab(" " + categories.get(i).getCat_name() + " ", i, isGoods));
        }
    }

    private Button createTab(String title, int pos, boolean isGoods) {
        // TableRow.LayoutParams extends LinearLayout.LayoutParams, so it is accepted by the
        // LinearLayout tab row.
        TableRow.LayoutParams params = new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(getResources().getDimensionPixelSize(R.dimen.layout_border_gap), 0, 0, 0);

        Button button = new Button(getActivity());
        button.setLayoutParams(params);
        button.setText(title);
        // The tag holds the tab's index in categories.
        button.setTag(pos);
        button.setBackgroundResource(R.drawable.hor_tran_btn_bg);

        LogUtil.logError("TAG", "mGridViewScroolY =" + gridScrollY);

        button.setOnClickListener(new TabClickListener(this));

        return button;
    }

    /**
     * Both selectedTab and pos must be valid child indexes. The caller has to store pos in
     * selectedTab afterwards.
     */
    void selectTab(int pos) {
        tabLayout.getChildAt(selectedTab).setBackgroundResource(R.drawable.hor_tran_btn_bg);
        ((Button) tabLayout.getChildAt(selectedTab)).setTextColor(Color.BLACK);
        tabLayout.getChildAt(pos).setBackgroundResource(R.drawable.hor_red_btn_bg);
        ((Button) tabLayout.getChildAt(pos)).setTextColor(getResources().getColor(R.color.home_bn_txt_red));
    }

    private void setAspectHeight(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Multiplies before dividing to keep integer precision; for example, 720 × 280 / 636 = 316
        // px.
        params.height = ScreenUtil.getScreenSize(getActivity()).x * height / width;
        view.setLayoutParams(params);
    }

    @Override
    public void onRefresh() {
        // firstLoad is false by now, so no dialog appears; the swipe indicator is cleared in
        // onSuccess or onError.
        pageIndicator.stopLoop();
        requestBanner();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the banner loop, unregisters the receiver and cancels the tagged request, so no
        // callback touches the destroyed views.
        pageIndicator.stopLoop();
        getActivity().unregisterReceiver(currencyReceiver);
        VolleyManager.cancelAll(requestTag);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Set before super so any transaction committed after this point uses the state-loss
        // variant.
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        stateSaved = false;
        super.onResume();
    }

    public void showHeader() {
        if (!isAnimating) {
            isAnimating = true;
            // The action bar is made visible before the content slides down from -barHeight to 0.
            actionBar.setVisibility(View.VISIBLE);
            animateHeader(-actionBar.getMeasuredHeight(), 0, contentView, true);
        }
    }

    public void hideHeader() {
        if (!isAnimating) {
            isAnimating = true;
            // The content slides up by the action bar's measured height.
            animateHeader(0, -actionBar.getMeasuredHeight(), contentView, false);
        }
    }

    public void animateHeader(float start, float end, View view, final boolean isShow) {
        // Moves only vertically, over 200 ms. The listener receives the view, the direction and
        // both end points.
        TranslateAnimation animation = new TranslateAnimation(0, 0, start, end);
        animation.setDuration(200);
        animation.setAnimationListener(new HeaderAnimationListener(this,view,isShow,end,start));
        view.startAnimation(animation);
    }



    /**
     * The tab bar is always hidden; the header is hidden only when autoHide is set.
     */
    public void hideBars() {
        if (menuFrame != null) {
            menuFrame.hideTabBar();
        }
        if (autoHide) {
            hideHeader();
        }
    }

    public void showBars() {
        if (menuFrame != null) {
            menuFrame.showTabBar();
        }
        if (!autoHide) {
            showHeader();
        }
    }



}
