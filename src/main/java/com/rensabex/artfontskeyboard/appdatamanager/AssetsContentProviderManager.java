/*
 * Serves files from the app's bundled assets through a read-only content provider, where a URI's
 * path, minus a leading slash, names the asset. query reports the asset's display name and byte
 * size, getType guesses a MIME type from the extension, and openAssetFile returns a descriptor for
 * the asset; insert, delete and update change nothing.
 */
package com.rensabex.artfontskeyboard.appdatamanager;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

public class AssetsContentProviderManager extends ContentProvider {
    /**
     * Default columns used when the caller passes no projection.
     */
    private static final String[] projection = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE};

    private String getRelativePath(Uri uri) {
        String relPath = uri.getPath();
        // For /fonts/a.ttf this gives fonts/a.ttf, the relative form that AssetManager expects.
        return relPath.charAt(0) == '/' ? relPath.substring(1) : relPath;
    }

    @Override
    @SuppressLint("LongLogTag")
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (projection == null) {
            projection = AssetsContentProviderManager.projection;
        }
        long size = 0;
        try {
            // The descriptor is opened only to read its length; if opening fails, size stays 0 and
            // a row is still returned.
            AssetFileDescriptor fd = getContext().getAssets().openFd(getRelativePath(uri));
            size = fd.getLength();
            fd.close();
        } catch (IOException e) {
            Log.e("com.rensabex.artfontskeyboard.Manager.AssetsContentProviderManager", "Can't open asset file", e);
        }
        String[] all_columns = new String[projection.length];
        Object[] all_data = new Object[projection.length];
        int i = 0;
        // Unknown columns are dropped: for {DISPLAY_NAME, _data}, i ends at 1, so copyOf trims
        // both arrays to one column and the names stay aligned with the values.
        for (String column : projection) {
            if (OpenableColumns.DISPLAY_NAME.equals(column)) {
                all_columns[i] = OpenableColumns.DISPLAY_NAME;
                all_data[i++] = uri.getLastPathSegment();
            } else if (OpenableColumns.SIZE.equals(column)) {
                all_columns[i] = OpenableColumns.SIZE;
                all_data[i++] = size;
            }
        }
        MatrixCursor cursor = new MatrixCursor(Arrays.copyOf(all_columns, i), 1);
        cursor.addRow(Arrays.copyOf(all_data, i));
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        String last = uri.getLastPathSegment();
        // For a.ttf the extension is ttf; a name without a dot or with an unmapped extension gets
        // application/octet-stream.
        int dot = last.lastIndexOf('.');
        if (dot >= 0) {
            String ext = last.substring(dot + 1);
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (type != null) {
                return type;
            }
        }

        return "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    @SuppressLint("LongLogTag")
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {
        // The mode argument is not used.
        AssetManager assets = getContext().getAssets();
        String relPath = getRelativePath(uri);
        if (relPath == null) {
            throw new FileNotFoundException();
        }
        try {
            return assets.openFd(relPath);
        } catch (IOException e) {
            Log.e("com.rensabex.artfontskeyboard.Manager.AssetsContentProviderManager", "Can't open asset file", e);
        }
        // Any IOException is logged and reported to the caller as a FileNotFoundException naming
        // the path.
        throw new FileNotFoundException(relPath);
    }
}
