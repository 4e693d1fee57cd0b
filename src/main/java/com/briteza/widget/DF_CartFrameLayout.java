/*
 * A floating shopping-cart badge that shows the app's cart count and keeps it updated through a
 * broadcast receiver tied to attach and detach. Gesture callbacks record the press position, and a
 * single tap opens the cart screen. Static helpers measure the status bar and screen, and
 * updatePosition uses them to put the badge near the bottom right of a RelativeLayout parent.
 */
package com.briteza.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteza.MyApp;
import com.briteza.R;
import com.briteza.module.module_shopping_cart.ShoppingCartActivity;
import com.briteza.util.LogUtil;
import com.briteza.util.ScreenUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class DF_CartFrameLayout extends FrameLayout implements GestureDetector.OnGestureListener{

	Context context;
	private TextView cartNumView;
	private GestureDetector gestureDetector;
	private BroadcastReceiver cartReceiver;
	private boolean longPressed = false;
	private float downX,downY;
	private RelativeLayout.LayoutParams layoutParams;
	private int borderGap;
	public DF_CartFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();

	}
	public DF_CartFrameLayout(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		LogUtil.logInfo("5555","onDown");
		downX = e.getRawX();
		downY = e.getRawY();
		return true;
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
	                       float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		longPressed = true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
	                        float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		LogUtil.logInfo("5555","onShowPress");
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		LogUtil.logInfo("5555","onSingleTapUp");
		// Uses the constructor's context to start the cart screen.
		Intent cartIntent = new Intent(context,ShoppingCartActivity.class);
		context.startActivity(cartIntent);
		return true;
	}


	private void initView(){
		// Inflated with a null root, so the XML root's layout params are dropped and addView gives
		// it default FrameLayout params.
		View view = LayoutInflater.from(context).inflate(R.layout.df_shopping_cart,null);

		cartNumView = (TextView)view.findViewById(R.id.dfsc_tv_num);
		
		view.setOnClickListener(new CartClickListener(this));

		this.addView(view);

		cartNumView.setText(MyApp.getInstance().getCartNum());


		gestureDetector = new GestureDetector(this);
		cartReceiver = new CartCountReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.briteza.action.updatecartnum");
		// Registered on the constructor's context, and again on reattach. onDetachedFromWindow
		// unregisters it on that same context.
		context.registerReceiver(cartReceiver, filter);

		borderGap = (int)getResources().getDimension(R.dimen.layout_border_gap);
	}
	
	/** 
	 
	* @param activity 
	* @return 状态栏高度的像素值 
	*/ 
	public static int getStatusBarHeight(Activity activity) { 
	Rect frame = new Rect(); 
	activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); 
	int statusBarHeight = frame.top; 

	Class<?> dimenClass = null; 
	Object dimenInstance = null; 
	Field field = null; 
	int statusBarDimenId = 0; 
	int statusBarPx = 0; 
	// The reflective lookup runs only when the visible frame's top is 0. If any listed exception
	// is caught, statusBarPx stays 0, so 0 is returned.
	if (statusBarHeight == 0) { 
	try { 
	dimenClass = Class.forName("com.android.internal.R$dimen"); 
	dimenInstance = dimenClass.newInstance(); 
	field = dimenClass.getField("status_bar_height"); 
	// The field holds a resource id; its text form is parsed back to an int before being resolved
	// to pixels.
	statusBarDimenId = Integer.parseInt(field.get(dimenInstance).toString()); 
	statusBarPx = activity.getResources().getDimensionPixelSize(statusBarDimenId); 
	} catch (ClassNotFoundException e) { 
	e.printStackTrace(); 
	} catch (IllegalAccessException e) { 
	e.printStackTrace(); 
	} catch (InstantiationException e) { 
	e.printStackTrace(); 
	} catch (NumberFormatException e) { 
	e.printStackTrace(); 
	} catch (IllegalArgumentException e) { 
	e.printStackTrace(); 
	} catch (SecurityException e) { 
	e.printStackTrace(); 
	} catch (NoSuchFieldException e) { 
	e.printStackTrace(); 
	} 
	statusBarHeight = statusBarPx; 
	} 
	return statusBarHeight; 
	}

	
	/* 
	* @return 屏幕宽度的像素值 
	*/ public static int getScreenWidth(Context context){ 
	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); 
	return wm.getDefaultDisplay().getWidth(); 
	} 
	
	/* @return 屏幕高度的像素值 
	*/ 
	public static int getScreenHeight(Context context){ 
	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE); 
	int height = wm.getDefaultDisplay().getHeight(); 
	// When hasSmartBar reports true, the action_bar_height dimension is subtracted from the
	// display height.
	if(hasSmartBar())
	height=height-(int)context.getResources().getDimension(R.dimen.action_bar_height);
	return height; 
	}

	/**
	 * Shows the app's current cart count and, in a RelativeLayout, moves the badge to the bottom
	 * right corner (updatePosition).
	 */
	public void init()
	{
		setCartNum(MyApp.getInstance().getCartNum());
		// Placement needs margins from RelativeLayout params; under any other parent only the
		// count is refreshed.
		if (getLayoutParams() instanceof RelativeLayout.LayoutParams)
			updatePosition();
	}

	public void setCartNum(String num)
	{
		cartNumView.setText(num);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Unregisters on the same context used to register, and nulls the field so
		// onAttachedToWindow knows to register again.
		if(cartReceiver != null) {
			context.unregisterReceiver(cartReceiver);
			cartReceiver = null;
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if(cartReceiver == null) {
			cartReceiver = new CartCountReceiver(this);
			context.registerReceiver(cartReceiver, new IntentFilter("com.briteza.action.updatecartnum"));
		}
	}

	public void updatePosition() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
		// Example: screen width 1080, cart width 150, padding 30 gives leftMargin 900.
		layoutParams.leftMargin= ScreenUtil.getScreenSize(context).x
				- (int)getResources().getDimension(R.dimen.widget_cart_width)
				-(int)getResources().getDimension(R.dimen.widget_cart_padding);
		// Height comes from getScreenHeight, which may already be reduced when hasSmartBar is
		// true.
		layoutParams.topMargin=getScreenHeight(context)
				-(int)getResources().getDimension(R.dimen.widget_cart_height)
				-(int)getResources().getDimension(R.dimen.pre_good_detail_pw_bn_width);

		LogUtil.logInfo("123",layoutParams.leftMargin+"--"+layoutParams.topMargin);
		// Casts the context to Activity, so this method requires an Activity context.
		LogUtil.logInfo("123", "Virtual--"+((Activity)context).getWindowManager().getDefaultDisplay().getHeight());
		setLayoutParams(layoutParams);
	}
	   
    /**
     * Calls Build.hasSmartBar by reflection. If that fails, it falls back to comparing
     * Build.DEVICE with known names, and any other device gives false.
     */
    private static boolean hasSmartBar() {
    	 try {
    	 // 新型号可用反射调用Build.hasSmartBar()
    		 Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
    		 return  (Boolean) method.invoke(null);
    	 } catch (Exception e) {
    		 if (Build.DEVICE.equals("mx2")) {
    			 return true;
    		 } else if (Build.DEVICE.equals("mx") || Build.DEVICE.equals("m9")) {
    			 return false;
    		 }
    	 }
    	 return false;  
	}

}
