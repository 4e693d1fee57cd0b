/*
 * A white row view that inflates the profile_view layout into itself and sets its icon, label and
 * bottom-divider visibility from XML attributes. It also has a count badge that callers fill in or
 * hide through setNumText.
 */
package com.briteza.module.module_profile;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteza.R;

public class ProfileView extends RelativeLayout{

	private ImageView profileIcon;
	private TextView profileName;
	private View bottomLine;
	private TextView numIcon;
	private int iconResId;
	private int nameResId;
	private boolean lineVisible;
	
	public ProfileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing this with attachToRoot true adds the layout's children directly under this
		// RelativeLayout, so the lookups below search its own children.
		View view = LayoutInflater.from(context).inflate(R.layout.profile_view, this, true);
		profileIcon = (ImageView)view.findViewById(R.id.profile_icon);
		profileName = (TextView)view.findViewById(R.id.profile_tv_name);
		bottomLine = view.findViewById(R.id.bottomLine);
		numIcon = (TextView)view.findViewById(R.id.num_icon);
		// Missing attributes fall back to -1 for the icon and label resource ids and to true for
		// the divider; the TypedArray is recycled once all three values are read.
		TypedArray tda = context.obtainStyledAttributes(attrs,R.styleable.ProfileViewHint);
		iconResId = tda.getResourceId(R.styleable.ProfileViewHint_profileLabelIcon, -1);
		nameResId = tda.getResourceId(R.styleable.ProfileViewHint_profileLabel, -1);
		lineVisible = tda.getBoolean(R.styleable.ProfileViewHint_profileLineVisible, true);
		profileIcon.setImageResource(iconResId);
		profileName.setText(nameResId);
		setIsLineVisible(lineVisible);
		tda.recycle();
		this.setBackgroundColor(Color.WHITE);
	}
	/**
	 * Uses GONE rather than INVISIBLE, so a hidden divider takes no space.
	 */
	public void setIsLineVisible(boolean isLineLineVisible){
		if(isLineLineVisible){
			bottomLine.setVisibility(View.VISIBLE);
		}else{
			bottomLine.setVisibility(View.GONE);
		}
	}
	/**
	 * 给numicon赋值
	 */
	public void setNumText(String str) {
		//显示字符串
		if (TextUtils.isEmpty(str)) {
			// Empty, null and "0" all hide the badge; any other string, such as "12", is shown as
			// given.
			numIcon.setVisibility(GONE);
		} else if ("0".equals(str)) {
			numIcon.setVisibility(GONE);
		} else {
			numIcon.setVisibility(VISIBLE);
			numIcon.setText(str);
		}
	}
}
