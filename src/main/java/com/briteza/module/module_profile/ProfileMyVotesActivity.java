/*
 * Hosts two tabs that show the same fragment class, told apart by a tabPosition argument of 0 for
 * votes and 1 for uploads. The tabPosition extra on the launching intent picks which tab opens
 * first. Each tab tap restyles both tab buttons and replaces the content container with a new
 * fragment. Fragments ask for the action bar to be shown or hidden through
 * ActionBarVisibilityListener, and the animating and toolbarShown flags decide whether the root
 * view slides up to hide the bar or back down to show it.
 */
package com.briteza.module.module_profile;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import com.briteza.R;
import com.briteza.widget.DF_ActionBar;

public class ProfileMyVotesActivity extends FragmentActivity implements View.OnClickListener,
        ProfileVotesUploadFragment.ActionBarVisibilityListener {

    DF_ActionBar                    actionBar;

    private Button                  votesTab;
    private Button                  uploadedTab;

    ProfileVotesUploadFragment      votesFragment;
    ProfileVotesUploadFragment      uploadedFragment;

    FragmentManager                 fragmentManager;

    private View                    rootView;

    private Bundle                  votesArgs;
    private Bundle                  uploadedArgs;

    private int                     tabPosition;

    /**
     * animating blocks new show or hide requests while it is true. Neither flag is reset in this
     * class; VotesAnimationListener receives this activity together with the show flag.
     */
    boolean                         animating    = false;
    boolean                         toolbarShown = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_votes);
        // A missing extra gives 0, the votes tab.
        tabPosition = getIntent().getIntExtra("tabPosition", 0);
        // The argument bundles are built before a tab is shown, because showVotesTab and
        // showUploadedTab attach them.
        votesArgs = new Bundle();
        uploadedArgs = new Bundle();
        votesArgs.putInt("tabPosition", 0);
        uploadedArgs.putInt("tabPosition", 1);

        initViews();
        bindListeners();

        if (tabPosition == 0) {
            showVotesTab();
        } else {
            showUploadedTab();
        }
    }

    private void initViews() {
        rootView = findViewById(R.id.apv_rl_root);

        actionBar = (DF_ActionBar) findViewById(R.id.profile_votes_actionbar);
        actionBar.showLeftButton();
        actionBar.setTitle(getResources().getString(R.string.profile_my_votes));

        votesTab = (Button) findViewById(R.id.my_votes_head_votes);
        uploadedTab = (Button) findViewById(R.id.my_votes_head_uploaded);
        fragmentManager = getSupportFragmentManager();
    }

    private void showVotesTab() {
        uploadedTab.setBackgroundResource(R.drawable.hor_tran_btn_bg);
        uploadedTab.setTextColor(getResources().getColor(R.color.gray));
        votesTab.setBackgroundResource(R.drawable.hor_red_btn_bg);
        votesTab.setTextColor(getResources().getColor(R.color.home_bn_txt_red));

        votesFragment = new ProfileVotesUploadFragment();
        votesFragment.setArguments(votesArgs);
        votesFragment.setActionBarVisibilityListener(this);
        // replace drops the fragment already in the container, so any tab tap, including one on
        // the active tab, starts a fresh fragment with no kept state.
        fragmentManager.beginTransaction().replace(R.id.profile_my_votes_content, votesFragment, "VOTE").commit();
    }

    public void showUploadedTab() {
        votesTab.setBackgroundResource(R.drawable.hor_tran_btn_bg);
        votesTab.setTextColor(getResources().getColor(R.color.gray));
        uploadedTab.setBackgroundResource(R.drawable.hor_red_btn_bg);
        uploadedTab.setTextColor(getResources().getColor(R.color.home_bn_txt_red));

        uploadedFragment = new ProfileVotesUploadFragment();
        uploadedFragment.setArguments(uploadedArgs);
        uploadedFragment.setActionBarVisibilityListener(this);
        fragmentManager.beginTransaction().replace(R.id.profile_my_votes_content, uploadedFragment, "UPLOAD").commit();
    }

    private void bindListeners() {
        actionBar.leftButton.setOnClickListener(this);
        votesTab.setOnClickListener(this);
        uploadedTab.setOnClickListener(this);
    }

    public void showActionBar() {
        // Slides the root view from minus the bar's measured height back to 0 over 100 ms; with a
        // 56 px bar the y offset goes from -56 to 0. The bar is made visible as the slide starts.
        animateView(-actionBar.getMeasuredHeight(), 0, rootView, true, 100);
        actionBar.setVisibility(View.VISIBLE);
    }

    public void hideActionBar() {
        // Slides the root up by the bar height over 200 ms. Before the first layout pass the
        // measured height is 0, and nothing moves.
        animateView(0, -actionBar.getMeasuredHeight(), rootView, false, 200);
    }

    public void animateView(float from, final float to, final View view, final boolean show, final long time) {
        // Only the y offset changes; from, to and the show flag are also passed on to the
        // listener.
        TranslateAnimation animation = new TranslateAnimation(0, 0, from, to);
        animation.setDuration(time);
        animation.setAnimationListener(new VotesAnimationListener(this, view, show, to, from));
        view.startAnimation(animation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.my_votes_head_votes:
            showVotesTab();
            break;
        case R.id.my_votes_head_uploaded:
            showUploadedTab();
            break;
        case R.id.wab_bn_left:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onActionBarVisibilityRequested(boolean show) {
        // Requests are ignored while an animation is running or when toolbarShown already matches
        // the requested state.
        if (show && !animating && !toolbarShown) {
            animating = true;
            // Showing waits 100 ms through ShowActionBarRunnable, while hiding starts at once.
            new Handler().postDelayed(new ShowActionBarRunnable(this), 100);
        } else if (!show && !animating && toolbarShown) {
            animating = true;
            hideActionBar();
        }
    }

}
