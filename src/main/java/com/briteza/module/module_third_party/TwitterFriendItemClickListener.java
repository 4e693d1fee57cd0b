/*
 * Toggles whether a tapped follower is selected for invites, keyed by that follower's Twitter id.
 */
package com.briteza.module.module_third_party;

import android.view.View;
import android.widget.AdapterView;

import com.briteza.module.InviteTwitterAdapter;

import twitter4j.PagableResponseList;
import twitter4j.User;

class TwitterFriendItemClickListener implements AdapterView.OnItemClickListener {
    final ThirdPartyInviteDialogActivity activity;
    private final InviteTwitterAdapter adapter;
    private final PagableResponseList friends;

    TwitterFriendItemClickListener(final ThirdPartyInviteDialogActivity inviteDialogActivity, final InviteTwitterAdapter inviteTwitterAdapter, final PagableResponseList pagableResponseList) {
        activity = inviteDialogActivity;
        adapter = inviteTwitterAdapter;
        friends = pagableResponseList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        if (adapter != null) {
            // The tap position indexes friends directly, which holds because
            // showTwitterFriendsDialog builds the adapter from the same list; the cast is needed
            // because friends is a raw list, and notifyDataSetChanged makes the list redraw with
            // the new selection.
            adapter.toggleSelection(Long.valueOf(((User) friends.get(index)).getId()));
            adapter.notifyDataSetChanged();
        }
    }
}
