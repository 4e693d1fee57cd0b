/*
 * Toggles a reply group of the ticket detail list open or closed on tap.
 */
package com.briteza.module.module_my_account.my_tickets;

import android.view.View;
import android.widget.ExpandableListView;

class TicketDetailGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final TicketDetailActivity activity;

    TicketDetailGroupClickListener(TicketDetailActivity activity){
        this.activity = activity;
    }
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        if (this.activity.replyList.isGroupExpanded(groupPosition))
            this.activity.replyList.collapseGroup(groupPosition);
        else
            this.activity.replyList.expandGroup(groupPosition);
        // Returning true marks the click as handled, so ExpandableListView does not toggle the
        // group itself and undo the toggle above.
        return true;
    }
}
