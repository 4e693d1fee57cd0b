/*
 * Stand-in for the Facebook Android SDK 3.x, which is not served: the sign-in button. A tap signs
 * in the account that StandInAccount names through the active Session (refused when none is set)
 * and hands the user to the UserInfoChangedCallback; a tap while signed in signs out.
 */
package com.facebook.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {

	public interface UserInfoChangedCallback {
		void onUserInfoFetched(GraphUser user);
	}

	private final CharSequence loginText;
	private List<String> readPermissions = new ArrayList<String>();
	private UserInfoChangedCallback userInfoChangedCallback;

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		loginText = TextUtils.isEmpty(getText()) ? "Log in" : getText();
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleSignIn();
			}
		});
		updateText();
	}

	public void setReadPermissions(List<String> permissions) {
		readPermissions = new ArrayList<String>(permissions);
	}

	public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
		userInfoChangedCallback = callback;
	}

	private void toggleSignIn() {
		Session session = Session.getActiveSession();
		if (session == null) {
			session = new Session(getContext());
			Session.setActiveSession(session);
		}
		if (session.isOpened()) {
			// Signs out at once; the SDK first asks the user to confirm.
			session.closeAndClearTokenInformation();
		} else {
			session.openForRead(readPermissions);
		}
		updateText();
		if (userInfoChangedCallback != null) {
			// Runs straight from the tap; the SDK fetches the user first.
			userInfoChangedCallback.onUserInfoFetched(session.getUser());
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		updateText();
	}

	private void updateText() {
		Session session = Session.getActiveSession();
		setText(session != null && session.isOpened() ? "Log out" : loginText);
	}
}
