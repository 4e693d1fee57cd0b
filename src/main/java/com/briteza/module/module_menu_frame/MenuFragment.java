/*
 * Builds the app's slide-out menu. Its rows are local entries from a string array followed by top
 * categories fetched from the server, shown in a ListView through MenuListViewAdapter.
 * onCreateView sets up the views and then calls loadData. loadData starts the category request
 * and, depending on saved credentials, either an auto-login or a cart-count request. Results come
 * back through onSuccess and onError, routed by request tag. menuItems is the same list object the
 * adapter draws and MenuItemClickListener reads by row position. Choices reach the host through a
 * MenuListener, which may be null and is checked before each use.
 */
package com.briteza.module.module_menu_frame;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.cart_manager.Cart_Num_Dao;
import com.briteza.api.model.menu_manager.Catalogue_Dao;
import com.briteza.db.model.MenuListItem;
import com.briteza.module.module_my_account.account_manager.AutoLoginManager;
import com.briteza.module.module_third_party.ThirdPartyInviteDialogActivity;
import com.briteza.prefs.UserPrefs;
import com.briteza.request.CommonHeaders;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class MenuFragment extends Fragment implements View.OnClickListener,
        ResponseCallback {
    private final String logTag = MenuFragment.class.getSimpleName();
    /**
     * Request tags: onSuccess and onError compare incoming tags against these, and onDestroyView
     * cancels pending requests under both.
     */
    private final String categoryRequestTag = "Request_category";
    private final String cartNumRequestTag = "Request_cart_num";

    private AutoLoginManager autoLoginManager;

    private TextView searchView;
    private ListView listView;

    /**
     * The same list instance is given to the adapter in populateMenu, and MenuItemClickListener
     * reads it by clicked position. Change it only as populateMenu does, followed by
     * notifyDataSetChanged, so rows and clicks stay in step.
     */
    List<MenuListItem> menuItems = new ArrayList<MenuListItem>();

    MenuListViewAdapter adapter;

    MenuListener listener;

    /**
     * Time in milliseconds of the last Daily New launch, read and written by
     * MenuItemClickListener. Starting at 0 lets the first tap through.
     */
    long lastClickTime = 0L;

    /**
     * 菜单相关按钮，快速点击间隔限制
     */
    public static final int CLICK_INTERVAL_MS = 1000;

    /**
     * Menu type codes stored on each MenuListItem. populateMenu gives a local entry the code equal
     * to its index in the title array, and both the adapter and the click listener switch on these
     * values.
     */
    class MenuType {
        public static final int HOME = 0;
        public static final int PRE_ORDER = 1;
        public static final int PROMOTION = 2;
        public static final int DAILY_NEW = 3;
        public static final int DYNAMIC_CATEGORY = 4;
        public static final int STYLE_GALLERY = 5;
        public static final int WALLET = 6;
        public static final int INVITE = 7;
        public static final int MY_ACCOUNT = 8;
        public static final int SHOPPING_CART = 9;
        public static final int RECENTLY_VIEWED = 10;
        public static final int SPECIAL_ENTRY = 11;
    }

    /**
     * Substrings looked for, in this order, in a server category's lowercased URL name to choose
     * its icon in the adapter.
     */
    class Category {
        public static final String DRESSES = "dresses";
        public static final String TOPS = "tops";
        public static final String BOTTOMS = "bottoms";
        public static final String SHOES = "shoes";
        public static final String JEWELRY = "jewelry";
        public static final String ACCESSORIES = "accessories";
    }

    public MenuFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LogUtil.logDebug(logTag, "MenuFragment---onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_menu, container,
                false);

        // Order matters here: autoLoginManager must exist before loadData may call it, and
        // initViews must create the adapter before any response reaches populateMenu.
        autoLoginManager = new AutoLoginManager(this);

        this.initViews(rootView);

        this.bindListeners();

        this.loadData();

        return rootView;
    }

    public void initViews(View view) {
        searchView = (TextView) view.findViewById(R.id.fm_tv_search);
        listView = (ListView) view.findViewById(R.id.fm_lv_menu);
        // With the divider height at 0, each row's own gap line, sized in the adapter, is the only
        // separator.
        listView.setDividerHeight(0);

        adapter = new MenuListViewAdapter(getActivity());
        listView.setAdapter(adapter);

        searchView.setOnClickListener(this);
    }

    public void bindListeners() {
        // 当点击普通商品列表item时
        listView.setOnItemClickListener(new MenuItemClickListener(this));
    }

    final void openInviteDialog() {
        Intent intent = new Intent(getActivity(),
                ThirdPartyInviteDialogActivity.class);
        startActivity(intent);
    }

    public void loadData() {
        // 从网络获取分类目录
        ShopApi.getTopCategories(this, categoryRequestTag);

        // Saved credentials decide the second request. Example: email and password saved with no
        // Facebook id gives an auto-login. Email saved but neither password nor Facebook id skips
        // auto-login, and the cart count is then fetched only if CommonHeaders.token is non-empty.
        // With an empty token, nothing more is requested.
        String savedEmail = UserPrefs.getEmailPref(MyApp.getContext(), "EMAIL");
        String savedPwd = UserPrefs.getPasswordPref(MyApp.getContext(), "PASSWORD");
        String savedFacebookId = UserPrefs.getFacebookIdPref(MyApp.getContext(),
                "FACEBOOK_ID");
        // 判断用户是否需要自动登录，如果不用，则判断是否登录，并获取购物车商品数量
        if (!TextUtils.isEmpty(savedEmail)
                && (!TextUtils.isEmpty(savedFacebookId) || !TextUtils
                        .isEmpty(savedPwd))) {
            autoLoginManager.autoLoginWhenNeeded(true);
        } else if (!TextUtils.isEmpty(CommonHeaders.token)) {
            // 获取购物车中商品数量
            ShopApi.getCartNum(this, cartNumRequestTag);
        }

    }

    /**
     * Replaces the host activity's content container with the fragment, tagged and back-stacked
     * under its class name so Back returns to the previous content, then closes the menu.
     * getActivity() is dereferenced, so the fragment must be attached.
     */
    private void showFragmentWithBackStack(Fragment fragment) {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.am_fl_content, fragment,
                        fragment.getClass().getName())
                .addToBackStack(fragment.getClass().getName()).commit();

        if (listener != null) {
            listener.closeMenu();
        }
    }

    /**
     * Same replacement but with no back-stack entry, so Back does not return to the replaced
     * content.
     */
    private void showFragment(Fragment fragment) {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.am_fl_content, fragment,
                        fragment.getClass().getName()).commit();

        if (listener != null) {
            listener.closeMenu();
        }
    }

    @Override
    public void onDestroyView() {
        LogUtil.logDebug(logTag, "MenuFragment---onDestroyView");
        // Both request tags are cancelled before the views go away, and then the auto-login
        // manager's logout is called.
        VolleyManager.cancelAll(categoryRequestTag);
        VolleyManager.cancelAll(cartNumRequestTag);
        if (autoLoginManager != null) {
            autoLoginManager.logout();
        }
        super.onDestroyView();
    }

    /**
     * Clears menuItems and rebuilds it, so a second call does not leave duplicate entries.
     */
    private void populateMenu(List<Catalogue_Dao.Catalogue_Item> catItems) {
        menuItems.clear();
        // 设置本地顶级按钮
        String[] top_title = getActivity().getResources().getStringArray(
                R.array.menu_local_top);
        // Entry i gets menu type i, so the string array must list its titles in MenuType order;
        // the DYNAMIC_CATEGORY entry is passed over, as that type is the server categories'.
        for (int i = 0; i < top_title.length; i++) {
            if (i == MenuType.DYNAMIC_CATEGORY) {
                continue;
            }
            MenuListItem topMenuItem = new MenuListItem();
            topMenuItem.setMenu_type(i);
            topMenuItem.setCat_id("-1");
            topMenuItem.setIs_leaf("0");
            topMenuItem.setCat_name(top_title[i]);
            menuItems.add(topMenuItem);
        }

        // 设置网络二级菜单
        if (catItems != null && catItems.size() > 0) {
            // A non-empty server list replaces the stored categories: deleteAll runs first, then
            // add is called for each item, while the same items are appended to menuItems after
            // the local entries.
            MenuListItem.deleteAll(getActivity());
            for (Catalogue_Dao.Catalogue_Item item : catItems) {
                MenuListItem catMenuItem = new MenuListItem();
                catMenuItem.setMenu_type(MenuType.DYNAMIC_CATEGORY);
                catMenuItem.setCat_id(item.cat_id);
                catMenuItem.setIs_leaf(item.is_leaf);
                catMenuItem.setCat_name(item.cat_name);
                catMenuItem.setCat_type(item.cat_url_name);
                MenuListItem.add(getActivity(), catMenuItem);
                menuItems.add(catMenuItem);
            }
        } else {
            // On a null or empty list, as after a failed request, the categories returned by
            // MenuListItem.query are shown instead.
            menuItems.addAll(MenuListItem.query(getActivity()));
        }

        // Hands the adapter this same list object; notifyDataSetChanged then redraws the rows.
        adapter.setItems(menuItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(String requestTag, Object response) {
        // A null category response leaves the menu unchanged, which is empty before the first
        // successful load. The login tags lead to no menu change.
        if (categoryRequestTag.equals(requestTag)) {
            Catalogue_Dao dao = (Catalogue_Dao) response;
            if (dao != null) {
                populateMenu(dao.item_cates);
            }
        } else if ("Request_faceBook_login".equals(requestTag)) {
        } else if ("Request_login".equals(requestTag)) {
            Log.e("TAG", "自动登录成功..");
        } else if (cartNumRequestTag.equals(requestTag)) {
            Cart_Num_Dao dao = (Cart_Num_Dao) response;
            // The cart count is stored trimmed, and a blank value is ignored. Example: " 3 " is
            // saved as "3", while "  " changes nothing.
            if (dao != null && !TextUtils.isEmpty(dao.num.trim())) {
                MyApp.getInstance().setCartNum(dao.num.trim());

            }
        }
    }

    /**
     * Needs onCreateView to have run, since the adapter is created there. The flag only shows on
     * redraw, which notifyDataSetChanged requests.
     */
    public void setShowPromotionTips(boolean showPromotionTips) {
        adapter.setShowPromotionTips(showPromotionTips);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String requestTag, int statusCode, String message,
            Object data) {
        if (categoryRequestTag.equals(requestTag)) {
            // A failed category request still builds the menu, from the local titles plus stored
            // categories.
            populateMenu(null);
        } else if ("Request_faceBook_login".equals(requestTag)) {
        } else if ("Request_login".equals(requestTag)) {
        }

    }

    public MenuListener getListener() {
        return listener;
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.fm_tv_search: {
                if (listener != null) {
                    // The menu closes first, and true asks for the menu to reopen when search is
                    // closed.
                    listener.closeMenu();
                    listener.showSearch(true);
                }
            }
            break;
        default:
            break;
        }
    }
}
