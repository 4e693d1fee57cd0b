package com.briteza.module.module_menu_frame;

/**
 * Callbacks from the menu to its host; MenuFragment only calls them when a listener is set.
 */
public interface MenuListener {
    /**
     * 设置搜索输入框显示或隐藏
     * @param expand 是否显示
     */
    void setSearchExpanded(boolean expand);

    /**
     * 选择首页菜单
     */
    void onHomeSelected();

    void onSpecialSelected(int catId, String specialUrl);

    /**
     * The type is 0 for a category with id and name, and 1 for the special entry with both null.
     */
    void onCategorySelected(int type, String catId, String catName);

    /**
     * 隐藏菜单
     */
    void closeMenu();

    void showTabBar();

    void hideTabBar();

    void onMenuRefresh();

}
