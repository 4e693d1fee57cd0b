/*
 * Runs the app's main screen: a drawer with a menu fragment and sub-menu fragments, a bottom tab
 * bar that swaps fragments in a content container, and a search overlay with keyword history.
 * onCreate builds the views, attaches listeners, then sends version-update and splash-image
 * requests. Their replies arrive in onSuccess, along with the cart and share counts requested
 * after a logon broadcast, and are told apart by request key. Tab clicks hide the fragment named
 * by currentFragmentTag and show or add the chosen one. Every drawer and tab commit goes through
 * commitTransaction, which reads stateSaved.
 */
package com.briteza.module;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.cart_manager.Cart_Num_Dao;
import com.briteza.api.model.upgrade.BootStrap_Dao;
import com.briteza.api.model.upgrade.Upgrade_Dao;
import com.briteza.api.model.wallet_manager.Share_Nums_Dao;
import com.briteza.db.DBManager;
import com.briteza.module.module_goods.GoodsSecondMenuFragment;
import com.briteza.module.module_goods.goods_search.SearchActivity;
import com.briteza.module.module_home.HomeFragment;
import com.briteza.module.module_menu_frame.MenuFragment;
import com.briteza.module.module_menu_frame.MenuListener;
import com.briteza.module.module_my_account.account_manager.LoginActivity;
import com.briteza.module.module_photo_upload.PhotoUploadActivity;
import com.briteza.module.module_profile.ProfileFragment;
import com.briteza.module.module_profile.ProfileMyVotesActivity;
import com.briteza.module.module_setting.SettingMenuFragment;
import com.briteza.module.module_style_gallery.StyleGalleryFragment;
import com.briteza.module.module_vote.MyVoteFragment;
import com.briteza.prefs.SplashPrefs;
import com.briteza.prefs.TokenPrefs;
import com.briteza.request.CommonHeaders;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.LogUtil;
import com.briteza.util.NetworkUtils;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_CartFrameLayout;
import com.briteza.widget.KeyMenuLinearLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends BaseFragmentActivity implements View.OnClickListener, MenuListener, ResponseCallback {
    private final String tag = MainActivity.class.getSimpleName();
    /**
     * Request keys tie each network call to its reply: onSuccess branches on them and onDestroy
     * cancels pending calls by them. LogonSuccessReceiver passes the two count keys as matching
     * literals, so the values must stay equal.
     */
    private final String versionUpdateRequestKey = "Request_getVersionUpdate";
    private final String bootstrapRequestKey = "Request_LoadImager";
    private final String cartNumRequestKey = "Request_cart_num";
    private final String shareNumsRequestKey = "Request_share_nums";

    /**
     * Tab ids for selectTab; TAB_PHOTO (3) also serves as the request code for the photo upload
     * screen, which onActivityResult checks.
     */
    private final int TAB_SHOP = 1;
    private final int TAB_VOTE = 2;
    private final int TAB_PHOTO = 3;
    private final int TAB_LOOKBOOK = 4;
    private final int TAB_PROFILE = 5;

    private final int MENU_TYPE_SETTING = 1;
    private final int MENU_TYPE_OTHER = 2;

    /**
     * Whether the drawer reopens when the search overlay closes, either by the back key or by a
     * tap on the overlay; showSearch sets it from its caller's argument.
     */
    private boolean drawerOnSearchClose = true;
    /**
     * True between onSaveInstanceState and the next onResume. While it is true, commitTransaction
     * commits allowing state loss, because a plain commit then throws.
     */
    private boolean stateSaved = false;

    /**
     * Shared by the menu and navigation methods, each of which begins a fresh transaction into it
     * before use; onClick uses its own local transaction instead.
     */
    private FragmentTransaction fragmentTransaction = null;
    /**
     * Registered in initViews and unregistered in onDestroy, so the two calls must stay paired.
     */
    private BroadcastReceiver logonReceiver;

    private Button shopButton;
    private Button voteButton;
    private ImageView photoButton;
    private Button lookbookButton;
    private Button profileButton;
    private DF_CartFrameLayout cartLayout;
    private FrameLayout searchLayout;
    private DrawerLayout drawerLayout;

    KeyMenuLinearLayout rootView;

    /**
     * Tag of the fragment shown in the content container. currentFragment looks it up, and each
     * tab switch hides that fragment first, so it must be updated after every switch.
     */
    private String currentFragmentTag;

    HomeFragment homeFragment;
    private StyleGalleryFragment styleGalleryFragment;
    private MyVoteFragment voteFragment;
    private ProfileFragment profileFragment;
    private MenuFragment menuFragment;

    AutoCompleteTextView searchInput;
    Button clearButton;
    /**
     * Keywords for the search drop-down. SearchHistoryHandler fills it on the main thread with up
     * to ten entries after a background load.
     */
    List<String> searchHistoryList;
    ArrayAdapter<String> searchHistoryAdapter;

    /**
     * Built while the activity is constructed on the main thread, so its messages are handled on
     * that thread and may touch views.
     */
    @SuppressLint("HandlerLeak")
    Handler searchHistoryHandler = new SearchHistoryHandler(this);

    // -------------------------------------------------------------------------
    // Of Version Update
    // -------------------------------------------------------------------------
    private AlertDialog updateDialog;
    /**
     * Last upgrade reply, kept so the dialog's OK button can hand it to the download screen.
     */
    private Upgrade_Dao upgradeDao;

    // -------------------------------------------------------------------------
    // Initialize
    // -------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.logDebug(tag, "MainActivity---onCreate");
        super.onCreate(savedInstanceState);
        rootView = (KeyMenuLinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_main, null);
        setContentView(rootView);
        // A new instance starts with no saved state, so fragment commits made during setup can use
        // a plain commit.
        stateSaved = false;

        // Views must be found before listeners are attached to them, so this order is fixed.
        initViews();
        bindListeners();

        // Replies can open the update dialog or start an image download, so the views are set up
        // before either request is sent.
        checkVersionUpdate();

        loadBootstrapImage();
        AnalyticsScreens.trackScreen("SheinApp");
    }

    /**
     * Initialize all views
     */
    private void initViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.am_dl_main_layout);

        // Passing the container as parent attaches the inflated content to it, and the returned
        // view is that container, so the lookups below search inside it.
        View contentView = LayoutInflater.from(context).inflate(R.layout.fragment_main_content,
                (FrameLayout) findViewById(R.id.am_fl_content));

        tabLayout = (LinearLayout) contentView.findViewById(R.id.fmc_ll_tab);
        shopButton = (Button) contentView.findViewById(R.id.fmc_bn_shop);
        voteButton = (Button) contentView.findViewById(R.id.fmc_bn_vote);
        photoButton = (ImageView) contentView.findViewById(R.id.fmc_iv_photo);
        lookbookButton = (Button) contentView.findViewById(R.id.fmc_bn_lookbook);
        profileButton = (Button) contentView.findViewById(R.id.fmc_bn_profile);

        searchLayout = (FrameLayout) findViewById(R.id.am_fl_search);
        searchInput = (AutoCompleteTextView) findViewById(R.id.am_actv_search);
        searchInput.setDropDownBackgroundDrawable(null);
        clearButton = (Button) findViewById(R.id.am_bn_clear);

        cartLayout = (DF_CartFrameLayout) contentView.findViewById(R.id.fdn_cfl_cart);
        cartLayout.init();

        // initializing search keyword history
        searchHistoryList = new ArrayList<String>();
        // The list must exist before the loader thread starts, because the handler appends to it
        // when the load finishes.
        loadSearchHistory();

        logonReceiver = new LogonSuccessReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.briteza.action.logonsuccess");
        // Listens for the logon-success action; the receiver then asks for the cart and share
        // counts.
        registerReceiver(logonReceiver, filter);

        // The menu fragment goes into the drawer container first, then initHomeFragment fills the
        // content container.
        initMenuFragment();
        initHomeFragment();
    }

    /**
     * Bind all event listeners to view
     */
    private void bindListeners() {
        shopButton.setOnClickListener(this);
        voteButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        lookbookButton.setOnClickListener(this);
        profileButton.setOnClickListener(this);

        drawerLayout.setDrawerListener(new MainDrawerListener(this));
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnItemClickListener(new SearchItemClickListener(this));
        clearButton.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
    }

    /**
     * 检查新版本更新
     */
    private void checkVersionUpdate() {
        // When the device is offline the check is skipped, and nothing in this class retries it
        // later.
        if (NetworkUtils.isNetworkAvailable(this))
            ShopApi.checkUpgrade(this, versionUpdateRequestKey);
    }

    /**
     * 加载闪屏图片
     */
    private void loadBootstrapImage() {
        // When the device is offline the splash image stored in SplashPrefs stays as it is.
        if (NetworkUtils.isNetworkAvailable(this))
            ShopApi.getBootstrap(bootstrapRequestKey, this);
    }

    private void initMenuFragment() {
        // The fragment is built once and reused. The replace below runs on each call and is tagged
        // with the class name so it can be found again.
        if (menuFragment == null) {
            menuFragment = new MenuFragment();
            menuFragment.setListener(this);
        }
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.am_fl_menu, menuFragment, menuFragment.getClass().getName());
        fragmentTransaction.commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        // Once the activity is resumed, fragment commits can be plain again.
        stateSaved = false;
        super.onResume();
    }

    /**
     * Initializing home fragment
     */
    private void initHomeFragment() {
        // Only the first call creates the fragment and highlights the shop tab.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
            homeFragment.setMenuFrame(this);
            selectTab(TAB_SHOP);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Every fragment the manager already holds is removed, each in its own transaction, before
        // the home fragment is placed. getFragments may return null or contain null slots, hence
        // both checks.
        if (fragmentManager.getFragments() != null) {
            for (Fragment fragment : fragmentManager.getFragments()) {
                if (fragment != null) {
                    fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.remove(fragment);
                    fragmentTransaction.commit();
                }
            }
        }

        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fmc_fl_content, homeFragment, homeFragment.getClass().getName());
        fragmentTransaction.commit();
        // replace gave the fragment its class name as tag, so this reads back the key that
        // currentFragment later looks up.
        currentFragmentTag = homeFragment.getTag();
    }

    @Override
    protected void onDestroy() {
        LogUtil.logDebug(tag, "MainActivity---onDestroy");

        // Teardown order: unregister the receiver registered in initViews, keep the token for the
        // next start, close the database, then cancel the four requests by the keys they were sent
        // with.
        super.onDestroy();
        unregisterReceiver(logonReceiver);

        // if login, save token for next login
        if (!MyApp.getInstance().isLoggedOut() && !TextUtils.isEmpty(CommonHeaders.token)) {
            // The save time is stored beside the token as milliseconds since the epoch, taken from
            // new Date().getTime().
            TokenPrefs.setTempToken(context, CommonHeaders.token);
            TokenPrefs.setSaveTime(context, new Date().getTime());
        }

        DBManager.getInstance(context).closeDB();
        VolleyManager.cancelAll(versionUpdateRequestKey);
        VolleyManager.cancelAll(bootstrapRequestKey);
        VolleyManager.cancelAll(cartNumRequestKey);
        VolleyManager.cancelAll(shareNumsRequestKey);
    }

    // --------------------------------------------------------------------------------------------
    // Implements MenuListener
    // --------------------------------------------------------------------------------------------
    @Override
    public void openMenu() {
        // Both drawer methods act on the start-side drawer, which dispatchKeyEvent also checks
        // before handling the back key.
        drawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public void closeMenu() {
        drawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public void onCategorySelected(int frameType, String tag, String title) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // frameType 0 opens a goods sub-menu tagged by its category id, 1 opens the settings menu,
        // and any other value does nothing.
        if (frameType == 0) {
            GoodsSecondMenuFragment goodsSecondMenuFragment = (GoodsSecondMenuFragment) fragmentManager
                    .findFragmentByTag(tag);
            // First visit for this category: the sub-menu is added over the hidden main menu under
            // the category id tag.
            if (goodsSecondMenuFragment == null) {
                goodsSecondMenuFragment = new GoodsSecondMenuFragment();
                goodsSecondMenuFragment.setListener(this);
                goodsSecondMenuFragment.setCategoryId(tag); // categoryId
                goodsSecondMenuFragment.setTitle(title);
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.hide(menuFragment).add(R.id.am_fl_menu, goodsSecondMenuFragment, tag);
                commitTransaction(fragmentTransaction);
            } else {
                // A sub-menu found by tag was detached by closeSubMenu, so it is re-attached, with
                // its listener, category id and title set again.
                goodsSecondMenuFragment.setListener(this);
                goodsSecondMenuFragment.setCategoryId(tag); // categoryId
                goodsSecondMenuFragment.setTitle(title);
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.hide(menuFragment).attach(goodsSecondMenuFragment);
                commitTransaction(fragmentTransaction);
            }
        } else if (frameType == 1) {
            SettingMenuFragment settingMenuFragment = (SettingMenuFragment) fragmentManager
                    .findFragmentByTag(SettingMenuFragment.class.getName());
            // The settings menu is tagged with its class name and added once; later opens only
            // show it again.
            if (settingMenuFragment == null) {
                settingMenuFragment = new SettingMenuFragment();
                settingMenuFragment.setMenuFrame(this);
            }
            if (!settingMenuFragment.isAdded()) {
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction
                        .hide(menuFragment)
                        .add(R.id.am_fl_menu, settingMenuFragment, SettingMenuFragment.class.getName());
                commitTransaction(fragmentTransaction);
            } else {
                fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.hide(menuFragment).show(settingMenuFragment);
                commitTransaction(fragmentTransaction);
            }
        }
    }

    @Override
    public void closeSubMenu(int frameType, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Mirrors onCategorySelected: a goods sub-menu is detached, matching the attach used to
        // reopen it, and settings is hidden, matching show. The main menu is shown again in both
        // cases.
        if (frameType == 0) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.detach(fragmentManager.findFragmentByTag(tag)).show(menuFragment);
            commitTransaction(fragmentTransaction);
        } else if (frameType == 1) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.hide(fragmentManager.findFragmentByTag(SettingMenuFragment.class.getName())).show(
                    menuFragment);
            commitTransaction(fragmentTransaction);
        }
    }

    @Override
    public void showSearch(boolean reopenMenuOnClose) {
        // Remembered for the back key and the overlay tap, which reopen the drawer only when this
        // is true.
        drawerOnSearchClose = reopenMenuOnClose;
        searchLayout.setVisibility(View.VISIBLE);
        // Each opening starts with an empty query, focuses the field and asks for the soft
        // keyboard.
        searchInput.setText("");
        searchInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchInput, 0);
    }

    // -------------------------------------------------------------------------
    // ResponseCallback
    // -------------------------------------------------------------------------
    @Override
    public void onSuccess(String requestKey, Object object) {
        // Replies are told apart by request key; the version and splash branches also skip a null
        // payload.
        if (versionUpdateRequestKey.equals(requestKey) && object != null) {
            upgradeDao = (Upgrade_Dao) object;
            MyApp.getInstance().setUpgrade(upgradeDao);
            // The dialog shows whenever the server version is non-empty and differs as text from
            // the installed version name. For example, server 2.3 against installed 2.3 shows
            // nothing, while 2.4 against 2.3 shows the dialog. The reply is stored on MyApp in
            // either case.
            if (!TextUtils.isEmpty(upgradeDao.version) && !upgradeDao.version.equals(StringUtils.getVersionName(this)))
                showUpdateDialog(upgradeDao.version);
        } else if (bootstrapRequestKey.equals(requestKey) && object != null) {
            BootStrap_Dao bootStrapDao = (BootStrap_Dao) object;

            // A non-empty image URL is compared with the one stored in SplashPrefs. Only a new or
            // changed URL is stored and downloaded, so the same URL sent twice downloads once. An
            // empty URL clears the stored value.
            if (!"".equals(bootStrapDao.img)) {
                String localPath = SplashPrefs.getSplashImage(this);
                if (TextUtils.isEmpty(localPath) || !localPath.equals(bootStrapDao.img)) {
                    SplashPrefs.setSplashImage(this, bootStrapDao.img);
                    downloadImage(bootStrapDao.img);
                }
            } else
                SplashPrefs.setSplashImage(this, "");

        } else if (shareNumsRequestKey.equals(requestKey)) {
            // Counts are trimmed and stored on MyApp only when non-empty, so a blank reply keeps
            // the previous count.
            Share_Nums_Dao shareNumsDao = (Share_Nums_Dao) object;
            if (shareNumsDao != null && !TextUtils.isEmpty(shareNumsDao.num.trim()))
                MyApp.getInstance().setShareNums(shareNumsDao.num.trim());
        } else if (cartNumRequestKey.equals(requestKey)) {
            Cart_Num_Dao cartNumDao = (Cart_Num_Dao) object;
            if (cartNumDao != null && !TextUtils.isEmpty(cartNumDao.num.trim()))
                MyApp.getInstance().setCartNum(cartNumDao.num.trim());
        }
    }

    /**
     * Failures of any request are ignored: no dialog, no retry, and the stored values stay as they
     * were.
     */
    @Override
    public void onError(String requestKey, int statusCode, String errorMessage, Object errorResult) {
    }

    // -------------------------------------------------------------------------
    // Helper methods
    // -------------------------------------------------------------------------
    /**
     * Download splash screen image
     */
    public void downloadImage(String url) {
        // Each call starts a new thread running SplashImageDownloader with this activity and the
        // URL.
        new Thread(new SplashImageDownloader(this, url)).start();
    }

    public void showUpdateDialog(String version) {
        // The dialog view has two buttons that report to this activity's onClick as ok_btn and
        // cancel_btn. A version of 2.4 is shown as (V2.4).
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_main_update, null);
        TextView updateVersionView = (TextView) view.findViewById(R.id.update_version);
        Button okBtn = (Button) view.findViewById(R.id.ok_btn);
        Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);

        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        updateVersionView.setText("(V" + version + ")");

        // The dialog is kept in updateDialog so onClick can dismiss it.
        updateDialog = ToastUtil.showCustomDialog(context, view, null, false, true, true);
        updateDialog.setOnDismissListener(new ViewRemovingDismissListener(this, view));

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A back key press (action down) is always consumed and handled in order: close the open
        // drawer; else close the search overlay and maybe reopen the drawer; else ask whether to
        // exit. Other keys, and the back key's action up, go to the default dispatch.
        boolean result = true;

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
                closeMenu();
            } else if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                if (drawerOnSearchClose)
                    openMenu();
            } else {
                showExitDialog();
            }
        } else
            result = super.dispatchKeyEvent(event);

        return result;
    }

    private void showExitDialog() {
        ToastUtil.showConfirmDialog(context, R.string.exit_app_prompt, R.string.exit_app_content,
                R.string.strings_comm_yes, new ExitAppClickListener(this), R.string.strings_comm_no, null, null);
    }

    /**
     * Hides the keyboard and the overlay, then opens the search screen with the field's text in
     * the KeyWord extra. The text is passed as typed, even when empty.
     */
    final void startSearch() {
        hideKeyboard();
        searchLayout.setVisibility(View.GONE);
        Intent searchIntent = new Intent(context, SearchActivity.class);
        searchIntent.putExtra("KeyWord", searchInput.getText().toString());
        startActivity(searchIntent);
    }

    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS keeps the keyboard up if it was forced open.
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        // A transaction is begun on every click; only the tab cases fill and commit it, and the
        // other cases leave it unused.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (v.getId()) {
            // Tapping the overlay closes search the same way the back key does, and also hides the
            // keyboard.
            case R.id.am_fl_search:
                hideKeyboard();
                searchLayout.setVisibility(View.GONE);
                if (drawerOnSearchClose)
                    openMenu();
                break;
            case R.id.am_bn_clear:
                searchInput.setText("");
                break;
            case R.id.ok_btn:
                // open the update download page
                Intent i = new Intent(this, DownUpdateActivity.class);
                // The stored upgrade reply travels under the key Upgrade_Dao, the class's simple
                // name.
                i.putExtra(Upgrade_Dao.class.getSimpleName(), upgradeDao);
                startActivity(i);

                if (updateDialog != null)
                    updateDialog.dismiss();
                break;
            case R.id.cancel_btn:
                if (updateDialog != null)
                    updateDialog.dismiss();
                break;
            case R.id.fmc_bn_shop:
                // Tab clicks are ignored while the tab bar animates, so no fragment switch
                // overlaps an animation.
                if (!tabAnimating) {
                    selectTab(TAB_SHOP);
                    // Home is created in onCreate, so this tab only swaps visibility and restores
                    // the home bars.
                    fragmentTransaction.hide(currentFragment()).show(homeFragment);
                    commitTransaction(fragmentTransaction);
                    homeFragment.showBars();
                    currentFragmentTag = homeFragment.getTag();
                }
                break;

            case R.id.fmc_bn_vote:
                if (!tabAnimating) {
                    selectTab(TAB_VOTE);

                    // The vote fragment is created and added on the first click; later clicks show
                    // the kept instance and call showTabs on it.
                    if (voteFragment == null) {
                        voteFragment = new MyVoteFragment();
                        voteFragment.setMenuListener(this);
                        fragmentTransaction.hide(currentFragment()).add(R.id.fmc_fl_content, voteFragment,
                                voteFragment.getClass().getName());
                    } else {
                        fragmentTransaction.hide(currentFragment()).show(voteFragment);
                        voteFragment.showTabs();
                    }
                    commitTransaction(fragmentTransaction);
                    currentFragmentTag = voteFragment.getTag();
                }
                break;

            case R.id.fmc_iv_photo:
                // selectTab is not called here, so the highlighted tab stays as it was.
                if (!tabAnimating) {
                    // Logged-out users are sent to LoginActivity (code 2) and others straight to
                    // upload (code 3).
                    if (MyApp.getInstance().isLoggedOut())
                        startActivityForResult(new Intent(context, LoginActivity.class), 2);
                    else
                        startActivityForResult(new Intent(context, PhotoUploadActivity.class), TAB_PHOTO);
                }
                break;

            case R.id.fmc_bn_lookbook:
                if (!tabAnimating) {
                    selectTab(TAB_LOOKBOOK);

                    // The gallery fragment is created and added on the first click; later clicks
                    // show the kept instance and call its closeMenu.
                    if (styleGalleryFragment == null) {
                        styleGalleryFragment = new StyleGalleryFragment();
                        styleGalleryFragment.setMenuController(this);
                        fragmentTransaction.hide(currentFragment()).add(R.id.fmc_fl_content, styleGalleryFragment,
                                styleGalleryFragment.getClass().getName());
                    } else {
                        fragmentTransaction.hide(currentFragment()).show(styleGalleryFragment);
                        styleGalleryFragment.closeMenu();
                    }
                    commitTransaction(fragmentTransaction);
                    currentFragmentTag = styleGalleryFragment.getTag();
                }

                break;

            case R.id.fmc_bn_profile:
                if (!tabAnimating) {
                    selectTab(TAB_PROFILE);
                    if (profileFragment == null) {
                        profileFragment = new ProfileFragment();
                        fragmentTransaction.hide(currentFragment()).add(R.id.fmc_fl_content, profileFragment,
                                profileFragment.getClass().getName());
                    } else {
                        fragmentTransaction.hide(currentFragment()).show(profileFragment);
                        profileFragment.refreshPointsIfNeeded();
                    }
                    commitTransaction(fragmentTransaction);
                    // Only the profile tab calls showTabBar, which does nothing if the bar is
                    // already visible or animating.
                    showTabBar();
                    currentFragmentTag = profileFragment.getTag();
                }
                break;
        }
    }

    /**
     * The query runs on a background thread; SearchHistoryHandler applies the result on the main
     * thread.
     */
    private void loadSearchHistory() {
        new SearchHistoryLoadThread(this).start();
    }

    /**
     * Saving runs on a background thread and only writes to the database; the in-memory list and
     * adapter are not changed here.
     */
    final void saveSearchHistory(String keyWord) {
        new SearchHistorySaveThread(this, keyWord).start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Activity start and stop are reported to Google Analytics in the matching lifecycle
        // callbacks.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    // ---------------------------------------------------------------------------------------------
    // Navigation Methone
    // ---------------------------------------------------------------------------------------------

    /**
     * 选择HomeFragment
     */
    @Override
    public void onHomeSelected() {
        // Fragments are swapped only when home is hidden, but its bars and banner are refreshed on
        // every call.
        if (homeFragment.isHidden()) {
            selectTab(TAB_SHOP);
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(currentFragment()).show(homeFragment);
            commitTransaction(fragmentTransaction);
            currentFragmentTag = homeFragment.getTag();
        }
        homeFragment.showBars();
        homeFragment.refreshBanner();
    }

    /**
     * 选择Tab
     * 
     * @param flag
     */
    public void selectTab(int flag) {
        // All four buttons first go back to their default gray style, then the chosen one is
        // highlighted, and the cart shows only on the shop tab. TAB_PHOTO leaves all four gray and
        // the cart as it was.
        styleTabButton(shopButton, R.drawable.main_tag_shop_default, R.color.gray);
        styleTabButton(voteButton, R.drawable.main_tag_vote_default_new, R.color.gray);
        styleTabButton(lookbookButton, R.drawable.main_tag_lookbook_default, R.color.gray);
        styleTabButton(profileButton, R.drawable.main_tag_profile_default, R.color.gray);
        switch (flag) {
            case TAB_SHOP:
                cartLayout.setVisibility(View.VISIBLE);
                styleTabButton(shopButton, R.drawable.main_tag_shop_click_new, R.color.home_bottom_text_color);
                break;

            case TAB_VOTE:
                cartLayout.setVisibility(View.GONE);
                styleTabButton(voteButton, R.drawable.main_tag_vote_click_new, R.color.home_bottom_text_color);
                break;

            case TAB_PHOTO:
                // do nothing
                break;

            case TAB_LOOKBOOK:
                cartLayout.setVisibility(View.GONE);
                styleTabButton(lookbookButton, R.drawable.main_tag_lookbook_click_new, R.color.home_bottom_text_color);

                break;

            case TAB_PROFILE:
                cartLayout.setVisibility(View.GONE);
                styleTabButton(profileButton, R.drawable.main_tag_profile_click_new, R.color.home_bottom_text_color);
                break;

        }
    }

    private void commitTransaction(FragmentTransaction fragmentTransaction) {
        // After onSaveInstanceState a plain commit throws IllegalStateException, so commits then
        // allow state loss, and the change may be lost if the activity is restored.
        if (stateSaved)
            fragmentTransaction.commitAllowingStateLoss();
        else
            fragmentTransaction.commit();
    }

    public void styleTabButton(Button button, int resourceId, int colorId) {
        button.setTextColor(getResources().getColor(colorId));
        Drawable drawable = getResources().getDrawable(resourceId);
        // setCompoundDrawables needs bounds, so the drawable is sized to its minimum width and
        // height and placed above the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        button.setCompoundDrawables(null, drawable, null, null);
    }

    public Fragment currentFragment() {
        // Returns the fragment tagged by currentFragmentTag, or null when no fragment has that
        // tag.
        return getSupportFragmentManager().findFragmentByTag(currentFragmentTag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies act. Upload success opens the photos page. Login success (code 2)
        // chains into the upload screen with code 3, whose result then lands in the first branch.
        if (requestCode == TAB_PHOTO && resultCode == RESULT_OK) {
            // into my photo page after uploading
            Intent intent = new Intent(context, ProfileMyVotesActivity.class);
            intent.putExtra("tabPosition", 1);
            startActivity(intent);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            // back from the login page after logging in successfully
            startActivityForResult(new Intent(context, PhotoUploadActivity.class), TAB_PHOTO);
        }
    }

    // -------------------------------------------------------------------------
    // View Scroll
    // -------------------------------------------------------------------------
    LinearLayout tabLayout;

    /**
     * tabAnimating is set when a show or hide animation starts and blocks further tab-bar
     * animations and tab switches. tabBarVisible decides which way the next animation may go.
     */
    boolean tabAnimating = false;
    boolean tabBarVisible = true;

    @Override
    public void hideTabBar() {
        if (!tabAnimating && tabBarVisible) {
            tabAnimating = true;
            final AnimationSet animationSet = new AnimationSet(true);
            animationSet.setDuration(200);
            // Runs only when the bar is visible and idle. Over 200 ms the bar slides from its
            // place down by its own measured height while fading from opaque to clear; a bar
            // measuring 150 px moves 150 px.
            TranslateAnimation hiddenAnimation = new TranslateAnimation(0, 0, 0, tabLayout.getMeasuredHeight());
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            animationSet.addAnimation(hiddenAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setAnimationListener(new HideTabAnimationListener(this));
            tabLayout.startAnimation(animationSet);
        }
    }

    @Override
    public void showTabBar() {
        // The reverse of hideTabBar: the bar starts one bar height below, returns to its place and
        // fades in over 200 ms. It runs only when the bar is hidden and no animation is running.
        if (!tabAnimating && !tabBarVisible) {
            tabAnimating = true;
            final AnimationSet animationSet = new AnimationSet(true);
            animationSet.setDuration(200);
            TranslateAnimation showAnimation = new TranslateAnimation(0, 0, tabLayout.getMeasuredHeight(), 0);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            animationSet.addAnimation(showAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setAnimationListener(new ShowTabAnimationListener(this));
            tabLayout.startAnimation(animationSet);
        }
    }

    private void setImmersiveMode() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }
    }
}
