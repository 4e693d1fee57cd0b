/*
 * Click listener for a DF_GridView's fail view: it hides that view, then asks the
 * refreshInterface, if set, to retry.
 */
package com.briteza.widget;

import android.view.View;

class GridRetryListener implements View.OnClickListener {
    final DF_GridView gridView;

    GridRetryListener(DF_GridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onClick(View v) {
        gridView.hideFailView();
        if (gridView.refreshInterface != null) {
            gridView.refreshInterface.onRetry();
        }
    }
}
