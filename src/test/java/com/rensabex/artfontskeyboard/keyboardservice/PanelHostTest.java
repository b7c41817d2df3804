/*
 * Drives the keyboard service through KeyboardHarness under Robolectric. It opens each panel from
 * the top bar or the menu page, taps items in it, and checks what reaches the bound field or which
 * activity intent is queued. The helpers find views by their text, tap tabs, bind a custom
 * EditText as the input target through InputMethodService.doStartInput, read content URIs back as
 * bytes, and poll for background work. The tests share static state such as KeypadKIME's panel
 * views and the application's started-activity queue. For that reason each test takes a started
 * intent right after the tap that causes it.
 */
package com.rensabex.artfontskeyboard.keyboardservice;

import static com.rensabex.artfontskeyboard.keyboardservice.KeyboardHarness.app;
import static com.rensabex.artfontskeyboard.keyboardservice.KeyboardHarness.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.view.inputmethod.EditorInfoCompat;
import androidx.core.view.inputmethod.InputConnectionCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.raltevo.TTranslatorActivity;
import com.rensabex.artfontskeyboard.AppStart;
import com.rensabex.artfontskeyboard.QueryProvider;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.AddCustomArtEmotiActivity;
import com.rensabex.artfontskeyboard.allactivity.DownloadFancyFontActivity;
import com.rensabex.artfontskeyboard.allactivity.MobileContactListActivity;
import com.rensabex.artfontskeyboard.allactivity.WebsBrowserSearchActivity;
import com.rensabex.artfontskeyboard.permissiondailog.AppPermissionReadContact;
import com.rensabex.artfontskeyboard.permissiondailog.AppPermissionRecordAudio;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.util.ReflectionHelpers;

import app.config.StoragePaths;
import loader.EmojiCategoryStore;

/** The keyboard's panels, opened from the shown keyboard's top bar and menu page. */
@RunWith(RobolectricTestRunner.class)
public class PanelHostTest {

    /** FileProvider keeps the folders of the first run's app; each test has its own. */
    @Before
    public void forgetFileProviderRoots() {
        // Replacing the static cache with an empty map makes FileProvider build its path roots
        // again for the current application, instead of reusing roots from an earlier test's
        // folders.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<Object, Object>());
    }

