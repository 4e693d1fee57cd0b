package com.briteza.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;
import com.briteza.R;

/**
 * A network image view that draws its bitmap clipped to a circle. onDraw turns the current
 * drawable into a circular bitmap through toCircleBitmap and paints it at the top-left corner. It
 * falls back to normal drawing when there is no drawable or bitmap. The drawable must be a
 * BitmapDrawable because it is cast without a check.
 */
public class MyCircleImageView extends NetworkImageView {
    private Paint paint = new Paint();

    public MyCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCircleImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        if (drawable == null) {
            super.onDraw(canvas);
            return;
        }

        Bitmap b = ((BitmapDrawable) drawable).getBitmap();
        if (b == null) {
            super.onDraw(canvas);
            return;
        }
        Bitmap circleBitmap = toCircleBitmap(b, 14);
        Rect src = new Rect(0, 0, 60, 60);
        Rect dst = new Rect(0, 0, 60, 60);
        // toCircleBitmap leaves a SRC_IN transfer mode on the shared paint. The paint is reset
        // here so that the final draw onto the view's canvas is a plain copy.
        paint.reset();
        canvas.drawBitmap(circleBitmap, 0, 0, paint);
    }

    /**
     * A new bitmap is built on every call. The source is scaled to the dimension size plus 10 px
     * on each axis, an opaque disc is drawn as a mask, and SRC_IN keeps only the source pixels
     * inside it. For example, a width of 40 gives a 50x50 bitmap with a disc centred at (20,20)
     * with radius 20, so the extra right and bottom margin ends up transparent.
     */
    private Bitmap toCircleBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = null;
        int width = (int) getResources().getDimension(R.dimen.good_detail_niv_color_width);
        int height = (int) getResources().getDimension(R.dimen.good_detail_niv_color_height);

        Bitmap originBmp = Bitmap.createScaledBitmap(bitmap, width + 10, height + 10, true);

        output = Bitmap.createBitmap(width + 10, height + 10, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        // Only the opacity of this colour matters. Under SRC_IN the visible pixels take the
        // photo's colours.
        paint.setColor(Color.parseColor("#424242"));

        canvas.drawCircle(getResources().getDimension(R.dimen.good_detail_niv_color_width) / 2f,
                          getResources().getDimension(R.dimen.good_detail_niv_color_height) / 2f,
                          getResources().getDimension(R.dimen.good_detail_niv_color_width) / 2f,
                          paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(originBmp, 0, 0, paint);

        return output;
    }
}
