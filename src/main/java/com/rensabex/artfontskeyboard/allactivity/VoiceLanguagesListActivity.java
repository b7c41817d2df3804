/*
 * Lists the speech-recognition languages that one recognizer package reports, and lets the user
 * narrow that list with a search box. onCreate sends an ordered broadcast asking for language
 * details. Its result receiver stores the returned tags in allLanguages, parses each tag into a
 * parallel Locale array, and builds the shared static adapter with the saved choice. Text typed
 * into searchInput, and queries passed to onQueryTextChange, run filterLanguages and push the
 * matches into that adapter. Until the reply arrives, locales is null and every query falls back
 * to the full list.
 */
package com.rensabex.artfontskeyboard.allactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;

import com.rensabex.artfontskeyboard.R;

import java.util.ArrayList;
import java.util.Locale;

import app.adapter.LanguageListAdapter;

import com.albelio.PrefKeys;

public class VoiceLanguagesListActivity extends Activity implements SearchView.OnQueryTextListener {
    ImageView backButton;
    /**
     * Language tags as the recognizer returns them, such as "en-IN". The list is empty until the
     * broadcast reply, and after it entry i lines up with locales[i].
     */
    ArrayList<String> allLanguages = new ArrayList<>();
    /**
     * Scratch slot reused for each tag while the receiver parses, so after the loop it holds the
     * last parsed Locale.
     */
    public Locale currentLocale;
    ImageView closeButton;
    /**
     * Tags the adapter currently shows. After an empty query it is the same list object as
     * allLanguages, not a copy.
     */
    ArrayList<String> filteredLanguages = new ArrayList<>();
    ImageView searchIcon;
    public ListView languageList;
    private SharedPreferences preferences;
    /**
     * Static, so one adapter is shared across instances. onDestroy clears it only when this
     * activity's list still uses it.
     */
    public static LanguageListAdapter languageAdapter;
    /**
     * One parsed Locale per entry of allLanguages. It stays null until the receiver runs, and both
     * filter paths treat null as "show everything".
     */
    Locale[] locales;
    public EditText searchInput;
    /**
     * Tag saved under preference key "lang_pos", defaulting to "en-IN". It is handed to the
     * adapter and compared with each returned tag.
     */
    String selectedLanguage;
    RelativeLayout searchBar;

    @Override
    public boolean onQueryTextChange(String newText) {
        // Empty text, or no parsed locales yet, restores the full list. The null check also keeps
        // filterLanguages from indexing a null array.
        if (newText.length() <= 0 || newText.matches("") || this.locales == null) {
            this.filteredLanguages = this.allLanguages;
            // Before the broadcast reply there is no adapter, so only the field changes and
            // nothing is redrawn.
            if (languageAdapter == null) {
                return true;
            }
            languageAdapter.setLanguages(this.filteredLanguages);
            languageAdapter.notifyDataSetChanged();
            return true;
        }
        // The query is lower-cased here and again inside filterLanguages. The second pass changes
        // nothing.
        this.filteredLanguages = filterLanguages(newText.toLowerCase());
        if (languageAdapter == null) {
            return true;
        }
        languageAdapter.setLanguages(this.filteredLanguages);
        languageAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to the SearchView default, since the list already follows
        // each keystroke.
        return false;
    }

    /**
     * Keeps a tag when the query is a substring of the language name written in that language, or
     * of the full display name in the device's default locale. Example: on an English device,
     * "ind" matches "hi-IN" through "Hindi (India)". Results keep the order of allLanguages.
     */
    public ArrayList<String> filterLanguages(String query) {
        ArrayList<String> finalLanguages = new ArrayList<>();
        // Loops over allLanguages but reads locales at the same index, so both must stay parallel,
        // as the receiver builds them.
        for (int i = 0; i < this.allLanguages.size(); i++) {
            if (this.locales[i].getDisplayLanguage(this.locales[i]).toLowerCase().contains(query.toLowerCase()) || this.locales[i].getDisplayName().toLowerCase().contains(query.toLowerCase())) {
                finalLanguages.add(this.allLanguages.get(i));
            }
        }
        return finalLanguages;
    }

