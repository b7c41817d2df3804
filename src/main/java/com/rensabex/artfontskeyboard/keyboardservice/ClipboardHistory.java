package com.rensabex.artfontskeyboard.keyboardservice;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.albelio.PrefKeys;

import java.util.ArrayList;

import app.common.AppUtils;

/**
 * The texts copied while the keyboard runs, for its clipboard panel (ClipboardAdapter): newest
 * first, each text once (copying it again moves it to the top), at most LIMIT, kept in the prefs
 * under "clipboard_list".
 */
class ClipboardHistory implements ClipboardManager.OnPrimaryClipChangedListener {
    static final int LIMIT = 20;
    static final String KEY = "clipboard_list";

    final Context context;
    final ClipboardManager clipboard;
    final SharedPreferences prefs;
    final ArrayList<String> items;

    ClipboardHistory(Context context) {
        this.context = context;
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        prefs = context.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        items = AppUtils.loadStringList(prefs, KEY);
        clipboard.addPrimaryClipChangedListener(this);
    }

    @Override
    public void onPrimaryClipChanged() {
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0)
            add(String.valueOf(clip.getItemAt(0).coerceToText(context)));
    }

    void add(String text) {
        if (text == null || text.trim().isEmpty())
            return;
        items.remove(text);
        items.add(0, text);
        while (items.size() > LIMIT)
            items.remove(items.size() - 1);
        save();
    }

    void save() {
        AppUtils.saveStringList(items, KEY, prefs.edit());
    }

    void stop() {
        clipboard.removePrimaryClipChangedListener(this);
    }
}
