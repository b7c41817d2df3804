/*
 * Delayed task that EffectClickListener posts after the off entry is chosen; it starts the theme
 * test activity in a new task from the adapter's context.
 */
package app.adapter;

import android.content.Intent;

import com.rensabex.artfontskeyboard.allactivity.ThemeTestActivity;

class OpenThemeTestRunnable implements Runnable {

    final EffectClickListener clickListener;

    OpenThemeTestRunnable(EffectClickListener effectClickListener) {
        this.clickListener = effectClickListener;
    }

    @Override
    public void run() {
        clickListener.adapter.context.startActivity(new Intent(clickListener.adapter.context, ThemeTestActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

}
