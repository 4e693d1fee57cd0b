/*
 * Tracks the app's open activities in a static stack so they can be finished together and the
 * process ended. A lazily created singleton owns the stack; callers push each activity and remove
 * it again, while popActivity, finishActivity and finishAll also call finish on the activities
 * they drop. exitApp runs finishAll, asks ActivityManager to kill this package's background
 * processes and then calls System.exit. Static helpers report whether this package is in the
 * foreground and how many activities are tracked.
 */
package com.briteza.loading;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.briteza.util.LogUtil;

import java.util.List;
import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 * 
 */
public class ActivityStack { //使用单例，只允许一个实例
	private static final String TAG = ActivityStack.class.getSimpleName();
	/**
	 * Static, so getActivityCount can read it without an instance; the private constructor
	 * replaces it with a new empty stack.
	 */
	private static Stack<Activity> activityStack;
	private static ActivityStack instance;

	private ActivityStack() {
		activityStack = new Stack<Activity>();
	}
	
	/**
	 * 单例模式
	 * @return
	 */
	public static ActivityStack getInstance() {
		// Checks once outside and once inside the class lock, so only the first call builds the
		// instance.
		if (instance == null) {
			synchronized (ActivityStack.class) {
				if (instance == null) {
					instance = new ActivityStack();
				}
			}
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void pushActivity(Activity activity) {
		// Builds a stack if none exists, so a push never hits a null stack.
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
		LogUtil.logDebug(TAG,"pushActivity="+activityStack.size());
	}

	/**
	 * 弹出Activity
	 */
	public void popActivity(){
		// An empty stack makes this a no-op; otherwise the newest activity is removed first and
		// then finished.
		if(!activityStack.isEmpty()){
			Activity activity = activityStack.pop();
			if (activity != null) {
				activity.finish();
			}
		}
	}
	
	/**
	 * 移除一个Activity
	 */
	public void removeActivity(Activity activity) {
		// Only drops the reference; the activity itself is not finished.
		activityStack.remove(activity);
		LogUtil.logDebug(TAG,"removeActivity="+activityStack.size());
	}

	/**
	 * 结束Activity
	 */
	public void finishActivity(Activity activity) {
		// Finishes first, then drops it from the stack; a null activity is ignored.
		if (activity != null) {
			activity.finish();
			activityStack.remove(activity);
		}
	}

	/**
	 * 获取栈顶的Activity（堆栈中最后一个压入的）
	 */
	public Activity getTopActivity() {
		// Returns null on an empty stack instead of letting lastElement throw.
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAll() {
		if (activityStack == null || activityStack.isEmpty()) {
			return;
		}
		// finish all activities
		while (!activityStack.isEmpty()) {
			popActivity();
		}
		activityStack.clear();
	}

	/**
	 * 退出应用程序
	 */
	public void exitApp(Context context) {
		try {
			// Activities are finished before the process is killed and exited.
			finishAll();
			ActivityManager activityMgr = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			activityMgr.killBackgroundProcesses(context.getPackageName());
			System.exit(0);
		} catch (Exception e) {
			// The handler only logs, so any failure above skips the remaining steps, including
			// System.exit.
			LogUtil.logError(TAG, "ExitApp error!");
		}
	}
	
	/**
	 * Check if this application is in the foreground
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isRunningForeground(Context context) {
		try {
			String packageName = context.getPackageName();
			String foregroundPackage = getForegroundPackage(context);
			if (packageName != null && foregroundPackage != null) {
				// A prefix match, so a foreground package whose name starts with this package name
				// also counts as foreground.
				if (foregroundPackage.startsWith(packageName)) {
					return true;
				}
			}
		} catch (Exception e) {
			LogUtil.logError(TAG, "isRunningForeground error!");
		}
		return false;
	}
	
	/**
	 * 获取顶层包名
	 * @param context
	 * @return
	 */
	public static String getForegroundPackage(Context context){
		String pkgStr = null;
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(android.content.Context.ACTIVITY_SERVICE);
		// Asks for only the top running task; its top activity's package is returned, or null when
		// no task info comes back.
		List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(1);
		if (taskInfos != null && taskInfos.size() > 0) {
			pkgStr = taskInfos.get(0).topActivity.getPackageName();
		}
			
		return pkgStr;
	}
	
	public static int getActivityCount() {
		int activityCount = 0;
		// Returns 0 when the stack is null or empty.
		if (activityStack != null && activityStack.size() > 0) {
			activityCount = activityStack.size();
		}
		return activityCount;
	}
}
