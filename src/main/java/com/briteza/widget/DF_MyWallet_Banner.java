/*
 * A vertical, centred banner that builds an image above a text label in code. Both are filled from
 * the MyWalletBanner attributes: image resource, text, text colour and a text size in pixels. The
 * constructor sets the background and orientation, then applyAttributes creates and adds the two
 * children, which the setters later change directly.
 */
package com.briteza.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteza.R;

/***
 * 我的钱包——banner
 * 
 */
public class DF_MyWallet_Banner extends LinearLayout {

	private LayoutParams imageParams, textParams, defaultParams;
	private ImageView bannerImage;
	private TextView bannerText;

	public DF_MyWallet_Banner(Context context) {
		this(context, null);
	}

	public DF_MyWallet_Banner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DF_MyWallet_Banner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// The background comes from a colour resource, applied as a drawable.
		setBackground(getResources().getDrawable(R.color.my_wallet_bannerbg));

		setGravity(Gravity.CENTER);
		setOrientation(VERTICAL);

		applyAttributes(context, attrs);
	}

	/***
	 * xml属性赋值
	 * 
	 * @param context
	 * @param attrs
	 */
	private void applyAttributes(Context context, AttributeSet attrs) {
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.MyWalletBanner);

		// getDimension returns pixels, so the size is applied in pixels. The default 16sp is
		// converted to pixels.
		float bannerTextSize = arr.getDimension(R.styleable.MyWalletBanner_bannerTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
		int bannerTextColor = arr.getColor(R.styleable.MyWalletBanner_bannerTextColor, getResources().getColor(R.color.white));
		// A missing bannerText attribute gives null, which leaves the label empty.
		String bannerTextStr = arr.getString(R.styleable.MyWalletBanner_bannerText);

		// 图片与文字共用同一个LayoutParams
		imageParams = textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// Because the two children hold one params object, editing it through either view resizes
		// both.
		bannerImage = new ImageView(context);
		bannerImage.setLayoutParams(imageParams);
		// A missing bannerImage attribute gives 0, and setBackgroundResource(0) sets no
		// background.
		bannerImage.setBackgroundResource(arr.getResourceId(R.styleable.MyWalletBanner_bannerImage, 0));

		bannerText = new TextView(context);
		bannerText.setLayoutParams(textParams);
		bannerText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
		bannerText.setTextColor(bannerTextColor);
		bannerText.setText(bannerTextStr);
		bannerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bannerTextSize);
		// Runs after the size and colour calls, so any text size or colour the Variable style
		// defines replaces the attribute values just set.
		bannerText.setTextAppearance(context, R.style.Variable);

		addView(bannerImage);
		addView(bannerText);
		// Recycled only after the last read from the array.
		arr.recycle();
	}

	/***
	 * banner图片背景
	 * 
	 * @param resId
	 */
	public void setBannerImgBg(int resId) {
		bannerImage.setBackgroundResource(resId);
	}

	/***
	 * banner文字颜色
	 * 
	 * @param resId
	 */
	public void setBannerTextColor(int resId) {
		// Takes a colour resource id, not a colour value, and resolves it here.
		bannerText.setTextColor(getResources().getColor(resId));
	}

	/***
	 * banner文字
	 * 
	 * @param resId
	 */
	public void setBannerTextStr(int resId) {
		bannerText.setText(getResources().getString(resId));
	}

	/***
	 * banner文字
	 * 
	 * @param text
	 */
	public void setBannerTextStr(CharSequence text) {
		bannerText.setText(text);
	}
}
