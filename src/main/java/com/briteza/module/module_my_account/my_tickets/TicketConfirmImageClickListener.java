/*
 * Opens the full-screen image browser for one thumbnail on the ticket confirmation screen, showing
 * all of imageUrls and starting at imageIndex.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.content.Intent;
import android.view.View;

import com.briteza.module.module_imagebrowser.ImageBrowserActivity;

class TicketConfirmImageClickListener implements View.OnClickListener {
    final TicketConfirmActivity activity;

    private final String[] imageUrls;

    private final int imageIndex;

    /**
     * Each thumbnail gets its own listener holding its index, so the third thumbnail uses index 2.
     */
    TicketConfirmImageClickListener(TicketConfirmActivity activity, String[] imageUrls, int imageIndex) {
        this.activity = activity;
        this.imageUrls = imageUrls;
        this.imageIndex = imageIndex;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity.context,
                ImageBrowserActivity.class);
        intent.putExtra("IMAGELIST", this.imageUrls);
        intent.putExtra("IMAGEINDEX", this.imageIndex);
        // The browser is started without a request code, so nothing comes back to the confirmation
        // screen when browsing ends.
        this.activity.startActivity(intent);
    }
}
