package com.briteza.module.module_vote;

/**
 * Runs after the delay set in showTabs; expects menuListener to be non-null at run time.
 */
class VoteRefreshTask implements Runnable {

    final MyVoteFragment fragment;

    VoteRefreshTask(MyVoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.menuListener.showTabBar();
    }
}
