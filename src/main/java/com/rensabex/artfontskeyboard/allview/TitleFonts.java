package com.rensabex.artfontskeyboard.allview;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * The title fonts of the app's text views, loaded once from the assets.
 */
final class TitleFonts {

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    private TitleFonts() {
    }

    static synchronized Typeface get(Context context, String asset) {
        Typeface typeface = CACHE.get(asset);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), asset);
            CACHE.put(asset, typeface);
        }
        return typeface;
    }
}
