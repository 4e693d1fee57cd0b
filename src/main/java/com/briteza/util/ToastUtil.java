package com.briteza.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.briteza.R;
import com.briteza.widget.MyDialog;

/**
 * Toasts and dialogs shown by the screens. Plain toasts go through the shared
 * toast of widget.ToastUtil; message dialogs use widget.MyDialog, dialogs that
 * show a view use an AlertDialog.
 */
public class ToastUtil {

	private ToastUtil() {
		throw new AssertionError();
	}

	public static void showToast(Context context, String content) {
		com.briteza.widget.ToastUtil.showToast(context, content);
	}

	public static void showToast(Context context, int resId) {
		com.briteza.widget.ToastUtil.showResToast(context, resId);
	}

	/**
	 * Message with one confirm button; the click listener gets the button,
	 * the cancel listener the back key.
	 */
	public static void showConfirmDialog(Context context, int msgId,
			DialogInterface.OnClickListener okListener,
			DialogInterface.OnCancelListener cancelListener) {
		// Throws when msgId is no string resource.
		showConfirmDialog(context, context.getString(msgId), okListener, cancelListener);
	}

	public static void showConfirmDialog(Context context, String msg,
			DialogInterface.OnClickListener okListener,
			DialogInterface.OnCancelListener cancelListener) {
		showConfirmDialog(context, null, msg, context.getString(R.string.strings_comm_confirm),
				okListener, null, null, cancelListener);
	}

	public static void showConfirmDialog(Context context, int msgId, int btnTextId,
			DialogInterface.OnClickListener okListener,
			DialogInterface.OnCancelListener cancelListener) {
		showConfirmDialog(context, null, context.getString(msgId), context.getString(btnTextId),
				okListener, null, null, cancelListener);
	}

	/**
	 * Dialog with a title (-1 for none), a message, a positive and a negative
	 * button. A button without listener just closes the dialog.
	 */
	public static void showConfirmDialog(Context context, int titleId, int msgId,
			int positiveTextId, DialogInterface.OnClickListener positiveListener,
			int negativeTextId, DialogInterface.OnClickListener negativeListener,
			DialogInterface.OnCancelListener cancelListener) {
		// getText maps any id of 0 or less to null, so -1 or 0 leaves that part out.
		showConfirmDialog(context, getText(context, titleId), getText(context, msgId),
				getText(context, positiveTextId), positiveListener,
				getText(context, negativeTextId), negativeListener, cancelListener);
	}

	public static void showConfirmDialog(Context context, String title, String msg,
			String positiveText, DialogInterface.OnClickListener positiveListener,
			String negativeText, DialogInterface.OnClickListener negativeListener,
			DialogInterface.OnCancelListener cancelListener) {
		MyDialog.Builder builder = new MyDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(positiveText, positiveListener);
		builder.setNegativeButton(negativeText, negativeListener);
		MyDialog dialog = builder.create();
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
	}

	/**
	 * Message dialog with a title and one button.
	 */
	public static void showMessageDialog(Context context, int titleId, int msgId,
			int positiveTextId, DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnCancelListener cancelListener) {
		showConfirmDialog(context, getText(context, titleId), getText(context, msgId),
				getText(context, positiveTextId), positiveListener, null, null, cancelListener);
	}

	/**
	 * Shows the view in a dialog. The view is set with setView, so a dismiss
	 * listener can take it out of its parent again.
	 */
	public static AlertDialog showDialog(Context context, View view) {
		// No cancel settings are changed, so the dialog keeps the platform defaults.
		AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
		dialog.show();
		return dialog;
	}

	public static AlertDialog showDialog(Context context, View view,
			ViewGroup.LayoutParams params, boolean cancelable) {
		// Not full width, and cancelable also decides whether an outside touch closes the dialog.
		return showCustomDialog(context, view, params, false, cancelable, cancelable);
	}

	/**
	 * Shows the view in a dialog.
	 * 
	 * @param params
	 *            size of the dialog window, or null to wrap the view
	 * @param fullWidth
	 *            the window takes the screen's width
	 * @param cancelable
	 *            the back key closes the dialog
	 * @param cancelOnTouchOutside
	 *            a touch outside the window closes the dialog
	 */
	public static AlertDialog showCustomDialog(Context context, View view,
			ViewGroup.LayoutParams params, boolean fullWidth, boolean cancelable,
			boolean cancelOnTouchOutside) {
		AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
		// The window size is set after show(), since showing applies the dialog's own window
		// layout and would override a size set before.
		dialog.show();
		// params win over fullWidth; their width and height may be MATCH_PARENT or WRAP_CONTENT as
		// well as pixels.
		if (params != null) {
			dialog.getWindow().setLayout(params.width, params.height);
		} else if (fullWidth) {
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		return dialog;
	}

	/**
	 * List of choices; the listener gets the index of the chosen item.
	 */
	public static void showListDialog(Context context, String[] items,
			DialogInterface.OnClickListener listener) {
		showListDialog(context, items, listener, null);
	}

	public static void showListDialog(Context context, String[] items,
			DialogInterface.OnClickListener listener,
			DialogInterface.OnDismissListener dismissListener) {
		// Choosing an item also closes the dialog, so dismissListener runs after a choice as well
		// as after a cancel.
		AlertDialog dialog = new AlertDialog.Builder(context).setItems(items, listener).create();
		dialog.setOnDismissListener(dismissListener);
		dialog.show();
	}

	private static String getText(Context context, int resId) {
		// A positive id must name a string, or getString throws.
		return resId > 0 ? context.getString(resId) : null;
	}
}
