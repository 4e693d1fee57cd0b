/*
 * A title bar that inflates its own layout into itself and exposes a centre title plus left and
 * right buttons. Its setters take text directly or resolve a string resource first.
 */
package com.briteza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteza.R;

/***
 * 自定义标题 
 * 
 */
public class DF_MyTitleBar extends RelativeLayout {
	public TextView titleView; // 中间文本
	public Button leftButton;
	public Button rightButton;

	public DF_MyTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as the root attaches the layout's views as children, so the lookups
		// below search inside this bar.
		View view = inflater.inflate(R.layout.widget_mytitle_bar, this);

		leftButton = (Button) view.findViewById(R.id.wmb_bn_left);
		rightButton = (Button) view.findViewById(R.id.wmb_bn_right);
		titleView = (TextView) view.findViewById(R.id.wmb_tv_title);
	}

	/** 标题 **/
	public void setTitle(String title) {
		titleView.setText(title);
	}
	public void setTitle(int id) {
		// Resolves the id through getResources().getString, which throws
		// Resources.NotFoundException for an unknown id; the int setters for the buttons behave
		// the same way.
		setTitle(getResources().getString(id));
	}
	public void setTitle(CharSequence titleStr) {
		titleView.setText(titleStr);
	}

	/** 左按钮 **/
	public void setLeftVisible(int visibility) {
		leftButton.setVisibility(visibility);
	}
	public void setLeftTxt(String btnStr) {
		leftButton.setText(btnStr);
	}
	public void setLeftTxt(int id) {
		setLeftTxt(getResources().getString(id));
	}

	/** 右按钮 **/
	public void setRightVisible(int visibility) {
		rightButton.setVisibility(visibility);
	}
	public void setRightTxt(String btnStr) {
		rightButton.setText(btnStr);
	}
	public void setRightTxt(int id) {
		setRightTxt(getResources().getString(id));
	}

}
