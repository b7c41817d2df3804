/*
 * Runs a translation screen that takes source text either typed into a text view or spoken through
 * the platform SpeechRecognizer. It sends that text to a web translation endpoint and shows the
 * result, then reads it aloud with TextToSpeech. Two spinners pick the source and target
 * languages. Their indexes are mapped to Language values and a recognizer locale tag by
 * setInLanguage/setOutLanguage and by matching spinner listeners. translate() builds the request
 * URL from those fields and hands it to TranslateTask, whose worker thread calls fetchUrl and
 * whose main-thread callback parses the JSON, fills the output view and starts speech. Spinner
 * positions and a request counter are saved to SharedPreferences in onPause and restored in
 * onCreate and onResume, so the language fields must be set before any translation runs.
 */
package com.raltevo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.HomeActivity;
import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.albelio.WallpaperUtils;

import base.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

import com.albelio.PrefKeys;

/**
 * All state lives in instance fields except lastInPosition, which is static and therefore shared
 * by every instance of this screen and readable from other classes.
 */
public class TTranslatorActivity extends BaseActivity {
    /**
     * Holds the source text; translate() writes the text it is about to translate back into this
     * view, so a spoken or picked suggestion also appears here.
     */
    private TextView inputText;
    /**
     * Shows the latest translation; the copy, share and speak buttons test this view's text for
     * emptiness before acting.
     */
    private TextView outputText;

    /**
     * Created in onCreate only when recognition is available on the device, so it stays null
     * otherwise.
     */
    private SpeechRecognizer speechRecognizer;
    private Intent recognizerIntent;
    /**
     * Text last taken from the input view or the recognizer; createSuggestionDialog resets it to
     * an empty string so that closing the dialog without a pick translates nothing.
     */
    private String recognizedText;
    /**
     * Set only in TranslateTask.onPostExecute; it is the text spoken by TTS and sent by both share
     * buttons, and the clear button does not reset it.
     */
    private String translatedText;
    private Vibrator vibrator;
    /**
     * Becomes true once the recognizer is ready or reports an audio level; onError reacts only
     * while it is true, and onResults and most errors set it back to false.
     */
    private boolean listening;
    /**
     * Read from and written back to preferences under "rated"; no shown code changes it in
     * between.
     */
    private boolean rated;
    /**
     * Counts translations that produced non-empty text; persisted under "sorequest" in onPause.
     */
    private int requestCount;

    /**
     * A new dialog is created by each TranslateTask.onPreExecute, and every branch of
     * onPostExecute dismisses whichever dialog the field holds at that time.
     */
    private ProgressDialog progressDialog;
    /**
     * Each speak call shuts down the previous engine instance and builds a new one; onDestroy
     * releases the last one.
     */
    private TextToSpeech textToSpeech;
    /**
     * Locale tag given to the recognizer through EXTRA_LANGUAGE. It equals inLanguage's string
     * except for input indexes 6, 45 and 13, which get explicit tags.
     */
    private String inLanguageCode;
    /**
     * Display names loaded from resources; their index order must match the cases in setInLanguage
     * and setOutLanguage, and the speak button looks up inLanguageNames[inPosition].
     */
    private String[] inLanguageNames;
    private String[] outLanguageNames;
    /**
     * Input language names for which voice input is refused with a toast before any recognizer
     * work starts.
     */
    private String[] noVoiceLanguages;
    /**
     * Starts true and is refreshed by onResume from a package check; when false, install prompts
     * appear on resume and after each translation.
     */
    private boolean ttsInstalled;
    /**
     * True when the intent extra "ifFromKbd" is set; onBackPressed then relaunches HomeActivity as
     * a fresh task before finishing.
     */
    boolean fromKeyboard = false;

    /**
     * Both Language values are concatenated into the request URL; outLanguage's string also builds
     * the TTS Locale.
     */
    private Language inLanguage;
    private Language outLanguage;
    /**
     * Spinner indexes for the current pair; they are the values persisted in onPause and
     * re-applied in onCreate and onResume.
     */
    private int inPosition;
    private int outPosition;
    /**
     * Written only by the input spinner listener, not by setInLanguage, so it reflects the last
     * user pick rather than programmatic changes.
     */
    public static int lastInPosition;
    /**
     * The input index that replaces auto-detect (index 0) before voice recognition starts. Each
     * language change copies the old inPosition here, or 4 when the old value was 0.
     */
    private int previousInPosition;

    /**
     * The single toast managed by showMessage; keeping it lets each new message cancel the
     * previous one, and onPause cancels it too.
     */
    private Toast toast;


    /**
     * Drawn from 0 to 25 in onCreate and redrawn after an empty translation; the shown code only
     * writes it to the log.
     */
    private int randomServer;

    /**
     * The input list carries auto-detect at index 0, so for every language its input index is one
     * more than its output index, e.g. ENGLISH is 10 in and 9 out.
     */
    private MaterialSpinner inSpinner, outSpinner;
    private ImageButton swapButton, speakButton, textButton;
    /**
     * The listening panel; its visibility decides whether back cancels recognition or leaves the
     * screen.
     */
    private FrameLayout voiceDialogLayout;
    /**
     * Result of SpeechRecognizer.isRecognitionAvailable in onCreate; both the text and the voice
     * buttons show the install dialog instead of working when it is false.
     */
    private boolean speechAvailable;

