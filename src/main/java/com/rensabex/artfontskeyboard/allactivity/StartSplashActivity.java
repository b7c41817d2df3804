/*
 * Runs the launcher splash screen of a keyboard app. It stores device and signature data,
 * downloads an '@'-separated remote config into SharedPreferences and the reward settings, then
 * starts the ad loaders. Next it picks the next screen from the keyboard's enabled and default
 * state. The remote request and the window focus can finish in either order, so the boolean fields
 * hasWindowFocus and isSetupDone make the setup step run once, after both have happened. On first
 * run, SetupDataTask writes default keyboard settings on a background thread before the next
 * screen opens; later runs open it after a two second delay.
 */
package com.rensabex.artfontskeyboard.allactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import app.common.AppConfig;
import app.common.AppUtils;
import app.common.KeyboardSettings;
import app.config.StoragePaths;

import ads.AdManager;

import app.reward.RewardManager;

import app.analytics.AnalyticsTracker;

import com.api.tracker.GAnaylticTraker;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.keyboardservice.KeypadKIME;
import com.rensabex.artfontskeyboard.mApp;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.albelio.AdEligibility;

import cz.msebera.android.httpclient.Header;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import app.model.ThemeConfig;

import theme.ThemeApplier;

import com.albelio.PrefKeys;
import app.prefs.PrefsHelper;

public class StartSplashActivity extends Activity {
    /**
     * Dismissed in onDestroy when set.
     */
    AlertDialog dialog;
    /**
     * Opened in onCreate from the PrefKeys.PREFS_NAME file; the remote config callback, the splash
     * ad rotation and SetupDataTask all read or write it, so it must exist before
     * fetchRemoteConfig runs.
     */
    public SharedPreferences prefs;
    /**
     * One shared editor, created once in onCreate, used from the main thread and from
     * SetupDataTask's background thread; pending edits from any caller are saved by whichever
     * commit or apply comes next.
     */
    public SharedPreferences.Editor editor;
    /**
     * Asset path of the background image chosen in the online-theme branch of SetupDataTask; that
     * branch stores it as iv_img_bg.
     */
    public String bgImagePath;
    ImageView splashImage;
    /**
     * Set once in onCreate before the remote request starts, and read by openNextScreen, together
     * with isImeEnabled, to choose between the home screen and the keyboard setup screen.
     */
    public boolean isDefaultKeyboard;
    public boolean isImeEnabled;
    /**
     * Holds the coin and remove-ads settings; fields 36 to 43 of the remote response are written
     * into it, and its isRemoveAds result decides whether the app-open ad unit is kept.
     */
    RewardManager settings;
    AdManager adManager;
    /**
     * Last value passed to onWindowFocusChanged; startSetupIfReady only proceeds while it is true.
     */
    boolean hasWindowFocus = false;
    /**
     * True means setup was requested before the window had focus, so onWindowFocusChanged must run
     * it when focus arrives; it is cleared there so the work runs once.
     */
    boolean isSetupDone = false;

    /**
     * Handler of the thread that creates the activity, the main thread, so navigateRunnable runs
     * on the UI thread.
     */
    Handler handler = new Handler();

