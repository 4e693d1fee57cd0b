/*
 * On click, hides the owner's failure view and asks the owner for a page with loadPage(false).
 */
package com.briteza.module.module_vote.module_vote_vote;

import android.view.View;

class PickedRetryClickListener implements View.OnClickListener {
    final PickedFragment owner;

    PickedRetryClickListener(PickedFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.failView.setVisibility(View.GONE);
        owner.loadPage(false);
    }
}
