/*
 * Runnable posted 200 ms after an online font's saved file is applied; it opens ThemeTestActivity
 * through the context of the adapter reached via the callback chain.
 */
package app.adapter;

import android.content.Intent;

import com.rensabex.artfontskeyboard.allactivity.ThemeTestActivity;

class ApplyThemeTestStarter implements Runnable {
    final FontApplyPermissionCallback callback;

    ApplyThemeTestStarter(FontApplyPermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.adapter.context.startActivity(new Intent(callback.listener.adapter.context, ThemeTestActivity.class));
    }
}
