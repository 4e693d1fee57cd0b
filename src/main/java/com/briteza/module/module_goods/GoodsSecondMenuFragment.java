/*
 * Shows the subcategories of the category given to setCategoryId. It fetches them from the shop
 * API when the network is up and otherwise falls back to rows stored in the database.
 * setCategoryId and setTitle must be called before the view is created, because onCreateView reads
 * both. onSuccess and onError both end in showCategories, which caches fresh server data by
 * replacing the stored rows for this category and then rebuilds the adapter. The items and adapter
 * fields are package-visible so GoodsSecondMenuItemClickListener can read them, and the back
 * button reports to the MenuListener.
 */
package com.briteza.module.module_goods;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.menu_manager.Catalogue_Dao;
import com.briteza.db.model.SecondMenuListItem;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.module_menu_frame.MenuListener;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.LogUtil;
import com.briteza.util.NetworkUtils;
import com.briteza.widget.DF_ActionBar;
import com.briteza.widget.DF_MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品二级菜单
 */
public class GoodsSecondMenuFragment extends Fragment implements
        View.OnClickListener, ResponseCallback {

    private final String TAG = GoodsSecondMenuFragment.class.getSimpleName();
    /**
     * Tags the subcategory request so the callbacks can match its responses and onDestroyView can
     * cancel it.
     */
    private final String REQUEST_TAG = "Request_category";

    private DF_ActionBar actionBar;
    private DF_MyListView listView;
    GoodsSecondMenuAdapter adapter;

    private String categoryId;
    private String title;
    /**
     * Shared with GoodsSecondMenuItemClickListener, which looks up the tapped row by position.
     * showCategories clears and refills this same list rather than replacing it.
     */
    List<SecondMenuListItem> items = new ArrayList<SecondMenuListItem>();

    private MenuListener listener;

    @Override
    public void onAttach(Activity activity) {
        LogUtil.logDebug(TAG, "GoodsSecondMenuFragment---onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.logDebug(TAG, "GoodsSecondMenuFragment---onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LogUtil.logDebug(TAG, "GoodsSecondMenuFragment---onCreateView");
        View contentView = inflater.inflate(
                R.layout.fragment_goods_second_menu, container, false);
        initViews(contentView);
        bindListeners();
        // The request goes out each time the view is created, not only on first creation.
        requestCategories();
        return contentView;
    }

    private void initViews(View contentView) {
        actionBar = (DF_ActionBar) contentView
                .findViewById(R.id.fgsm_ab_actionbar);
        // Reads the title that setTitle stored before the view existed.
        actionBar.setTitle(title);
        actionBar.init();
        listView = (DF_MyListView) contentView
                .findViewById(R.id.fgsm_mlv_second_menu);
    }

    private void bindListeners() {
        actionBar.leftButton.setOnClickListener(this);
        listView.setOnItemClickListener(new GoodsSecondMenuItemClickListener(
                GoodsSecondMenuFragment.this));
    }

    private void requestCategories() {
        if (NetworkUtils.isNetworkAvailable(MyApp.getContext())) {
            ShopApi.getSubCategories(categoryId, this, REQUEST_TAG);
            // The progress dialog is dismissed in both onSuccess and onError.
            ProgressDialogHelper.getInstance().show(getActivity());
        } else {
            // When offline, no request is sent and the list comes straight from the database.
            showCategories(null);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LogUtil.logDebug(TAG, "GoodsSecondMenuFragment---onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        LogUtil.logDebug(TAG, "GoodsSecondMenuFragment---onDestroyView");
        // Cancels any in-flight request under REQUEST_TAG as the view goes away.
        VolleyManager.cancelAll(REQUEST_TAG);
        super.onDestroyView();
    }

    public MenuListener getListener() {
        return listener;
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onSuccess(String tag, Object response) {
        ProgressDialogHelper.getInstance().dismissIfShowing(getActivity());
        // A null response leaves the list as it is and does not fall back to the database.
        if (REQUEST_TAG.equals(tag) && response != null) {
            showCategories(((Catalogue_Dao) response).item_cates);
        }
    }

    @Override
    public void onError(String tag, int statusCode, String message,
            Object response) {
        ProgressDialogHelper.getInstance().dismissIfShowing(getActivity());
        if (REQUEST_TAG.equals(tag)) {
            // Falls back to stored rows, the same path as the offline case.
            showCategories(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.wab_bn_left:
            if (listener != null) {
                // Closes this submenu through the listener, passing 0 and the current category id.
                // Nothing happens if no listener is set.
                listener.closeSubMenu(0, categoryId);
            }
            break;

        default:
            break;
        }
    }

    private void notifyBack(Fragment f) {
        if (listener != null) {
            listener.closeMenu();
        }
    }

    private void showCategories(List<Catalogue_Dao.Catalogue_Item> categories) {
        items.clear();
        // Only a non-empty server list replaces the cache. An empty list is handled like a failure
        // and shows the stored rows.
        if (categories != null && categories.size() > 0) { // 有返回的分类数据
            // Old rows for this category are deleted before the inserts, so repeated loads do not
            // pile up duplicates.
            SecondMenuListItem.deleteByCatId(getActivity(), categoryId);
            // The first row is a "view all" entry whose cat_id equals the parent id and whose
            // is_first_level is 1. The click listener forwards that flag as "isLeaf".
            SecondMenuListItem allItem = new SecondMenuListItem();
            allItem.setParent_id(categoryId);
            allItem.setCat_id(categoryId);
            allItem.setCat_name(getResources().getString(
                    R.string.menu_second_text_view_all));
            allItem.setIs_first_level(1);
            SecondMenuListItem.add(getActivity(), allItem);
            items.add(allItem);
            for (Catalogue_Dao.Catalogue_Item category : categories) {
                SecondMenuListItem item = new SecondMenuListItem();
                item.setParent_id(categoryId);
                item.setCat_id(category.cat_id);
                item.setCat_name(category.cat_name);
                // Real subcategories carry 0, so a click on them can be told apart from a click on
                // the view-all row by this flag.
                item.setIs_first_level(0);
                SecondMenuListItem.add(getActivity(), item);
                items.add(item);
            }
        } else { // 无网络、请求失败或无数据
            items.addAll(SecondMenuListItem.queryByCatId(getActivity(),
                    categoryId));// 从数据库查询
        }
        // A fresh adapter each time resets the highlighted row to none.
        adapter = new GoodsSecondMenuAdapter(getActivity());
        adapter.setItems(items);
        listView.setAdapter(adapter);
    }
}
