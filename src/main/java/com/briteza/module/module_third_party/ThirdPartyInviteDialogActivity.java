/*
 * Lets the user invite friends through Facebook or Twitter. The Facebook button opens a Facebook
 * requests dialog, and FacebookDialogListener handles its result. The Twitter button logs in
 * through ThirdPartyAuth when no session exists. LoadFollowersTask then fetches the followers with
 * the stored access token and shows them in a selectable list dialog. Its send button starts
 * SendInvitesTask, which sends one direct message per chosen id. Both background tasks show the
 * shared progress dialog before they run and dismiss it when done, and inviting one or more
 * friends finishes the activity.
 */
package com.briteza.module.module_third_party;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.UiLifecycleHelper;
import com.facebook.widget.WebDialog;
import com.briteza.R;
import com.briteza.config.AppConfig;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.module.BaseActivity;
import com.briteza.module.InviteTwitterAdapter;
import com.briteza.util.AnalyticsScreens;
import com.briteza.util.LogUtil;
import com.briteza.util.ToastUtil;
import com.briteza.widget.DF_MyListView;
import com.briteza.widget.DF_MyTitleBar;

import java.util.ArrayList;
import java.util.List;

import twitter4j.DirectMessage;
import twitter4j.PagableResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;

public class ThirdPartyInviteDialogActivity extends BaseActivity {

    private final String tag = ThirdPartyInviteDialogActivity.class.getSimpleName();
    private LinearLayout contentLayout;
    private Button facebookInviteButton;
    private Button twitterInviteButton;
    private UiLifecycleHelper facebookHelper; // Facebook session lifecycle helper.
    /**
     * Package-private so the listeners in this package, such as TwitterLoginListener, can read it;
     * onCreate creates it with the configured consumer key and secret.
     */
    ThirdPartyAuth twitterAuth; //ThirdParty authorization handler

    /**
     * Built when the activity is constructed and handed to twitterAuth in onCreate, so login
     * results come back to this activity.
     */
    private final ThirdPartyAuth.AuthListener authListener = new TwitterLoginListener(this);
    /**
     * Set each time the friends dialog is shown; the cancel and send listeners dismiss it, so they
     * must only fire after showTwitterFriendsDialog has run.
     */
    AlertDialog inviteDialog;

    // events
    // ---------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thirdparty_invite_dialog);

        LogUtil.logDebug(tag, "---onCreate");

        //Setup Facebook
        facebookHelper = new UiLifecycleHelper(this, null);
        // The Facebook helper gets the saved state here, and each lifecycle method below forwards
        // to it after the superclass call.
        facebookHelper.onCreate(savedInstanceState);

        // Setup Twitter
        twitterAuth = new ThirdPartyAuth(this, TwitterConfig.CONSUMER_KEY, TwitterConfig.CONSUMER_SECRET);
        twitterAuth.setAuthListener(authListener);

        // Views must be bound before setListeners, which uses the buttons and the layout.
        bindViews();
        setListeners();