    /**
     * Kept as a field so onBackPressed can remove the same instance from the handler before the
     * delayed navigation fires.
     */
    Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            openNextScreen();
        }
    };


    /**
     * initiates a request to check required remote configurations to load properly
     */
    private void fetchRemoteConfig() {
        // Without a network the request is skipped and startup goes straight on with the values
        // already saved from an earlier run.
        if (AdEligibility.getInstance(getApplicationContext()).isNetworkAvailable(getApplicationContext())) {
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // The server receives this app's package name as the PName form field.
            params.put("PName", "" + getPackageName());
            String urlIp = "http://" + getResources().getString(R.string.app_uri_id).replace("Q", "").
                    replace("q", "").replace("W", "").replace("w", "")
                    .replace("P", "").replace("p", "").replace("Z", "")
                    .replace("z", "").replace("X", "").replace("x", "");
            String targetUrl = urlIp;
            // The client runs these callbacks on the thread that made the request (here the main
            // thread), so they may touch the activity's fields directly; both success and failure
            // end in startSetupIfReady, so startup never waits on the network result.
            AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    startSetupIfReady();
                }

                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    // The whole body is parsed in one try block; any exception, such as a response
                    // with fewer than 66 fields or a non-numeric coin value, falls to the catch,
                    // which still continues startup.
                    try {
                        String response = new String(bytes);
                        // Fields are read by position, index 0 to 65. For example, a body
                        // beginning "admob@" gives words[0] = "admob", which is saved as isSplash
                        // and later chooses the AdMob splash ad.
                        String[] words = response.split("@");

                        // Each field follows the same rule: a value that is blank after trimming
                        // is replaced by a default. Unit ids fall back to the matching string
                        // resource, most other text keys to "none", and package keys to this app's
                        // own package name.
                        if (!words[0].trim().equals("")) {
                            editor.putString("isSplash", words[0].trim()); //0
                        } else {
                            editor.putString("isSplash", "none"); //0
                        }
                        if (!words[1].trim().equals("")) {
                            editor.putString("AAppId", words[1].trim());
                        } else {
                            editor.putString("AAppId", getResources().getString(R.string.App_ids));
                        }
                        if (!words[2].trim().equals("")) {
                            editor.putString("ABanner", words[2].trim());
                        } else {
                            editor.putString("ABanner", getResources().getString(R.string.Ad_banner));
                        }
                        if (!words[3].trim().equals("")) {
                            editor.putString("AFull", words[3].trim());
                        } else {
                            editor.putString("AFull", getResources().getString(R.string.Ad_full));
                        }
                        if (!words[4].trim().equals("")) {
                            editor.putString("ANative", words[4].trim());
                        } else {
                            editor.putString("ANative", getResources().getString(R.string.Ad_native));
                        }
                        if (!words[5].trim().equals("")) {
                            editor.putString("AReward", words[5].trim());
                        } else {
                            editor.putString("AReward", getResources().getString(R.string.Ad_reward));
                        }
                        if (!words[6].trim().equals("")) {
                            // Boolean.parseBoolean yields true only for "true", in any letter
                            // case; any other non-blank text, such as "1" or "yes", stores false.
                            editor.putBoolean("isABanner", Boolean.parseBoolean(words[6].trim())); //6
                        } else {
                            editor.putBoolean("isABanner", false);
                        }
                        if (!words[7].trim().equals("")) {
                            editor.putBoolean("isAFull", Boolean.parseBoolean(words[7].trim())); //7
                        } else {
                            editor.putBoolean("isAFull", false);
                        }
                        if (!words[8].trim().equals("")) {
                            editor.putBoolean("isAnative", Boolean.parseBoolean(words[8].trim()));
                        } else {
                            editor.putBoolean("isAnative", false);
                        }
                        if (!words[9].trim().equals("")) {
                            editor.putBoolean("isAreward", Boolean.parseBoolean(words[9].trim()));
                        } else {
                            editor.putBoolean("isAreward", false);
                        }
                        if (!words[10].trim().equals("")) {
                            editor.putString("FBanner", words[10].trim()); //10
                        } else {
                            editor.putString("FBanner", getResources().getString(R.string.f_banner));
                        }
                        if (!words[11].trim().equals("")) {
                            editor.putString("FFull", words[11].trim());
                        } else {
                            editor.putString("FFull", getResources().getString(R.string.f_full));
                        }
                        if (!words[12].trim().equals("")) {
                            editor.putString("FNative", words[12].trim());
                        } else {
                            editor.putString("FNative", getResources().getString(R.string.f_native));
                        }
                        if (!words[13].trim().equals("")) {
                            editor.putString("FReward", words[13].trim());
                        } else {
                            editor.putString("FReward", getResources().getString(R.string.f_reward));
                        }
                        if (!words[14].trim().equals("")) {
                            editor.putBoolean("isFBanner", Boolean.parseBoolean(words[14].trim()));
                        } else {
                            editor.putBoolean("isFBanner", false);
                        }
                        if (!words[15].trim().equals("")) {
                            editor.putBoolean("isFFull", Boolean.parseBoolean(words[15].trim()));
                        } else {
                            editor.putBoolean("isFFull", false);
                        }
                        if (!words[16].trim().equals("")) {
                            editor.putBoolean("isFNative", Boolean.parseBoolean(words[16].trim()));
                        } else {
                            editor.putBoolean("isFNative", false);
                        }
                        if (!words[17].trim().equals("")) {
                            editor.putBoolean("isFRewardShow", Boolean.parseBoolean(words[17].trim()));
                        } else {
                            editor.putBoolean("isFRewardShow", false);
                        }
                        if (!words[18].trim().equals("")) {
                            editor.putString("CurrPkg", words[18].trim());
                        } else {
                            editor.putString("CurrPkg", getPackageName());
                        }
                        if (!words[19].trim().equals("")) {
                            editor.putString("InPkg1", words[19].trim());
                        } else {
                            editor.putString("InPkg1", getPackageName());
                        }
                        if (!words[20].trim().equals("")) {
                            editor.putString("InPkg2", words[20].trim());
                        } else {
                            editor.putString("InPkg2", getPackageName());
                        }
                        if (!words[21].trim().equals("")) {
                            editor.putString("InPkg3", words[21].trim());
                        } else {
                            editor.putString("InPkg3", getPackageName());
                        }
                        if (!words[22].trim().equals("")) {
                            editor.putString("InPkg4", words[22].trim());
                        } else {
                            editor.putString("InPkg4", getPackageName());
                        }
                        if (!words[23].trim().equals("")) {
                            editor.putString("ThemeReward", words[23].trim());
                        } else {
                            editor.putString("ThemeReward", "none");
                        }
                        if (!words[24].trim().equals("")) {
                            editor.putString("ThemeNative", words[24].trim());
                        } else {
                            editor.putString("ThemeNative", "none");
                        }
                        if (!words[25].trim().equals("")) {
                            editor.putString("StickerReward", words[25].trim());
                        } else {
                            editor.putString("StickerReward", "none");
                        }
                        if (!words[26].trim().equals("")) {
                            editor.putString("StickerNative", words[26].trim());
                        } else {
                            editor.putString("StickerNative", "none");
                        }
                        if (!words[27].trim().equals("")) {
                            editor.putString("FNativeBanner", words[27].trim());
                        } else {
                            editor.putString("FNativeBanner", getResources().getString(R.string.f_bannernative));
                        }
                        if (!words[28].trim().equals("")) {
                            editor.putBoolean("isFNativeBanner", Boolean.parseBoolean(words[28].trim()));
                        } else {
                            editor.putBoolean("isFNativeBanner", false);
                        }
                        if (!words[29].trim().equals("")) {
                            editor.putString("GifReward", words[29].trim());
                        } else {
                            editor.putString("GifReward", "none");
                        }
                        if (!words[30].trim().equals("")) {
                            editor.putString("GifNative", words[30].trim());
                        } else {
                            editor.putString("GifNative", "none");
                        }
                        if (!words[31].trim().equals("")) {
                            editor.putString("ArtReward", words[31].trim());
                        } else {
                            editor.putString("ArtReward", "none");
                        }
                        if (!words[32].trim().equals("")) {
                            editor.putString("ArtNative", words[32].trim());
                        } else {
                            editor.putString("ArtNative", "none");
                        }

                        if (!words[33].trim().equals("")) {
                            editor.putString("BackNative", words[33].trim());
                        } else {
                            editor.putString("BackNative", "none");
                        }
                        if (!words[34].trim().equals("")) {
                            editor.putString("KTestNative", words[34].trim());
                        } else {
                            editor.putString("KTestNative", "none");
                        }
                        if (!words[35].trim().equals("")) {
                            editor.putString("KPreviewNative", words[35].trim());
                        } else {
                            editor.putString("KPreviewNative", "none");
                        }
                        // Saves fields 0 to 35 before the reward settings are touched, so a parse
                        // failure in the numeric fields below leaves these values stored.
                        editor.commit();

                        if (!words[36].trim().equals("")) {
                            // Integer.parseInt throws on text such as "10.5" or "ten"; that ends
                            // parsing here, goes to the catch, and leaves later fields unsaved by
                            // this response.
                            settings.initCoins(Integer.parseInt(words[36].trim()));//36
                        }
                        if (!words[37].trim().equals("")) {
                            settings.setRewardCoins(Integer.parseInt(words[37].trim()));//37
                        }
                        if (!words[38].trim().equals("")) {
                            settings.setWatchVideoPerDay(Integer.parseInt(words[38].trim()));//38
                        }
                        if (!words[39].trim().equals("")) {
                            settings.setSpinLimitPerDay(Integer.parseInt(words[39].trim()));//39
                        }
                        if (!words[40].trim().equals("")) {
                            settings.setCoinConcept(Boolean.parseBoolean(words[40].trim()));//40
                        }
                        if (!words[41].trim().equals("")) {
                            settings.setDays(words[41].trim());//41
                        }
                        if (!words[42].trim().equals("")) {
                            settings.setRemoveAdsBtnShow(Boolean.parseBoolean(words[42].trim()));//42
                        }
                        if (!words[43].trim().equals("")) {
                            settings.setRDays(words[43].trim());//43
                        }
                        // From here the keys go back to the shared editor and are saved by the
                        // commit after field 65.
                        if (!words[44].trim().equals("")) {
                            editor.putBoolean("isFailLoad", Boolean.parseBoolean(words[44].trim()));//44
                        } else {
                            editor.putBoolean("isFailLoad", false);
                        }
                        if (!words[45].trim().equals("")) {
                            editor.putBoolean("isShare", Boolean.parseBoolean(words[45].trim()));//45
                        } else {
                            editor.putBoolean("isShare", false);
                        }
                        if (!words[46].trim().equals("")) {
                            editor.putString("AdxBanner", words[46].trim());//46
                        } else {
                            editor.putString("AdxBanner", getResources().getString(R.string.AdxBanner));
                        }
                        if (!words[47].trim().equals("")) {
                            editor.putString("AdxFull", words[47].trim());//47
                        } else {
                            editor.putString("AdxFull", getResources().getString(R.string.AdxFull));
                        }
                        if (!words[48].trim().equals("")) {
                            editor.putString("AdxNative", words[48].trim());//48
                        } else {
                            editor.putString("AdxNative", getResources().getString(R.string.AdxNative));
                        }
                        if (!words[49].trim().equals("")) {
                            editor.putBoolean("isAdxBanner", Boolean.parseBoolean(words[49].trim()));//49
                        } else {
                            editor.putBoolean("isAdxBanner", false);
                        }
                        if (!words[50].trim().equals("")) {
                            editor.putBoolean("isAdxFull", Boolean.parseBoolean(words[50].trim()));//50
                        } else {
                            editor.putBoolean("isAdxFull", false);
                        }
                        if (!words[51].trim().equals("")) {
                            editor.putBoolean("isAdxNative", Boolean.parseBoolean(words[51].trim()));//51
                        } else {
                            editor.putBoolean("isAdxNative", false);
                        }
                        if (!words[52].trim().equals("")) {
                            editor.putString("AdOpen", words[52].trim());//52
                        } else {
                            editor.putString("AdOpen", getResources().getString(R.string.AOpen));
                        }
                        if (!words[53].trim().equals("")) {
                            editor.putBoolean("isAdOpen", Boolean.parseBoolean(words[53].trim()));//53
                        } else {
                            editor.putBoolean("isAdOpen", false);
                        }
                        if (!words[54].trim().equals("")) {
                            editor.putString("AllBanner", words[54].trim());//54
                        } else {
                            editor.putString("AllBanner", "none");
                        }
                        if (!words[55].trim().equals("")) {
                            editor.putString("AllFull", words[55].trim());//55
                        } else {
                            editor.putString("AllFull", "none");
                        }
                        if (!words[56].trim().equals("")) {
                            editor.putString("AllNative", words[56].trim());//56
                        } else {
                            editor.putString("AllNative", "none");
                        }
                        if (!words[57].trim().equals("")) {
                            editor.putString("IntroFull", words[57].trim());//57
                        } else {
                            editor.putString("IntroFull", "none");
                        }
                        if (!words[58].trim().equals("")) {
                            editor.putString("IntroNative", words[58].trim());//58
                        } else {
                            editor.putString("IntroNative", "none");
                        }
                        if (!words[59].trim().equals("")) {
                            editor.putString("ThemeSelectionFull", words[59].trim());//59
                        } else {
                            editor.putString("ThemeSelectionFull", "none");
                        }
                        if (!words[60].trim().equals("")) {
                            editor.putString("CreateTheme", words[60].trim());//60
                        } else {
                            editor.putString("CreateTheme", "none");
                        }
                        if (!words[61].trim().equals("")) {
                            editor.putString("SettingNative", words[61].trim());//61
                        } else {
                            editor.putString("SettingNative", "none");
                        }
                        if (!words[62].trim().equals("")) {
                            editor.putString("SettingFull", words[62].trim());//62
                        } else {
                            editor.putString("SettingFull", "none");
                        }
                        if (!words[63].trim().equals("")) {
                            editor.putBoolean("onBackFull", Boolean.parseBoolean(words[63].trim()));//63
                        } else {
                            editor.putBoolean("onBackFull", false);
                        }
                        if (!words[64].trim().equals("")) {
                            editor.putBoolean("onClickFull", Boolean.parseBoolean(words[64].trim()));//64
                        } else {
                            editor.putBoolean("onClickFull", false);
                        }
                        if (!words[65].trim().equals("")) {
                            editor.putString("onClickFunction", words[65].trim());//65
                        } else {
                            editor.putString("onClickFunction", "none");
                        }
                        editor.commit();
                        editor.apply();
                        // The app-open ad is kept only when the server enables it and the user has
                        // not bought removal of ads; in every other case its unit id is set to the
                        // empty string.
                        if (prefs.getBoolean("isAdOpen", false) && !settings.isRemoveAds()) {
                            // Compares the current unit id with the raw, untrimmed field 52, and
                            // only when they differ installs the stored AdOpen value, which is the
                            // trimmed field or the AOpen resource.
                            if (!(mApp.appOpenManager.getAdUnitId().equals(words[52]))) {
                                mApp.appOpenManager.setAdUnitId(prefs.getString("AdOpen", getResources().getString(R.string.AOpen)));
                            }
                        } else {
                            mApp.appOpenManager.setAdUnitId("");
                        }
                        // Ads are loaded only after the new unit ids and flags are saved, so the
                        // loaders read the values from this response.
                        adManager.loadAds(getApplicationContext());
                        adManager.loadBannerAds(getApplicationContext());
                        adManager.loadNativeAds(getApplicationContext());
                        // Schedules the full-screen splash ad for the mode in isSplash before
                        // setup starts; openNextScreen later calls rotateSplashAds, which posts
                        // the matching show task.
                        showSplashAd();
                        startSetupIfReady();
                    } catch (Exception e) {
                        // A parse failure still lets the splash move on, using whatever config
                        // values were saved before it.
                        startSetupIfReady();
                    }
                }
            };
            // Asynchronous POST, so onCreate returns at once and the handler above fires later.
            client.post(targetUrl, params, handler);
        }else {
            // Offline case: it behaves as a failed request.
            startSetupIfReady();
        }

    }


    // Show splash ad based on configuration
    private void showSplashAd() {

        // isSplash holds the mode from field 0 and reads "blank" when the key was never saved,
        // which schedules nothing. "true" is treated the same as "admob".
        if (prefs.getString("isSplash", "blank").equals("admob") || prefs.getString("isSplash", "blank").equals("true")) {
            adManager.scheduleAdmobFull(this, this);
        } else if (prefs.getString("isSplash", "blank").equals("fb")) {
            adManager.scheduleFacebookFull(this, this);
        } else if (prefs.getString("isSplash", "blank").equals("adx")) {
            adManager.scheduleAdxFull(this, this);
        } else if (prefs.getString("isSplash", "blank").equals("both")) {
            // Combined modes schedule every network they may use, because rotateSplashAds chooses
            // only at navigation time which one it shows.
            adManager.scheduleAdmobFull(this, this);
            adManager.scheduleAdxFull(this, this);
        } else if (prefs.getString("isSplash", "blank").equals("ad-fb")) {
            adManager.scheduleAdmobFull(this, this);
            adManager.scheduleFacebookFull(this, this);
        } else if (prefs.getString("isSplash", "blank").equals("tripple")) {
            adManager.scheduleAdxFull(this, this);
            adManager.scheduleAdmobFull(this, this);
            adManager.scheduleFacebookFull(this, this);
        }
    }

    // Shows the splash ad and, for combined modes, alternates the network used on the next launch
    private void rotateSplashAds() {
        // Uses the same isSplash modes as showSplashAd; the single-network modes post their task
        // every launch and write nothing.
        if (prefs.getString("isSplash", "blank").equals("admob") || prefs.getString("isSplash", "blank").equals("true")) {
            adManager.postAdmobFullTask();
        } else if (prefs.getString("isSplash", "blank").equals("fb")) {
            adManager.postFacebookFullTask();
        } else if (prefs.getString("isSplash", "blank").equals("adx")) {
            adManager.postAdxFullTask();
        } else {
            if (prefs.getString("isSplash", "blank").equals("both")) {
                // isSplashAds defaults to true, so the first launch in "both" mode posts AdMob and
                // saves false; the next launch posts AdX and saves true, and so on. "ad-fb"
                // alternates AdMob and Facebook the same way.
                if (!prefs.getBoolean("isSplashAds", true)) {
                    adManager.postAdxFullTask();
                    editor.putBoolean("isSplashAds", true);
                } else {
                    adManager.postAdmobFullTask();
                    editor.putBoolean("isSplashAds", false);
                }
            } else if (prefs.getString("isSplash", "blank").equals("ad-fb")) {
                if (!prefs.getBoolean("isSplashAds", true)) {
                    adManager.postFacebookFullTask();
                    editor.putBoolean("isSplashAds", true);
                } else {
                    adManager.postAdmobFullTask();
                    editor.putBoolean("isSplashAds", false);
                }
            } else if (prefs.getString("isSplash", "blank").equals("tripple")) {
                // Three-way cycle kept in isSplashAdsData: admob, then adx, then fb, then back to
                // admob, one step per launch starting from admob. A stored value outside these
                // three posts nothing and is never reset.
                if (prefs.getString("isSplashAdsData", "admob").equals("admob")) {
                    adManager.postAdmobFullTask();
                    editor.putString("isSplashAdsData", "adx");
                } else if (prefs.getString("isSplashAdsData", "admob").equals("adx")) {
                    adManager.postAdxFullTask();
                    editor.putString("isSplashAdsData", "fb");
                } else if (prefs.getString("isSplashAdsData", "admob").equals("fb")) {
                    adManager.postFacebookFullTask();
                    editor.putString("isSplashAdsData", "admob");
                }
            } else {
                // An unknown mode, including "none" and "blank", returns before the commit, so
                // nothing is saved.
                return;
            }
            // Saves the next network to use, so the alternation carries across launches.
            editor.commit();
            editor.apply();
        }
    }


    public boolean isInputMethodEnabled() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
        final List<InputMethodInfo> inputMethods = imm.getEnabledInputMethodList();
        // Matches by text: true when this package name appears anywhere in the string form of the
        // enabled input method list.
        final boolean enabled = inputMethods.toString().contains(getApplicationContext().getPackageName());
        return enabled;
    }

    public boolean isDefaultInputMethod() {
        final ComponentName cn = new ComponentName(getApplicationContext(), KeypadKIME.class);
        final String defaultInputMethod = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        // The default input method setting is a flattened component name; it is turned back into a
        // ComponentName and compared with this app's KeypadKIME service, so the app being
        // installed or merely enabled is not enough.
        return cn.equals(ComponentName.unflattenFromString(defaultInputMethod));
    }


    /**
     * Normal path on every launch after the first, when no first-run setup is needed;
     * onBackPressed can cancel it before it fires.
     */
    public void scheduleNavigation() {
        // opens the next screen after 2 seconds
        handler.postDelayed(navigateRunnable, 2000);
    }

    // opens the home screen, or the keyboard setup screen when the keyboard is not enabled and selected
    @SuppressLint("WrongConstant")
    public void openNextScreen() {
        Intent intent;
        // Both checks must pass. Enabled but not the default, or default but not enabled, sends
        // the user to the keyboard setup screen.
        if (isDefaultKeyboard && isImeEnabled) {
            intent = new Intent(this, HomeActivity.class);
        } else {
            intent = new Intent(this, EnableDisableKeyboardActivity.class);
            // CLEAR_TOP removes any activities stacked above an existing setup screen in this
            // task, so the user lands on it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // The next screen is started first, then the splash ad task is posted, and only then does
        // this activity finish.
        startActivity(intent);
        // Show the splash ad
        rotateSplashAds();
        // Finish the activity
        finish();
    }


    public void storeVersionCode() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // The version code is stored as a decimal string, for example 42 becomes "42".
        PrefsHelper.putString(this, PrefKeys.VERSION_CODE, pInfo.versionCode + "");
    }

    /**
     * Called from each end of the remote request. With focus present it starts setup now; without
     * focus it records that setup is still owed. Example: the request fails before the window is
     * shown, hasWindowFocus is false, isSetupDone becomes true, and onWindowFocusChanged runs
     * setup when focus arrives.
     */
    public void startSetupIfReady() {
        // call to load setup data
        if (hasWindowFocus) {
            Log.w("msg", "setupData 1");
            // isFrist_update_list_2 defaults to true, so a fresh install runs SetupDataTask; once
            // the task saves false, later launches take the delayed navigation path.
            if (prefs == null || editor == null || !prefs.getBoolean("isFrist_update_list_2", true)) {
                scheduleNavigation();
            } else {
                // executeOnExecutor with the thread pool lets the task run alongside other
                // AsyncTasks instead of waiting in the serial queue; it needs API 11, so older
                // devices use execute.
                if (Build.VERSION.SDK_INT >= 11) {
                    new SetupDataTask(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new SetupDataTask(false).execute();
                }
            }
        }
        // Cleared when setup ran just now, set when it was deferred, so the focus handler runs it
        // at most once.
        isSetupDone = !hasWindowFocus;
    }


    /**
     * Inner class, so it uses the activity's prefs, editor and methods. doInBackground writes
     * first-run defaults off the UI thread, and onPostExecute opens the next screen on the main
     * thread.
     */
    class SetupDataTask extends AsyncTask<String, String, String> {

        /**
         * Picks between applying an installed theme package named by the onlineTheme preference
         * and applying the built-in default theme.
         */
        public boolean useOnlineTheme;

        public SetupDataTask(boolean usingOnlineTheme) {
            useOnlineTheme = usingOnlineTheme;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Its local bgImagePath shadows the activity field of the same name; only the online
         * branch writes the field.
         */
        @Override
        public String doInBackground(String... params) {
            String bgImagePath = "";
            if (StartSplashActivity.this.prefs != null && editor != null) {
                Log.w("msg", "setupData 5");
            }


            // Checked again here, so the defaults below are written only on a first run. The task
            // still commits and opens the next screen when the flag is already false.
            if (StartSplashActivity.this.prefs.getBoolean("isFrist_update_list_2", true)) {
                Log.w("msg", "SetupFristTimeData");
                String themeName = "Default";
                String packageName = "";
                String themeColor = "#000000";
                String ttf = "Default";
                String hintText = "s";

                // These start-up defaults turn on notifications, the numeric row and vibration,
                // and turn off sound, voice language and key effects.
                editor.putBoolean("notify", true);
                editor.putInt("flg", 0);
                editor.putBoolean("numeric_on", true);

                editor.putBoolean("CreateThemeActivity.key", false);
                editor.putBoolean("voice_lang", false);

                editor.putBoolean("soundEnable", false);
                editor.putBoolean("vibEnable", true);
                editor.putBoolean("keyboard_effect_on", false);


                if (useOnlineTheme) {
                    // String.matches("") is true only for the empty string, so this branch needs a
                    // non-empty onlineTheme package name.
                    if (!StartSplashActivity.this.prefs.getString("onlineTheme", "").matches("")) {
                        try {
                            // Takes the first entry of the background asset folder listing and
                            // keeps it with its folder prefix.
                            StartSplashActivity.this.bgImagePath = "background/" + getApplicationContext().getAssets().list("background")[0];


                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        StartSplashActivity.this.editor.putString("iv_img_bg", StartSplashActivity.this.bgImagePath);

                        try {
                            packageName = StartSplashActivity.this.prefs.getString("onlineTheme", "");
                            // Reads the font path, hint colour, theme colour and display name from
                            // the theme package's own string resources, looked up by identifier
                            // name.
                            Resources res4 = getPackageManager().getResourcesForApplication("" + packageName);
                            ttf = res4.getString(res4.getIdentifier("font_path", "string", packageName));
                            hintText = res4.getString(res4.getIdentifier("hint_color", "string", packageName));
                            themeColor = res4.getString(res4.getIdentifier("theme_color", "string", packageName));
                            themeName = res4.getString(res4.getIdentifier("app_name", "string", packageName));


                        } catch (Exception e) {
                            // If the package or any of the four strings cannot be read, all four
                            // values reset together to fixed defaults, so Color.parseColor below
                            // always gets a colour string.
                            e.printStackTrace();
                            themeName = "App";
                            ttf = "Default";
                            hintText = "#000000";
                            themeColor = "#000000";
                        }

                        KeyboardSettings.loadThemeBackground(getApplicationContext(), packageName);

                        // Stores the theme description in the static
                        // KeyboardSettings.keyboardListener before ThemeApplier applies it, so
                        // other code reading that field sees the same theme.
                        KeyboardSettings.keyboardListener = new ThemeConfig(StartSplashActivity.this, themeName, getFilesDir().getAbsolutePath() + "/" + "keyboard_image.png", false, "online", KeyboardSettings.themeFolderName, Color.parseColor(themeColor), Color.parseColor(hintText), StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + ttf, false, false, false, false, true, -1, -1, 255, "", 0, 50, 14, -1, "", "", "", "", KeyboardSettings.defaultThemeValue, "", "", 255, 255);
                        ThemeApplier.applyTheme(StartSplashActivity.this, KeyboardSettings.keyboardListener, true);

                    } else {

                        // No online theme is saved, so it falls back to the same default-theme
                        // setup as the branch below.
                        try {
                            bgImagePath = getApplicationContext().getAssets().list("background")[0];
                            StartSplashActivity.this.editor.putString("iv_img_bg", "background/" + bgImagePath);

                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        StartSplashActivity.this.editor.putBoolean("onlineThemeSelected", false);


                        // Resets the static background flag in memory, alongside the theme_no 0
                        // and staticTheme folder saved in preferences.
                        KeyboardSettings.isBackgroundSet = false;
                        StartSplashActivity.this.editor.putInt("theme_no", 0);
                        StartSplashActivity.this.editor.putString("folderName", "staticTheme");
                        StartSplashActivity.this.editor.putString("packName", getPackageName());
                        ThemeApplier.applyDefaultTheme(StartSplashActivity.this);
                        KeyboardSettings.setBackgroundPhoto(StartSplashActivity.this, 0);
                    }
                } else {
                    // Default path: the first background asset is stored as iv_img_bg, then theme
                    // 0 from the staticTheme folder of this package is saved and applied.
                    try {
                        bgImagePath = getApplicationContext().getAssets().list("background")[0];
                        StartSplashActivity.this.editor.putString("iv_img_bg", "background/" + bgImagePath);

                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    StartSplashActivity.this.editor.putBoolean("onlineThemeSelected", false);
                    KeyboardSettings.isBackgroundSet = false;
                    StartSplashActivity.this.editor.putInt("theme_no", 0);
                    StartSplashActivity.this.editor.putString("folderName", "staticTheme");

                    StartSplashActivity.this.editor.putString("packName", getPackageName());
                    ThemeApplier.applyDefaultTheme(StartSplashActivity.this);
                    KeyboardSettings.setBackgroundPhoto(StartSplashActivity.this, 0);

                }
                // Clearing this flag is what makes later launches skip this task; it is saved by
                // the commit at the end of doInBackground.
                StartSplashActivity.this.editor.putBoolean("isFrist_update_list_2", false);
                AnalyticsTracker.init(getApplicationContext());
                // swipe typing disabled by default
                StartSplashActivity.this.editor.putBoolean("swipeEnable", false);
                // Static KeyboardSettings fields are set next to their saved preference keys, so
                // the running process and later restarts agree on prediction and suggestions.
                KeyboardSettings.isLoaded = false;
                KeyboardSettings.wordPredictionEnabled = true;
                StartSplashActivity.this.editor.putBoolean("isWordPrediction", true);
                StartSplashActivity.this.editor.putBoolean("suggestionEnable", true);
                KeyboardSettings.suggestionEnabled = true;
                StartSplashActivity.this.editor.putBoolean("isEmojiSuggestion", true);


            }

            // Synchronous commit on the worker thread, so every first-run value is on disk before
            // onPostExecute opens the next screen.
            StartSplashActivity.this.editor.commit();


            return null;
        }


        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // Runs on the main thread after the commit and navigates at once, without the two
            // second delay.
            openNextScreen();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Cancels the pending navigation, so leaving the splash with Back does not open the
            // next screen a moment later.
            handler.removeCallbacks(navigateRunnable);
        } catch (Exception E) {
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API level 26 alone leaves orientation unspecified; every other level locks the splash to
        // portrait.
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_start_splash);
        // Created for its side effects on the static storage paths that SetupDataTask later reads
        // through StoragePaths.getFilePath.
        new StoragePaths(getApplicationContext());

        // Resets the focus handshake for this instance before the request that can trigger setup
        // starts.
        isSetupDone = false;
        hasWindowFocus = false;

        // The editor is made here, before storeSignatureHash and fetchRemoteConfig, since both
        // write through it.
        prefs = getSharedPreferences(PrefKeys.PREFS_NAME, MODE_PRIVATE);
        editor = prefs.edit();

        // Both helpers must exist before fetchRemoteConfig, because its success callback uses
        // them.
        settings = new RewardManager(getApplicationContext());
        adManager = new AdManager(getApplicationContext());

        storeSignatureHash();
        AppUtils.initPreferences(this.getApplicationContext(), prefs);
        // Caches the screen width in the static AppConfig.sourcewidth for code that reads it
        // later.
        AppConfig.sourcewidth = AppConfig.getScreenWidth(this);

        splashImage = findViewById(R.id.img_splash);

        Glide.with(this).load(R.drawable.splash_bg).into(splashImage);


        // Themes 1 to 5 are reset to the default theme
        int currentTheme = PrefsHelper.getInt(this, "theme_no");
        // For example, a saved theme_no of 3 is reset to 0 with background photo 0, while 0 or 6
        // is left unchanged.
        if (currentTheme == 1 || currentTheme == 2 || currentTheme == 3
                || currentTheme == 4 || currentTheme == 5) {
            KeyboardSettings.setBackgroundPhoto(this, 0);
            PrefsHelper.putInt(this, "theme_no", 0);
        }

        // Read before the request starts, so openNextScreen uses the keyboard state from when the
        // splash opened.
        this.isImeEnabled = isInputMethodEnabled();
        this.isDefaultKeyboard = isDefaultInputMethod();

        storeVersionCode();

        // Starts the asynchronous request; it ends in startSetupIfReady, which together with
        // onWindowFocusChanged drives the rest of startup.
        fetchRemoteConfig();

        // Runs right after the request is sent, so it finishes before the response callback checks
        // isRemoveAds.
        settings.checkRemoveAdsExpiry();


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            // Clears Glide's disk cache on a new thread, because Glide does not allow
            // clearDiskCache on the main thread.
            System.gc();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    Glide.get(StartSplashActivity.this).clearDiskCache();

                }
            }).start();
        } catch (Exception E) {
        }
    }

    private void storeSignatureHash() {
        PackageInfo info;
        try {
            // GET_SIGNATURES returns the signing certificates; an unknown package or a missing SHA
            // digest is caught and nothing is stored.
            info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                GAnaylticTraker traker = new GAnaylticTraker();
                // The value passed on is the decimal text of the Signature object's hashCode.
                String encryptedSignature = traker.gmacAnaylticTracker(this, signature.hashCode() + "");
                // The key is the AppConfig.baseurl string itself and the stored value ends in "/".
                // Each signature writes the same key, so with several signatures the last one's
                // value remains.
                editor.putString(AppConfig.baseurl, encryptedSignature + "/");
                if (Build.VERSION.SDK_INT >= 11) {
                    editor.apply();
                } else {
                    editor.commit();
                }
                editor.apply();
                editor.commit();
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Saved before the check, so a later startSetupIfReady call also sees the current focus
        // state.
        hasWindowFocus = hasFocus;
        // Runs only when setup was deferred and focus has just been gained; clearing isSetupDone
        // first keeps repeated focus changes from starting it again.
        if (isSetupDone && hasFocus) {
            isSetupDone = false;
            Log.w("msg", "setupData 1");
            // Same choice as in startSetupIfReady: a first run starts SetupDataTask, any other run
            // schedules the delayed navigation.
            if (prefs == null || editor == null || !prefs.getBoolean("isFrist_update_list_2", true)) {
                // start next activity
                scheduleNavigation();
            } else {
                if (Build.VERSION.SDK_INT >= 11) {
                    new SetupDataTask(false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new SetupDataTask(false).execute();
                }
            }
        }
    }
}