    @Override
    public void onBackPressed() {
        // finishAffinity, available from API 16, also closes the activities beneath this one in
        // the task that share its affinity. Older levels close only this screen.
        getWindow().setSoftInputMode(5);
        if (Build.VERSION.SDK_INT >= 16) {
            finishAffinity();
        } else {
            finish();
        }
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(2, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // API level 26 requests a different orientation value from every other level.
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(-1);
        } else {
            setRequestedOrientation(1);
        }
        setContentView(R.layout.activity_voice_languages_list);
        this.preferences = getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        // Asks recognizers for their language details. setPackage limits delivery to one package;
        // if it does not answer, the result lacks the languages key and the list stays empty.
        final Intent languageDetailsIntent = new Intent("android.speech.action.GET_LANGUAGE_DETAILS");
        languageDetailsIntent.setPackage("com.google.android.googlequicksearchbox");
        this.languageList = findViewById(R.id.lst);
        this.backButton = findViewById(R.id.BackButton);
        this.closeButton = findViewById(R.id.voice_close);
        this.searchIcon = findViewById(R.id.iv_search_lang);
        this.searchBar = findViewById(R.id.search_bar);
        this.backButton.setOnClickListener(new BackClickListener());
        // Reset to an empty list so the filters never see null before the reply.
        this.filteredLanguages = new ArrayList<>();
        this.searchInput = findViewById(R.id.voice_search);
        this.searchInput.setTypeface(Typeface.createFromAsset(getAssets(), "font/subtext.otf"));
        this.searchInput.setTextSize(18.0f);
        // Watches the EditText and applies the same reset-or-filter logic as onQueryTextChange.
        this.searchInput.addTextChangedListener(new TextWatcher() {
                                                    @Override
                                                    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                                                    }

                                                    @Override
                                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                    }

                                                    @Override
                                                    public void afterTextChanged(Editable editable) {
                                                        if (editable.length() <= 0 || editable.toString().matches("") || VoiceLanguagesListActivity.this.locales == null) {
                                                            VoiceLanguagesListActivity.this.filteredLanguages = VoiceLanguagesListActivity.this.allLanguages;
                                                            if (VoiceLanguagesListActivity.languageAdapter != null) {
                                                                VoiceLanguagesListActivity.languageAdapter.setLanguages(VoiceLanguagesListActivity.this.filteredLanguages);
                                                                VoiceLanguagesListActivity.languageAdapter.notifyDataSetChanged();
                                                                return;
                                                            }
                                                            return;
                                                        }
                                                        VoiceLanguagesListActivity.this.filteredLanguages = VoiceLanguagesListActivity.this.filterLanguages(editable.toString().toLowerCase());
                                                        if (VoiceLanguagesListActivity.languageAdapter != null) {
                                                            VoiceLanguagesListActivity.languageAdapter.setLanguages(VoiceLanguagesListActivity.this.filteredLanguages);
                                                            VoiceLanguagesListActivity.languageAdapter.notifyDataSetChanged();
                                                        }
                                                    }
                                                });
        this.searchIcon.setOnClickListener(new OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View view) {
                // Toggles the search bar: when shown it fades out and is removed, otherwise it
                // fades in.
                if (VoiceLanguagesListActivity.this.searchBar.getVisibility() == 0) {
                    VoiceLanguagesListActivity.this.searchBar.setAnimation(AnimationUtils.loadAnimation(VoiceLanguagesListActivity.this.getApplicationContext(), R.anim.fadeout));
                    VoiceLanguagesListActivity.this.searchBar.setVisibility(View.GONE);
                    return;
                }
                VoiceLanguagesListActivity.this.searchBar.setAnimation(AnimationUtils.loadAnimation(VoiceLanguagesListActivity.this.getApplicationContext(), R.anim.fade_in));
                VoiceLanguagesListActivity.this.searchBar.setVisibility(View.VISIBLE);
            }
        });
        // Clearing the text fires afterTextChanged with empty text, which restores the full list.
        this.closeButton.setOnClickListener(new ClearTextClickListener());
        // Read before the broadcast goes out, so the receiver can compare each tag against it.
        this.selectedLanguage = this.preferences.getString("lang_pos", "en-IN");
        sendOrderedBroadcast(languageDetailsIntent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Passing true makes getResultExtras create an empty bundle when none was set, so
                // a missing reply lands in the missing-key branch.
                Bundle results = getResultExtras(true);
                if (results == null) {
                    Log.w("TAG", "onReceive: Bundle null");
                } else if (results.containsKey("android.speech.extra.SUPPORTED_LANGUAGES")) {
                    Log.i("TAG", "onReceive: EXTRA_SUPPORTED_LANGUAGES present");
                    // Replaces the initial empty list, then filteredLanguages is pointed at the
                    // same object.
                    VoiceLanguagesListActivity.this.allLanguages = results.getStringArrayList("android.speech.extra.SUPPORTED_LANGUAGES");
                    Log.i("TAG", "onReceive: EXTRA_SUPPORTED_LANGUAGES size:  " + VoiceLanguagesListActivity.this.filteredLanguages.size());
                    VoiceLanguagesListActivity.this.filteredLanguages = VoiceLanguagesListActivity.this.allLanguages;
                    // Sized to the tag list so that index i maps tag i to its Locale.
                    VoiceLanguagesListActivity.this.locales = new Locale[VoiceLanguagesListActivity.this.filteredLanguages.size()];
                    for (int i = 0; i < VoiceLanguagesListActivity.this.allLanguages.size(); i++) {
                        // Splits on hyphens. "en" becomes Locale("en") and "en-IN" becomes
                        // Locale("en","IN"). Three parts join the first two as the language and
                        // use the third as the country, so "cmn-Hans-CN" gives language "cmn-hans"
                        // and country "CN".
                        String[] split = VoiceLanguagesListActivity.this.allLanguages.get(i).split("-");
                        VoiceLanguagesListActivity.this.currentLocale = null;
                        if (split.length == 1) {
                            VoiceLanguagesListActivity.this.currentLocale = new Locale("" + split[0]);
                        } else if (split.length == 2) {
                            VoiceLanguagesListActivity.this.currentLocale = new Locale("" + split[0], "" + split[1]);
                        } else if (split.length == 3) {
                            VoiceLanguagesListActivity.this.currentLocale = new Locale(split[0] + "-" + split[1], "" + split[2]);
                        }
                        VoiceLanguagesListActivity.this.locales[i] = VoiceLanguagesListActivity.this.currentLocale;
                    }
                    String selectedName = "";
                    int selectedPosition = 0;
                    // Finds the index of "en-IN" for the adapter's position argument, which stays
                    // 0 when that tag is absent. matches() uses regex, but letters and hyphens
                    // match literally, so it acts as equality here.
                    for (int k = 0; k < VoiceLanguagesListActivity.this.filteredLanguages.size(); k++) {
                        if (VoiceLanguagesListActivity.this.filteredLanguages.get(k).matches("en-IN")) {
                            selectedPosition = k;
                        }
                        if (VoiceLanguagesListActivity.this.selectedLanguage.matches(VoiceLanguagesListActivity.this.filteredLanguages.get(k))) {
                            selectedName = VoiceLanguagesListActivity.this.locales[k].getDisplayName();
                        }
                        if (selectedName.equals("") || selectedName.equals(null)) {
                            selectedName = "en-IN";
                        }
                    }
                    // The adapter is created only here, with the shared list, the "en-IN" position
                    // and the saved tag. Filtering before this point only updates fields.
                    VoiceLanguagesListActivity.languageAdapter = new LanguageListAdapter(VoiceLanguagesListActivity.this, VoiceLanguagesListActivity.this.filteredLanguages, selectedPosition, VoiceLanguagesListActivity.this.selectedLanguage);
                    VoiceLanguagesListActivity.this.languageList.setAdapter(VoiceLanguagesListActivity.languageAdapter);
                } else {
                    Log.w("TAG", "onReceive: missing EXTRA_SUPPORTED_LANGUAGES");
                }
            }
        }, null, 1234, null, null);
    }

    @Override
    public void onDestroy() {
        // Comparing with this list's adapter avoids wiping an adapter that a newer instance has
        // already installed.
        if (languageAdapter != null && languageAdapter == this.languageList.getAdapter()) {
            languageAdapter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears focus on every resume so the search field does not start focused.
        this.searchInput.clearFocus();
    }

    private class BackClickListener implements OnClickListener {
        private BackClickListener() {
        }

        @Override
        public void onClick(View v) {
            VoiceLanguagesListActivity.this.onBackPressed();
        }
    }

    private class ClearTextClickListener implements OnClickListener {
        private ClearTextClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Clearing fires the TextWatcher, which resets the list to every language.
            VoiceLanguagesListActivity.this.searchInput.getText().clear();
        }
    }
}
