/*
 * Sends a content URI from an input method service into the focused editor through the AndroidX
 * commit-content API, and lets callers check first whether the editor declared a MIME type it
 * accepts. commitGif and supportsGif are fixed-type shortcuts over commitContent and
 * supportsMimeType.
 */
package app.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipDescription;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

public abstract class ContentCommitter {
    @SuppressLint("WrongConstant")
    public static void commitContent(InputMethodService service, Uri uri, String... mimeTypes) {
        // A null or empty MIME list throws IllegalArgumentException before the connection is
        // queried.
        if(mimeTypes != null && mimeTypes.length > 0) {
            InputConnection inputConnection = service.getCurrentInputConnection();
            EditorInfo editorInfo = service.getCurrentInputEditorInfo();
            // The commit runs only when there is a live connection and beginBatchEdit returns
            // true; otherwise the method returns without sending anything.
            if(inputConnection != null && inputConnection.beginBatchEdit()) {
                int flags;
                // From API 25 the commit flags carry the access; below it the editor's package is
                // granted access to the URI directly, and a failed grant is ignored so the commit
                // still goes ahead.
                if(Build.VERSION.SDK_INT >= 25) {
                    flags = 1;
                } else {
                    try {
                        service.grantUriPermission(editorInfo.packageName, uri, 1);
                    } catch (Exception e) {
                        ;
                    }

                    flags = 0;
                }

                // The URI string doubles as the clip label, and every given MIME type is declared
                // on the description.
                InputConnectionCompat.commitContent(inputConnection, editorInfo, new InputContentInfoCompat(uri, new ClipDescription(uri.toString(), mimeTypes), (Uri)null), flags, (Bundle)null);
                inputConnection.endBatchEdit();
            }

        } else {
            throw new IllegalArgumentException("MIME type cannot be empty");
        }
    }

    public static void commitGif(InputMethodService service, Uri uri) {
        commitContent(service, uri, new String[]{"image/gif"});
    }

    @TargetApi(13)
    public static boolean supportsGif(EditorInfo editorInfo) {
        return supportsMimeType(editorInfo, "image/gif");
    }

    @TargetApi(13)
    public static boolean supportsMimeType(EditorInfo editorInfo, String mimeType) {
        if(editorInfo != null && !TextUtils.isEmpty(mimeType)) {
            String[] supportedTypes = EditorInfoCompat.getContentMimeTypes(editorInfo);
            int count = supportedTypes.length;

            for(int i = 0; i < count; ++i) {
                String supportedType = supportedTypes[i];
                if(ClipDescription.compareMimeTypes(mimeType, supportedType)) {
                    return true;
                }
            }

        }
        return false;
    }
}