    /**
     * Opened with PrefKeys.prefsName in onCreate; the editor is reused for every save in onPause.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    // Swaps the input and output languages
    private View.OnClickListener swapListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int inSelectedIndex = inSpinner.getSelectedIndex();
            int outSelectedIndex = outSpinner.getSelectedIndex();

            // Relies on the one-index offset between the lists. For example, with input 10
            // (ENGLISH) and output 5 (CHINESE_SIMPLIFIED), the new input is 5+1=6
            // (CHINESE_SIMPLIFIED) and the new output is 10-1=9 (ENGLISH).
            int newInIndex = outSelectedIndex + 1;
            int newOutIndex;
            // Auto-detect at input index 0 has no output counterpart, so in that case the output
            // falls back to index 3 instead of -1.
            if (inSelectedIndex > 0) {
                newOutIndex = inSelectedIndex - 1;
            } else {
                newOutIndex = 3;
            }

            // The spinners are moved first and the fields are set explicitly afterward, so
            // translate() uses the swapped pair however the spinner callbacks behave.
            inSpinner.setSelectedIndex(newInIndex);
            outSpinner.setSelectedIndex(newOutIndex);

            setInLanguage(newInIndex);
            setOutLanguage(newOutIndex);
        }
    };

    // if TTS engine is not installed
    private AlertDialog showTtsInstallDialog() {
        // Only builds the dialog; every caller invokes show() on the returned value.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Install Google TTS For Best voice Speaker");
        alertDialogBuilder.setPositiveButton("Install Now!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The positive action finishes this screen before opening the engine's store
                // listing. If no activity handles the store URI, ActivityNotFoundException leads
                // to the same listing as a web URL.
                try {
                    TTranslatorActivity.this.finish();
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.google.android.tts"));
                    startActivity(intent);
                } catch (ActivityNotFoundException localActivityNotFoundException) {
                    TTranslatorActivity.this.finish();
                    Intent intent2_1 = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.tts"));
                    startActivity(intent2_1);
                }
            }
        });
        // The negative button has an empty handler, so it only dismisses the dialog and leaves the
        // screen running.
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        return alertDialogBuilder.create();
    }

    // Checks whether the given application package is installed
    private boolean isPackageInstalled(String packagename) {
        // getPackageInfo throws NameNotFoundException for an absent package, which becomes false.
        // The GET_ACTIVITIES flag only widens the info fetched and does not affect the result.
        try {
            getPackageManager().getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // Check for permission to be able to use Micro phone
    private AlertDialog showMicPermissionDialog() {
        // The positive button opens the settings page of the voice-search app through
        // openAppSettings, not this app's page. No negative button is set, so the dialog closes
        // only through that button or a cancel.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Please Enable Micro Permission");
        alertDialogBuilder.setTitle("Setting Permissions");
        alertDialogBuilder.setPositiveButton("Go To Setting", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int id) {
                dialog.cancel();
                openAppSettings();
            }
        });
        return alertDialogBuilder.create();
    }

    // Maps a SpeechRecognizer error code to a message
    public static String speechErrorMessage(int error) {
        // ERROR_CLIENT and ERROR_SPEECH_TIMEOUT share one message, and any code without a case
        // gets the default text. onError handles ERROR_AUDIO on API 23 and above before this
        // method is reached.
        switch (error) {
            case SpeechRecognizer.ERROR_AUDIO:
                return "Audio Error, Please Try Again";
            case SpeechRecognizer.ERROR_CLIENT:
                return "I Can't Hear You, Please Try Again";
            case SpeechRecognizer.ERROR_NETWORK:
                return "Network Error, Please Check Your Internet";
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return "Network timeout";
            case SpeechRecognizer.ERROR_NO_MATCH:
                return "I Don't Understand, Please Try Again";
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                return "Recognizer Busy, Please Try Later";
            case SpeechRecognizer.ERROR_SERVER:
                return "I Can not Connect To Server";
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return "I Can't Hear You, Please Try Again";
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return "ERROR_INSUFFICIENT_PERMISSIONS\n";
            default:
                return "Didn't understand, please try again.";
        }
    }

    // Language Setting
    private void setInLanguage(int position) {
        // Cases follow the input spinner's index order. An index with no case leaves inLanguage
        // and inLanguageCode unchanged, but the lines after the switch still update the positions.
        switch (position) {
            case 0:
                inLanguage = Language.AUTO_DETECT;
                inLanguageCode = Language.AUTO_DETECT.toString();
                break;
            case 1:
                inLanguage = Language.ARABIC;
                inLanguageCode = Language.ARABIC.toString();
                break;
            case 2:
                inLanguage = Language.BENGALI;
                inLanguageCode = Language.BENGALI.toString();
                break;
            case 3:
                inLanguage = Language.BULGARIAN;
                inLanguageCode = Language.BULGARIAN.toString();
                break;
            case 4:
                inLanguage = Language.BURMESE;
                inLanguageCode = Language.BURMESE.toString();
                break;
            case 5:
                inLanguage = Language.CATALAN;
                inLanguageCode = Language.CATALAN.toString();
                break;
            case 6:
                inLanguage = Language.CHINESE_SIMPLIFIED;
                // The recognizer gets an explicit locale tag here instead of the enum string; the
                // translation URL still uses inLanguage itself.
                inLanguageCode = "cmn-Hans-CN";
                break;
            // Listed next to the simplified entry, but index 45 sits between SWEDISH 44 and TAMIL
            // 46 in the list, so the resource array must place this name there.
            case 45:
                inLanguage = Language.CHINESE_TRADITIONAL;
                inLanguageCode = "cmn-Hant-TW";
                break;
            case 7:
                inLanguage = Language.CZECH;
                inLanguageCode = Language.CZECH.toString();
                break;
            case 8:
                inLanguage = Language.DANISH;
                inLanguageCode = Language.DANISH.toString();
                break;
            case 9:
                inLanguage = Language.DUTCH;
                inLanguageCode = Language.DUTCH.toString();
                break;
            case 10:
                inLanguage = Language.ENGLISH;
                inLanguageCode = Language.ENGLISH.toString();
                break;
            case 11:
                inLanguage = Language.ESTONIAN;
                inLanguageCode = Language.ESTONIAN.toString();
                break;
            case 12:
                inLanguage = Language.FRENCH;
                inLanguageCode = Language.FRENCH.toString();
                break;
            case 13:
                inLanguage = Language.FILIPINO;
                // A tag with a region is given explicitly for the recognizer, as for the two
                // Chinese entries.
                inLanguageCode = "fil-PH";
                break;
            case 14:
                inLanguage = Language.FINNISH;
                inLanguageCode = Language.FINNISH.toString();
                break;
            case 15:
                inLanguage = Language.GERMAN;
                inLanguageCode = Language.GERMAN.toString();
                break;
            case 16:
                inLanguage = Language.GREEK;
                inLanguageCode = Language.GREEK.toString();
                break;
            case 17:
                inLanguage = Language.GUJARATI;
                inLanguageCode = Language.GUJARATI.toString();
                break;
            case 18:
                inLanguage = Language.HAITIAN_CREOLE;
                inLanguageCode = Language.HAITIAN_CREOLE.toString();
                break;
            case 19:
                inLanguage = Language.HEBREW;
                inLanguageCode = Language.HEBREW.toString();
                break;
            case 20:
                inLanguage = Language.HINDI;
                inLanguageCode = Language.HINDI.toString();
                break;
            case 21:
                inLanguage = Language.HUNGARIAN;
                inLanguageCode = Language.HUNGARIAN.toString();
                break;
            case 22:
                inLanguage = Language.INDONESIAN;
                inLanguageCode = Language.INDONESIAN.toString();
                break;
            case 23:
                inLanguage = Language.ITALIAN;
                inLanguageCode = Language.ITALIAN.toString();
                break;
            case 24:
                inLanguage = Language.JAPANESE;
                inLanguageCode = Language.JAPANESE.toString();
                break;
            case 25:
                inLanguage = Language.KANNADA;
                inLanguageCode = Language.KANNADA.toString();
                break;
            case 26:
                inLanguage = Language.KHMER;
                inLanguageCode = Language.KHMER.toString();
                break;
            case 27:
                inLanguage = Language.KOREAN;
                inLanguageCode = Language.KOREAN.toString();
                break;
            case 28:
                inLanguage = Language.LATVIAN;
                inLanguageCode = Language.LATVIAN.toString();
                break;
            case 29:
                inLanguage = Language.LITHUANIAN;
                inLanguageCode = Language.LITHUANIAN.toString();
                break;
            case 30:
                inLanguage = Language.MALAY;
                inLanguageCode = Language.MALAY.toString();
                break;
            case 31:
                inLanguage = Language.MALAYALAM;
                inLanguageCode = Language.MALAYALAM.toString();
                break;
            case 32:
                inLanguage = Language.MARATHI;
                inLanguageCode = Language.MARATHI.toString();
                break;
            case 33:
                inLanguage = Language.NEPALI;
                inLanguageCode = Language.NEPALI.toString();
                break;
            case 34:
                inLanguage = Language.NORWEGIAN;
                inLanguageCode = Language.NORWEGIAN.toString();
                break;
            case 35:
                inLanguage = Language.PERSIAN;
                inLanguageCode = Language.PERSIAN.toString();
                break;
            case 36:
                inLanguage = Language.POLISH;
                inLanguageCode = Language.POLISH.toString();
                break;
            case 37:
                inLanguage = Language.PORTUGUESE;
                inLanguageCode = Language.PORTUGUESE.toString();
                break;
            case 38:
                inLanguage = Language.PUNJABI;
                inLanguageCode = Language.PUNJABI.toString();
                break;
            case 39:
                inLanguage = Language.ROMANIAN;
                inLanguageCode = Language.ROMANIAN.toString();
                break;
            case 40:
                inLanguage = Language.RUSSIAN;
                inLanguageCode = Language.RUSSIAN.toString();
                break;
            case 41:
                inLanguage = Language.SLOVAK;
                inLanguageCode = Language.SLOVAK.toString();
                break;
            case 42:
                inLanguage = Language.SLOVENIAN;
                inLanguageCode = Language.SLOVENIAN.toString();
                break;
            case 43:
                inLanguage = Language.SPANISH;
                inLanguageCode = Language.SPANISH.toString();
                break;
            case 44:
                inLanguage = Language.SWEDISH;
                inLanguageCode = Language.SWEDISH.toString();
                break;
            case 46:
                inLanguage = Language.TAMIL;
                inLanguageCode = Language.TAMIL.toString();
                break;
            case 47:
                inLanguage = Language.TELUGU;
                inLanguageCode = Language.TELUGU.toString();
                break;
            case 48:
                inLanguage = Language.TURKISH;
                inLanguageCode = Language.TURKISH.toString();
                break;
            case 49:
                inLanguage = Language.THAI;
                inLanguageCode = Language.THAI.toString();
                break;
            case 50:
                inLanguage = Language.UKRAINIAN;
                inLanguageCode = Language.UKRAINIAN.toString();
                break;
            case 51:
                inLanguage = Language.URDU;
                inLanguageCode = Language.URDU.toString();
                break;
            case 52:
                inLanguage = Language.VIETNAMESE;
                inLanguageCode = Language.VIETNAMESE.toString();
                break;
        }
        // The old inPosition is saved before it is overwritten. For example, if inPosition is 10
        // and the user picks 0, previousInPosition becomes 10. When the old value is 0, it becomes
        // 4, so auto-detect is never stored as a fallback.
        previousInPosition = (inPosition > 0) ? inPosition : 4;
        inPosition = position;
    }

    /**
     * Output indexes are the input indexes minus one, since there is no auto-detect entry. Only
     * outLanguage is set, because the URL and TTS use its string and no separate tag is needed.
     */
    private void setOutLanguage(int position) {
        switch (position) {
            case 0:
                outLanguage = Language.ARABIC;
                break;
            case 1:
                outLanguage = Language.BENGALI;
                break;
            case 2:
                outLanguage = Language.BULGARIAN;
                break;
            case 3:
                outLanguage = Language.BURMESE;
                break;
            case 4:
                outLanguage = Language.CATALAN;
                break;
            case 5:
                outLanguage = Language.CHINESE_SIMPLIFIED;
                break;
            // Out of source order like input case 45; index 44 lies between SWEDISH 43 and TAMIL
            // 45 in the output list.
            case 44:
                outLanguage = Language.CHINESE_TRADITIONAL;
                break;
            case 6:
                outLanguage = Language.CZECH;
                break;
            case 7:
                outLanguage = Language.DANISH;
                break;
            case 8:
                outLanguage = Language.DUTCH;
                break;
            case 9:
                outLanguage = Language.ENGLISH;
                break;
            case 10:
                outLanguage = Language.ESTONIAN;
                break;
            case 11:
                outLanguage = Language.FRENCH;
                break;
            case 12:
                outLanguage = Language.FILIPINO;
                break;
            case 13:
                outLanguage = Language.FINNISH;
                break;
            case 14:
                outLanguage = Language.GERMAN;
                break;
            case 15:
                outLanguage = Language.GREEK;
                break;
            case 16:
                outLanguage = Language.GUJARATI;
                break;
            case 17:
                outLanguage = Language.HAITIAN_CREOLE;
                break;
            case 18:
                outLanguage = Language.HEBREW;
                break;
            case 19:
                outLanguage = Language.HINDI;
                break;
            case 20:
                outLanguage = Language.HUNGARIAN;
                break;
            case 21:
                outLanguage = Language.INDONESIAN;
                break;
            case 22:
                outLanguage = Language.ITALIAN;
                break;
            case 23:
                outLanguage = Language.JAPANESE;
                break;
            case 24:
                outLanguage = Language.KANNADA;
                break;
            case 25:
                outLanguage = Language.KHMER;
                break;
            case 26:
                outLanguage = Language.KOREAN;
                break;
            case 27:
                outLanguage = Language.LATVIAN;
                break;
            case 28:
                outLanguage = Language.LITHUANIAN;
                break;
            case 29:
                outLanguage = Language.MALAY;
                break;
            case 30:
                outLanguage = Language.MALAYALAM;
                break;
            case 31:
                outLanguage = Language.MARATHI;
                break;
            case 32:
                outLanguage = Language.NEPALI;
                break;
            case 33:
                outLanguage = Language.NORWEGIAN;
                break;
            case 34:
                outLanguage = Language.PERSIAN;
                break;
            case 35:
                outLanguage = Language.POLISH;
                break;
            case 36:
                outLanguage = Language.PORTUGUESE;
                break;
            case 37:
                outLanguage = Language.PUNJABI;
                break;
            case 38:
                outLanguage = Language.ROMANIAN;
                break;
            case 39:
                outLanguage = Language.RUSSIAN;
                break;
            case 40:
                outLanguage = Language.SLOVAK;
                break;
            case 41:
                outLanguage = Language.SLOVENIAN;
                break;
            case 42:
                outLanguage = Language.SPANISH;
                break;
            case 43:
                outLanguage = Language.SWEDISH;
                break;
            case 45:
                outLanguage = Language.TAMIL;
                break;
            case 46:
                outLanguage = Language.TELUGU;
                break;
            case 47:
                outLanguage = Language.TURKISH;
                break;
            case 48:
                outLanguage = Language.THAI;
                break;
            case 49:
                outLanguage = Language.UKRAINIAN;
                break;
            case 50:
                outLanguage = Language.URDU;
                break;
            case 51:
                outLanguage = Language.VIETNAMESE;
                break;
        }
        Log.d("TLanguage Out ", "Position " + position);

        // Updated even when the index matched no case, so the saved position can differ from the
        // language actually in use.
        outPosition = position;
    }

