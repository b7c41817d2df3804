/*
 * Handles a tap on one GIF background cell by asking PermissionDialogHelper for external storage
 * write and read permission. The answer goes to a BackgroundPermissionCallback that is tied to the
 * tapped adapter position.
 */
package app.adapter;

import android.view.View;

import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;

class BackgroundClickListener implements View.OnClickListener {
    final GifBackgroundAdapter adapter;
    final int position;
    
    BackgroundClickListener(GifBackgroundAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public void onClick(View v) {
        PermissionDialogHelper.requestPermission(this.adapter.context,
                new BackgroundPermissionCallback(this),
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"});
    }
}
