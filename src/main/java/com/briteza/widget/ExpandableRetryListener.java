/*
 * Click listener for a DF_ExpandableListView's fail view: it hides that view first, then asks the
 * refreshInterface, if one is set, to retry.
 */
package com.briteza.widget;

import android.view.View;

class ExpandableRetryListener implements View.OnClickListener {
    final DF_ExpandableListView listView;

    ExpandableRetryListener(DF_ExpandableListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.hideFailView();
        if (listView.refreshInterface != null) {
            listView.refreshInterface.onRetry();
        }
    }
}
