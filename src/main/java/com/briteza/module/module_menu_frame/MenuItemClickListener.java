/*
 * Turns a tap on a menu row into navigation. The row's MenuListItem is read from the fragment's
 * menuItems list by position, and its menu type picks the action. Most types start an activity
 * directly. Home, non-leaf categories and the special entry are handed to the fragment's
 * MenuListener, and the style gallery is reached by clicking a view in the host activity. The
 * listener reads and writes the fragment's package-visible fields (adapter, menuItems, listener
 * and lastClickTime) directly.
 */
package com.briteza.module.module_menu_frame;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.db.model.MenuListItem;
import com.briteza.module.module_goods.goods_daily_new.DailyNewActivity;
import com.briteza.module.module_goods.goods_dynamic.DynamicGoodsActivity;
import com.briteza.module.module_goods.goods_presell.PreOrderActivity;
import com.briteza.module.module_goods.goods_promotion.PromotionActivity;
import com.briteza.module.module_my_account.MyAccountActivity;
import com.briteza.module.module_my_account.account_manager.LoginActivity;
import com.briteza.module.module_recently_viewed.RecentlyViewedActivity;
import com.briteza.module.module_shopping_cart.ShoppingCartActivity;
import com.briteza.module.module_wallet.WalletActivity;

import java.util.Calendar;

class MenuItemClickListener implements AdapterView.OnItemClickListener {

    final MenuFragment fragment;

    MenuItemClickListener(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The highlight moves to the tapped row before any action, for every menu type.
        fragment.adapter.setSelectedPosition(position);
        fragment.adapter.notifyDataSetChanged();

        MenuListItem item = fragment.menuItems.get(position);
        switch (item.getMenu_type()) {
        // Only HOME and STYLE_GALLERY close the menu from here; the other cases leave that to the
        // screens or the listener they call.
        case MenuFragment.MenuType.HOME:
            if (fragment.listener != null) {
                fragment.listener.closeMenu();
                fragment.listener.onHomeSelected();
            }
            break;
        case MenuFragment.MenuType.PROMOTION:
            // Opening promotions clears the new-promotion badge on its row.
            fragment.setShowPromotionTips(false);
            Intent promotionIntent = new Intent(fragment.getActivity(),
                    PromotionActivity.class);
            fragment.getActivity().startActivity(promotionIntent);
            break;
        case MenuFragment.MenuType.PRE_ORDER:
            Intent preOrderIntent = new Intent(fragment.getActivity(),
                    PreOrderActivity.class);
            fragment.getActivity().startActivity(preOrderIntent);
            break;
        case MenuFragment.MenuType.DAILY_NEW:
            // Throttle: a launch happens only if more than CLICK_INTERVAL_MS has passed since the
            // last launch. Example: with the last launch at 5000 ms, a tap at 5800 gives 800 and
            // is ignored; a tap at 6001 gives 1001, opens the screen and records 6001. Ignored
            // taps do not move the timer.
            long cur = Calendar.getInstance().getTimeInMillis();
            if (cur - fragment.lastClickTime > MenuFragment.CLICK_INTERVAL_MS) {
                Intent dailyNewIntent = new Intent(fragment.getActivity(),
                        DailyNewActivity.class);
                fragment.getActivity().startActivity(dailyNewIntent);
                fragment.lastClickTime = cur;
            }
            break;
        case MenuFragment.MenuType.DYNAMIC_CATEGORY:
            // Leaf categories (is_leaf "1") open the goods list directly with their id and name.
            // Any other value, including an empty flag, goes to the listener as a category
            // selection of type 0.
            if (!TextUtils.isEmpty(item.getIs_leaf())
                    && item.getIs_leaf().equals("1")) {// 叶子分类
                Intent dynamicCategoryIntent = new Intent(fragment.getActivity(),
                        DynamicGoodsActivity.class);
                dynamicCategoryIntent.putExtra("catID", item.getCat_id());
                dynamicCategoryIntent.putExtra("catName", item.getCat_name());
                dynamicCategoryIntent.putExtra("isLeaf", 0);
                fragment.getActivity().startActivity(dynamicCategoryIntent);
            } else {// 一级分类
                if (fragment.listener != null) {
                    fragment.listener.onCategorySelected(0, item.getCat_id(),
                            item.getCat_name());
                }
            }
            break;
        case MenuFragment.MenuType.STYLE_GALLERY:
            // The gallery is a fragment: it is shown as the main screen's Lookbook tab shows it.
            fragment.getActivity().findViewById(R.id.fmc_bn_lookbook).performClick();
            if (fragment.listener != null) {
                fragment.listener.closeMenu();
            }
            break;
        case MenuFragment.MenuType.WALLET:
            // Logged-out users are sent to login instead of the wallet.
            if (MyApp.getInstance().isLoggedOut()) {
                Intent intent = new Intent(fragment.getActivity(),LoginActivity.class);
                fragment.getActivity().startActivity(intent);
            } else {
                Intent walletIntent = new Intent(fragment.getActivity(),WalletActivity.class);
                fragment.getActivity().startActivity(walletIntent);
            }
            break;
        case MenuFragment.MenuType.INVITE:
            fragment.openInviteDialog();
            break;
        case MenuFragment.MenuType.SHOPPING_CART:
            Intent shoppingCartIntent = new Intent(fragment.getActivity(),
                    ShoppingCartActivity.class);
            fragment.getActivity().startActivity(shoppingCartIntent);
            break;
        case MenuFragment.MenuType.RECENTLY_VIEWED:
            Intent recentlyViewedIntent = new Intent(fragment.getActivity(),
                    RecentlyViewedActivity.class);
            fragment.getActivity().startActivity(recentlyViewedIntent);
            break;
        case MenuFragment.MenuType.MY_ACCOUNT:
            Intent myAccountIntent = new Intent(fragment.getActivity(),
                    MyAccountActivity.class);
            fragment.getActivity().startActivity(myAccountIntent);
            break;
        case MenuFragment.MenuType.SPECIAL_ENTRY:
            if (fragment.listener != null) {
                // The special entry passes type 1 with no category id or name.
                fragment.listener.onCategorySelected(1, null, null);
            }
            break;
        default:
            break;
        }
    }
}
