/*
 * Shows a single-choice dialog of the user's selected keyboard languages inside a themed activity
 * and applies the pick to shared preferences, static KeyboardSettings fields and the running
 * KeypadKIME service. launch packs a ThemeExtra into the intent; onCreate applies that theme,
 * makes sure HomeActivity.stringList is filled and opens the dialog. Choosing More Languages opens
 * AllLanguagesActivity. Any other pick goes to an English, an Indic or a general branch, each
 * writing its own keys, and then a shared tail stores the current and selected indices and asks
 * the service to refresh. The buttons either close the activity and bring the soft keyboard back,
 * or open the full language list.
 */
package com.rensabex.artfontskeyboard.allactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.keyboardservice.KeypadKIME;

import app.common.KeyboardSettings;

import base.BaseActivity;

import com.albelio.PrefKeys;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Hosts nothing but the language dialog and finishes itself when a button closes it or, from API
 * 17, when the dialog is dismissed.
 */
public class SelectLanguageDialogActivity extends BaseActivity {

    /**
     * Rebuilt on every showLanguageDialog call.
     */
    private androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
    /**
     * Loaded lazily in showLanguageDialog together with prefsEditor; every click handler writes
     * through that one editor, so both must be set before the dialog is shown.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    @SuppressLint({"WrongConstant"})
    public static void launch(Context context, ThemeExtra themeExtra, String str) {
        Context callerContext = context;
        Intent intent = new Intent(callerContext, SelectLanguageDialogActivity.class);
        intent.putExtra(ThemeExtra.class.getCanonicalName(), themeExtra);
        if (!(str == null || str.matches(context.getPackageName()))) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        callerContext.startActivity(intent);

    }

    /**
     * Builds the dialog from KeyboardSettings.selectedLanguages and wires the Ok, Add More
     * Language and item handlers; context is the activity itself when called from onCreate.
     */
    public void showLanguageDialog(final Context context) {
        int index;
        if (this.prefs == null) {
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
            this.prefs = sharedPreferences;
            this.prefsEditor = sharedPreferences.edit();
        }
        // Preselects the entry whose name was stored under lang_name; an empty or unknown name
        // falls back to the first entry.
        int indexOf = KeyboardSettings.selectedLanguages.indexOf(this.prefs.getString("lang_name", ""));
        if (indexOf != -1) {
            index = indexOf;
        } else {
            index = 0;
        }
        // arrayList is the same object as KeyboardSettings.selectedLanguages, not a copy, so
        // removing More Languages changes the shared list and keeps dialog positions equal to the
        // indices the item handler passes to get(i).
        ArrayList<String> arrayList = KeyboardSettings.selectedLanguages;
        arrayList.remove("More Languages");
        CharSequence[] charSequenceArr = (CharSequence[]) arrayList.toArray(new CharSequence[arrayList.size()]);
        this.dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
        this.dialogBuilder.setTitle("Select Language");
        this.dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                    SelectLanguageDialogActivity.this.finish();
                    // toggleSoftInput(2, 1) is SHOW_FORCED with HIDE_IMPLICIT_ONLY, which brings
                    // the keyboard back after the dialog closes. From API 17 the dismiss listener
                    // below does this instead.
                    if (Build.VERSION.SDK_INT < 17) {
                        SelectLanguageDialogActivity.this.toggleSoftKeyboard();
                    }
                }
            }
        });
        // From API 17 the dismiss listener runs for every way the dialog closes, including the
        // buttons, so finishing and restoring the keyboard happen there.
        if (Build.VERSION.SDK_INT >= 17) {
            this.dialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (dialogInterface != null) {
                        dialogInterface.dismiss();
                        SelectLanguageDialogActivity.this.finish();
                        SelectLanguageDialogActivity.this.toggleSoftKeyboard();
                    }
                }
            });
        }
        // Closes this activity and opens the full language list with ifFromKbd set to true; from
        // API 17 the dismiss call also fires the dismiss listener above, which toggles the soft
        // keyboard.
        this.dialogBuilder.setNegativeButton("Add More Language", new DialogInterface.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(DialogInterface dialogInterface, int i) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                    SelectLanguageDialogActivity.this.finish();
                    Intent intent = new Intent(context, AllLanguagesActivity.class);
                    intent.putExtra("ifFromKbd", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SelectLanguageDialogActivity.this.startActivity(intent);
                }
            }
        });
        // i is the position in the shown array, which matches selectedLanguages because of the
        // removal above.
        this.dialogBuilder.setSingleChoiceItems(charSequenceArr, index, new DialogInterface.OnClickListener() {
            @Override
            @SuppressLint({"WrongConstant"})
            public void onClick(DialogInterface dialogInterface, int i) {
                int i2 = 0;
                try {
                    String selectedName = KeyboardSettings.selectedLanguages.get(i).toString();
                    // A More Languages entry only opens the language list and returns before any
                    // setting changes; a single-choice click does not close the dialog.
                    if (selectedName.contains("More Languages")) {
                        Intent intent = new Intent(context, AllLanguagesActivity.class);
                        intent.putExtra("ifFromKbd", true);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        SelectLanguageDialogActivity.this.startActivity(intent);
                        return;
                    }
                    // Drops cached suggestions and, if the indicator panel is showing (0 is
                    // View.VISIBLE), switches back to the main keyboard layout.
                    KeyboardSettings.suggestionList.clear();
                    if (KeypadKIME.indicatorPanel.getVisibility() == 0) {
                        KeypadKIME.indicatorPanel.setVisibility(View.GONE);
                        KeypadKIME.mainKeyboardLayout.setVisibility(View.VISIBLE);
                    }
                    // The dialog position is stored first; the branches below may overwrite it.
                    KeyboardSettings.selectedLanguageCode = i;
                    if (selectedName.contains("English")) {
                        // currentLanguage is looked up in HomeActivity.stringList below, so the
                        // list is filled first when it is still null.
                        if (HomeActivity.stringList == null) {
                            AllLanguagesActivity.populateHomeLanguages();
                        }
                        SelectLanguageDialogActivity.this.prefsEditor.putString("KeyboardLangName", "English (UK)");
                        SelectLanguageDialogActivity.this.prefsEditor.putString("indic_lang", "English");
                        SelectLanguageDialogActivity.this.prefsEditor.putBoolean("indic", false);
                        SelectLanguageDialogActivity.this.prefsEditor.putString("lang_name", selectedName);
                        SelectLanguageDialogActivity.this.prefsEditor.commit();
                        // This is the name's position in HomeActivity.stringList, not in
                        // selectedLanguages, and -1 when the name is absent.
                        KeyboardSettings.currentLanguage = HomeActivity.stringList.indexOf(selectedName);
                        SelectLanguageDialogActivity.this.prefsEditor.putInt("CurrentLang", KeyboardSettings.currentLanguage);
                        SelectLanguageDialogActivity.this.prefsEditor.commit();
                        // saveIndicLangFlag also writes English as the name, which agrees with the
                        // name saved here.
                        SelectLanguageDialogActivity.this.saveIndicLangName(context, "English");
                        SelectLanguageDialogActivity.this.saveIndicLangFlag(context, 0);
                    } else if (selectedName.contains("Indic")) {
                        SharedPreferences.Editor editor = SelectLanguageDialogActivity.this.prefsEditor;
                        // Indic picks reset the current and selected language to 0, clear
                        // languageChangeFlag and save the whole selectedLanguages list as a JSON
                        // array string.
                        KeyboardSettings.currentLanguage = 0;
                        editor.putInt("CurrentLang", 0);
                        SelectLanguageDialogActivity.this.prefsEditor.commit();
                        KeyboardSettings.selectedLanguageCode = KeyboardSettings.currentLanguage;
                        KeyboardSettings.languageChangeFlag = 0;
                        SelectLanguageDialogActivity.this.prefsEditor.putString("SelectedLanguages", new JSONArray(KeyboardSettings.selectedLanguages).toString());
                        SelectLanguageDialogActivity.this.prefsEditor.putInt("CurrLang", 0);
                        SelectLanguageDialogActivity.this.prefsEditor.putInt("SelectLang", 0);
                        Log.w("msg", "SelectLang" + 0);
                        SelectLanguageDialogActivity.this.prefsEditor.putString("SelectLangName", "English");
                        SelectLanguageDialogActivity.this.prefsEditor.putInt("flg_lang_change", 0);
                        SelectLanguageDialogActivity.this.prefsEditor.commit();
                        // i2 counts positions in languageNames; each case-insensitive match saves
                        // its position as the indic flag, so with duplicates the last match wins
                        // and with no match the flag is left unchanged.
                        for (String languageName : KeyboardSettings.languageNames) {
                            if (languageName.equalsIgnoreCase(selectedName)) {
                                SelectLanguageDialogActivity.this.saveIndicLangFlag(context, i2);
                            }
                            i2++;
                        }
                        // Takes the text between the first "(" and the first ")": for "Indic
                        // (Abc)" they sit at 6 and 10, so substring(7, 10) gives "Abc", saved as
                        // indic_lang and as "Abc - Indic". A "(" with no ")" makes substring
                        // throw, and the catch below logs it after the earlier commits are already
                        // written.
                        if (selectedName.indexOf("(") != -1) {
                            int indexOf = selectedName.indexOf("(");
                            int indexOf2 = selectedName.indexOf(")");
                            SelectLanguageDialogActivity.this.prefsEditor.putString("indic_lang", selectedName.substring(indexOf + 1, indexOf2));
                            SelectLanguageDialogActivity.this.prefsEditor.putString("KeyboardLangName", selectedName.substring(indexOf + 1, indexOf2) + " - Indic");
                            // Runs after the flag loop, so this name is not overwritten by the
                            // English name that saveIndicLangFlag writes.
                            SelectLanguageDialogActivity.this.saveIndicLangName(context, selectedName.substring(indexOf + 1, indexOf2));
                            SelectLanguageDialogActivity.this.prefsEditor.putBoolean("indic", true);
                        }
                        SelectLanguageDialogActivity.this.prefsEditor.putString("lang_name", selectedName);
                        SelectLanguageDialogActivity.this.prefsEditor.commit();
                    } else {
                        // Other languages clear the indic flag and take their position in
                        // HomeActivity.stringList, which is refilled first when empty, as both
                        // indices; that position is -1 when the name is absent.
                        SelectLanguageDialogActivity.this.saveIndicLangFlag(context, 0);
                        SelectLanguageDialogActivity.this.prefsEditor.putBoolean("indic", false);
                        if (HomeActivity.stringList.size() <= 0) {
                            AllLanguagesActivity.populateHomeLanguages();
                        }
                        KeyboardSettings.selectedLanguageCode = HomeActivity.stringList.indexOf(selectedName);
                        KeyboardSettings.currentLanguage = HomeActivity.stringList.indexOf(selectedName);
                        SelectLanguageDialogActivity.this.prefsEditor.putInt("CurrentLang", KeyboardSettings.currentLanguage);
                        SelectLanguageDialogActivity.this.prefsEditor.commit();
                        SelectLanguageDialogActivity.this.prefsEditor.putString("KeyboardLangName", selectedName);
                        SelectLanguageDialogActivity.this.prefsEditor.putString("lang_name", selectedName);
                        SelectLanguageDialogActivity.this.prefsEditor.commit();
                    }
                    // Shared tail for all three branches; selectedLanguageName is written as it
                    // stands, since no branch here assigns it. Any exception in the handler,
                    // including from the service calls, is caught and logged.
                    SelectLanguageDialogActivity.this.prefsEditor.putInt("CurrLang", KeyboardSettings.currentLanguage);
                    SelectLanguageDialogActivity.this.prefsEditor.putInt("SelectLang", KeyboardSettings.selectedLanguageCode);
                    SelectLanguageDialogActivity.this.prefsEditor.putString("SelectLangName", KeyboardSettings.selectedLanguageName);
                    SelectLanguageDialogActivity.this.prefsEditor.commit();
                    ((KeypadKIME) KeypadKIME.serviceInstance).updateFancyMode();
                    ((KeypadKIME) KeypadKIME.serviceInstance).resetKeyboardLayout();
                } catch (Exception e) {
                    Log.e("msg", e.getMessage());
                }
            }
        }).show();
    }

    /**
     * Writes to the separate indicFlag preferences file and also resets indic_lang_name to
     * English, so a caller that needs a different name must call saveIndicLangName afterwards.
     */
    public void saveIndicLangFlag(Context context, int i) {
        try {
            SharedPreferences.Editor edit = context.getSharedPreferences("indicFlag", Context.MODE_PRIVATE).edit();
            edit.putInt("indic_lang_flg", i);
            edit.putString("indic_lang_name", "English");
            edit.commit();
        } catch (Exception e) {
            Log.e("msg", e.getMessage());
        }
    }

    /**
     * Writes to the same indicFlag file as saveIndicLangFlag but touches only the name.
     */
    public void saveIndicLangName(Context context, String str) {
        try {
            SharedPreferences.Editor edit = context.getSharedPreferences("indicFlag", Context.MODE_PRIVATE).edit();
            edit.putString("indic_lang_name", str);
            edit.commit();
        } catch (Exception e) {
            Log.e("msg", e.getMessage());
        }
    }

    /**
     * input_method is the name of Context.INPUT_METHOD_SERVICE.
     */
    public void toggleSoftKeyboard() {
        ((InputMethodManager) getSystemService("input_method")).toggleSoftInput(2, 1);
    }

    @Override
    public void onCreate(Bundle bundle) {
        int i;
        switch (((ThemeExtra) getIntent().getSerializableExtra(ThemeExtra.class.getCanonicalName())).getStyle()) {
            case DIALOG:
                i = R.style.AppDialogTheme;
                setTheme(i);
                break;
            case DIALOG_NO_TOOLBAR:
                i = R.style.AppDialogTheme_NoActionBar;
                setTheme(i);
                break;
            case NORMAL:
                i = R.style.AppTheme;
                setTheme(i);
                break;
            case NORMAL_NO_TOOLBAR:
                i = R.style.AppTheme_NoActionBar;
                setTheme(i);
                break;
            default:
                break;
        }
        super.onCreate(bundle);
        // Refills HomeActivity.stringList when it is empty, before the dialog can look names up in
        // it.
        if (HomeActivity.stringList.size() <= 0) {
            AllLanguagesActivity.populateHomeLanguages();
        }
        showLanguageDialog(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Serializable so it can travel as an intent extra; holds one ThemeStyle that cannot change
     * after construction.
     */
    public static final class ThemeExtra implements Serializable {
        private final ThemeStyle style;

        public ThemeExtra(ThemeStyle themeStyle) {
            this.style = themeStyle;
        }

        public ThemeStyle getStyle() {
            return this.style;
        }

        /**
         * Each style maps to one theme in onCreate.
         */
        public enum ThemeStyle {
            DIALOG,
            DIALOG_NO_TOOLBAR,
            NORMAL,
            NORMAL_NO_TOOLBAR
        }
    }
}
