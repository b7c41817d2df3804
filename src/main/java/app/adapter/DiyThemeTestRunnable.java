/*
 * Closes the given theme dialog, then starts ThemeTestActivity from the adapter's activity. The
 * listener's click listener gives it that activity.
 */
package app.adapter;

import android.content.Intent;

import app.reward.ThemeDialog;

import com.rensabex.artfontskeyboard.allactivity.ThemeTestActivity;

class DiyThemeTestRunnable implements Runnable {

    final ApplyThemeDialogListener listener;
    final ThemeDialog dialog;

    DiyThemeTestRunnable(ApplyThemeDialogListener listener, ThemeDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismiss();
        listener.clickListener.adapter.activity.startActivity(new Intent(listener.clickListener.adapter.activity, ThemeTestActivity.class));
    }
}
