/*
 * Corner badge view that sets a discount drawable as its background and draws its text rotated 45
 * degrees counter-clockwise across the top-left corner, with text size and position scaled from
 * the view width. setText stores the label, turning null into an empty string, and invalidates so
 * onDraw repaints it.
 */
package com.briteza.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.briteza.R;

public class MySuperScript extends View {

	private String text = "";
	private int cornerSize = 0;

	public MySuperScript(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MySuperScript(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySuperScript(Context context) {
		super(context);
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		setBackgroundResource(R.drawable.goods_discount);
		if(text!=null){
			int w = getWidth();
			int h = getHeight();
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.TRANSPARENT);
			// cornerSize stays 0 in this class, so the circle has zero radius and the path starts
			// at the origin; both use a transparent paint.
			canvas.drawCircle(cornerSize, cornerSize, cornerSize, paint);
			Path path = new Path();
			path.moveTo(cornerSize, 0);
			path.lineTo(w, 0);
			path.lineTo(0, h);
			path.lineTo(0, cornerSize);
			path.close();
			canvas.drawPath(path, paint);
			canvas.save();
			TextPaint textPaint = new TextPaint();
			textPaint.setColor(Color.argb(255, 255, 255, 255));
			textPaint.setAntiAlias(true);
			textPaint.setTextSize(w/4);
			textPaint.setFakeBoldText(true);
			float textLen = textPaint.measureText(text);
			// Rotating about the top-left origin and centring the text on x = 0 puts the label on
			// the diagonal; at width 100 the size is 25 and the baseline sits about 48.6 px along
			// the rotated axis.
			float x = -textLen/2;
			canvas.rotate(-45);
			canvas.drawText(
							text,
							x,
							w * 0.607F * 8.0F / 10.0F,
							textPaint);
			canvas.restore();
		}
	}
	public void setText(String text){
		this.text = (text!=null?text:"");
		invalidate();
	}
}
