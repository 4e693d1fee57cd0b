/*
 * On click, hides the winner fragment's failure footer and asks it to load a page again, passing
 * false to loadPage.
 */
package com.briteza.module.module_vote.module_vote_vote;

import android.view.View;

class WinnerHideTipClickListener implements View.OnClickListener {

    final WinnerFragment fragment;

    WinnerHideTipClickListener(WinnerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.failFooter.setVisibility(View.GONE);
        fragment.loadPage(false);
    }
}
