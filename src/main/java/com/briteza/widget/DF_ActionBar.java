/*
 * A title bar that inflates its own layout into itself, shows a title, a left image button and a
 * right button or image, and sends their clicks to one listener. The right button and right image
 * are shown in turn: each show or hide method sets the visibility of the other control too. Clicks
 * are dropped while no listener is set.
 */
package com.briteza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteza.R;

public class DF_ActionBar extends RelativeLayout implements View.OnClickListener {
	
	public RelativeLayout rootLayout;			//根布局
	public ImageButton leftButton;				//左边的按钮
	public Button rightButton;					//右边的按钮
	public ImageView rightImage;				//右边的图标
	public TextView titleView;					//中间的标题



	/**************监听器object**************/
	private OnActionBarClickListener listener;

	public DF_ActionBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Passing this as root attaches the inflated children here, so the views below are looked
		// up among its own children.
		View view = LayoutInflater.from(context).inflate(R.layout.widget_action_bar, this);

		initView(view);
	}
	private void initView(View view)
	{
		rootLayout = (RelativeLayout)view.findViewById(R.id.wab_rl_layout);
		leftButton = (ImageButton)view.findViewById(R.id.wab_bn_left);
		rightButton = (Button)view.findViewById(R.id.wab_bn_right);
		rightImage = (ImageView)view.findViewById(R.id.wab_iv_right);
		titleView = (TextView)view.findViewById(R.id.wab_tv_title);
		
		// All three clickable children route through onClick, which tells them apart by id.
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		rightImage.setOnClickListener(this);
	}

	/**
	 *  设置ActionBar的背景颜色
	 * @param colorValue	颜色的16进制数值
	 */
	public void setBgColor(int colorValue)
	{
		rootLayout.setBackgroundColor(colorValue);
	}





	/**
	 * Sets the default look: the back (left) button shown, the right button and right image
	 * hidden.
	 */
	public void init()
	{
		showLeftButton();
		hideRightImage();
	}

	public void setTitle(int resId)
	{
		titleView.setText(getResources().getString(resId));
	}

	public void setTitle(String data)
	{
		titleView.setText(data);
	}

	public void setTitle(CharSequence cs)
	{
		titleView.setText(cs);
	}

	public void showLeftButton()
	{
		leftButton.setVisibility(View.VISIBLE);
	}

	public void hideLeftButton()
	{
		// INVISIBLE keeps the button's space, so the title does not move when the button hides.
		leftButton.setVisibility(View.INVISIBLE);
	}

	public void showRightButton()
	{
		rightButton.setVisibility(View.VISIBLE);
	}

	public void hideRightButton()
	{
		rightButton.setVisibility(View.INVISIBLE);
	}

	public void setRightIV(int resId)
	{
		rightImage.setImageResource(resId);
	}

	public void showRightImage()
	{
		// The right image replaces the right button, so the button is hidden at the same time.
		rightButton.setVisibility(View.INVISIBLE);
		rightImage.setVisibility(View.VISIBLE);
	}

	public void hideRightImage()
	{
		rightButton.setVisibility(View.INVISIBLE);
		// GONE here, unlike the button's INVISIBLE, frees the image's space. After this call
		// neither right control is visible.
		rightImage.setVisibility(View.GONE);
	}

	/**
	 * Hides the right image (the menu) and shows the right button in its place.
	 */
	public void hideMenu()
	{
		rightImage.setVisibility(View.GONE);
		// Shows the right button in the image's place.
		rightButton.setVisibility(View.VISIBLE);
	}

	public void setRightTxt(int resId)
	{
		rightButton.setText(this.getResources().getString(resId));
	}

	@Override
	public void onClick(View v) {
		// Both right controls call onRightClick, so a listener can only tell them apart by the
		// view passed in.
		switch(v.getId())
		{
			case R.id.wab_bn_left:
				if(listener != null)
					listener.onLeftClick(v);
				break;

			case R.id.wab_bn_right:
				if(listener != null)
					listener.onRightClick(v);
				break;

			case R.id.wab_iv_right:
				if(listener != null)
					listener.onRightClick(v);
				break;
		}
	}

	// ***********************监听器**************************

	public interface OnActionBarClickListener
	{
		/**
		 * Called with the left button that was clicked.
		 */
		public void onLeftClick(View view);
		public void onRightClick(View view);
	}


}