    /**
     * Depth-first search that checks a node before its children, and children in index order. It
     * returns the first TextView whose whole text equals text, or null, so a caller that
     * dereferences the result throws when the label is missing.
     */
    static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
            return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }

    /** Taps the panel tab titled title. */
    static void tab(KeyboardHarness kb, String title) {
        ((View) findText(kb.ime.tabIndicator, title).getParent()).performClick();
        // Gives the harness time to run the tab's click handling before the caller inspects the
        // panel.
        idle(100);
    }

    /** A field of the app whose package is pkg; with images, it takes image content as Messages apps do. */
    static class Field extends EditText {
        /**
         * When false, onCreateInputConnection returns the plain connection and declares no MIME
         * types.
         */
        final boolean images;
        /**
         * Written into EditorInfo.packageName so the keyboard sees this field as belonging to that
         * app; the share tests check that intents target this package.
         */
        final String pkg;
        /**
         * Last content committed through the wrapped connection; it stays null until the keyboard
         * commits an image.
         */
        InputContentInfoCompat received;

        Field(boolean images, String pkg) {
            super(app());
            this.images = images;
            this.pkg = pkg;
        }

        @Override
        public InputConnection onCreateInputConnection(EditorInfo info) {
            InputConnection ic = super.onCreateInputConnection(info);
            // Set after super has filled info, so super cannot overwrite this value.
            info.packageName = pkg;
            if (!images)
                return ic;
            EditorInfoCompat.setContentMimeTypes(info, new String[]{"image/*"});
            // The compat wrapper routes commitContent calls to this listener; returning true
            // reports the content as accepted.
            return InputConnectionCompat.createWrapper(ic, info, new InputConnectionCompat.OnCommitContentListener() {
                public boolean onCommitContent(InputContentInfoCompat content, int flags, Bundle opts) {
                    received = content;
                    return true;
                }
            });
        }
    }

    /**
     * Makes field the service's current input target the way the system would: the field fills the
     * EditorInfo and builds the connection, then the hidden doStartInput is called by reflection
     * with restarting set to true.
     */
    static void bind(KeyboardHarness kb, EditText field) {
        EditorInfo info = new EditorInfo();
        InputConnection ic = field.onCreateInputConnection(info);
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, kb.ime, "doStartInput",
                from(InputConnection.class, ic), from(EditorInfo.class, info), from(boolean.class, true));
        idle(100);
    }

    /**
     * Copies the resolver's stream for uri one byte at a time until read() returns -1;
     * try-with-resources closes the stream before the bytes are returned.
     */
    static byte[] read(Uri uri) throws Exception {
        try (InputStream in = app().getContentResolver().openInputStream(uri)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            for (int b; (b = in.read()) >= 0; )
                out.write(b);
            return out.toByteArray();
        }
    }

    /**
     * Removes and returns the oldest activity intent the application has started, or null if none
     * is queued, so each call consumes one intent.
     */
    static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Waits (up to 20 s) for the background work that makes done true. */
    static void until(java.util.function.BooleanSupplier done) {
        // Checks done before each pause, so it returns at once if done is already true. After 100
        // rounds it gives up silently and leaves the next assertion to report the failure.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
            AppStart.settle(200);
    }

    /**
     * Idles first so the adapter's latest data is laid out; findViewHolderForAdapterPosition
     * returns null for a position that is not bound, and this line would then throw.
     */
    static View item(RecyclerView list, int position) {
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Types an emoji and an emoticon, adds a two-line art through AddCustomArtEmotiActivity, edits
     * it to \o/, and checks that the Custom tab holds only the edited entry.
     */
    @Test
    public void emojiAndArtAreTypedAndOwnArtIsAddedEditedAndListed() {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        kb.find(R.id.kbd_ic_emoji).performClick();
        idle(100);
        assertEquals(View.VISIBLE, KeypadKIME.indicatorPanel.getVisibility());
        // The emoji at position 1 of the first list is typed before the emoticon, which gives the
        // field its first character.
        item(kb.ime.clipboardList, 1).findViewById(R.id.txt_emojiart).performClick();
        tab(kb, "Emoticons");
        item(kb.ime.allGifCategoryList, 0).findViewById(R.id.txt_emojiart).performClick();
        assertEquals("😃:-)", kb.text());

        kb.find(R.id.kbd_ic_art).performClick();
        // The "+" tab starts the editor activity. The test takes its intent from the queue and
        // builds the activity by hand, because Robolectric does not launch it.
        tab(kb, "+");
        Intent add = shadowOf(app()).getNextStartedActivity();
        assertEquals(AddCustomArtEmotiActivity.class.getName(), add.getComponent().getClassName());
        AddCustomArtEmotiActivity editor = Robolectric.buildActivity(AddCustomArtEmotiActivity.class, add).setup().get();
        ((TextView) editor.findViewById(R.id.et_custom)).setText("(^o^)\n/|\\");
        editor.findViewById(R.id.btn_add).performClick();

        kb.find(R.id.kbd_ic_art).performClick();
        tab(kb, "Custom");
        View row = item(kb.ime.allGifCategoryList, 0);
        // The edit button's intent identifies the entry, so btn_update replaces it instead of
        // adding a second one; the count check at the end relies on this.
        row.findViewById(R.id.iv_edit).performClick();
        Intent edit = shadowOf(app()).getNextStartedActivity();
        editor = Robolectric.buildActivity(AddCustomArtEmotiActivity.class, edit).setup().get();
        ((TextView) editor.findViewById(R.id.et_custom)).setText("\\o/");
        editor.findViewById(R.id.btn_update).performClick();

        // Reopening the art panel makes the Custom tab show the updated text.
        kb.find(R.id.kbd_ic_art).performClick();
        tab(kb, "Custom");
        item(kb.ime.allGifCategoryList, 0).findViewById(R.id.txt_emojiart).performClick();
        assertEquals("😃:-)\\o/", kb.text());
        assertTrue(kb.ime.allGifCategoryList.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aTappedStickerGoesToTheAppAsContentOrAsAShare() throws Exception {
        // The static path getters below are called only after this constructor has run with the
        // app context.
        new StoragePaths(app());
        // The sticker sits in a Cats folder and the GIF in a Hello folder; the test later taps a
        // tab titled Hello to reach the GIF.
        File sticker = new File(StoragePaths.getStickerFilePath(), "Cats/cat1.png");
        sticker.getParentFile().mkdirs();
        Files.copy(new File("stubs/contentserver/data/Sticker/Cats.png").toPath(), sticker.toPath());
        File gif = new File(StoragePaths.getGifStickerFilePath(), "Hello/hello.gif");
        gif.getParentFile().mkdirs();
        Files.copy(new File("stubs/contentserver/data/GIF/Hello.gif").toPath(), gif.toPath());

        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        Field chat = new Field(true, "com.example.chat");
        bind(kb, chat);
        kb.find(R.id.kbd_ic_sticker).performClick();
        item(kb.ime.clipboardList, 0).performClick();
        assertEquals("image/png", chat.received.getDescription().getMimeType(0));
        // Reading the committed URI through the resolver checks that it yields the same bytes as
        // the file on disk.
        assertArrayEquals(Files.readAllBytes(sticker.toPath()), read(chat.received.getContentUri()));

        tab(kb, "Hello");
        item(kb.ime.allGifCategoryList, 0).performClick();
        assertArrayEquals(Files.readAllBytes(gif.toPath()), read(chat.received.getContentUri()));

        // a field that takes no images: the sticker is shared to its app
        bind(kb, new Field(false, "com.example.notes"));
        // The panel is reopened after the new bind, so the tap works against the notes field,
        // which takes no images.
        kb.find(R.id.kbd_ic_sticker).performClick();
        item(kb.ime.clipboardList, 0).performClick();
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.example.notes", share.getPackage());
        assertArrayEquals(Files.readAllBytes(sticker.toPath()), read((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)));
    }

    /**
     * The tag row fills first. Tapping #happy hides the tags and lists matching GIFs, and tapping
     * a GIF commits it. A late search on the old store must not leak into the Love category.
     */
    @Test
    public void gifPanelShowsTagsAndCategoriesAndSendsTheTappedGif() throws Exception {
        KeyboardHarness.online();
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        Field chat = new Field(true, "com.example.chat");
        bind(kb, chat);
        kb.find(R.id.kbd_ic_gif).performClick();
        // The GIF panel reuses the RecyclerViews of the other panels: clipboardList holds the tag
        // row and allGifCategoryList holds the results.
        RecyclerView tags = kb.ime.clipboardList;
        until(() -> tags.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, tags.getVisibility());
        View happy = null;
        // Scans every tag for #happy; if none matches, happy stays null and the click below
        // throws.
        for (int i = 0; i < tags.getAdapter().getItemCount(); i++)
            if (((TextView) item(tags, i).findViewById(R.id.tv_tag_text)).getText().toString().equals("#happy"))
                happy = item(tags, i);
        happy.performClick();
        RecyclerView gifs = kb.ime.allGifCategoryList;
        until(() -> gifs.getAdapter().getItemCount() > 1);
        assertEquals(View.VISIBLE, gifs.getVisibility());
        assertEquals(View.GONE, tags.getVisibility());
        // the tag's term ("happy") matches two GIFs, under the row of matching tags
        assertEquals(3, gifs.getAdapter().getItemCount());
        // Position 0 is the row of matching tags, so position 1 is the first GIF, which the
        // assertions expect to be g1.gif.
        item(gifs, 1).performClick();
        // The commit does not happen inside the click, so the test polls until the field records
        // the content.
        until(() -> chat.received != null);
        assertEquals("image/gif", chat.received.getDescription().getMimeType(0));
        assertArrayEquals(Files.readAllBytes(new File("stubs/contentserver/data/gifapi/media/g1.gif").toPath()),
                read(chat.received.getContentUri()));

        // Keeps the store that served the #happy search, so that a search can be fired on it after
        // the tab has switched to Love.
        EmojiCategoryStore happyStore = kb.ime.panels.gifStore;
        tab(kb, "Love");
        until(() -> gifs.getAdapter().getItemCount() > 0);
        assertEquals(1, gifs.getAdapter().getItemCount());
        // an answer still on its way for the tag stays out of the category's GIFs
        happyStore.search("happy", 18, "", false);
        // Waits a fixed 3 s, because until only returns once the deadline has passed, which gives
        // a late answer time to arrive before the recount.
        final long end = System.currentTimeMillis() + 3000;
        until(() -> System.currentTimeMillis() > end);
        assertEquals(1, gifs.getAdapter().getItemCount());
    }

    @Test
    public void copiedTextsAreListedNewestFirstAndATapTypesOne() {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Four copies with one repeat. The older duplicate is dropped, so three items remain:
        // third, then first (moved up as the newer copy), then second.
        for (String text : new String[]{"first", "second", "first", "third"})
            clipboard.setPrimaryClip(ClipData.newPlainText("", text));
        kb.find(R.id.kbd_ic_menu).performClick();
        kb.find(R.id.kbd_tool_clipboard).performClick();
        idle(100);
        assertEquals(View.VISIBLE, KeypadKIME.indicatorPanel.getVisibility());
        ListView list = (ListView) kb.find(R.id.kbd_clip_items);
        assertEquals(3, list.getCount());
        assertEquals("third", list.getItemAtPosition(0));
        assertEquals("first", list.getItemAtPosition(1));
        // Child 1 is the row showing first; tapping its text view types it into the field.
        list.getChildAt(1).findViewById(R.id.clip_txt).performClick();
        assertEquals("first", kb.text());
    }

    @Test
    public void clipboardKeepsTheNewestTwentyAndForgetsADeletedOne() {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // 22 clips plus one of only spaces. The blank clip is not listed and only the newest 20
        // remain, so text 1 and text 2 drop off and text 3 is last.
        for (int i = 1; i <= 22; i++)
            clipboard.setPrimaryClip(ClipData.newPlainText("", "text " + i));
        clipboard.setPrimaryClip(ClipData.newPlainText("", "  "));
        // Opens the panel by its name instead of through the menu page.
        kb.ime.showPanel("clipboard");
        idle(100);
        ListView list = (ListView) kb.find(R.id.kbd_clip_items);
        assertEquals(20, list.getCount());
        assertEquals("text 22", list.getItemAtPosition(0));
        assertEquals("text 3", list.getItemAtPosition(19));
        // Deleting the top row removes text 22, which leaves text 21 first and 19 entries in the
        // stored history.
        list.getChildAt(0).findViewById(R.id.img_del).performClick();
        // the list outlives the keyboard
        assertEquals(Arrays.asList("text 21", "text 20"), new ClipboardHistory(app()).items.subList(0, 2));
        assertEquals(19, new ClipboardHistory(app()).items.size());
    }

    /**
     * Opens the fancy-font grid and clicks each item equal to name by getting its view from the
     * adapter. It then returns to the letter keyboard, so an unknown name clicks nothing and keeps
     * the current font.
     */
    static void pickFancy(KeyboardHarness kb, String name) {
        kb.find(R.id.kbd_ic_fancy).performClick();
        idle(100);
        GridView grid = (GridView) kb.find(R.id.kbd_fancy_grid);
        for (int i = 0; i < grid.getCount(); i++)
            if (name.equals(grid.getItemAtPosition(i)))
                grid.getAdapter().getView(i, null, grid).performClick();
        kb.find(R.id.kbd_ic_keyboard).performClick();
    }

    @Test
    // the keyboard types a fancy letter only where a font draws it
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFancyFontTypesItsLettersAndDownloadedFontsJoinTheList() {
        app.analytics.AnalyticsTracker.trackedEvents.clear();
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        pickFancy(kb, "Bold");
        kb.type("a");
        // Shift applies to the next letter only: a is typed as a bold small a, b as a bold capital
        // B, and the later c is small again.
        kb.tap(android.inputmethodservice.Keyboard.KEYCODE_SHIFT);
        kb.type("b");
        assertEquals("𝐚𝐁", kb.text());
        pickFancy(kb, "Circled");
        kb.type("c");
        assertEquals("𝐚𝐁ⓒ", kb.text());
        // Default brings back plain letters, so d is typed unchanged.
        pickFancy(kb, "Default");
        kb.type("d");
        assertEquals("𝐚𝐁ⓒd", kb.text());

        KeyboardHarness.online();
        kb.find(R.id.kbd_ic_fancy).performClick();
        kb.find(R.id.kbd_fancy_more).performClick();
        Intent more = nextStarted();
        assertEquals(DownloadFancyFontActivity.class.getName(), more.getComponent().getClassName());
        DownloadFancyFontActivity download = Robolectric.buildActivity(DownloadFancyFontActivity.class, more).setup().get();
        RecyclerView fonts = (RecyclerView) download.findViewById(R.id.rv_fancy_font);
        until(() -> fonts.getAdapter().getItemCount() > 0);
        // Tapping the first font starts its download. The test waits until AnalyticsTracker lists
        // Double Struck as downloaded, then picks it from the grid like a built-in font.
        item(fonts, 0).findViewById(R.id.rl_item).performClick();
        until(() -> app.analytics.AnalyticsTracker.downloadedFonts.containsKey("Double Struck"));
        pickFancy(kb, "Double Struck");
        kb.type("z");
        assertEquals("𝐚𝐁ⓒd𝕫", kb.text());
    }

    @Test
    public void voiceTypesWhatIsSaidInTheVoiceLanguage() {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        // Without RECORD_AUDIO the voice key starts the permission activity, and the panel
        // indicator stays hidden.
        kb.find(R.id.kbd_ic_voice).performClick();
        assertEquals(AppPermissionRecordAudio.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(View.GONE, KeypadKIME.indicatorPanel.getVisibility());

        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The lang_pos preference holds the language tag that ends up in the recognizer intent's
        // EXTRA_LANGUAGE.
        app().getSharedPreferences(com.albelio.PrefKeys.PREFS_NAME, 0).edit().putString("lang_pos", "fr-FR").commit();
        kb.find(R.id.kbd_ic_voice).performClick();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertEquals("fr-FR", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList("bonjour", "bon jour")));
        // Of the two recognition results only the first is typed, and the main keyboard layout is
        // shown again afterwards.
        shadowOf(recognizer).triggerOnResults(results);
        assertEquals("bonjour", kb.text());
        assertEquals(View.VISIBLE, KeypadKIME.mainKeyboardLayout.getVisibility());
    }

    /** The phone's contacts: two numbers of one person (one listed twice) and another person. */
    public static class Phones extends QueryProvider {
        /**
         * Ignores the query's arguments and returns the same four rows. zoe's first and third
         * numbers differ only in punctuation, so the list is expected to show three entries.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE});
            cursor.addRow(new Object[]{"zoe", "(555) 123-4567", 2});
            cursor.addRow(new Object[]{"Adam", "555 000", 1});
            cursor.addRow(new Object[]{"zoe", "555-123-4567", 2});
            cursor.addRow(new Object[]{"zoe", "555 999", 1});
            return cursor;
        }
    }

    @Test
    public void aChosenContactIsSharedAsTextToTheApp() {
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        bind(kb, new Field(false, "com.whatsapp"));
        kb.find(R.id.kbd_ic_menu).performClick();
        kb.find(R.id.kbd_tool_contacts).performClick();
        // Without READ_CONTACTS the tool starts the permission activity first.
        assertEquals(AppPermissionReadContact.class.getName(), nextStarted().getComponent().getClassName());

        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers Phones for the contacts authority, so the list activity's queries return the
        // rows above.
        Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
        kb.find(R.id.kbd_tool_contacts).performClick();
        Intent open = nextStarted();
        // The bound field's package travels in the pkgName extra, so the share can be addressed to
        // that app.
        assertEquals("com.whatsapp", open.getStringExtra("pkgName"));
        MobileContactListActivity contacts = Robolectric.buildActivity(MobileContactListActivity.class, open).setup().get();
        ListView list = (ListView) contacts.findViewById(R.id.list);
        until(() -> list.getCount() > 0);
        assertEquals(3, list.getCount());
        ((EditText) contacts.findViewById(R.id.editText1)).setText("Z");
        until(() -> list.getCount() < 3);
        assertEquals(2, list.getCount());
        // Row 1 is 555 999. The shared text shows it with the space removed, and the activity
        // finishes after starting the share.
        list.getAdapter().getView(1, null, list).performClick();
        Intent share = shadowOf(contacts).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals("Name: zoe\nContact Number: 555999", share.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(contacts.isFinishing());
    }

    @Test
    public void webSearchAndTranslatorOpenFromTheMenu() {
        KeyboardHarness.online();
        KeyboardHarness kb = new KeyboardHarness(InputType.TYPE_CLASS_TEXT);
        kb.find(R.id.kbd_ic_menu).performClick();
        kb.find(R.id.kbd_tool_search).performClick();
        Intent open = nextStarted();
        ActivityController<WebsBrowserSearchActivity> screen = Robolectric.buildActivity(WebsBrowserSearchActivity.class, open).setup();
        WebsBrowserSearchActivity browser = screen.get();
        ((EditText) browser.findViewById(R.id.editText1)).setText("red shoes");
        browser.findViewById(R.id.searh).performClick();
        WebView web = (WebView) browser.findViewById(R.id.webView);
        // The space in the query is encoded as %20 in the search URL.
        assertEquals("http://www.google.co.in/search?hl=en&ie=UTF-8&q=red%20shoes", shadowOf(web).getLastLoadedUrl());
        // switching to another app keeps the results
        screen.pause().stop();
        assertFalse(browser.isFinishing());

        // The menu page opened earlier still offers the translate tool, which starts
        // TTranslatorActivity with ifFromKbd set to true.
        kb.find(R.id.kbd_tool_translate).performClick();
        open = nextStarted();
        assertEquals(TTranslatorActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("ifFromKbd", false));
    }
}
