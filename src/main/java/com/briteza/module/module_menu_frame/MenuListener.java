/*
 * Callbacks the menu fragment and its click listener make to the host screen: closing the menu,
 * opening search, and reporting home or category choices.
 */
package com.briteza.module.module_menu_frame;

public interface MenuListener {
    /**
     * 显示搜索输入框
     * @param reopenMenuOnClose 关闭搜索时是否重新打开菜单
     */
    void showSearch(boolean reopenMenuOnClose);

    /**
     * 选择首页菜单
     */
    void onHomeSelected();

    void closeSubMenu(int frameType, String tag);

    void onCategorySelected(int type, String catId, String catName);

    /**
     * 隐藏菜单
     */
    void closeMenu();

    void showTabBar();

    void hideTabBar();

    void openMenu();

}
