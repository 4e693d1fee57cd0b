/*
 * Lets a tab page ask its host to show or hide the tabs.
 */
package com.briteza.module.module_vote;

public interface VoteTabListener {
    void onTabsShow();
    void onTabsHide();
}