    // Opens the Google app's details screen in the Settings app so the user can modify its permissions.
    @SuppressLint("WrongConstant")
    private void openAppSettings() {
        // Targets the details screen of the voice-search package. FLAG_ACTIVITY_NEW_TASK opens
        // Settings as a separate task.
        Intent in = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.google.android.googlequicksearchbox"));
        in.addCategory(Intent.CATEGORY_DEFAULT);
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }

    /**
     * Same flow as showTtsInstallDialog, aimed at the voice-search app. It is shown from onCreate
     * when recognition is unavailable, and by either button when speechAvailable is false.
     */
    private AlertDialog showVoiceInstallDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Install Google voice For voice Translate");
        alertDialogBuilder.setPositiveButton("Install Now!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    TTranslatorActivity.this.finish();
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.google.android.googlequicksearchbox"));
                    startActivity(intent);
                } catch (ActivityNotFoundException localActivityNotFoundException) {
                    TTranslatorActivity.this.finish();
                    Intent intent2_1 = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.googlequicksearchbox"));
                    startActivity(intent2_1);
                }
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        return alertDialogBuilder.create();
    }

    // Returns a random number between min and max, inclusive
    public static int randomInt(int min, int max) {
        // nextInt takes an exclusive bound, so 1 is added to the span. randomInt(0, 25) calls
        // nextInt(26) and returns 0 through 25. If max is below min, the bound is zero or negative
        // and nextInt throws IllegalArgumentException.
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }


    /**
     * Lists recognizer alternatives for the user to pick from. Every path that closes the dialog
     * goes through cancel(), so translation starts from the cancel listener and not from the click
     * handler.
     */
    private Dialog createSuggestionDialog(ArrayList<String> matches) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.voice_speech_suggestion_list);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);

        final ListView listView = dialog.findViewById(R.id.lv_result_speech);

        // Cleared first so that back or an outside touch, which cancel without a pick, leave an
        // empty string that translateIfNotEmpty ignores.
        recognizedText = "";
        // Each match is shown in the tv_list_result text view of the row layout.
        ArrayAdapter arrayAdapter = new ArrayAdapter(dialog.getContext(), R.layout.voice_list_result, R.id.tv_list_result, matches);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the trimmed choice, then cancels; the cancel listener below sends it to
                // translation.
                recognizedText = ((String) listView.getItemAtPosition(position)).trim();
                dialog.cancel();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Runs for item picks, back and outside touches alike, because setCancelable and
                // setCanceledOnTouchOutside are both true.
                translateIfNotEmpty(recognizedText);
            }
        });

        return dialog;
    }

    /**
     * Called after each successful translation. It builds a fresh engine, and speech happens in
     * onInit once the engine has bound, not when this method returns.
     */
    private void speakTranslation() {

        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                String errorMessage;
                try {
                    if (status == TextToSpeech.SUCCESS) {
                        // The Locale comes from outLanguage's string. LANG_MISSING_DATA and
                        // LANG_NOT_SUPPORTED both take the error branch, while other results such
                        // as country-level support proceed to speak.
                        int ttsLang = textToSpeech.setLanguage(new Locale(outLanguage.toString()));

                        if (ttsLang == TextToSpeech.LANG_MISSING_DATA || ttsLang == TextToSpeech.LANG_NOT_SUPPORTED) {
                            errorMessage = "This TLanguage is not supported";

                        } else {
                            // Emptiness is checked on the displayed text, but translatedText is
                            // spoken; after onPostExecute's success path both hold the same
                            // string. QUEUE_FLUSH drops anything still queued.
                            if (outputText.getText().toString().equals("")) {
                                showMessage("No text for speak!!", Toast.LENGTH_SHORT);
                                return;
                            } else {
                                textToSpeech.speak(translatedText, TextToSpeech.QUEUE_FLUSH, null);
                                return;
                            }
                        }
                    } else {
                        errorMessage = "Initilization Failed!";
                    }
                    // In this variant failures are only logged, with no toast, so an automatic
                    // read-aloud after translation fails silently.
                    Log.e("TTS", errorMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Behind the speaker button; same engine setup as speakTranslation, but unsupported-language
     * and empty-text cases show a toast instead of only logging.
     */
    private void speakOutput() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        textToSpeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                String errorMessage;
                try {
                    if (status == TextToSpeech.SUCCESS) {
                        int ttsLang = textToSpeech.setLanguage(new Locale(outLanguage.toString()));
                        if (ttsLang == TextToSpeech.LANG_MISSING_DATA || ttsLang == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Log.e("TTS", "This TLanguage is not supported");
                            // The user-facing text comes from a string resource, while the log
                            // line above keeps a fixed English text.
                            errorMessage = getResources().getString(R.string.language_not_supported);

                        } else {
                            if (outputText.getText().toString().equals("")) {
                                errorMessage = "No text for speak!!";
                            } else {
                                textToSpeech.speak(translatedText, TextToSpeech.QUEUE_FLUSH, null);
                                return;
                            }
                        }
                        // Reached only for the two error cases, because a successful speak returns
                        // first. Initialization failure is logged without a toast.
                        showMessage(errorMessage, Toast.LENGTH_SHORT);
                    } else {
                        Log.e("TTS", "Initilization Failed!");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * doInBackground runs on a worker thread, and onPreExecute and onPostExecute run on the main
     * thread, which is why views and dialogs are touched only in those two.
     */
    private class TranslateTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... uri) {
            // Only the first argument is used; translate() always passes exactly one URL.
            return fetchUrl(uri[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Matches the sentinel fetchUrl returns when its request throws before anything was
            // read, and shows the connection-failure resource string.
            if (result.equals("[\"ERROR\"]")) {
                progressDialog.dismiss();
                Toast.makeText(getBaseContext(), getResources().getString(R.string.connectionfail), Toast.LENGTH_LONG).show();
            } else {
                try {
                    // The reply's first element is an array of segments whose first string is
                    // translated text. For example, [[["Hola ","Hello "],["mundo","world"]]] gives
                    // "Hola " + "mundo" = "Hola mundo".
                    JSONArray json = new JSONArray(result);
                    String translation = "";
                    for (int i = 0; i < json.getJSONArray(0).length(); i++)
                        translation += json.getJSONArray(0).getJSONArray(i).getString(0);
                    Log.d("speechtotext", "onTraslate with server " + randomServer);
                    vibrator.vibrate(100);
                    translatedText = translation;
                    // An empty result keeps the old output view, shows a retry message and redraws
                    // randomServer; requestCount is not incremented.
                    if (translatedText.length() == 0 || translatedText.isEmpty()) {
                        showMessage("Error Translating, Please Try Again!", Toast.LENGTH_LONG);
                        randomServer = TTranslatorActivity.randomInt(0, 25);
                    } else {
                        outputText.setText(translation);
                        vibrator.vibrate(100);
                        translatedText = translation;
                        // The result is read aloud right away, and only this branch counts toward
                        // requestCount.
                        speakTranslation();
                        requestCount++;
                    }
                    progressDialog.dismiss();
                    // isFinishing is checked so the install prompt is not attached to a screen
                    // already closing, for example after the store was opened from an earlier
                    // prompt.
                    if (ttsInstalled == false && !isFinishing()) {
                        showTtsInstallDialog().show();
                    }
                } catch (Exception e) {
                    progressDialog.dismiss();
                    Log.d("JSONFeedTask", e.getLocalizedMessage());
                    showMessage("Error Translating, Please Try Again!", Toast.LENGTH_LONG);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Shows an untitled, cancelable progress dialog before the request starts.
            progressDialog = ProgressDialog.show(TTranslatorActivity.this, "", "Translating...");
            progressDialog.setCancelable(true);
            // Returning true consumes every key. Back only dismisses the dialog, the request keeps
            // running, and onPostExecute still updates the views when it arrives.
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int key, KeyEvent event) {
                    if (key == KeyEvent.KEYCODE_BACK)
                        progressDialog.dismiss();
                    return true;
                }
            });
        }
    }

    /**
     * Builds the request for the current language pair and starts it asynchronously; the output
     * appears later in onPostExecute.
     */
    public void translate(String text) throws UnsupportedEncodingException {
        // Form-encodes the text as UTF-8, so "hello world?" becomes "hello+world%3F"; the platform
        // always supports UTF-8.
        String url_input = URLEncoder.encode(text, "UTF-8");
        // The host comes from a string resource. sl and tl are the Language strings, so the
        // recognizer tags in inLanguageCode never reach the URL, and dt=t requests only translated
        // segments.
        String url = getString(R.string.translate_host) + "translate_a/single?"
                + "client=gtx&"
                + "sl=" + inLanguage + "&tl=" + outLanguage
                + "&dt=t&ie=UTF-8&oe=UTF-8&q=" + url_input;
        // A new task is needed per call because an AsyncTask can execute only once. The input view
        // is updated right after the task is started, without waiting for the reply.
        new TranslateTask().execute(url);
        inputText.setText(text);
    }

    //Check the connection
    public boolean isNetworkConnected() {
        // Reports connected only when there is an active network and it is connected; null active
        // info counts as offline.
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    //Fetch the url
    public String fetchUrl(String url_string) {
        // Blocking HTTP GET that returns the body as one string. It must run off the main thread,
        // as it does from doInBackground.
        StringBuilder sBuilder = new StringBuilder();
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpGet httpGet = new HttpGet(url_string);

            HttpResponse response = httpClient.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // Any status other than 200 is only logged, and the method returns an empty string,
            // which onPostExecute's JSON parse then rejects.
            if (statusCode == 200) {
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                // readLine drops line breaks, so a multi-line body is joined with no separators,
                // which does not matter for JSON.
                while ((line = reader.readLine()) != null) {
                    sBuilder.append(line);
                }
                content.close();
            } else {
                Log.d("JSON", "Failed to download file");
            }
        } catch (Exception e) {
            Log.d("readJSONFeed", e.getLocalizedMessage());
            // The sentinel is appended to whatever was already read, so only a failure before any
            // line was read yields exactly the string onPostExecute compares against.
            sBuilder.append("[\"ERROR\"]");
        } finally {
            // Releases the client's connections on every path, including after an exception.
            httpClient.getConnectionManager().shutdown();
        }
        return sBuilder.toString();
    }

    //Swap the languages
    public void swapLanguages() {
        // Same arithmetic as swapListener.
        int inSelectedIndex = inSpinner.getSelectedIndex();
        int outSelectedIndex = outSpinner.getSelectedIndex();

        // Mirrors swapListener, including the +1/-1 offsets and the fallback to index 3, so a
        // change to the index layout must be made in both.
        int newInIndex = outSelectedIndex + 1;
        int newOutIndex;
        if (inSelectedIndex > 0) {
            newOutIndex = inSelectedIndex - 1;
        } else {
            newOutIndex = 3;
        }

        inSpinner.setSelectedIndex(newInIndex);
        outSpinner.setSelectedIndex(newOutIndex);

        setInLanguage(newInIndex);
        setOutLanguage(newOutIndex);
    }

    /**
     * Cancels the previous toast first, so rapid messages replace each other instead of queueing.
     * All toasts shown here are centered.
     */
    void showMessage(String message, int duration) {
        if (toast != null)
            toast.cancel();
        // An empty message only cancels the current toast; comparing ignoring case has no effect
        // on an empty string.
        if (message.equalsIgnoreCase("")) {
            if (toast != null)
                toast.cancel();
            return;
        }
        toast = Toast.makeText(TTranslatorActivity.this, message, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    // Timer
    public void startTimer() {
        // Looks the chronometer up on each call; starting it keeps its current base, so stopTimer
        // must run first to count from zero.
        Chronometer chronometer = findViewById(R.id.timercountdown);
        chronometer.start();

    }

    public void stopTimer() {
        Chronometer chronometer = findViewById(R.id.timercountdown);
        // Resetting the base to the current elapsed time makes the next start display zero.
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.stop();
    }

    /**
     * Text that is empty or only whitespace is skipped; a null argument would throw
     * NullPointerException at trim. The checked exception cannot occur for UTF-8 and is only
     * printed.
     */
    public void translateIfNotEmpty(String textToTranslate) {
        if (!textToTranslate.trim().equals("")) {
            try {
                translate(textToTranslate);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the listening panel is visible, back stops recognition and hides the panel without
        // leaving the screen.
        if (voiceDialogLayout.getVisibility() == View.VISIBLE) {
            speechRecognizer.cancel();
            slideDown(voiceDialogLayout);

        } else {
            // When opened from the keyboard, HomeActivity is started in a cleared new task before
            // this screen finishes.
            if (fromKeyboard) {
                Intent intent = new Intent(TTranslatorActivity.this, HomeActivity.class);
                intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 26 alone gets an unspecified orientation; every other level is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_voice_translator);

        prefs = getSharedPreferences(PrefKeys.prefsName, MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // The extra is false when absent, so normal launches simply finish on back.
        fromKeyboard = getIntent().getBooleanExtra("ifFromKbd", false);


        inSpinner = findViewById(R.id.language_In_spinner);
        outSpinner = findViewById(R.id.language_Out_spinner);


        swapButton = findViewById(R.id.language_switch_btn);

        // Both arrays feed the spinners in resource order, and that order is what the switch cases
        // index into.
        inLanguageNames = getResources().getStringArray(R.array.string_language_in);
        outLanguageNames = getResources().getStringArray(R.array.string_language_out);


        inputText = findViewById(R.id.textin);
        outputText = findViewById(R.id.text_trans_output);

        ImageButton clearButton = findViewById(R.id.cleantext);
        ImageButton copyText = findViewById(R.id.copytext);
        ImageButton whatsabbButton = findViewById(R.id.texttowhatsappapp);
        ImageButton shareButton = findViewById(R.id.sharetextresult);


        voiceDialogLayout = findViewById(R.id.voice_dilog_start_speaking);

        speakButton = findViewById(R.id.speak_btn);
        textButton = findViewById(R.id.text_btn);

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Same 0 to 25 range that onPostExecute redraws from.
        randomServer = TTranslatorActivity.randomInt(0, 25);
        noVoiceLanguages = getResources().getStringArray(R.array.noVoiceSpeech);

        // Saved positions, or 10 and 5 on first run, which the switches map to ENGLISH input and
        // CHINESE_SIMPLIFIED output.
        inPosition = prefs.getInt("LanguageIn", 10);
        outPosition = prefs.getInt("LanguageOut", 5);
        rated = prefs.getBoolean("rated", false);
        requestCount = prefs.getInt("sorequest", 0);

        // Same fallback rule as setInLanguage, applied to the restored input position before any
        // change happens.
        previousInPosition = (inPosition > 0) ? inPosition : 4;

        speechAvailable = false;
        listening = false;
        // Assumed present until onResume runs its package check, so no install prompt appears
        // during onCreate.
        ttsInstalled = true;

        speechAvailable = SpeechRecognizer.isRecognitionAvailable(this.getBaseContext());
        if (speechAvailable) {
            // Binds to a specific recognition service component instead of the device default.
            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this, ComponentName.unflattenFromString("com.google.android.googlequicksearchbox/com.google.android.voicesearch.serviceapi.GoogleRecognitionService"));
        } else {
            // Without recognition the recognizer is never created, and this dialog appears at
            // every launch.
            showVoiceInstallDialog().show();
        }


        // Copies the arrays into lists because setItems takes a List.
        ArrayList<String> inNames = new ArrayList<>(Arrays.asList(inLanguageNames));
        ArrayList<String> outNames = new ArrayList<>(Arrays.asList(outLanguageNames));

        inSpinner.setItems(inNames);
        outSpinner.setItems(outNames);

        swapButton.setOnClickListener(swapListener);

        // Text Button Click listeners
        textButton.setOnClickListener(new View.OnClickListener() {
            // Translates the typed input. It requires a connection and, in this flow, also an
            // available recognizer, or it shows the voice install dialog instead.
            public void onClick(View v) {
                if (!isNetworkConnected()) {
                    showMessage("Check Your Internet Connection!!", Toast.LENGTH_SHORT);
                    return;
                } else {
                    if (!speechAvailable) {
                        showVoiceInstallDialog().show();
                    } else if (!isNetworkConnected()) {
                        return;
                    } else {
                        inLanguage.equals(Language.AUTO_DETECT);
                        try {
                            if (vibrator.hasVibrator()) {
                                vibrator.vibrate(40);
                            }
                            // Takes the typed text as the recognized text so both paths share
                            // translateIfNotEmpty.
                            recognizedText = inputText.getText().toString();
                            translateIfNotEmpty(recognizedText);
                        } catch (Exception e) {
                            showMessage("Something Went to Wrong!", Toast.LENGTH_LONG);
                        }
                    }
                }
            }
        });
        // Speak Button listeners
        speakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for RECORD_AUDIO through the helper; recognition starts only from
                // onPermissionGranted, and a denial shows a toast.
                PermissionDialogHelper.requestPermission(TTranslatorActivity.this, new PermissionDialogHelper.PermissionResultCallback() {
                    @Override
                    public void onPermissionGranted() {
                        // Looks up the display name at inPosition, so the input names array must
                        // be in the same order as the switch indexes.
                        if (Arrays.asList(noVoiceLanguages).contains(inLanguageNames[inPosition])) {
                            Toast.makeText(getApplicationContext(), "Sorry! This Language Not Supported!", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            if (!isNetworkConnected()) {
                                showMessage("Check Your Internet Connection!!", Toast.LENGTH_SHORT);
                                return;
                            }
                            if (!speechAvailable) {

                                showVoiceInstallDialog().show();
                            } else if (!isNetworkConnected()) {


                                return;
                            } else {

                                // Auto-detect is replaced by the previously selected input language
                                if (inLanguage.equals(Language.AUTO_DETECT)) {
                                    // Recognition needs a concrete locale. For example, after
                                    // moving from 10 to 0, previousInPosition is 10, so the
                                    // spinner returns to 10. setInLanguage then sets
                                    // previousInPosition to 4, because the old inPosition was 0.
                                    inSpinner.setSelectedIndex(previousInPosition);
                                    setInLanguage(previousInPosition);
                                }
                                try {
                                    if (vibrator.hasVibrator()) {
                                        vibrator.vibrate(40);
                                    }
                                    // Asks for up to 5 alternatives in the web-search language
                                    // model, using inLanguageCode as the locale; more than one
                                    // alternative leads to the suggestion dialog.
                                    recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                                    recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
                                    recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
                                    recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
                                    recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, inLanguageCode);
                                    // The listener is attached right after listening starts, on
                                    // every press, so each press replaces the previous listener.
                                    speechRecognizer.startListening(recognizerIntent);

                                    speechRecognizer.setRecognitionListener(new RecognitionListener() {
                                        @Override
                                        public void onReadyForSpeech(Bundle params) {
                                            Log.d("speechtotext", "onReadyForSpeech");
                                            // Marks the session as live before showing the panel;
                                            // onError ignores errors until this or onRmsChanged
                                            // has fired.
                                            listening = true;

                                            // Stopping first resets the base, so the chronometer
                                            // counts this session from zero.
                                            stopTimer();
                                            startTimer();
                                            // The keyboard is hidden so it does not cover the
                                            // panel that slides up.
                                            WallpaperUtils.hideKeyboard(TTranslatorActivity.this);
                                            slideUp(voiceDialogLayout);
                                            showMessage("Let's Speak", Toast.LENGTH_LONG);

                                        }

                                        @Override
                                        public void onBeginningOfSpeech() {
                                            Log.d("speechtotext", "onBeginningOfSpeech");
                                        }

                                        @Override
                                        public void onRmsChanged(float rmsdB) {
                                            // Audio level updates also mark the session live, in
                                            // case an error arrives before onReadyForSpeech.
                                            listening = true;
                                            Log.i("speechtotext", "onRmsChanged: " + rmsdB);
                                        }

                                        @Override
                                        public void onBufferReceived(byte[] buffer) {
                                            Log.d("speechtotext", "onBufferReceiverd");
                                        }

                                        @Override
                                        public void onEndOfSpeech() {
                                        }

                                        @Override
                                        public void onError(int error) {
                                            // Errors while not listening are only logged; the
                                            // panel and timer are left as they are.
                                            if (listening) {

                                                stopTimer();

                                                slideDown(voiceDialogLayout);
                                                // On API 23 and above an audio error is treated as
                                                // missing microphone permission. The early return
                                                // skips the toast and leaves listening true.
                                                if (error == SpeechRecognizer.ERROR_AUDIO) {
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                        showMicPermissionDialog().show();
                                                        return;
                                                    }
                                                }
                                                String errorMessage = speechErrorMessage(error);
                                                Log.d("speechtotext", "FAILED " + errorMessage);
                                                showMessage(errorMessage, Toast.LENGTH_LONG);
                                                listening = false;


                                            } else {
                                                Log.d("speechtotext", "startListening Repeat");
                                                return;
                                            }


                                        }

                                        @Override
                                        public void onResults(Bundle results) {
                                            // Hides the panel and clears listening before reading
                                            // matches, so a later error callback is ignored.
                                            Log.d("speechtotext", "onResults");
                                            stopTimer();
                                            slideDown(voiceDialogLayout);
                                            listening = false;


                                            ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);


                                            // A null list counts as zero matches.
                                            int count = (matches != null) ? matches.size() : 0;
                                            // A single alternative is translated at once; any
                                            // other count, including zero, goes to the suggestion
                                            // dialog, whose cancel path does the translating.
                                            if (count == 1) {
                                                recognizedText = matches.get(0);
                                                translateIfNotEmpty(recognizedText);
                                            } else {
                                                Dialog suggestionDialog = createSuggestionDialog(matches);
                                                suggestionDialog.show();


                                            }
                                        }

                                        @Override
                                        public void onPartialResults(Bundle partialResults) {
                                        }

                                        @Override
                                        public void onEvent(int eventType, Bundle params) {
                                        }

                                    });

                                } catch (Exception e) {
                                    showMessage("Something Went to Wrong!", Toast.LENGTH_LONG);
                                }

                            }
                        }
                    }

                    @Override
                    public void onPermissionResult(boolean isGranted) {
                        // Only a refusal is reported here; a grant is handled by
                        // onPermissionGranted above.
                        if (!isGranted) {
                            Toast.makeText(getApplicationContext(), "Sorry! Grant the permission!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new String[]{Manifest.permission.RECORD_AUDIO});


            }
        });

        // The panel's close control cancels recognition and hides the panel, the same as back
        // while it is visible.
        findViewById(R.id.close_voice_dilog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speechRecognizer.cancel();
                slideDown(voiceDialogLayout);
            }
        });

        /******************Spinner Languages***********************************************/
        inSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {

                // Records the raw index before mapping, including auto-detect and indexes with no
                // case.
                lastInPosition = position;
                // Duplicates setInLanguage's mapping, so a change to the language list must be
                // made in both switches.
                switch (position) {
                    case 0:
                        inLanguage = Language.AUTO_DETECT;
                        inLanguageCode = Language.AUTO_DETECT.toString();
                        break;
                    case 1:
                        inLanguage = Language.ARABIC;
                        inLanguageCode = Language.ARABIC.toString();
                        break;
                    case 2:
                        inLanguage = Language.BENGALI;
                        inLanguageCode = Language.BENGALI.toString();
                        break;
                    case 3:
                        inLanguage = Language.BULGARIAN;
                        inLanguageCode = Language.BULGARIAN.toString();
                        break;
                    case 4:
                        inLanguage = Language.BURMESE;
                        inLanguageCode = Language.BURMESE.toString();
                        break;
                    case 5:
                        inLanguage = Language.CATALAN;
                        inLanguageCode = Language.CATALAN.toString();
                        break;
                    case 6:
                        inLanguage = Language.CHINESE_SIMPLIFIED;
                        inLanguageCode = "cmn-Hans-CN";
                        break;
                    case 45:
                        inLanguage = Language.CHINESE_TRADITIONAL;
                        inLanguageCode = "cmn-Hant-TW";
                        break;
                    case 7:
                        inLanguage = Language.CZECH;
                        inLanguageCode = Language.CZECH.toString();
                        break;
                    case 8:
                        inLanguage = Language.DANISH;
                        inLanguageCode = Language.DANISH.toString();
                        break;
                    case 9:
                        inLanguage = Language.DUTCH;
                        inLanguageCode = Language.DUTCH.toString();
                        break;
                    case 10:
                        inLanguage = Language.ENGLISH;
                        inLanguageCode = Language.ENGLISH.toString();
                        break;
                    case 11:
                        inLanguage = Language.ESTONIAN;
                        inLanguageCode = Language.ESTONIAN.toString();
                        break;
                    case 12:
                        inLanguage = Language.FRENCH;
                        inLanguageCode = Language.FRENCH.toString();
                        break;
                    case 13:
                        inLanguage = Language.FILIPINO;
                        inLanguageCode = "fil-PH";
                        break;
                    case 14:
                        inLanguage = Language.FINNISH;
                        inLanguageCode = Language.FINNISH.toString();
                        break;
                    case 15:
                        inLanguage = Language.GERMAN;
                        inLanguageCode = Language.GERMAN.toString();
                        break;
                    case 16:
                        inLanguage = Language.GREEK;
                        inLanguageCode = Language.GREEK.toString();
                        break;
                    case 17:
                        inLanguage = Language.GUJARATI;
                        inLanguageCode = Language.GUJARATI.toString();
                        break;
                    case 18:
                        inLanguage = Language.HAITIAN_CREOLE;
                        inLanguageCode = Language.HAITIAN_CREOLE.toString();
                        break;
                    case 19:
                        inLanguage = Language.HEBREW;
                        inLanguageCode = Language.HEBREW.toString();
                        break;
                    case 20:
                        inLanguage = Language.HINDI;
                        inLanguageCode = Language.HINDI.toString();
                        break;
                    case 21:
                        inLanguage = Language.HUNGARIAN;
                        inLanguageCode = Language.HUNGARIAN.toString();
                        break;
                    case 22:
                        inLanguage = Language.INDONESIAN;
                        inLanguageCode = Language.INDONESIAN.toString();
                        break;
                    case 23:
                        inLanguage = Language.ITALIAN;
                        inLanguageCode = Language.ITALIAN.toString();
                        break;
                    case 24:
                        inLanguage = Language.JAPANESE;
                        inLanguageCode = Language.JAPANESE.toString();
                        break;
                    case 25:
                        inLanguage = Language.KANNADA;
                        inLanguageCode = Language.KANNADA.toString();
                        break;
                    case 26:
                        inLanguage = Language.KHMER;
                        inLanguageCode = Language.KHMER.toString();
                        break;
                    case 27:
                        inLanguage = Language.KOREAN;
                        inLanguageCode = Language.KOREAN.toString();
                        break;
                    case 28:
                        inLanguage = Language.LATVIAN;
                        inLanguageCode = Language.LATVIAN.toString();
                        break;
                    case 29:
                        inLanguage = Language.LITHUANIAN;
                        inLanguageCode = Language.LITHUANIAN.toString();
                        break;
                    case 30:
                        inLanguage = Language.MALAY;
                        inLanguageCode = Language.MALAY.toString();
                        break;
                    case 31:
                        inLanguage = Language.MALAYALAM;
                        inLanguageCode = Language.MALAYALAM.toString();
                        break;
                    case 32:
                        inLanguage = Language.MARATHI;
                        inLanguageCode = Language.MARATHI.toString();
                        break;
                    case 33:
                        inLanguage = Language.NEPALI;
                        inLanguageCode = Language.NEPALI.toString();
                        break;
                    case 34:
                        inLanguage = Language.NORWEGIAN;
                        inLanguageCode = Language.NORWEGIAN.toString();
                        break;
                    case 35:
                        inLanguage = Language.PERSIAN;
                        inLanguageCode = Language.PERSIAN.toString();
                        break;
                    case 36:
                        inLanguage = Language.POLISH;
                        inLanguageCode = Language.POLISH.toString();
                        break;
                    case 37:
                        inLanguage = Language.PORTUGUESE;
                        inLanguageCode = Language.PORTUGUESE.toString();
                        break;
                    case 38:
                        inLanguage = Language.PUNJABI;
                        inLanguageCode = Language.PUNJABI.toString();
                        break;
                    case 39:
                        inLanguage = Language.ROMANIAN;
                        inLanguageCode = Language.ROMANIAN.toString();
                        break;
                    case 40:
                        inLanguage = Language.RUSSIAN;
                        inLanguageCode = Language.RUSSIAN.toString();
                        break;
                    case 41:
                        inLanguage = Language.SLOVAK;
                        inLanguageCode = Language.SLOVAK.toString();
                        break;
                    case 42:
                        inLanguage = Language.SLOVENIAN;
                        inLanguageCode = Language.SLOVENIAN.toString();
                        break;
                    case 43:
                        inLanguage = Language.SPANISH;
                        inLanguageCode = Language.SPANISH.toString();
                        break;
                    case 44:
                        inLanguage = Language.SWEDISH;
                        inLanguageCode = Language.SWEDISH.toString();
                        break;
                    case 46:
                        inLanguage = Language.TAMIL;
                        inLanguageCode = Language.TAMIL.toString();
                        break;
                    case 47:
                        inLanguage = Language.TELUGU;
                        inLanguageCode = Language.TELUGU.toString();
                        break;
                    case 48:
                        inLanguage = Language.TURKISH;
                        inLanguageCode = Language.TURKISH.toString();
                        break;
                    case 49:
                        inLanguage = Language.THAI;
                        inLanguageCode = Language.THAI.toString();
                        break;
                    case 50:
                        inLanguage = Language.UKRAINIAN;
                        inLanguageCode = Language.UKRAINIAN.toString();
                        break;
                    case 51:
                        inLanguage = Language.URDU;
                        inLanguageCode = Language.URDU.toString();
                        break;
                    case 52:
                        inLanguage = Language.VIETNAMESE;
                        inLanguageCode = Language.VIETNAMESE.toString();
                        break;

                }
                Log.d("TLanguage in ", "Position " + position);
                // Same ordering as in setInLanguage: the old position is saved before the new one
                // is stored.
                previousInPosition = (inPosition > 0) ? inPosition : 4;
                inPosition = position;
            }
        });


        /***********************************Out Spinner*********************************/
        outSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {

                // Duplicates setOutLanguage's mapping; the same index layout applies.
                switch (position) {
                    case 0:
                        outLanguage = Language.ARABIC;
                        break;
                    case 1:
                        outLanguage = Language.BENGALI;
                        break;
                    case 2:
                        outLanguage = Language.BULGARIAN;
                        break;
                    case 3:
                        outLanguage = Language.BURMESE;
                        break;
                    case 4:
                        outLanguage = Language.CATALAN;
                        break;
                    case 5:
                        outLanguage = Language.CHINESE_SIMPLIFIED;
                        break;
                    case 44:
                        outLanguage = Language.CHINESE_TRADITIONAL;
                        break;
                    case 6:
                        outLanguage = Language.CZECH;
                        break;
                    case 7:
                        outLanguage = Language.DANISH;
                        break;
                    case 8:
                        outLanguage = Language.DUTCH;
                        break;
                    case 9:
                        outLanguage = Language.ENGLISH;
                        break;
                    case 10:
                        outLanguage = Language.ESTONIAN;
                        break;
                    case 11:
                        outLanguage = Language.FRENCH;
                        break;
                    case 12:
                        outLanguage = Language.FILIPINO;
                        break;
                    case 13:
                        outLanguage = Language.FINNISH;
                        break;
                    case 14:
                        outLanguage = Language.GERMAN;
                        break;
                    case 15:
                        outLanguage = Language.GREEK;
                        break;
                    case 16:
                        outLanguage = Language.GUJARATI;
                        break;
                    case 17:
                        outLanguage = Language.HAITIAN_CREOLE;
                        break;
                    case 18:
                        outLanguage = Language.HEBREW;
                        break;
                    case 19:
                        outLanguage = Language.HINDI;
                        break;
                    case 20:
                        outLanguage = Language.HUNGARIAN;
                        break;
                    case 21:
                        outLanguage = Language.INDONESIAN;
                        break;
                    case 22:
                        outLanguage = Language.ITALIAN;
                        break;
                    case 23:
                        outLanguage = Language.JAPANESE;
                        break;
                    case 24:
                        outLanguage = Language.KANNADA;
                        break;
                    case 25:
                        outLanguage = Language.KHMER;
                        break;
                    case 26:
                        outLanguage = Language.KOREAN;
                        break;
                    case 27:
                        outLanguage = Language.LATVIAN;
                        break;
                    case 28:
                        outLanguage = Language.LITHUANIAN;
                        break;
                    case 29:
                        outLanguage = Language.MALAY;
                        break;
                    case 30:
                        outLanguage = Language.MALAYALAM;
                        break;
                    case 31:
                        outLanguage = Language.MARATHI;
                        break;
                    case 32:
                        outLanguage = Language.NEPALI;
                        break;
                    case 33:
                        outLanguage = Language.NORWEGIAN;
                        break;
                    case 34:
                        outLanguage = Language.PERSIAN;
                        break;
                    case 35:
                        outLanguage = Language.POLISH;
                        break;
                    case 36:
                        outLanguage = Language.PORTUGUESE;
                        break;
                    case 37:
                        outLanguage = Language.PUNJABI;
                        break;
                    case 38:
                        outLanguage = Language.ROMANIAN;
                        break;
                    case 39:
                        outLanguage = Language.RUSSIAN;
                        break;
                    case 40:
                        outLanguage = Language.SLOVAK;
                        break;
                    case 41:
                        outLanguage = Language.SLOVENIAN;
                        break;
                    case 42:
                        outLanguage = Language.SPANISH;
                        break;
                    case 43:
                        outLanguage = Language.SWEDISH;
                        break;
                    case 45:
                        outLanguage = Language.TAMIL;
                        break;
                    case 46:
                        outLanguage = Language.TELUGU;
                        break;
                    case 47:
                        outLanguage = Language.TURKISH;
                        break;
                    case 48:
                        outLanguage = Language.THAI;
                        break;
                    case 49:
                        outLanguage = Language.UKRAINIAN;
                        break;
                    case 50:
                        outLanguage = Language.URDU;
                        break;
                    case 51:
                        outLanguage = Language.VIETNAMESE;
                        break;
                }
                Log.d("TLanguage Out ", "Position " + position);
                outPosition = position;
            }
        });


        // ClearText Setting
        findViewById(R.id.cleantext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears both views only; translatedText and recognizedText keep their values.
                inputText.setText("");
                outputText.setText("");
            }
        });

        // Copy Button
        findViewById(R.id.copytext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies what is displayed, not translatedText.
                String copytxt = outputText.getText().toString();

                Context mContext = TTranslatorActivity.this;
                // A local toast is used here, so showMessage's cancel logic does not affect it.
                Toast toast;
                if (!copytxt.equals("")) {
                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The first argument is only the clip's label, not content.
                    ClipData clip = ClipData.newPlainText("Copy text successfully!", copytxt);
                    clipboard.setPrimaryClip(clip);

                    toast = Toast.makeText(getApplicationContext(), "Copy text successfully!", Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(getApplicationContext(), "No Text!!", Toast.LENGTH_SHORT);
                }
                toast.show();
            }
        });

        //Send Text to Whatsapp Button
        findViewById(R.id.texttowhatsappapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks for a fixed messaging-app package before targeting it with setPackage,
                // which avoids starting an intent no activity can handle.
                if (isPackageInstalled("com.whatsapp")) {
                    if (!outputText.getText().toString().equals("")) {
                        Intent whatsappIntent = new Intent();
                        whatsappIntent.setAction(Intent.ACTION_SEND);
                        whatsappIntent.setType("text/plain");
                        whatsappIntent.setPackage("com.whatsapp");
                        // Sends translatedText, while emptiness was checked on the output view.
                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, translatedText);
                        startActivity(whatsappIntent);
                    } else {
                        Toast.makeText(getApplicationContext(), "No Text!!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "app not found", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //Send Text to other apps Button
        findViewById(R.id.sharetextresult).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No package is set, so the system lets the user pick any app that accepts plain
                // text.
                if (!outputText.getText().toString().equals("")) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, translatedText);
                    startActivity(shareIntent);

                } else {
                    Toast.makeText(getApplicationContext(), "No Text!!", Toast.LENGTH_SHORT).show();
                }
            }
        });


        //Speak Text
        findViewById(R.id.speech_voice_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses speakOutput, so failures are reported to the user by toast.
                speakOutput();
            }
        });


        // Re-applies the restored positions and fills the language fields by direct calls;
        // onResume repeats this right after.
        outSpinner.setSelectedIndex(outPosition);
        inSpinner.setSelectedIndex(inPosition);
        setInLanguage(inPosition);
        setOutLanguage(outPosition);


    }


    @Override
    protected void onDestroy() {
        // Stops any speech and releases the engine, then the recognizer, before the superclass
        // teardown.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        if (speechRecognizer != null)
            speechRecognizer.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Persists positions and counters every time the screen leaves the foreground, which is
        // what onCreate reads on the next launch.
        prefsEditor.putInt("LanguageIn", inPosition);
        prefsEditor.putInt("LanguageOut", outPosition);
        prefsEditor.putBoolean("rated", rated);
        prefsEditor.putInt("sorequest", requestCount);
        // commit writes synchronously, so the values are stored before onPause returns.
        prefsEditor.commit();
        if (toast != null)
            toast.cancel();
    }

    @Override
    protected void onResume() {

        // Re-checks the TTS engine on each resume, so an install made in the store is picked up on
        // return.
        ttsInstalled = isPackageInstalled("com.google.android.tts");

        if (ttsInstalled == false) {
            showTtsInstallDialog().show();
        }
        // Re-selects the saved positions and sets the fields again. Re-applying the same input
        // index sets previousInPosition to that index when it is above 0.
        outSpinner.setSelectedIndex(outPosition);
        inSpinner.setSelectedIndex(inPosition);

        setInLanguage(inPosition);
        setOutLanguage(outPosition);
        // The superclass onResume runs last, after the install check and language setup.
        super.onResume();
    }

    public void slideDown(View view) {
        // Hidden immediately, then animated downward by its own height over 500 ms; fillAfter
        // keeps the end position.
        view.setVisibility(View.GONE);
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,  // toXDelta
                0,  // fromYDelta
                view.getHeight()); // toYDelta
        animate.setDuration(500);
        animate.setFillAfter(true);
        // Every callback is empty, so nothing runs when the animation ends.
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animate);
    }


    public void slideUp(View view) {
        // Made visible first, then animated from its own height down to its resting place over 500
        // ms.
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new
                TranslateAnimation(
                0,
                0,
                view.getHeight(),
                0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

}
