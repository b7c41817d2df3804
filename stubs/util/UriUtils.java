// Stand-in for the Uri helper of an unserved crop-view library (util.UriUtils): the Uri of a picked
// document, keeping read access to it across restarts where the provider allows.
package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class UriUtils {
    private UriUtils() {
    }

    public static Uri getPickedUri(Context context, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri != null && "content".equals(uri.getScheme())) {
            try {
                context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException ignored) {
                // Not a persistable grant: the temporary one is enough for this crop.
            }
        }
        return uri;
    }
}
