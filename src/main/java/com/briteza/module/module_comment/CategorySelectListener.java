/*
 * Callback the review list uses to report the category code picked in its header.
 */
package com.briteza.module.module_comment;

public interface CategorySelectListener {
    void onCategorySelected(int category);
}
