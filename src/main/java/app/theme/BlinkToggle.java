/*
 * Flips the view between visible and invisible, then calls startPermissionBlink again so the next
 * toggle follows about a second later.
 */
package app.theme;

import android.view.View;

class BlinkToggle implements Runnable {

    final BlinkTask task;

    BlinkToggle(BlinkTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.view
                .setVisibility(task.view.getVisibility() == View.VISIBLE ? View.INVISIBLE
                        : View.VISIBLE);
        task.fragment.startPermissionBlink(task.view);
    }
}
