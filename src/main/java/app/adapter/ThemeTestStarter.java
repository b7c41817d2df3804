/*
 * Runnable posted 200 ms after FontPermissionCallback saves a font; it opens ThemeTestActivity
 * using the adapter context reached through the callback's listener.
 */
package app.adapter;

import android.content.Intent;

import com.rensabex.artfontskeyboard.allactivity.ThemeTestActivity;

class ThemeTestStarter implements Runnable {
    final FontPermissionCallback callback;

    ThemeTestStarter(FontPermissionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.adapter.context.startActivity(new Intent(callback.listener.adapter.context, ThemeTestActivity.class));
    }
}
