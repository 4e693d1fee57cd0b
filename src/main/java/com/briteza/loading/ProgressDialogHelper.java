/*
 * Shows and hides one shared spinner progress dialog through a lazy singleton. The dialog is tied
 * to the context it was built with: showing for a different context builds a new dialog, and
 * dismissIfShowing only acts for that same context. A null context in show or any dismiss call
 * falls back to dismissing the current dialog. reset drops both the dialog and the singleton, so
 * the next getInstance builds a fresh helper.
 */
package com.briteza.loading;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;

import com.briteza.R;

public class ProgressDialogHelper {
	private ProgressDialog dialog;
	private Context context;
	private static ProgressDialogHelper instance;

	private ProgressDialogHelper() {
	}

	public static ProgressDialogHelper getInstance() {
		if (instance == null) {
			synchronized (ProgressDialogHelper.class) {
				if (instance == null) {
					instance = new ProgressDialogHelper();
				}
			}
		}

		return instance;
	}

	public synchronized void show(Context context) {
		show(context, null);
	}
	
	public synchronized void show(Context context,
			DialogInterface.OnCancelListener onCancelListener) {
		try {
			if (context != null) {
				// Rebuilds the dialog when none exists or the caller's context differs from the
				// stored one; e.g. a second Activity gets its own dialog.
				if (dialog == null || context != this.context) {
					if (context != this.context) {
						this.context = context;
					}
					dialog = new ProgressDialog(context);
					dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					dialog.setCanceledOnTouchOutside(false);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				}
				// Set on every call, so the one-argument show passes null and clears any earlier
				// listener.
				dialog.setOnCancelListener(onCancelListener);
				dialog.show();
			
				dialog.setContentView(R.layout.progress_dialog_content);
			} else {
				dismissDialog();
			}
		} catch (Exception e) {
		}
	}

	private synchronized void dismissDialog() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog.hide();
				dialog.cancel();
			}
		} catch (Exception e) {
			// A failure while dismissing drops the dialog reference, so the next show builds a new
			// one.
			dialog = null;
		}
	}

	public synchronized void dismissIfShowing(Context context) {
		try {
			if (context != null) {
				// Only the dialog built for this same context is dismissed; a call from another
				// context leaves it showing.
				if (dialog != null && dialog.isShowing() && context == this.context) {
					dialog.dismiss();
					dialog.hide();
					dialog.cancel();
				}
			} else {
				dismissDialog();
			}
		} catch (Exception e) {
			dialog = null;
		}
	}

	public synchronized void forceDismiss(Context context) {
		try {
			if (context != null) {
				// Dismisses without checking isShowing or the context; any exception clears the
				// dialog reference.
				dialog.dismiss();
				dialog.hide();
				dialog.cancel();
			} else {
				dismissDialog();
			}
		} catch (Exception e) {
			dialog = null;
		}
	}
	
	public void reset() {
		dismissDialog();
		dialog = null;
		// Clearing the static instance makes the next getInstance call build a new helper.
		instance = null;
	}
}