        AnalyticsScreens.trackScreen("Invite Friends");
    }

    // ui helpers
    // ---------------------------------------------------------------------------------------------

    private void bindViews() {
        contentLayout = (LinearLayout) findViewById(R.id.atid_ll_content_layout);
        facebookInviteButton = (Button) findViewById(R.id.atid_bn_facebook_invite);
        twitterInviteButton = (Button) findViewById(R.id.atid_bn_twitter_invite);
    }

    private void setListeners() {
        facebookInviteButton.setOnClickListener(new FacebookInviteClickListener(this));
        twitterInviteButton.setOnClickListener(new TwitterInviteClickListener(this));
        // Tapping the content layout itself closes the activity.
        contentLayout.setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Gives the listeners in this package a way to close the activity.
     */
    final void finishActivity() {
        finish();
    }

    @Override
    protected void onResume() {
        LogUtil.logDebug(tag, "---onResume");
        super.onResume();
        facebookHelper.onResume();
    }

    @Override
    protected void onPause() {
        LogUtil.logDebug(tag, "---onPause");
        super.onPause();
        facebookHelper.onPause();
    }

    @Override
    protected void onDestroy() {
        LogUtil.logDebug(tag, "---onDestroy");
        super.onDestroy();
        facebookHelper.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtil.logDebug(tag, "---onSaveInstanceState");
        super.onSaveInstanceState(outState);
        facebookHelper.onSaveInstanceState(outState);
    }

    // logic helpers
    // ---------------------------------------------------------------------------------------------

    public void inviteTwitterFriends() {
        // Without a session the login runs first, and TwitterLoginListener starts
        // LoadFollowersTask when it succeeds; otherwise the followers load at once. fetchFollowers
        // ignores the empty string argument.
        if (!twitterAuth.isAuthenticated()) {
            startTwitterLogin();
        } else {
            new LoadFollowersTask().execute("");
        }
    }

    /**
     * The layout is inflated with no parent because it becomes the content of a dialog.
     */
    @SuppressLint("InflateParams")
    private void showTwitterFriendsDialog(PagableResponseList<User> friends) {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_invite_twitter, null);
        DF_MyTitleBar titleBar = (DF_MyTitleBar) view.findViewById(R.id.dit_tb_twitter_invite_bar);
        titleBar.setLeftVisible(View.VISIBLE);
        titleBar.setLeftTxt(R.string.strings_comm_cancel);
        titleBar.setTitle(R.string.invite_title_bar_title);
        titleBar.setRightVisible(View.VISIBLE);
        titleBar.setRightTxt(R.string.strings_comm_send);
        DF_MyListView listView = (DF_MyListView) view.findViewById(R.id.dit_dml_friends_listview);
        listView.setMeasure(true);
        // The adapter and the item listener share the same followers list, so a tap position maps
        // to the right user.
        InviteTwitterAdapter adapter = new InviteTwitterAdapter(context, friends);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TwitterFriendItemClickListener(this, adapter, friends));
        titleBar.leftButton.setOnClickListener(new DismissClickListener(this));
        // The left title button cancels and the right one sends the selected ids.
        titleBar.rightButton.setOnClickListener(new SendInvitesClickListener(this, adapter));

        // The full-size dialog returned here is kept in inviteDialog for the dismiss and send
        // listeners.
        inviteDialog = ToastUtil.showDialog(context, view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), true);
    }

    /**
     * Builds a Facebook requests dialog with the app id and invite message from resources;
     * FacebookDialogListener decides whether the activity finishes.
     */
    public void shareOnFacebook() {
        Bundle params = new Bundle();
        params.putString("message", getResources().getString(R.string.invite_friends_msg));
        WebDialog requestsDialog = (new WebDialog.RequestsDialogBuilder(this,
                getResources().getString(R.string.facebook_app_id),
                params)).setTitle("friends").setOnCompleteListener(new FacebookDialogListener(this)).build();

        requestsDialog.show();
    }

    private void startTwitterLogin() {
        // Does nothing when a session already exists.
        if (!twitterAuth.isAuthenticated()) {
            twitterAuth.startAuthorization();
        }
    }

    // nested classes
    // ---------------------------------------------------------------------------------------------

    class LoadFollowersTask extends AsyncTask<String, String, PagableResponseList<User>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the shared progress dialog on the UI thread before the network call;
            // onFollowersLoaded dismisses it.
            ProgressDialogHelper.getInstance().show(context);
        }

        @Override
        protected PagableResponseList<User> doInBackground(String... strings) {
            return fetchFollowers(strings);
        }

        @Override
        protected void onPostExecute(PagableResponseList<User> userPagableResponseList) {
            onFollowersLoaded(userPagableResponseList);
        }

        /**
         * Rebuilds a Twitter client from the consumer key and the access token and user id stored
         * in TwitterSession, then asks for the followers with cursor -1, the first page. Any
         * TwitterException is logged and null is returned.
         */
        protected PagableResponseList<User> fetchFollowers(String... strings) {
            List<Long> ids = new ArrayList<Long>();
            // Stays null when the request throws, and onFollowersLoaded treats that like an empty
            // result.
            PagableResponseList<User> followers = null;
            try {
                Twitter twitter = new TwitterFactory().getInstance();
                twitter.setOAuthConsumer(TwitterConfig.CONSUMER_KEY, TwitterConfig.CONSUMER_SECRET);
                TwitterSession session = new TwitterSession(ThirdPartyInviteDialogActivity.this);
                AccessToken access = session.getAccessToken();
                twitter.setOAuthAccessToken(new AccessToken(access.getToken(), access.getTokenSecret()));
                followers = twitter.getFollowersList(session.getUserId(), -1);
                for (User user : followers) {
                    LogUtil.logDebug("invite", "user.getId()=" + user.getId() + " || " + "user.getName()=" + user.getName());
                    ids.add(user.getId());
                }
            } catch (TwitterException e) {
                LogUtil.logDebug("invite", e.getMessage());
            }

            return followers;
        }

        protected void onFollowersLoaded(PagableResponseList<User> friends) {
            ProgressDialogHelper.getInstance().dismissIfShowing(context);
            // A null or empty list only removes the progress dialog; no friends dialog or message
            // appears.
            if (friends != null && friends.size() > 0) {
                showTwitterFriendsDialog(friends);
            }
        }
    }

    class SendInvitesTask extends AsyncTask<List<Long>, String, Integer> {

        @Override
        protected void onPreExecute() {
            ProgressDialogHelper.getInstance().show(context);
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(List<Long>... params) {
            return sendDirectMessages(params);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            onInvitesSent(integer);
        }

        /**
         * Sends the same invite text with the app download link to each id in turn and counts the
         * successes. A TwitterException stops the loop, so the count is the number sent before the
         * failure: with three ids and the second failing, the result is 1.
         */
        protected Integer sendDirectMessages(List<Long>... params) {
            int count = 0;
            List<Long> ids = params[0];
            try {
                Twitter twitter = new TwitterFactory().getInstance();
                twitter.setOAuthConsumer(TwitterConfig.CONSUMER_KEY, TwitterConfig.CONSUMER_SECRET);
                AccessToken access = new TwitterSession(ThirdPartyInviteDialogActivity.this).getAccessToken();
                twitter.setOAuthAccessToken(new AccessToken(access.getToken(), access.getTokenSecret()));
                for (Long id : ids) {
                    DirectMessage message = twitter.sendDirectMessage(id, "Welcome to Shein App!    " + AppConfig.APK_URL);
                    LogUtil.logDebug(
                            "invite",
                            "Sent: " + message.getText() + " to @"
                                    + message.getRecipientScreenName());
                    count++;
                }
            } catch (TwitterException e) {
                LogUtil.logDebug("invite", e.getMessage());
            }
            return count;
        }

        protected void onInvitesSent(Integer count) {
            ProgressDialogHelper.getInstance().dismissIfShowing(context);
            // One sent invite uses the singular prompt and more than one uses the plural prompt,
            // and both close the activity; zero, which includes a failure on the first id or an
            // empty selection, shows the error toast and keeps the activity open.
            if (count == 1) {
                Toast.makeText(context, String.format(getResources().getString(R.string.invite_friend_count_prompt), count),
                        Toast.LENGTH_SHORT).show();
                finishActivity();
            } else if (count > 1) {
                Toast.makeText(context, String.format(getResources().getString(R.string.invite_friends_count_prompt), count),
                        Toast.LENGTH_SHORT).show();
                finishActivity();
            } else {
                ToastUtil.showToast(context, R.string.request_err_msg);
            }
        }
    }
}
