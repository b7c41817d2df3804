/*
 * Polls on a java.util.Timer until this app's package shows up among the enabled input methods,
 * then opens EnableDisableKeyboardActivity and stops polling. The two-argument constructor stores
 * the context and ActivityManager that run reads, so only tasks built with it can run.
 */
package com.rensabex.artfontskeyboard.appreceivers;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.rensabex.artfontskeyboard.allactivity.EnableDisableKeyboardActivity;

import java.util.List;
import java.util.TimerTask;

public class InputMethodChangedTask extends TimerTask {
	ActivityManager mActivityManager;
	Context context;

	@SuppressLint("Instantiatable")
	public InputMethodChangedTask(Context context, boolean isCurrentKeyboard) {
		this.context = context;
		mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}
	public InputMethodChangedTask() {
	}
	/**
	 * Turns the whole enabled list into one string and looks for the package name in it, so a
	 * match anywhere in any InputMethodInfo's text counts as enabled.
	 */
	private boolean isInputMethodEnabled(Context context) {
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		List<InputMethodInfo> enabledList = manager.getEnabledInputMethodList();
		return enabledList.toString().contains(context.getPackageName());
	}

	@Override
	@SuppressLint("WrongConstant")
	public void run() {
		List<RunningTaskInfo> taskList = mActivityManager.getRunningTasks(Integer.MAX_VALUE);

		if (taskList.size() > 1) {
			ComponentName componentInfo = taskList.get(1).topActivity;
			// the result of this comparison is not used
			componentInfo.getPackageName().equals(context.getPackageName());
		}
		try {
			if (isInputMethodEnabled(context)) {
				Intent mIntent = new Intent(context,
						EnableDisableKeyboardActivity.class);
				// Starting an activity from a non-activity context requires a new task.
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(mIntent);
			

				// Cancelling after the launch means the activity opens once; any exception above
				// is swallowed and the task keeps running on the next tick.
				cancel();
			}
		} catch (Exception e) {
		}
	}

}
