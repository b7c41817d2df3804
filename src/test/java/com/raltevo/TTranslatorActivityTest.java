/*
 * Drives the translator screen through its own buttons against a local content server that is
 * started once for the class. Text comes in by typing or through a shadowed speech recogniser. The
 * two language spinners choose the source and the target, and an AsyncTask request fills the
 * output, which copy, share, read-aloud and swap then use. Each test builds the screen through
 * open, which first sets up the host: a recognition service, the TTS package, a French voice and
 * the mic permission. open keeps the controller in screen so a test can run the screen's
 * lifecycle. The helpers wait on the main looper and on the progress dialog instead of sleeping
 * for fixed times.
 */
package com.raltevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.HomeActivity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** JOBS 33: the translator as Home's translator shortcut opens it, against the content stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TTranslatorActivityTest {
    /**
     * Registered with the recognition-service intent filter, so a lookup of recognition services
     * on the host finds one.
     */
    private static final ComponentName RECOGNIZER = ComponentName.unflattenFromString(
            "com.google.android.googlequicksearchbox/com.google.android.voicesearch.serviceapi.GoogleRecognitionService");

    /**
     * Controller of the screen built most recently; each call to open replaces it.
     */
    private ActivityController<TTranslatorActivity> screen;

    @BeforeClass
    public static void startServer() {
        // Runs once before every test in the class, so all tests share one server.
        contentserver.ContentServer.start();
    }

    /** Opened as Home's translator shortcut opens it. */
    private TTranslatorActivity open() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Drops whatever Home started during setup, so the next started activity is the one the
        // shortcut launched.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.tabbar_trans_iv).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(TTranslatorActivity.class.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    /** The host's parts (a recognition service, the TTS package and a French voice, the granted mic), then the screen. */
    private TTranslatorActivity open(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // The IfNotPresent form keeps a second open in the same test from adding the service
        // twice.
        pm.addServiceIfNotPresent(RECOGNIZER);
        pm.addIntentFilterForService(RECOGNIZER, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        PackageInfo tts = new PackageInfo();
        tts.packageName = "com.google.android.tts";
        // The test that removes this package later relies on it being installed here.
        pm.installPackage(tts);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // French is made available so that setting the target voice to French succeeds when the
        // translation is read aloud.
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRENCH);
        screen = Robolectric.buildActivity(TTranslatorActivity.class, intent).setup();
        // Lets work the screen posted during setup run before the test reads its views.
        idle(100);
        return screen.get();
    }

    private static Intent direct(boolean fromKeyboard) {
        // Skips Home; ifFromKbd true marks a keyboard launch, which changes what Back does.
        return new Intent(RuntimeEnvironment.getApplication(), TTranslatorActivity.class).putExtra("ifFromKbd", fromKeyboard);
    }

    private static void idle(long millis) {
        // Moves the paused main looper's clock forward and runs everything that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits while the "Translating..." dialog is up (the request runs on an AsyncTask). */
    private static void awaitAnswer() throws InterruptedException {
        // Once the dialog has closed or no dialog exists, the loop ends at once.
        idle(50);
        Dialog progress = ShadowDialog.getLatestDialog();
        // The request runs on a worker thread, so real time must pass (sleep) while the looper is
        // run to deliver its result. The loop stops after 300 rounds, about 15 seconds of sleep,
        // without failing; the caller's checks fail instead.
        for (int i = 0; i < 300 && progress != null && progress.isShowing(); i++) {
            Thread.sleep(50);
            idle(50);
        }
    }

    /** Picks an entry from a language spinner's open list, which leaves out the selected entry. */
    private static void pick(TTranslatorActivity a, int spinnerId, int index) {
        MaterialSpinner spinner = a.findViewById(spinnerId);
        // The entry already selected is not in the open list, so there is nothing to click.
        if (index == spinner.getSelectedIndex()) {
            return;
        }
        // Rows after the selected entry move up by one: with 10 selected, entry 15 is at row 14,
        // while entry 9 stays at row 9.
        int row = index > spinner.getSelectedIndex() ? index - 1 : index;
        spinner.getListView().performItemClick(null, row, row);
    }

    private static String output(TTranslatorActivity a) {
        return ((TextView) a.findViewById(R.id.text_trans_output)).getText().toString();
    }

    private static String typeAndTranslate(TTranslatorActivity a, String text) throws InterruptedException {
        ((TextView) a.findViewById(R.id.textin)).setText(text);
        a.findViewById(R.id.text_btn).performClick();
        awaitAnswer();
        return output(a);
    }

    private static ShadowSpeechRecognizer mic(TTranslatorActivity a) {
        // Tapping the mic makes the screen create a recogniser; its shadow lets the test fire the
        // recogniser's callbacks.
        a.findViewById(R.id.speak_btn).performClick();
        idle(50);
        return Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    private static String language(ShadowSpeechRecognizer recognizer) {
        // The language the screen asked for when it started listening.
        return recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE);
    }

    private static Bundle heard(String... texts) {
        Bundle results = new Bundle();
        // Same shape as a real recogniser's results; the order of texts is the order they are
        // offered in.
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(texts)));
        return results;
    }

    @Test
    public void typedTextIsTranslatedIntoTheChosenLanguage() throws Exception {
        TTranslatorActivity a = open();
        // In these tests, answers for target position 11 come back in French.
        pick(a, R.id.language_Out_spinner, 11);
        assertEquals("Bon matin", typeAndTranslate(a, "Good morning"));
    }

    @Test
    public void spokenTextIsRecognisedInTheSourceLanguageAndTranslated() throws Exception {
        TTranslatorActivity a = open();
        // Source 15 asks the recogniser for "de", and target 9 gives English answers.
        pick(a, R.id.language_In_spinner, 15);
        pick(a, R.id.language_Out_spinner, 9);
        ShadowSpeechRecognizer recognizer = mic(a);
        assertEquals("de", language(recognizer));
        recognizer.triggerOnReadyForSpeech(new Bundle());
        // With a single result, the text goes straight into the input field and is translated
        // without a choice dialog.
        recognizer.triggerOnResults(heard("hallo freund"));
        awaitAnswer();
        assertEquals("hello friend", output(a));
        assertEquals("hallo freund", ((TextView) a.findViewById(R.id.textin)).getText().toString());
    }

    @Test
    public void severalRecognisedTextsAreOfferedAndThePickedOneTranslated() throws Exception {
        TTranslatorActivity a = open(direct(false));
        pick(a, R.id.language_In_spinner, 15);
        pick(a, R.id.language_Out_spinner, 9);
        ShadowSpeechRecognizer recognizer = mic(a);
        recognizer.triggerOnReadyForSpeech(new Bundle());
        // Two results make the screen offer a list to choose from instead of translating at once.
        recognizer.triggerOnResults(heard("hallo nacht", "danke freund"));
        idle(50);
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.lv_result_speech);
        // Row 1 is the second text heard, so "danke freund" is the one sent.
        choices.performItemClick(null, 1, 1);
        awaitAnswer();
        assertEquals("thanks friend", output(a));
    }

    @Test
    public void readAloudSpeaksTheTranslationInTheTargetLanguage() throws Exception {
        TTranslatorActivity a = open();
        pick(a, R.id.language_Out_spinner, 11);
        typeAndTranslate(a, "good night");
        TextToSpeech afterTranslation = ShadowTextToSpeech.getLastTextToSpeechInstance();
        a.findViewById(R.id.speech_voice_btn).performClick();
        // Reading aloud makes a new TTS engine rather than reusing any made during translation, as
        // the assertNotSame checks.
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNotSame(afterTranslation, engine);
        ShadowTextToSpeech tts = shadowOf(engine);
        // The shadow does not start the engine on its own, so init success is reported by hand
        // before anything is spoken.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("bon nuit", tts.getLastSpokenText());
        assertEquals("fr", tts.getCurrentLanguage().getLanguage());
    }

    @Test
    public void copyPutsTheTranslationOnTheClipboard() throws Exception {
        TTranslatorActivity a = open();
        pick(a, R.id.language_Out_spinner, 11);
        typeAndTranslate(a, "thanks friend");
        a.findViewById(R.id.copytext).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("merci ami", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareSendsTheTranslation() throws Exception {
        TTranslatorActivity a = open();
        pick(a, R.id.language_Out_spinner, 11);
        typeAndTranslate(a, "my friend");
        a.findViewById(R.id.sharetextresult).performClick();
        // The send intent is started on its own, without a chooser around it.
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        assertEquals("mon ami", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void swapExchangesTheLanguagesOfTheRequest() throws Exception {
        TTranslatorActivity a = open();
        MaterialSpinner in = a.findViewById(R.id.language_In_spinner);
        MaterialSpinner out = a.findViewById(R.id.language_Out_spinner);
        pick(a, R.id.language_In_spinner, 10);
        pick(a, R.id.language_Out_spinner, 11);
        assertEquals("bonjour", typeAndTranslate(a, "hello"));
        a.findViewById(R.id.language_switch_btn).performClick();
        // The output list has no auto-detect slot, so output position p matches input position p +
        // 1: input 10 becomes output 9 and output 11 becomes input 12.
        assertEquals(12, in.getSelectedIndex());
        assertEquals(9, out.getSelectedIndex());
        // "bonjour" coming back as "hello" shows that the request now uses the swapped pair.
        assertEquals("hello", typeAndTranslate(a, "bonjour"));
        // Auto-detect has no output slot: the output falls back to Burmese (3).
        pick(a, R.id.language_In_spinner, 0);
        a.findViewById(R.id.language_switch_btn).performClick();
        assertEquals(10, in.getSelectedIndex());
        // Output 9 becomes input 10 in the usual way, while auto-detect has no output match and
        // falls back to 3.
        assertEquals(3, out.getSelectedIndex());
    }

    @Test
    public void theChosenLanguagesComeBackOnTheNextVisit() throws Exception {
        TTranslatorActivity a = open(direct(false));
        MaterialSpinner in = a.findViewById(R.id.language_In_spinner);
        MaterialSpinner out = a.findViewById(R.id.language_Out_spinner);
        // With no stored choice, the screen starts on input 10 and output 5.
        assertEquals(10, in.getSelectedIndex());
        assertEquals(5, out.getSelectedIndex());
        pick(a, R.id.language_In_spinner, 15);
        pick(a, R.id.language_Out_spinner, 11);
        // Full teardown means the next screen can only get its choices from what was stored, not
        // from view state.
        screen.pause().stop().destroy();
        a = open(direct(false));
        assertEquals(15, ((MaterialSpinner) a.findViewById(R.id.language_In_spinner)).getSelectedIndex());
        assertEquals(11, ((MaterialSpinner) a.findViewById(R.id.language_Out_spinner)).getSelectedIndex());
        // The restored German to French pair is the one the request uses, not only the one shown.
        assertEquals("Bonjour", typeAndTranslate(a, "Hallo"));
    }

    @Test
    public void spinnerPositionsGiveTheLanguageCodes() throws Exception {
        TTranslatorActivity a = open(direct(false));
        pick(a, R.id.language_In_spinner, 10);
        // Each target position is checked through the word it returns for "hello".
        int[] outPositions = {14, 19, 22, 42};
        String[] hello = {"hallo", "नमस्ते", "ciao", "hola"};
        for (int i = 0; i < outPositions.length; i++) {
            pick(a, R.id.language_Out_spinner, outPositions[i]);
            assertEquals(hello[i], typeAndTranslate(a, "hello"));
        }
        int[] inPositions = {6, 45, 13, 14, 50};
        String[] recogniser = {"cmn-Hans-CN", "cmn-Hant-TW", "fil-PH", "fi", "uk"};
        // The mic is tapped again for each language, so every check reads the intent of a new
        // listening request.
        for (int i = 0; i < inPositions.length; i++) {
            pick(a, R.id.language_In_spinner, inPositions[i]);
            assertEquals(recogniser[i], language(mic(a)));
        }
        // Burmese has no recogniser voice: refused before listening.
        pick(a, R.id.language_In_spinner, 4);
        // The tap is refused with a toast before any recogniser starts listening.
        a.findViewById(R.id.speak_btn).performClick();
        assertEquals("Sorry! This Language Not Supported!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoDetectSendsAutoAndSpeechFallsBackToThePreviousLanguage() throws Exception {
        TTranslatorActivity a = open(direct(false));
        pick(a, R.id.language_Out_spinner, 11);
        pick(a, R.id.language_In_spinner, 15);
        // With German as the source, English text comes back unchanged.
        assertEquals("good morning", typeAndTranslate(a, "good morning"));
        pick(a, R.id.language_In_spinner, 0);
        // Auto-detect lets the server find English, so French comes back.
        assertEquals("bon matin", typeAndTranslate(a, "good morning"));
        ShadowSpeechRecognizer recognizer = mic(a);
        // Speech cannot use auto-detect, so the recogniser gets the last fixed source, German, and
        // the spinner is set back to it.
        assertEquals("de", language(recognizer));
        assertEquals(15, ((MaterialSpinner) a.findViewById(R.id.language_In_spinner)).getSelectedIndex());
    }

    @Test
    public void answerSegmentsAreJoinedAndFailuresKeepTheOutput() throws Exception {
        TTranslatorActivity a = open(direct(false));
        // The task's callbacks are called directly on the test thread, so the answer parsing can
        // be fed exact strings without a request.
        Class<?> task = Class.forName("com.raltevo.TTranslatorActivity$TranslateTask");
        Constructor<?> create = task.getDeclaredConstructor(TTranslatorActivity.class);
        create.setAccessible(true);
        Method before = task.getDeclaredMethod("onPreExecute");
        Method after = task.getDeclaredMethod("onPostExecute", String.class);
        before.setAccessible(true);
        after.setAccessible(true);
        Object t = create.newInstance(a);
        // onPreExecute runs first, as it does in a real task before onPostExecute.
        before.invoke(t);
        // The first string of each segment is joined in order: "Hola " + "mundo." + " Adios" gives
        // "Hola mundo. Adios".
        after.invoke(t, "[[[\"Hola \",\"Hello \"],[\"mundo.\",\"world.\"],[\" Adios\",\" Bye\"]],null,\"en\"]");
        assertEquals("Hola mundo. Adios", output(a));
        // An answer whose joined text is empty gives the error toast.
        after.invoke(t, "[[[\"\",\"x\"]]]");
        assertEquals("Error Translating, Please Try Again!", ShadowToast.getTextOfLatestToast());
        // The ERROR answer gives the connection-failure toast, and neither failure changes the
        // last good output.
        after.invoke(t, "[\"ERROR\"]");
        assertEquals(a.getString(R.string.connectionfail), ShadowToast.getTextOfLatestToast());
        assertEquals("Hola mundo. Adios", output(a));

        // without the TTS package, a translation ending after the screen closed shows no dialog on it
        shadowOf(a.getPackageManager()).deletePackage("com.google.android.tts");
        // Pause and resume run the screen's lifecycle again now that the TTS package is gone.
        screen.pause().resume();
        before.invoke(t);
        a.finish();
        Dialog progress = ShadowDialog.getLatestDialog();
        after.invoke(t, "[[[\"Hola\",\"Hello\"]]]");
        // The latest dialog is still the progress dialog from before, so a result that arrives
        // after finish opens no new dialog.
        assertSame(progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backFromAKeyboardLaunchOpensHome() throws Exception {
        TTranslatorActivity a = open(direct(true));
        a.onBackPressed();
        // A keyboard launch sends Back to a fresh Home task instead of the previous screen.
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void blankTextIsNotSent() throws Exception {
        TTranslatorActivity a = open(direct(false));
        Dialog before = ShadowDialog.getLatestDialog();
        ((TextView) a.findViewById(R.id.textin)).setText("   ");
        // Whitespace-only input starts no request, so no progress dialog appears and the output
        // stays empty.
        a.findViewById(R.id.text_btn).performClick();
        idle(50);
        assertSame(before, ShadowDialog.getLatestDialog());
        assertTrue(output(a).isEmpty());
    }
}
