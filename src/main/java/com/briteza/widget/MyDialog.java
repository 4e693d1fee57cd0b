/*
 * A dialog with a builder. The builder collects a title, a message or a custom content view, and
 * up to three button labels with listeners. create then inflates widget_dialog, shows or hides
 * each part according to what was set, and attaches listener objects built from the builder and
 * the new dialog. Every create call builds a new dialog from the current builder state, so all
 * setters must come before it.
 */
package com.briteza.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteza.R;

public class MyDialog extends Dialog {
    public MyDialog(Context context, int theme) {
        super(context, theme);
    }

    public MyDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private View contentView;
        private String positiveText, negativeText, neutralText;
        private String title;
        private CharSequence message;
        private boolean showConfirmImage = false;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Returns nothing, unlike the other setters, so it cannot be chained.
         */
        public void setShowConfirmImage(boolean showConfirmImage) {
            this.showConfirmImage = showConfirmImage;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, final DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, final DialogInterface.OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeBtnText, final DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeBtnText);
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeBtnText, final DialogInterface.OnClickListener listener) {
            this.negativeText = negativeBtnText;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNeutralButton(int neutralBtnText, final DialogInterface.OnClickListener listener) {
            this.neutralText = (String) context.getText(neutralBtnText);
            this.neutralListener = listener;
            return this;
        }

        public Builder setNeutralButton(String neutralBtnText, final DialogInterface.OnClickListener listener) {
            this.neutralText = neutralBtnText;
            this.neutralListener = listener;
            return this;
        }

        /**
         * Stored by the button setters and tested in create to choose which listener object each
         * button gets.
         */
        OnClickListener negativeListener;
        OnClickListener positiveListener;
        OnClickListener neutralListener;

        public MyDialog create() {

            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final MyDialog dialog = new MyDialog(context, R.style.mystyle);
            View layout = inflator.inflate(R.layout.widget_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.title)).setText(this.title);
            ((TextView) layout.findViewById(R.id.title)).getPaint().setFakeBoldText(true);
            // The title view is hidden when the title is null or empty.
            if (TextUtils.isEmpty(this.title)) {
                ((TextView) layout.findViewById(R.id.title)).setVisibility(View.GONE);
            }
            if (showConfirmImage) {
                ((ImageView) layout.findViewById(R.id.image_confirm)).setVisibility(View.VISIBLE);
            } else {
                ((ImageView) layout.findViewById(R.id.image_confirm)).setVisibility(View.GONE);
            }
            // A button section is shown only when its label is non-empty. Otherwise it is left as
            // the layout declares it.
            if (!TextUtils.isEmpty(this.positiveText)) {
                ((Button) layout.findViewById(R.id.confirm_btn)).setVisibility(View.VISIBLE);
                ((Button) layout.findViewById(R.id.confirm_btn))
                        .setBackgroundResource(R.drawable.single_btn_select);
                if (this.positiveText != null) {
                    ((Button) layout.findViewById(R.id.confirm_btn)).setText(this.positiveText);
                    if (this.positiveListener != null) {
                        ((Button) layout.findViewById(R.id.confirm_btn)).setOnClickListener(new DialogPositiveListener(this, dialog));
                    } else {
                        ((Button) layout.findViewById(R.id.confirm_btn)).setOnClickListener(new DialogDismissListener(this, dialog));
                    }
                }
            }
            // This runs after the positive block, so when both labels are set the confirm button's
            // single-button background is replaced by the right-hand style, and the cancel button
            // takes the left-hand style.
            if (!TextUtils.isEmpty(this.negativeText)) {
                ((RelativeLayout) layout.findViewById(R.id.cancel_ll)).setVisibility(View.VISIBLE);
                ((Button) layout.findViewById(R.id.confirm_btn))
                        .setBackgroundResource(R.drawable.right_btn_select);
                ((Button) layout.findViewById(R.id.cancel_btn))
                        .setBackgroundResource(R.drawable.left_btn_select);
                if (this.negativeText != null) {
                    ((Button) layout.findViewById(R.id.cancel_btn)).setText(this.negativeText);
                    if (this.negativeListener != null) {
                        ((Button) layout.findViewById(R.id.cancel_btn)).setOnClickListener(new DialogNegativeListener(this, dialog));
                    } else {
                        ((Button) layout.findViewById(R.id.cancel_btn)).setOnClickListener(new DialogCloseListener(this, dialog));
                    }
                }
            }
            if (!TextUtils.isEmpty(this.neutralText)) {
                ((LinearLayout) layout.findViewById(R.id.neutral_ll)).setVisibility(View.VISIBLE);
                ((Button) layout.findViewById(R.id.neutral_btn))
                        .setBackgroundResource(R.drawable.mid_btn_select);
                ((Button) layout.findViewById(R.id.neutral_btn)).setText(this.neutralText);
                // Without a listener, the neutral button still gets a listener object built from
                // the builder and dialog.
                if (this.neutralListener != null) {
                    ((Button) layout.findViewById(R.id.neutral_btn)).setOnClickListener(new DialogNeutralListener(this, dialog));
                } else {
                    ((Button) layout.findViewById(R.id.neutral_btn)).setOnClickListener(new DialogCancelListener(this, dialog));
                }
            }
            // A message wins over a content view. The content view is used only when no message
            // was set.
            if (message != null) {
                ((TextView) layout.findViewById(R.id.message)).setText(this.message);
            } else if (contentView != null) {
                // The message TextView sits in a LinearLayout; a content view takes its place there.
                LinearLayout messageLayout = (LinearLayout) layout.findViewById(R.id.message).getParent();
                // Removes every child of the message's container, including the message view, so
                // the content view becomes its only child.
                messageLayout.removeAllViews();
                messageLayout.addView(contentView,
                                                                           new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
