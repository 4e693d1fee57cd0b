/*
 * Shows the account screen from the user, cart and wallet counts held by the MyApp singleton,
 * switches between signed-in and signed-out layouts, and routes each tile or button to its screen.
 * Tiles that need an account send logged-out users to LoginActivity with a request code, and
 * onActivityResult opens the intended screen once login returns RESULT_OK. Points and logout go
 * through ShopApi with this fragment as callback, and the tag strings route onSuccess and onError
 * to the right branch. A broadcast receiver registered while the view is built stays registered
 * until onDestroyView removes it and cancels pending requests.
 */
package com.briteza.module.module_profile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.api.ShopApi;
import com.briteza.api.model.user_points_manager.Member_Points_Dao;
import com.briteza.loading.FacebookSessions;
import com.briteza.loading.ProgressDialogHelper;
import com.briteza.loading.TextBundle;
import com.briteza.module.module_my_account.account_manager.LoginActivity;
import com.briteza.module.module_my_account.address_manager.MyAddressActivity;
import com.briteza.module.module_my_account.my_tickets.MyTicketsActivity;
import com.briteza.module.module_my_account.order_manager.MyOrderActivity;
import com.briteza.module.module_my_account.wallet_manager.MyWalletActivity;
import com.briteza.module.module_my_account.wishlist_manager.MyWishListActivity;
import com.briteza.module.module_recently_viewed.RecentlyViewedActivity;
import com.briteza.module.module_shopping_cart.ShoppingCartActivity;
import com.briteza.module.module_third_party.ThirdPartyInviteDialogActivity;
import com.briteza.module.module_wallet.WalletActivity;
import com.briteza.request.CommonHeaders;
import com.briteza.request.ResponseCallback;
import com.briteza.request.volley_request.VolleyManager;
import com.briteza.util.NetworkUtils;
import com.briteza.util.SessionUtil;
import com.briteza.util.StringUtils;
import com.briteza.util.ToastUtil;

public class ProfileFragment extends Fragment implements View.OnClickListener, ResponseCallback {
    /**
     * Request tags are passed to ShopApi so the two responses can be told apart in onSuccess and
     * onError. onDestroyView uses them again to cancel pending requests.
     */
    private static final String logoutTag = "Request_logout";
    private static final String pointsTag = "Request_getUser_Points";

    /**
     * Request codes for LoginActivity launches; onActivityResult maps each one back to the screen
     * the user tapped. They must stay distinct from each other and from the 1 used by the sign-in
     * button, which has no follow-up branch.
     */
    public static final int REQUEST_ACCOUNT_SETTING = 6;
    public static final int REQUEST_MY_VOTES        = 7;
    public static final int REQUEST_MY_TICKETS      = 8;
    public static final int REQUEST_MY_ORDERS       = 9;
    public static final int REQUEST_MY_WALLET       = 10;

    /**
     * Codes 3 to 5 belong to tile views; each code still needs its own branch in onActivityResult
     * to lead anywhere after login.
     */
    public static final int REQUEST_WALLET          = 3;
    public static final int REQUEST_ADDRESS         = 4;
    public static final int REQUEST_WISHLIST        = 5;

    Button                   signInButton;
    LinearLayout             userPointsLayout;
    private TextView         pointsView;
    private TextView         userNameView;
    Button                   signOutButton;
    private Button           myOrdersButton;
    private Button           myTicketsButton;
    private Button           myVotesButton;
    /**
     * Cached user from MyApp, read in loadUserData and again in showSignedOutState. If it is null
     * or its memberId is empty, requestPoints sends nothing.
     */
    TextBundle               user;
    View                     bottomLine;

    /**
     * Tile views; clearSelection resets all nine to white before the tapped one gets the highlight
     * color.
     */
    private ProfileView      accountSettingView;
    private ProfileView      wishlistView;
    private ProfileView      addressView;
    private ProfileView      walletView;
    private ProfileView      cartView;
    private ProfileView      inviteView;
    private ProfileView      recentlyViewedView;
    private ProfileView      settingView;
    private ProfileView      myWalletView;

    /**
     * True only after a points response succeeded. refreshPointsIfNeeded uses it to skip another
     * request, and an error sets it back to false so the next call tries again.
     */
    private Boolean          pointsLoaded = false;

