/*
 * Shows Twitter followers as checkable rows, in list order, and keeps the picked user ids in
 * selectedIds. toggleSelection changes only that list; a row shows its new state when the list
 * redraws, because getView sets each check mark from selectedIds. getSelectedIds hands out the
 * live list, so a change made through it also changes what the rows show.
 */
package com.briteza.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.briteza.R;

import java.util.ArrayList;
import java.util.List;

import twitter4j.PagableResponseList;
import twitter4j.User;

/**
 * Twitter followers to invite, one checkable row each in the order of the list; keeps the ids
 * the user picked.
 */
public class InviteTwitterAdapter extends BaseAdapter {
    private final Context context;
    private final PagableResponseList<User> friends;
    private final List<Long> selectedIds = new ArrayList<Long>();

    public InviteTwitterAdapter(Context context, PagableResponseList<User> friends) {
        this.context = context;
        this.friends = friends;
    }

    public List<Long> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Adds the id to the selection, or removes it when already picked.
     */
    public void toggleSelection(Long id) {
        // remove(Long) uses the Object overload, not the index one, and returns whether the id was
        // there. Example: toggling 42 on an empty list adds it, and toggling 42 again removes it.
        if (!selectedIds.remove(id)) {
            selectedIds.add(id);
        }
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invite_twitter, parent, false);
        }
        User friend = friends.get(position);
        CheckedTextView nameView = (CheckedTextView) convertView.findViewById(R.id.iit_ctv_name);
        nameView.setText(friend.getName());
        // The check mark is set on every call, so a recycled row never keeps the previous friend's
        // state. getId's long is boxed, so contains compares it by value.
        nameView.setChecked(selectedIds.contains(friend.getId()));
        return convertView;
    }
}
