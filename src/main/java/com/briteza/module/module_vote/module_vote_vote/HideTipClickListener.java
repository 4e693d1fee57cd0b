/*
 * On click, hides the voting fragment's failure footer and asks it to load a page again, passing
 * false to loadPage.
 */
package com.briteza.module.module_vote.module_vote_vote;

import android.view.View;

class HideTipClickListener implements View.OnClickListener {

    final VotingFragment fragment;

    HideTipClickListener(VotingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.failFooter.setVisibility(View.GONE);
        fragment.loadPage(false);
    }
}