    /**
     * Registered in loadUserData each time the view is created and unregistered in onDestroyView,
     * so each registration is paired with one removal.
     */
    private BroadcastReceiver       receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initViews fills the fields that loadUserData and bindClickListeners
        // dereference.
        View view = inflater.inflate(R.layout.activity_profile, container, false);
        initViews(view);
        loadUserData();
        bindClickListeners();

        // If user has already logged in
        if (!MyApp.getInstance().isLoggedOut()) {
            // Points are fetched with the progress dialog only when logged in; loadUserData has
            // already cached user, which requestPoints reads.
            refreshPoints();
        }

        return view;
    }

    private void initViews(View view) {
        accountSettingView = (ProfileView) view.findViewById(R.id.profile_account_setting_img);
        wishlistView = (ProfileView) view.findViewById(R.id.profile_my_wishlist_img);
        addressView = (ProfileView) view.findViewById(R.id.profile_my_address_img);
        walletView = (ProfileView) view.findViewById(R.id.profile_wallet_img);
        cartView = (ProfileView) view.findViewById(R.id.profile_shopping_cart_img);
        inviteView = (ProfileView) view.findViewById(R.id.profile_invite_friends_img);
        recentlyViewedView = (ProfileView) view.findViewById(R.id.profile_recently_viewed_img);
        settingView = (ProfileView) view.findViewById(R.id.profile_setting_img);
        myWalletView = (ProfileView) view.findViewById(R.id.profile_my_wallet);
        signInButton = (Button) view.findViewById(R.id.profile_sign_in);
        userPointsLayout = (LinearLayout) view.findViewById(R.id.profile_user_points);
        userNameView = (TextView) view.findViewById(R.id.profile_user);
        pointsView = (TextView) view.findViewById(R.id.profile_points);
        signOutButton = (Button) view.findViewById(R.id.profile_sign_out);
        myOrdersButton = (Button) view.findViewById(R.id.profile_my_orders);
        myTicketsButton = (Button) view.findViewById(R.id.profile_my_tickets);
        bottomLine = view.findViewById(R.id.bottomFullLine);
        myVotesButton = (Button) view.findViewById(R.id.profile_my_votes);
    }

    private void loadUserData() {
        // user is cached before showSignedInState, which reads user.email for the greeting.
        user = MyApp.getInstance().getUserInfo();
        if (!MyApp.getInstance().isLoggedOut()) {
            showSignedInState();
        }

        // A non-empty cart count is shown even when it is "0". The wallet count below is shown
        // only when it is neither empty nor "0"; for "0" the wallet view keeps whatever text its
        // layout already had.
        if (!TextUtils.isEmpty(MyApp.getInstance().getCartNum())) {
            setCartNum(MyApp.getInstance().getCartNum());
        }

        if (!TextUtils.isEmpty(MyApp.getInstance().getWalletNum())) {
            if (!"0".equals(MyApp.getInstance().getWalletNum())) {
                setWalletNum(MyApp.getInstance().getWalletNum());
            }
        }

        // Listens for cart count, wallet count, logon failure and logon success broadcasts, with
        // this fragment handed to the receiver. It is registered on the hosting activity, so the
        // fragment must be attached at this point.
        receiver = new ProfileFragmentReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.briteza.action.updatecartnum");
        filter.addAction("com.briteza.action.updatewalletnum");
        filter.addAction("com.briteza.action.logonfailure");
        filter.addAction("com.briteza.action.logonsuccess");
        getActivity().registerReceiver(receiver, filter);
    }

    /**
     * Both badge setters write straight to the tile views and need initViews to have run.
     */
    protected void setWalletNum(String num) {
        walletView.setNumText(num);
    }

    protected void setCartNum(String num) {
        cartView.setNumText(num);
    }

    private void refreshPoints() {
        requestPoints(true);
    }

    /**
     * Does nothing when there is no user or user.memberId is empty; the progress dialog is shown only
     * when a request is actually sent.
     */
    void requestPoints(boolean showOnLoading) {
        if (null != user) {
            if (!TextUtils.isEmpty(user.memberId)) {
                ShopApi.getMemberPoints(user.memberId, this, pointsTag);
                if (showOnLoading) {
                    // The dialog opens after the request is queued. onSuccess and onError each
                    // dismiss it if showing, so either response closes it.
                    ProgressDialogHelper.getInstance().show(getActivity());
                }
            }
        }
    }

    /**
     * Every tappable view routes to this fragment's onClick, which switches on the view id.
     */
    private void bindClickListeners() {
        signInButton.setOnClickListener(this);
        signOutButton.setOnClickListener(this);
        myOrdersButton.setOnClickListener(this);
        myTicketsButton.setOnClickListener(this);
        myVotesButton.setOnClickListener(this);
        accountSettingView.setOnClickListener(this);
        wishlistView.setOnClickListener(this);
        addressView.setOnClickListener(this);
        walletView.setOnClickListener(this);
        cartView.setOnClickListener(this);
        inviteView.setOnClickListener(this);
        recentlyViewedView.setOnClickListener(this);
        settingView.setOnClickListener(this);
        myWalletView.setOnClickListener(this);
    }

    /**
     * Swaps to the signed-in layout. The name is set only when user has a non-empty email;
     * otherwise the name view keeps its previous text.
     */
    final void showSignedInState() {
        bottomLine.setVisibility(View.VISIBLE);
        signOutButton.setVisibility(View.VISIBLE);
        signInButton.setVisibility(View.GONE);
        userPointsLayout.setVisibility(View.VISIBLE);
        if ((null != user) && !TextUtils.isEmpty(user.email)) {
            // The display name is the text before the first '@', highlighted in yellow inside the
            // profile_text_name string.
            String first = user.email.split("@")[0];
            userNameView.setText(StringUtils.highlightStringWithColor(getActivity(), R.string.profile_text_name,
                first, Color.YELLOW));
        }
    }

    /**
     * Clears name and points, hides the signed-in views, and re-reads user from MyApp so a later
     * requestPoints or logout sees the current value.
     */
    final void showSignedOutState() {
        userNameView.setText(null);
        pointsView.setText(null);
        signInButton.setVisibility(View.VISIBLE);
        userPointsLayout.setVisibility(View.GONE);
        signOutButton.setVisibility(View.GONE);
        bottomLine.setVisibility(View.GONE);
        user = MyApp.getInstance().getUserInfo();
    }

    /**
     * The points string is inserted into profile_text_point and highlighted in yellow.
     */
    private void showPoints(String points) {
        pointsView.setText(StringUtils.highlightStringWithColor(getActivity(), R.string.profile_text_point, points,
            Color.YELLOW));
    }

    @Override
    public void onSuccess(String tag, Object object) {
        // The dialog is dismissed first for both tags, since either request may have shown it.
        ProgressDialogHelper.getInstance().dismissIfShowing(getActivity());
        if (tag.equals(pointsTag)) {
            pointsLoaded = true;
            Member_Points_Dao point = (Member_Points_Dao) object;
            // The signed-in layout is applied again before the points text is filled in.
            showSignedInState();
            showPoints(point.member_point);
        } else if (tag.equals(logoutTag)) {
            // Logout success clears local login state in three places: the app's user, the shared
            // request token and the saved session. It then resets the layout and sets the cached
            // cart and share counts to "0".
            MyApp.getInstance().setUser(null);
            CommonHeaders.token = null;
            SessionUtil.saveUserSession(getActivity(), null, null, null);
            showSignedOutState();
            // signInButton is made clickable again so the next login can start.
            signInButton.setClickable(true);
            MyApp.getInstance().setCartNum("0");
            MyApp.getInstance().setShareNums("0");
        }
    }

    @Override
    public void onError(String tag, int status, String error, Object response) {
        ProgressDialogHelper.getInstance().dismissIfShowing(getActivity());
        if (tag.equals(pointsTag)) {
            // A failed points fetch still shows the signed-in layout and leaves pointsLoaded
            // false, so refreshPointsIfNeeded will request again.
            showSignedInState();
            pointsLoaded = false;
            ToastUtil.showToast(getActivity(), error);
        } else if (tag.equals(logoutTag)) {
            // The user stays signed in; the sign-out button is made clickable again so the logout
            // can be retried.
            signOutButton.setClickable(true);
            ToastUtil.showToast(getActivity(), error);
        }
    }

    final void logout() {
        // Without a network only a toast is shown and no state changes.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // The Facebook session is closed before the logged-in check, so it is closed even when
            // only the local layout gets reset.
            FacebookSessions.closeSession();
            if (!MyApp.getInstance().isLoggedOut()) {
                ProgressDialogHelper.getInstance().show(getActivity());
                // Uses user.memberId and user.email, so user must be set whenever the app reports a
                // logged-in state.
                ShopApi.logout(user.memberId, user.email, this, logoutTag);
            } else {
                // Already logged out in MyApp: no request is sent and only the layout is reset.
                showSignedOutState();
            }
        } else {
            ToastUtil.showToast(getActivity(), R.string.request_no_network_msg);
        }
    }

    /**
     * Public entry for callers outside this fragment. It sends a request, with the progress
     * dialog, only when logged in and no earlier points fetch has succeeded.
     */
    public void refreshPointsIfNeeded() {
        if (!pointsLoaded && !MyApp.getInstance().isLoggedOut()) {
            refreshPoints();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // sign in
        case R.id.profile_sign_in:
            // When logged in, this button opens MyWalletActivity with request code 1, and
            // onActivityResult has no branch for that code.
            if (MyApp.getInstance().isLoggedOut()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, 1);
            } else {
                Intent intent = new Intent(getActivity(), MyWalletActivity.class);
                startActivityForResult(intent, 1);
            }
            break;
        case R.id.profile_my_orders:
            // The logged-out branch passes REQUEST_MY_ORDERS, so a successful login leads on to
            // MyOrderActivity through onActivityResult. Tickets, votes, account setting, wallet,
            // wish list and address follow the same pattern with their own codes.
            clearSelection();
            if (MyApp.getInstance().isLoggedOut()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, REQUEST_MY_ORDERS);
            } else {
                Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                startActivity(intent);
            }
            break;
        case R.id.profile_my_tickets:
            clearSelection();
            if (MyApp.getInstance().isLoggedOut()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, REQUEST_MY_TICKETS);
            } else {
                Intent intent = new Intent(getActivity(), MyTicketsActivity.class);
                startActivity(intent);
            }
            break;
        case R.id.profile_my_votes:
            clearSelection();
            if (MyApp.getInstance().isLoggedOut()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, REQUEST_MY_VOTES);
            } else {
                Intent intent = new Intent(getActivity(), ProfileMyVotesActivity.class);
                // tabPosition 0 opens the votes tab. The route through onActivityResult sends no
                // extra, and ProfileMyVotesActivity also falls back to 0.
                intent.putExtra("tabPosition", 0);
                startActivity(intent);
            }
            break;
        // Account Setting
        case R.id.profile_account_setting_img:
            // clearSelection whitens every tile first, so only the tapped tile keeps the highlight
            // color.
            clearSelection();
            v.setBackgroundResource(R.color.my_order_status_bg_color);
            v.setBackgroundResource(R.color.my_order_status_bg_color);
            if (MyApp.getInstance().isLoggedOut()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, REQUEST_ACCOUNT_SETTING);
            } else {
                Intent intent = new Intent(getActivity(), AccountSettingActivity.class);
                startActivity(intent);
            }
            break;
        // Wallet Manager
        case R.id.profile_my_wallet:
            clearSelection();
            v.setBackgroundResource(R.color.my_order_status_bg_color);
            if (MyApp.getInstance().isLoggedOut()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, REQUEST_MY_WALLET);
            } else {
                Intent intent = new Intent(getActivity(), MyWalletActivity.class);
                startActivity(intent);
            }
            break;
        // Wish List
        case R.id.profile_my_wishlist_img:
            clearSelection();
            v.setBackgroundResource(R.color.my_order_status_bg_color);
            if (MyApp.getInstance().isLoggedOut()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, REQUEST_WISHLIST);
            } else {
                Intent intent = new Intent(getActivity(), MyWishListActivity.class);
                startActivity(intent);
            }
            break;
        // Address Manager
        case R.id.profile_my_address_img:
            clearSelection();
            v.setBackgroundResource(R.color.my_order_status_bg_color);
            if (MyApp.getInstance().isLoggedOut()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, REQUEST_ADDRESS);
            } else {
                Intent intent = new Intent(getActivity(), MyAddressActivity.class);
                startActivity(intent);
            }
            break;
        // Wallet
        case R.id.profile_wallet_img:
            clearSelection();
            v.setBackgroundResource(R.color.my_order_status_bg_color);
            if (MyApp.getInstance().isLoggedOut()) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, REQUEST_WALLET);
            } else {
                Intent intent = new Intent(getActivity(), WalletActivity.class);
                startActivity(intent);
            }
            break;
        // Shopping Cart
        case R.id.profile_shopping_cart_img:
            clearSelection();
            v.setBackgroundResource(R.color.my_order_status_bg_color);
            // Cart, invite, recently viewed and setting open directly, with no login check.
            Intent intent = new Intent(getActivity(), ShoppingCartActivity.class);
            startActivity(intent);
            break;
        // Invite Friends
        case R.id.profile_invite_friends_img:
            clearSelection();
            v.setBackgroundResource(R.color.my_order_status_bg_color);
            Intent intent2 = new Intent(getActivity(), ThirdPartyInviteDialogActivity.class);
            startActivity(intent2);
            break;
        // Recently Viewed
        case R.id.profile_recently_viewed_img:
            clearSelection();
            v.setBackgroundResource(R.color.my_order_status_bg_color);
            Intent intent3 = new Intent(getActivity(), RecentlyViewedActivity.class);
            startActivity(intent3);
            break;
        // Setting
        case R.id.profile_setting_img:
            clearSelection();
            v.setBackgroundResource(R.color.my_order_status_bg_color);
            Intent intent4 = new Intent(getActivity(), ProfileSettingActivity.class);
            startActivity(intent4);
            break;
        // Sign out
        case R.id.profile_sign_out:
            // Sign out asks for confirmation first. The confirm button is handled by
            // LogoutClickListener built with this fragment, and cancel has no listener.
            ToastUtil.showConfirmDialog(getActivity(), -1, R.string.myaccount_dialog_signout, R.string.strings_comm_confirm,
                new LogoutClickListener(this), R.string.strings_comm_cancel, null, null);
            break;
        }
    }

    private void clearSelection() {
        accountSettingView.setBackgroundResource(R.color.white);
        wishlistView.setBackgroundResource(R.color.white);
        addressView.setBackgroundResource(R.color.white);
        walletView.setBackgroundResource(R.color.white);
        cartView.setBackgroundResource(R.color.white);
        inviteView.setBackgroundResource(R.color.white);
        recentlyViewedView.setBackgroundResource(R.color.white);
        settingView.setBackgroundResource(R.color.white);
        myWalletView.setBackgroundResource(R.color.white);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Each branch acts only on RESULT_OK, so a cancelled login leaves the user on this screen.
        // The early returns stop after the first match, and any other code, such as 1, falls
        // through with no effect.
        if (requestCode == REQUEST_MY_ORDERS && resultCode == Activity.RESULT_OK) {
            Intent myOrderIntent = new Intent(getActivity(), MyOrderActivity.class);
            startActivity(myOrderIntent);
            return;
        }

        if (requestCode == REQUEST_MY_TICKETS && resultCode == Activity.RESULT_OK) {
            Intent myTicketsIntent = new Intent(getActivity(), MyTicketsActivity.class);
            startActivity(myTicketsIntent);
            return;
        }

        if (requestCode == REQUEST_MY_VOTES && resultCode == Activity.RESULT_OK) {
            Intent myVotesIntent = new Intent(getActivity(), ProfileMyVotesActivity.class);
            startActivity(myVotesIntent);
            return;
        }

        if (requestCode == REQUEST_ACCOUNT_SETTING && resultCode == Activity.RESULT_OK) {
            Intent accountIntent = new Intent(getActivity(), AccountSettingActivity.class);
            startActivity(accountIntent);
            return;
        }

        if (requestCode == REQUEST_WISHLIST && resultCode == Activity.RESULT_OK) {
            Intent wishListIntent = new Intent(getActivity(), MyWishListActivity.class);
            startActivity(wishListIntent);
            return;
        }

        if (requestCode == REQUEST_ADDRESS && resultCode == Activity.RESULT_OK) {
            Intent intent1 = new Intent(getActivity(), MyAddressActivity.class);
            startActivity(intent1);
            return;
        }

        if (requestCode == REQUEST_WALLET && resultCode == Activity.RESULT_OK) {
            Intent intent2 = new Intent(getActivity(), WalletActivity.class);
            startActivity(intent2);
            return;
        }

        if (requestCode == REQUEST_MY_WALLET && resultCode == Activity.RESULT_OK) {
            Intent intent3 = new Intent(getActivity(), MyWalletActivity.class);
            startActivity(intent3);
            return;
        }
    }

    @Override
    public void onDestroyView() {
        // Pending requests are cancelled by tag so their callbacks do not reach views being torn
        // down. The receiver from loadUserData is removed before super runs, while getActivity
        // still returns the host.
        VolleyManager.cancelAll(logoutTag);
        VolleyManager.cancelAll(pointsTag);
        getActivity().unregisterReceiver(receiver);
        super.onDestroyView();
    }
}
