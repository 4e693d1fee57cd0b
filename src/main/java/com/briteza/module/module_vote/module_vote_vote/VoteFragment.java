/*
 * Hosts three vote tabs, each a text view that puts its own child fragment into one content frame.
 * Each child is created the first time its tab is chosen and is reused after that, with this
 * fragment set as its tab listener. The children's tab show and hide calls are passed up to the
 * parent's listener. onDetach clears the child FragmentManager so that it can be created again.
 */
package com.briteza.module.module_vote.module_vote_vote;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briteza.R;
import com.briteza.module.module_menu_frame.MenuListener;
import com.briteza.module.module_vote.VoteTabListener;
import com.briteza.util.LogUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 竞选
 */

public class VoteFragment extends Fragment implements View.OnClickListener,VoteTabListener {

    /**
     * Holds the tabs in the order that switchTab and updateTabStyle use as indexes: voting,
     * winner, picked.
     */
    private List<TextView> tabs;
    private TextView votingTab;
    private TextView winnerTab;
    private TextView pickedTab;
    private FragmentManager fragmentManager;
    /**
     * Child fragments stay cached after the first use, so switching back reuses the instance
     * instead of creating a new one.
     */
    private VotingFragment votingFragment;
    private WinnerFragment winnerFragment;
    private PickedFragment pickedFragment;
    private MenuListener menuFrame;
    /**
     * Parent listener that receives the tab calls from the children; it may be null.
     */
    private VoteTabListener voteListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_vote_tab, container, false);
        initViews(layout);
        initTabs();
        setTabListeners();
        // The voting tab is shown first.
        switchTab(0);
        return layout;
    }

    public MenuListener getMenuFrame() {
        return menuFrame;
    }

    public void setMenuFrame(MenuListener menuFrame) {
        this.menuFrame = menuFrame;
    }

    private void initViews(View layout) {
        votingTab = (TextView) layout.findViewById(R.id.fmvt_tv_voting);
        winnerTab = (TextView) layout.findViewById(R.id.fmvt_tv_winner);
        pickedTab = (TextView) layout.findViewById(R.id.fmvt_tv_picked);
    }

    private void initTabs() {
        // Child fragments go through the child manager, so they are nested inside this fragment.
        fragmentManager = getChildFragmentManager();
        tabs =new ArrayList<>();
        tabs.add(votingTab);
        tabs.add(winnerTab);
        tabs.add(pickedTab);
    }

    private void setTabListeners() {
        votingTab.setOnClickListener(this);
        winnerTab.setOnClickListener(this);
        pickedTab.setOnClickListener(this);
    }


    /**
     * Styles the tabs, creates the chosen child on first use and puts it into the content frame;
     * an index outside 0 to 2 commits an empty transaction.
     */
    private void switchTab(int i) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        updateTabStyle(i);
        switch (i) {
            case 0:
                if (votingFragment == null) {
                    votingFragment = new VotingFragment();
                    votingFragment.setVoteListener(this);
                }
                transaction.replace(R.id.fmvt_fl_content, votingFragment);
                break;
            case 1:
                if (winnerFragment == null) {
                    winnerFragment = new WinnerFragment();
                    winnerFragment.setVoteListener(this);
                }
                transaction.replace(R.id.fmvt_fl_content, winnerFragment);
                break;
            case 2:
                if (pickedFragment == null) {
                    pickedFragment = new PickedFragment();
                    pickedFragment.setVoteListener(this);
                }
                transaction.replace(R.id.fmvt_fl_content, pickedFragment);
                break;
        }
        transaction.commit();
    }

    private void updateTabStyle(int tabNum) {
        // Highlights the chosen index in red on a red background, and resets every other tab to
        // the normal colour on a transparent background.
        if (tabs.size() >= 0) {
            for (int i = 0; i < tabs.size(); i++) {
                if (tabNum == i) {
                    tabs.get(tabNum).setTextColor(getActivity().getResources().getColor(R.color.red));
                    tabs.get(tabNum).setBackgroundResource(R.drawable.hor_red_btn_bg);
                } else {
                    tabs.get(i).setTextColor(getActivity().getResources().getColor(R.color.tab_text_color));
                    tabs.get(i).setBackgroundResource(R.color.transparent);
                }
            }
        }
    }

    /**
     * Must be set before the children call onTabsShow or onTabsHide, or those calls are dropped.
     */
    public void setVoteListener(VoteTabListener tabListener) {
        voteListener = tabListener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // This fragment is added again when its tab comes back, but support-v4 keeps the child
        // FragmentManager that was destroyed with it, and committing into that one fails. Dropping
        // it makes getChildFragmentManager create a new one.
        try {
            Field childManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childManager.setAccessible(true);
            childManager.set(this, null);
        } catch (Exception e) {
            LogUtil.logError("VoteFragment", e.toString());
        }
    }

    @Override
    public void onTabsShow() {
        if (voteListener != null) {
            voteListener.onTabsShow();
        }
    }

    @Override
    public void onTabsHide() {
        if (voteListener != null) {
            voteListener.onTabsHide();
        }
    }

    @Override
    public void onClick(View view) {

        // Maps each tab view's id to its index for switchTab.
        switch (view.getId()) {
            case R.id.fmvt_tv_voting:
                switchTab(0);
                break;
            case R.id.fmvt_tv_winner:
                switchTab(1);
                break;
            case R.id.fmvt_tv_picked:
                switchTab(2);
                break;
        }
    }
}
