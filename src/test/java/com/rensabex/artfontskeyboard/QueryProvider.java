/*
 * Gives test content providers fixed answers to every call except query, which each subclass must
 * supply: creation succeeds, getType and insert return null, and delete and update report zero
 * rows.
 */
package com.rensabex.artfontskeyboard;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

/** A system content provider in the tests: it answers queries only. */
public abstract class QueryProvider extends ContentProvider {

    public boolean onCreate() {
        return true;
    }

    public String getType(Uri uri) {
        return null;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
