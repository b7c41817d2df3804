/*
 * Shows the keyboard's full list of layout names in a ListView, with a text field that narrows the
 * list as the user types and an optional banner ad chosen from a stored preference. onCreate
 * builds two name lists: the static home list in HomeActivity.stringList and this instance's
 * allLanguages. It seeds default selections if none exist, then hands allLanguages to a static
 * LanguageAdapter2. Each edit to the search field runs filterLanguages, a case-insensitive
 * substring match, and swaps the adapter's data. Because the adapter is static, onDestroy releases
 * it only while it still belongs to this instance's list.
 */
package com.rensabex.artfontskeyboard.allactivity;

import app.ads.AdUnitIds;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;

import com.facebook.ads.AdSize;
import com.rensabex.artfontskeyboard.R;

import java.util.ArrayList;

import ads.AdManager;

import app.adapter.LanguageAdapter2;
import app.common.KeyboardSettings;
import com.albelio.PrefKeys;

/**
 * Also implements SearchView.OnQueryTextListener, whose callbacks filter the same data but push
 * results to VoiceLanguagesListActivity's static adapter instead of this one's.
 */
public class AllLanguagesActivity extends Activity implements SearchView.OnQueryTextListener {

    /**
     * Full list of layout names; starts empty and is replaced by populateLanguages in onCreate,
     * after which filterLanguages reads it.
     */
    public ArrayList<String> allLanguages = new ArrayList<String>();
    /**
     * Holds either a fresh list from filterLanguages or, when the query is empty, the very same
     * object as allLanguages, so the two then share one list.
     */
    public ArrayList<String> filteredLanguages;
    ListView languageList;
    /**
     * Static, so it is reachable without an instance; it stays null until onCreate assigns it and
     * after onDestroy clears it.
     */
    public static LanguageAdapter2 languageAdapter;

    ImageView searchIcon;
    RelativeLayout searchBar;
    public EditText voiceSearch;
    ImageView voiceClose, backButton;
    /**
     * Set from the "ifFromKbd" intent extra, defaulting to false; onBackPressed reads it to decide
     * whether to start HomeActivity.
     */
    boolean fromKeyboard;
    private SharedPreferences prefs;
    AdManager ad;
    /**
     * Editor shared by showBanner's branches; its writes take effect only when committed or
     * applied at the end of a branch.
     */
    SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display awake while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        int oreo = Build.VERSION.SDK_INT;
        // Only on API level 26 is orientation left to the system; every other level locks this
        // screen to portrait.
        if (oreo == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_alllanguages);
        prefs = getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
        ad = new AdManager(getApplicationContext());
        RelativeLayout adDialog = findViewById(R.id.ad_container);
        // showBanner runs before the list is built; with no stored "AllBanner" value it hides the
        // container.
        showBanner(adDialog);
        fromKeyboard = getIntent().getBooleanExtra("ifFromKbd", false);
        // Fills HomeActivity.stringList here; it is rebuilt again further down, after the default
        // selections are checked.
        populateHomeLanguages();
        searchIcon = findViewById(R.id.iv_search_lang);
        searchBar = findViewById(R.id.search_bar);
        backButton = findViewById(R.id.lang_back_layout);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        voiceSearch = findViewById(R.id.voice_search);
        voiceClose = findViewById(R.id.voice_close);
        // The typeface is loaded from the app's assets on every creation; setTextSize(18) is in
        // scaled pixels.
        voiceSearch.setTypeface(Typeface.createFromAsset(getAssets(), "font/subtext.otf"));
        voiceSearch.setTextSize(18);

        voiceClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged with an empty Editable, which restores
                // the full list.
                voiceSearch.getText().clear();

            }
        });

        voiceSearch.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Non-empty input is lowercased and filtered. For example, typing "Dutch" becomes
                // "dutch" and leaves "Nederlands (Dutch)" and "België(Dutch)" in their original
                // order. Empty input falls to the else branch.
                if (s.length() > 0 && !s.toString().matches("") && allLanguages != null) {
                    filteredLanguages = filterLanguages(s.toString().toLowerCase());
                    if (languageList != null) {
                        languageAdapter.setLanguages(filteredLanguages);
                        languageAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Empty text points the adapter back at the complete list itself rather than
                    // at a copy.
                    filteredLanguages = allLanguages;
                    if (languageAdapter != null) {
                        languageAdapter.setLanguages(filteredLanguages);
                        languageAdapter.notifyDataSetChanged();
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        languageList = findViewById(R.id.languageList);
        // When no layouts are selected yet, three English layouts are added to the shared
        // selection and KeyboardSettings builds its adapter for them before this screen's list is
        // created.
        if (KeyboardSettings.selectedLanguages.size() <= 0) {

            KeyboardSettings.selectedLanguages.add("English");
            KeyboardSettings.selectedLanguages.add("English(AZERTY)");
            KeyboardSettings.selectedLanguages.add("English(QWERTZ)");
            KeyboardSettings.initLanguageAdapter(AllLanguagesActivity.this);
        }
        HomeActivity.stringList = new ArrayList<String>();
        populateHomeLanguages();
        // populateLanguages must run before the adapter is created, because the adapter is handed
        // the allLanguages reference that this call replaces; swapping the order would give the
        // adapter the empty initial list.
        populateLanguages();
        // Static; replaced each time onCreate runs and cleared in onDestroy by the instance that set it.
        languageAdapter = new LanguageAdapter2(AllLanguagesActivity.this, allLanguages);
        languageList.setAdapter(languageAdapter);




        // Click Event For Searching
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
             // Toggles the search bar. When visible it fades out and becomes GONE, otherwise it
             // fades in and becomes VISIBLE, so each tap flips the state.
             if (searchBar.getVisibility()==View.VISIBLE)
             {
                 searchBar.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fadeout));
                 searchBar.setVisibility(View.GONE);
             }
             else
             {
                 searchBar.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fade_in));
                 searchBar.setVisibility(View.VISIBLE);
            }
            }
        });
    }

    /**
     * Picks which ad network fills ad2 from the "AllBanner" string preference; a missing value
     * reads as "blank" and hides the container. The rotating modes remember their next choice in
     * preferences, so the network changes once per call, which is once per onCreate.
     */
    private void showBanner(RelativeLayout ad2) {
        if (prefs.getString("AllBanner", "blank").equals("admob")) {
            ad.showAdmobBanner(getApplicationContext(), ad2, AdUnitIds.bannerUnitId, false);

        } else if (prefs.getString("AllBanner", "blank").equals("fb")) {
            ad.showFacebookBanner(getApplicationContext(), ad2, false, AdSize.BANNER_HEIGHT_90);

        } else if (prefs.getString("AllBanner", "blank").equals("adx")) {
            ad.showAdxBanner(getApplicationContext(), ad2, AdUnitIds.bannerUnitId, false);

        } else if (prefs.getString("AllBanner", "blank").equals("both")) {

            // Alternates between two networks using the "AllBannerAds" flag, which defaults to
            // true. The first call shows AdMob and stores false, the next shows AdX and stores
            // true, and so on.
            if (prefs.getBoolean("AllBannerAds", true) == false) {
                ad.showAdxBanner(getApplicationContext(), ad2, AdUnitIds.bannerUnitId, false);

                editor.putBoolean("AllBannerAds", true);
            } else {
                ad.showAdmobBanner(getApplicationContext(), ad2, AdUnitIds.bannerUnitId, false);

                editor.putBoolean("AllBannerAds", false);
            }
            editor.commit();
            editor.apply();
        } else if (prefs.getString("AllBanner", "blank").equals("ad-fb")) {
            // Same alternation as "both" but with Facebook in place of AdX: true shows AdMob and
            // stores false, false shows Facebook and stores true.
            if (prefs.getBoolean("AllBannerAds", true) == false) {
                ad.showFacebookBanner(getApplicationContext(), ad2, false, AdSize.BANNER_HEIGHT_90);

                editor.putBoolean("AllBannerAds", true);
            } else {
                ad.showAdmobBanner(getApplicationContext(), ad2, AdUnitIds.bannerUnitId, false);

                editor.putBoolean("AllBannerAds", false);
            }
            editor.commit();
            editor.apply();
        } else if (prefs.getString("AllBanner", "blank").equals("tripple")) {
            // Cycles through three networks via "AllBannerAdsData", defaulting to "admob". Each
            // branch stores the next name before showing the current one, giving admob, adx, fb,
            // admob. A stored value outside these three shows nothing.
            if (prefs.getString("AllBannerAdsData", "admob").equals("admob")) {
                editor.putString("AllBannerAdsData", "adx");
                ad.showAdmobBanner(getApplicationContext(), ad2, AdUnitIds.bannerUnitId, false);

            } else if (prefs.getString("AllBannerAdsData", "admob").equals("adx")) {
                editor.putString("AllBannerAdsData", "fb");
                ad.showAdxBanner(getApplicationContext(), ad2, AdUnitIds.bannerUnitId, false);

            } else if (prefs.getString("AllBannerAdsData", "admob").equals("fb")) {
                editor.putString("AllBannerAdsData", "admob");
                ad.showFacebookBanner(getApplicationContext(), ad2, false, AdSize.BANNER_HEIGHT_90);

            }
            editor.apply();
            editor.commit();
        } else {
            // Any other value, including the "blank" default when the key is unset, removes the ad
            // container from layout.
            ad2.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView's default behaviour.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Same filtering rule as the text field's watcher, but results go to
        // VoiceLanguagesListActivity's static adapter, and only when that adapter is non-null.
        if (newText.length() > 0 && !newText.matches("") && allLanguages != null) {
            filteredLanguages = filterLanguages(newText.toLowerCase());
            if (VoiceLanguagesListActivity.languageAdapter != null) {
                VoiceLanguagesListActivity.languageAdapter.setLanguages(filteredLanguages);
                VoiceLanguagesListActivity.languageAdapter.notifyDataSetChanged();
            }
        } else {
            filteredLanguages = allLanguages;
            if (VoiceLanguagesListActivity.languageAdapter != null) {
                VoiceLanguagesListActivity.languageAdapter.setLanguages(filteredLanguages);
                VoiceLanguagesListActivity.languageAdapter.notifyDataSetChanged();
            }
        }
        // Returning true reports the change as handled.
        return true;
    }

    /**
     * Static; it rebuilds HomeActivity.stringList from a new list, so repeated calls do not
     * accumulate entries. It lists the same entries in the same order as populateLanguages. An
     * entry edited in only one of the two methods makes the home list and this screen's list
     * differ.
     */
    public static void populateHomeLanguages() {
        HomeActivity.stringList = new ArrayList<>();
//english
        HomeActivity.stringList.add("English");

        HomeActivity.stringList.add("English(AZERTY)");

        HomeActivity.stringList.add("English(QWERTZ)");
//arabic
        HomeActivity.stringList.add("العربية (Arabic)");

        //bulgar
        HomeActivity.stringList.add("български (Bulgarian)");

        //catalan
        HomeActivity.stringList.add("català (Catalan)");

        //croatian
        HomeActivity.stringList.add("hrvatski (Croatian)");


        //czech
        HomeActivity.stringList.add("čeština (Czech)");

        //danish
        HomeActivity.stringList.add("dansk (Danish)");
        //dutch
        HomeActivity.stringList.add("Nederlands (Dutch)");
        //belgium
        HomeActivity.stringList.add("België(Dutch)");
        //French
        HomeActivity.stringList.add("français (French)");

        //FINNISH
        HomeActivity.stringList.add("suomi (Finnish)");
        //georgian
        HomeActivity.stringList.add("ქართული (Georgian)");

        //German
        HomeActivity.stringList.add("Deutsche (German)");

        //Greek
        HomeActivity.stringList.add("Ελληνικά (Greek)");
        HomeActivity.stringList.add("(Greek) - Indic / A→\u0391\u03c0\u03cc");
    //hebrew
        HomeActivity.stringList.add("(Hebrew) עברית ");
//hindi
        HomeActivity.stringList.add("हिन्दी (Hindi)");
        HomeActivity.stringList.add("हिन्दी (Hindi) - Indic / A→अ");

        //gujrati
        HomeActivity.stringList.add("ગુજરાતી (Gujarati) - Indic / A→અ");

        //tamil
        HomeActivity.stringList.add("தமிழ் (Tamil) - Indic / A→அ");

        //kannada
        HomeActivity.stringList.add("ಕೆನಾಡಾ (Kannada) - Indic / A→ಅ");

        //Bengali
        HomeActivity.stringList.add("বাঙালি (Bengali) - Indic / A→অ");

        //marathi
        HomeActivity.stringList.add("मराठी (Marathi) - Indic / A→अ");

        //punjabi
        HomeActivity.stringList.add("ਪੰਜਾਬੀ (Punjabi) - Indic / A→ਆ");

        //Nepali
        HomeActivity.stringList.add("नेपाली (Nepali) - Indic / A→अ");

        //Telugu
        HomeActivity.stringList.add("తెలుగు (telugu) - Indic / A→అ");
//urdu
        HomeActivity.stringList.add("A→ا  / اردو (Urdu) - Indic");

        //Hungarian
        HomeActivity.stringList.add("magyar (Hungarian)");

        //Italian
        HomeActivity.stringList.add("italiano (Italian)");

        //Japanese
        HomeActivity.stringList.add("日本語 (Japanese)");
        HomeActivity.stringList.add("Japanese - (Indic / A→あ)");

        //Korean
        HomeActivity.stringList.add("한국어 (Korean");
        HomeActivity.stringList.add("한국어 (South-Korean)");


        //Lithuanian
        HomeActivity.stringList.add("lietuvių (Lithuanian)");

        //Malay
        HomeActivity.stringList.add("Bahasa Melayu (Malay)");

        //Malayalam
        HomeActivity.stringList.add("മലയാളം (Malayalam) - Indic / A→എ");

        //Norwegian
        HomeActivity.stringList.add("norsk bokmål (Norwegian)");

        //Persian
        HomeActivity.stringList.add("\u0641\u0627\u0631\u0633\u06cc (Persian)");

        //Polish
        HomeActivity.stringList.add("polski (Polish)");

        //Portuguese
        HomeActivity.stringList.add("português (Portuguese)");


        //Romanian
        HomeActivity.stringList.add("română (Romanian)");


        //Russian
        HomeActivity.stringList.add("русский (Russian)");
        HomeActivity.stringList.add("русский (Russian) - Indic / A→Я");

        //Serbian
        HomeActivity.stringList.add("Српски (Serbian)");

        HomeActivity.stringList.add("Српски (Serbian) - Indic / A→\u0410");

        //Spanish
        HomeActivity.stringList.add("español (Spanish)");


        //Slovak
        HomeActivity.stringList.add("slovenčina (Slovak)");
//Swedish
        HomeActivity.stringList.add("svenska (Swedish)");

//talalog talalog
        HomeActivity.stringList.add("talalog (talalog)");
        //Thai
        HomeActivity.stringList.add("ไทย (Thai)");
//Turkish
        HomeActivity.stringList.add("Türkçe (Turkish)");
        HomeActivity.stringList.add("Türkçe (Turkish Fkey)");
//Ukrainian
        HomeActivity.stringList.add("Українська (Ukrainian)");
//urdu
        HomeActivity.stringList.add("اردو (Urdu)");
        HomeActivity.stringList.add("Türkçe (Vietnamese)");
        //chinise
        HomeActivity.stringList.add("倉頡 (Chinese-Simplified)");
        HomeActivity.stringList.add("注音 (Chinese)");
        HomeActivity.stringList.add("速頡 (Chinese-Traditional)");

        // belarusan
        HomeActivity.stringList.add("беларускі (Belarusian)");
        //estonian
        HomeActivity.stringList.add("eesti (Estonian)");
        HomeActivity.stringList.add("íslenska (Icelandic)");

        HomeActivity.stringList.add("Kirghiz (Kirghiz)");
        //latviean
        HomeActivity.stringList.add("latviešu (Latvian)");
        ///MACEDONAIN
        HomeActivity.stringList.add("Македонски (Macedonain)");
    }

    /**
     * Replaces allLanguages with a new list rather than clearing it, so an adapter already holding
     * the old reference keeps showing the old data until setLanguages is called.
     */
    public void populateLanguages() {
        allLanguages = new ArrayList<>();
//english
        allLanguages.add("English");

        allLanguages.add("English(AZERTY)");

        allLanguages.add("English(QWERTZ)");
//arabic
        allLanguages.add("العربية (Arabic)");

        //bulgar
        allLanguages.add("български (Bulgarian)");

        //catalan
        allLanguages.add("català (Catalan)");

        //croatian
        allLanguages.add("hrvatski (Croatian)");


        //czech
        allLanguages.add("čeština (Czech)");

        //danish
        allLanguages.add("dansk (Danish)");
        //dutch
        allLanguages.add("Nederlands (Dutch)");
        //belgium
        allLanguages.add("België(Dutch)");
        //French
        allLanguages.add("français (French)");

        //FINNISH
        allLanguages.add("suomi (Finnish)");
        //georgian
        allLanguages.add("ქართული (Georgian)");

        //German
        allLanguages.add("Deutsche (German)");

        //Greek
        allLanguages.add("Ελληνικά (Greek)");
        allLanguages.add("(Greek) - Indic / A→\u0391\u03c0\u03cc");
//hebrew
        allLanguages.add("(Hebrew) עברית ");
//hindi
        allLanguages.add("हिन्दी (Hindi)");
        allLanguages.add("हिन्दी (Hindi) - Indic / A→अ");

        //gujrati
        allLanguages.add("ગુજરાતી (Gujarati) - Indic / A→અ");

        //tamil
        allLanguages.add("தமிழ் (Tamil) - Indic / A→அ");

        //kannada
        allLanguages.add("ಕೆನಾಡಾ (Kannada) - Indic / A→ಅ");

        //Bengali
        allLanguages.add("বাঙালি (Bengali) - Indic / A→অ");

        //marathi
        allLanguages.add("मराठी (Marathi) - Indic / A→अ");

        //punjabi
        allLanguages.add("ਪੰਜਾਬੀ (Punjabi) - Indic / A→ਆ");

        //Nepali
        allLanguages.add("नेपाली (Nepali) - Indic / A→अ");

        //Telugu
        allLanguages.add("తెలుగు (telugu) - Indic / A→అ");
//urdu
        allLanguages.add("A→ا  / اردو (Urdu) - Indic");

        //Hungarian
        allLanguages.add("magyar (Hungarian)");

        //Italian
        allLanguages.add("italiano (Italian)");

        //Japanese
        allLanguages.add("日本語 (Japanese)");
        allLanguages.add("Japanese - (Indic / A→あ)");

        //Korean
        allLanguages.add("한국어 (Korean");
        allLanguages.add("한국어 (South-Korean)");


        //Lithuanian
        allLanguages.add("lietuvių (Lithuanian)");

        //Malay
        allLanguages.add("Bahasa Melayu (Malay)");

        //Malayalam
        allLanguages.add("മലയാളം (Malayalam) - Indic / A→എ");

        //Norwegian
        allLanguages.add("norsk bokmål (Norwegian)");

        //Persian
        allLanguages.add("\u0641\u0627\u0631\u0633\u06cc (Persian)");

        //Polish
        allLanguages.add("polski (Polish)");

        //Portuguese
        allLanguages.add("português (Portuguese)");


        //Romanian
        allLanguages.add("română (Romanian)");


        //Russian
        allLanguages.add("русский (Russian)");
        allLanguages.add("русский (Russian) - Indic / A→Я");

        //Serbian
        allLanguages.add("Српски (Serbian)");

        allLanguages.add("Српски (Serbian) - Indic / A→\u0410");

        //Spanish
        allLanguages.add("español (Spanish)");


        //Slovak
        allLanguages.add("slovenčina (Slovak)");
//Swedish
        allLanguages.add("svenska (Swedish)");

//talalog talalog
        allLanguages.add("talalog (talalog)");
        //Thai
        allLanguages.add("ไทย (Thai)");
//Turkish
        allLanguages.add("Türkçe (Turkish)");
        allLanguages.add("Türkçe (Turkish Fkey)");
//Ukrainian
        allLanguages.add("Українська (Ukrainian)");
//urdu
        allLanguages.add("اردو (Urdu)");
        allLanguages.add("Türkçe (Vietnamese)");
        //chinise
        allLanguages.add("倉頡 (Chinese-Simplified)");
        allLanguages.add("注音 (Chinese)");
        allLanguages.add("速頡 (Chinese-Traditional)");

        // belarusan
        allLanguages.add("беларускі (Belarusian)");
        //estonian
        allLanguages.add("eesti (Estonian)");
        allLanguages.add("íslenska (Icelandic)");

        allLanguages.add("Kirghiz (Kirghiz)");
        //latviean
        allLanguages.add("latviešu (Latvian)");
        ///MACEDONAIN
        allLanguages.add("Македонски (Macedonain)");
    }

    /**
     * Builds a new list of every entry whose lowercased text contains filter. Only the entries are
     * lowercased here, so the caller must pass filter already lowercased. An empty filter matches
     * every entry, and original order is kept.
     */
    public ArrayList<String> filterLanguages(String filter) {
        final ArrayList<String> filteredList = new ArrayList<>();
        for (int i = 0; i < allLanguages.size(); i++) {
            final String text = allLanguages.get(i).toLowerCase();
            if (text.contains(filter)) {
                filteredList.add(allLanguages.get(i));
            }
        }
        return filteredList;
    }

    @Override
    public void onBackPressed() {
        // When opened from the keyboard, back starts HomeActivity with FLAG_ACTIVITY_NEW_TASK and
        // FLAG_ACTIVITY_CLEAR_TASK. This activity finishes in either case.
        if (fromKeyboard) {
            Intent intent = new Intent(AllLanguagesActivity.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        finish();

    }

    @Override
    protected void onDestroy() {
        // Nulls the static adapter only while it is still the one attached to this instance's
        // ListView. If a newer instance has already assigned its own adapter, that one is left in
        // place.
        if (languageList != null && languageAdapter != null && languageList.getAdapter() == languageAdapter) {
            languageAdapter = null;
        }
        super.onDestroy();
    }
}
