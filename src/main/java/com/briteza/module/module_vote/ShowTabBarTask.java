/*
 * Runnable posted by MyVoteFragment.showTabs; it reads the fragment's menuListener only when it
 * runs.
 */
package com.briteza.module.module_vote;

class ShowTabBarTask implements Runnable {

    final MyVoteFragment fragment;

    ShowTabBarTask(MyVoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.menuListener.showTabBar();
    }
}
