/*
 * Stand-in for the Facebook Android SDK 3.x, which is not served: the feed and app-request dialogs.
 * Instead of the web page it shows the request's text with OK and Cancel. OK (or a test's call to
 * complete()) posts as the account that StandInAccount names: a feed answers a new "post_id"; an
 * app request answers a new "request" id plus "to[i]" for each friend that StandInAccount lists
 * (with no friends, nothing is sent and the bundle is empty, as when the user cancels inside the
 * dialog). With no account set, it fails with a FacebookException. Cancel, Back or a test's
 * cancel() report a FacebookOperationCanceledException.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.StandInAccount;

import java.util.List;

public class WebDialog extends Dialog {
	private static final String ACTION_FEED = "feed";
	private static final String ACTION_REQUESTS = "apprequests";
	private static long lastId = System.currentTimeMillis();

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private final String action;
	private final OnCompleteListener listener;
	private boolean finished;

	public WebDialog(Context context, String action, Bundle params, OnCompleteListener listener) {
		super(context);
		this.action = action;
		this.listener = listener;
		Bundle values = params == null ? new Bundle() : params;
		if (values.getString("title") != null) {
			setTitle(values.getString("title"));
		}
		setContentView(buildContent(context, values));
	}

	private View buildContent(Context context, Bundle params) {
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(context);
		String message = params.getString(ACTION_FEED.equals(action) ? "link" : "message");
		text.setText(message == null ? "" : message);
		content.addView(text);
		Button ok = new Button(context);
		ok.setText(android.R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				complete();
			}
		});
		content.addView(ok);
		Button cancel = new Button(context);
		cancel.setText(android.R.string.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		content.addView(cancel);
		return content;
	}

	/** Posts the feed story or sends the requests, then closes. */
	public void complete() {
		if (!StandInAccount.hasUser()) {
			finish(null, new FacebookException("No account is signed in"));
			return;
		}
		Bundle values = new Bundle();
		if (ACTION_FEED.equals(action)) {
			values.putString("post_id", StandInAccount.getUserId() + "_" + nextId());
		} else {
			List<String> friends = StandInAccount.getFriends();
			if (!friends.isEmpty()) {
				values.putString("request", String.valueOf(nextId()));
				for (int i = 0; i < friends.size(); i++) {
					values.putString("to[" + i + "]", friends.get(i));
				}
			}
		}
		finish(values, null);
	}

	@Override
	public void cancel() {
		finish(null, new FacebookOperationCanceledException("User canceled the dialog"));
	}

	private void finish(Bundle values, FacebookException error) {
		if (isShowing()) {
			dismiss();
		}
		if (!finished) {
			finished = true;
			if (listener != null) {
				listener.onComplete(values, error);
			}
		}
	}

	private static synchronized long nextId() {
		return ++lastId;
	}

	@SuppressWarnings("unchecked")
	public static class BuilderBase<CONCRETE extends BuilderBase<?>> {
		private final Context context;
		private final String action;
		final Bundle params;
		private OnCompleteListener listener;

		BuilderBase(Context context, String action, Bundle params) {
			this.context = context;
			this.action = action;
			this.params = params == null ? new Bundle() : params;
		}

		public CONCRETE setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return (CONCRETE) this;
		}

		public WebDialog build() {
			return new WebDialog(context, action, params, listener);
		}
	}

	public static class FeedDialogBuilder extends BuilderBase<FeedDialogBuilder> {
		public FeedDialogBuilder(Context context, String applicationId, Bundle params) {
			// The application id is ignored; the SDK puts it in the dialog's request.
			super(context, ACTION_FEED, params);
		}
	}

	public static class RequestsDialogBuilder extends BuilderBase<RequestsDialogBuilder> {
		public RequestsDialogBuilder(Context context, String applicationId, Bundle params) {
			// Here too the application id is ignored.
			super(context, ACTION_REQUESTS, params);
		}

		public RequestsDialogBuilder setTitle(String title) {
			params.putString("title", title);
			return this;
		}
	}
}
