/*
 * Receiver that keeps the voting list in step: a vote-success action marks the fragment's last
 * clicked item as voted with the like count from the intent, a logon-success action clears all
 * vote marks, and both refresh the adapter.
 */
package com.briteza.module.module_vote.module_vote_vote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.briteza.util.LogUtil;

class VoteSuccessReceiver extends BroadcastReceiver {

    final VotingFragment fragment;

    VoteSuccessReceiver(VotingFragment f) {
        fragment = f;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.briteza.action.votesuccess")) {
            fragment.adapter.markVoted(fragment.clickedPosition, true, intent.getStringExtra("likeNum"));
            fragment.adapter.notifyDataSetChanged();
        } else if (intent.getAction().equals("com.briteza.action.logonsuccess")) {
            LogUtil.logError("TAG", "LogonSuccessAction");
            fragment.adapter.clearVotes();
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
