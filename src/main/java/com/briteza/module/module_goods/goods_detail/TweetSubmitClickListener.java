/*
 * Click handler bound to one tweet compose dialog. It keeps that dialog's text field and preview
 * image view so it can read both at send time.
 */
package com.briteza.module.module_goods.goods_detail;

import android.view.View;
import android.widget.EditText;

import com.android.volley.toolbox.NetworkImageView;
import com.briteza.util.ImageConvertUtil;

/**
 * Posts the typed text and the shown image through ShareTweetTask, then closes the dialog.
 */
class TweetSubmitClickListener implements View.OnClickListener {
    final GoodsDetailActivity activity;
    private final EditText editText;
    private final NetworkImageView imageView;

    TweetSubmitClickListener(GoodsDetailActivity activity, EditText editText, NetworkImageView imageView) {
        this.activity = activity;
        this.editText = editText;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        // The drawable is turned into a stream before the task starts, and the task receives the
        // text first and the stream second.
        activity.new ShareTweetTask().execute(editText.getText().toString(), ImageConvertUtil.drawableToStream(imageView.getDrawable()));
        activity.twitterShareDialog.dismiss();
    }
}
