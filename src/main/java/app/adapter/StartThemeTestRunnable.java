/*
 * Delayed task that EffectPermissionCallback posts when the tapped effect is already unpacked; it
 * opens the theme test activity from the adapter's context with FLAG_ACTIVITY_NEW_TASK.
 */
package app.adapter;

import android.content.Intent;

import com.rensabex.artfontskeyboard.allactivity.ThemeTestActivity;

class StartThemeTestRunnable implements Runnable {
    final EffectPermissionCallback permissionCallback;

    StartThemeTestRunnable(EffectPermissionCallback effectPermissionCallback) {
        this.permissionCallback = effectPermissionCallback;
    }

    @Override
    public void run() {
        permissionCallback.clickListener.adapter.context.startActivity(new Intent(permissionCallback.clickListener.adapter.context, ThemeTestActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

}
