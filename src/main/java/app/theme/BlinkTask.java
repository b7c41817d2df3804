/*
 * Waits one second on its own thread, then posts a BlinkToggle to the handler supplied by
 * startPermissionBlink, which runs it on that handler's thread.
 */
package app.theme;

import android.os.Handler;

import com.rensabex.artfontskeyboard.allview.CustomTextMainTitleView;

class BlinkTask implements Runnable {

    final SettingsFragment fragment;
    final Handler handler;
    final CustomTextMainTitleView view;

    BlinkTask(SettingsFragment fragment, Handler handler,
              CustomTextMainTitleView view) {
        this.fragment = fragment;
        this.handler = handler;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (Exception e) {

        }
        handler.post(new BlinkToggle(this));
    }
}
