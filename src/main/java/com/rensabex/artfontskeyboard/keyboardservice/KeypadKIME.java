/*
 * Runs the keyboard as an input method. onCreate loads the settings and starts the clipboard
 * history; onCreateInputView inflates the view and wires up the key view, suggestion strip, top
 * bar, panels, theme and effects; onStartInputView resets per-field state and picks the letter or
 * number page. Key events from AppKeyboardView reach onPress for preview, sound and vibration, and
 * then onKey, which dispatches to handlers that commit through the current InputConnection while
 * keeping composingWord, the shift state and the suggestion strip in step. The public static
 * fields share this state with views and other classes, and commitSuggestion reaches the running
 * service through serviceInstance. Most view work needs onCreateInputView to have run first.
 */
package com.rensabex.artfontskeyboard.keyboardservice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.content.res.Resources;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.SystemClock;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.albelio.PrefKeys;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.FontSettingActivity;
import com.rensabex.artfontskeyboard.allactivity.HomeActivity;
import com.rensabex.artfontskeyboard.allactivity.SelectLanguageDialogActivity;
import com.rensabex.artfontskeyboard.allview.AppKeyboardView;
import com.rensabex.artfontskeyboard.allview.MySnowLayout;
import com.rensabex.artfontskeyboard.mApp;

import net.lucode.hackware.magicindicator.MagicIndicator;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import app.analytics.AnalyticsTracker;
import app.common.KeyboardSettings;
import animation.AnimationSettings;
import app.common.NinePatchUtils;
import app.common.ThemeLoadTask;
import app.common.ThemeLoadTask2;
import app.common.VibratorHelper;
import app.config.StoragePaths;
import app.prefs.PrefsHelper;
import app.twinkle.KeyboardLayout;
import app.twinkle.LibgdxHostView;
import app.twinkle.ParticleLayout;
import app.twinkle.TwinkleEffect;
import com.ixdarex.android.core.model.impl.Tag;
import com.ixdarex.android.core.response.BaseError;
import com.ixdarex.android.core.response.impl.GifsResponse;
import gif.search.TagSuggestionAdapter;
import listener.ClipboardListener;

/**
 * The app's input method. It shows AppKeyboardView with the layout of the chosen language
 * (KeyboardSettings.currentLanguage, a position in HomeActivity.stringList), commits what the keys
 * send to the focused field, and draws the applied theme.
 */
public class KeypadKIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener,
        AppKeyboardView.LongPressListener, ClipboardListener, TagSuggestionAdapter.TagClickListener {

    /** Key codes of the layouts in res/xml besides characters. */
    static final int CODE_SYMBOLS = -6002, CODE_LETTERS = -6003, CODE_SYMBOLS_SHIFT = -2831,
            CODE_SYMBOLS_BACK = -2830, CODE_CAPS_LOCK = -978903, CODE_PAD_SPACE = 432;
    /**
     * The values of page: showPage picks a layout for each value and builds letters with mode 0
     * and every other page with mode 1.
     */
    static final int PAGE_LETTERS = 0, PAGE_NUMBERS = 1, PAGE_SYMBOLS = 2, PAGE_SYMBOLS_SHIFT = 3;

    /**
     * Layout of each language, in HomeActivity.stringList order: res/xml/kbd_NAME.xml, and
     * kbd_NAME_num.xml with the number row. The transliterating (Indic) entries type on English.
     */
    static final String[] LANGUAGE_LAYOUTS = {"en", "azerty", "qwertz", "ar", "bg", "ca", "hr", "cs", "da",
            "nl", "azerty", "fr", "fi", "ka", "de", "el", "en", "he", "hi", "en", "en", "en", "en", "en", "en",
            "en", "en", "en", "en", "hu", "it", "ja", "en", "ko", "ko", "lt", "en", "en", "nb", "fa", "pl", "pt",
            "ro", "ru", "en", "sr", "en", "es", "sk", "sv", "tl", "th", "tr", "tr_f", "uk", "ur", "vi", "zh_cj",
            "zh_zy", "zh_cj", "be", "et", "is", "ky", "lv", "mk"};

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so an
     * older service's teardown cannot clear a newer one; commitSuggestion reaches the service
     * through it.
     */
    public static InputMethodService serviceInstance;
    /** Shift is on (one letter, or every letter while caps lock is on). */
    public static boolean autoShift;
    /** A fancy font is active. */
    public static boolean actionIsNext;
    /**
     * Chooses which configured height keyboardHeight uses; it is taken from KeyboardSettings when
     * the view is made or started, and from the configuration on rotation.
     */
    public static boolean isLandscape;
    /** The letter layout has no swipe trail (no dictionary for its language). */
    public static boolean isSimpleLayout;
    /** Suppresses the number row (set while a page that has digits of its own is built). */
    public static boolean flagM;
    /**
     * While false, typing and backspace skip the suggestion update in handleCharInput.
     */
    public static boolean allowRefresh = true;
    /**
     * Counts backspaces; past 20, handleBackspace reads 50 characters instead of 2 and deletes
     * back to the previous space or newline.
     */
    public static int backspaceCount;
    /**
     * The text handleBackspace last read before the cursor, or null when the field returned none.
     */
    public static String textBeforeCursor;
    /**
     * The key area and the panel area; showPanel and showKeys each make one of them visible and
     * hide the other.
     */
    public static View indicatorPanel, mainKeyboardLayout;

    /** Built-in ("static") theme images; entry 0 is the one in use. */
    public static int[] keyBackgrounds = {R.drawable.kb_key_normal}, letterKeyPressedResources = {R.drawable.kb_key_pressed};
    public static int[] sideKeyBackgrounds = {R.drawable.kb_special_key_normal},
            shiftDeletePressedResources = {R.drawable.kb_special_key_pressed},
            numEnterPressedResources = {R.drawable.kb_plain_key_pressed};
    public static int[] dotKeyBackgrounds = {R.drawable.kb_punct_key_normal}, dotCommaPressedResources = {R.drawable.kb_punct_key_pressed};
    public static int[] spaceKeyBackgrounds = {R.drawable.kb_lang_key_normal}, spacePressedResources = {R.drawable.kb_lang_key_pressed};
    /**
     * applyTheme uses topBackgrounds[0] as the top bar's default.
     */
    public static int[] popupBackgrounds = {R.drawable.kb_popup_bg}, topBackgrounds = {R.color.keyboard_bg};
    /**
     * Entry 0 of the first nine arrays is applyTheme's fallback icon for the top-bar button at the
     * same position.
     */
    public static int[] menuIcons = {android.R.drawable.ic_menu_preferences},
            emojiIcons = {android.R.drawable.ic_menu_myplaces},
            stickerIcons = {android.R.drawable.ic_menu_gallery},
            gifIcons = {android.R.drawable.ic_menu_slideshow},
            artIcons = {android.R.drawable.ic_menu_edit},
            voiceIcons = {android.R.drawable.ic_btn_speak_now},
            fancyIcons = {android.R.drawable.ic_menu_sort_alphabetically},
            zoomIcons = {android.R.drawable.ic_menu_zoom},
            keyboardIcons = {android.R.drawable.ic_menu_view},
            closeIcons = {android.R.drawable.ic_menu_close_clear_cancel},
            searchIcons = {android.R.drawable.ic_menu_search};

    /**
     * Found in the inflated view by onCreateInputView and null until it has run.
     */
    public ProgressBar loadingBar;
    public ViewPager emojiViewPager;
    public MagicIndicator tabIndicator;
    public RecyclerView allGifCategoryList;
    public RecyclerView clipboardList;
    public View clipboardPanel;

    SharedPreferences prefs;
    /**
     * inputView is the root handed to the system; themesPage is set by initTopBar, so showKeys and
     * showThemes need initTopBar to have run.
     */
    View inputView, topBar, candidatesView, themesPage;
    AppKeyboardView keyboardView;
    KeyboardLayout currentLayout;
    /**
     * Kept across a rebuilt view, since onCreateInputView and refreshKeyboard show it again.
     */
    int page = PAGE_LETTERS;
    /**
     * The swipe colour the current view was made with; onStartInputView rebuilds the view when the
     * setting no longer matches it.
     */
    int viewSwipeColor;
    /**
     * True only between onCreateInputView and the next onStartInputView, which then skips
     * reapplying the theme and effect that were just applied.
     */
    boolean viewFresh;
    /**
     * Caps lock keeps shift on after each letter; a quick second shift tap turns it on.
     */
    boolean capsLock;
    /**
     * Time of the last shift tap, in uptime ms, for the 400 ms double tap.
     */
    long lastShiftTime;
    /** Letters typed since the last separator: the word a suggestion replaces. */
    final StringBuilder composingWord = new StringBuilder();
    SuggestionStrip strip;
    String panelTitle = "";
    /** The panels behind the top bar and the copied texts (area E). */
    PanelHost panels;
    ClipboardHistory clipboardHistory;
    SoundPool soundPool;
    /**
     * 0 when nothing could be loaded, which keeps playKeySound silent.
     */
    int soundId;
    /**
     * The sound choice soundId was loaded for; a different choice is loaded again.
     */
    String loadedSound;

    @Override
    public void onCreate() {
        super.onCreate();
        serviceInstance = this;
        prefs = getSharedPreferences(PrefKeys.PREFS_NAME, MODE_PRIVATE);
        KeyboardSettings.loadPreferences(this);
        // Registers a clipboard listener that stays until onDestroy stops it.
        clipboardHistory = new ClipboardHistory(this);
    }

    @Override
    public void onDestroy() {
        if (serviceInstance == this)
            serviceInstance = null;
        // The pool exists only if a key sound was played at some point.
        if (soundPool != null)
            soundPool.release();
        clipboardHistory.stop();
        super.onDestroy();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateInputView() {
        // Settings are read again, so a view made later reflects changes made in the app.
        KeyboardSettings.loadPreferences(this);
        isLandscape = KeyboardSettings.isLandscape;
        inputView = getLayoutInflater().inflate(R.layout.kbd_input_view, null);
        keyboardView = inputView.findViewById(R.id.kbd_view);
        viewSwipeColor = KeyboardSettings.swipeColorCode;
        // Marks the view as just themed; onStartInputView reads this flag.
        viewFresh = true;
        keyboardView.setOnKeyboardActionListener(this);
        // AppKeyboardView shows its own previews (previewKeyCode).
        keyboardView.setPreviewEnabled(false);
        // A long press on space arrives in onLongPressed.
        keyboardView.set_longPressed(this);
        topBar = inputView.findViewById(R.id.kbd_top_bar);
        candidatesView = inputView.findViewById(R.id.kbd_candidates);
        mainKeyboardLayout = inputView.findViewById(R.id.kbd_main);
        indicatorPanel = inputView.findViewById(R.id.kbd_panel);
        tabIndicator = inputView.findViewById(R.id.kbd_tabs);
        emojiViewPager = inputView.findViewById(R.id.kbd_pager);
        clipboardList = inputView.findViewById(R.id.kbd_clipboard_list);
        allGifCategoryList = inputView.findViewById(R.id.kbd_gif_categories);
        clipboardPanel = inputView.findViewById(R.id.kbd_clipboard_panel);
        loadingBar = inputView.findViewById(R.id.kbd_loading);
        // The strip, top bar and panels look up their views in inputView, so they are made after
        // it is inflated; applyTheme then needs keyboardView, topBar and the top-bar icons.
        strip = new SuggestionStrip(this, inputView);
        initTopBar();
        panels = new PanelHost(this);
        applyTheme();
        initEffect();
        // Restores the last page, so a rebuilt view keeps numbers or symbols if they were showing.
        showPage(page);
        return inputView;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        KeyboardSettings.loadPreferences(this);
        isLandscape = KeyboardSettings.isLandscape;
        // A new field starts with no word and no shift.
        composingWord.setLength(0);
        capsLock = false;
        autoShift = false;
        updateFancyMode();
        // With no view yet, onCreateInputView builds one later with the settings just loaded.
        if (keyboardView == null)
            return;
        // The swipe trail colour is read when the view is made.
        if (viewSwipeColor != KeyboardSettings.swipeColorCode)
            setInputView(onCreateInputView());
        // Settings and theme changed in the app since the view was made show in this keyboard.
        if (!viewFresh) {
            applyTheme();
            initEffect();
        }
        viewFresh = false;
        keyboardView.reloadSettings();
        strip.reload();
        // Number, phone and date/time fields open on the number page; every other class opens on
        // letters.
        int inputClass = info.inputType & InputType.TYPE_MASK_CLASS;
        showPage(inputClass == InputType.TYPE_CLASS_NUMBER || inputClass == InputType.TYPE_CLASS_PHONE
                || inputClass == InputType.TYPE_CLASS_DATETIME ? PAGE_NUMBERS : PAGE_LETTERS);
        // Closes any panel or theme list left open from the previous field.
        showKeys();
        // Runs after the page is set, since auto shift acts only on the letter page.
        updateAutoShift();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Both copies change together, so keyboardHeight and KeyboardSettings agree on the new
        // orientation before the superclass handles the change.
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        KeyboardSettings.isLandscape = isLandscape;
        super.onConfigurationChanged(newConfig);
    }

    // ---- pages and layouts ----

    int keyboardHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // A saved height above 0 wins. Otherwise landscape takes half the shorter screen side and
        // portrait a third of the height, so a 1080 by 2400 screen gets 800 px upright and 540 px
        // turned.
        if (isLandscape)
            return KeyboardSettings.keyboardHeightLand > 0 ? KeyboardSettings.keyboardHeightLand
                    : Math.min(dm.widthPixels, dm.heightPixels) / 2;
        return KeyboardSettings.keyboardHeight > 0 ? KeyboardSettings.keyboardHeight : dm.heightPixels / 3;
    }

    /** The letter layout of the current language, with or without the number row. */
    int letterLayoutId() {
        int lang = KeyboardSettings.currentLanguage;
        // A language index outside the table falls back to entry 0, the English layout.
        String name = LANGUAGE_LAYOUTS[lang >= 0 && lang < LANGUAGE_LAYOUTS.length ? lang : 0];
        // The number row needs both preferences: "keynumber_on" set and "flg_lang_change" at 0.
        boolean numberRow = prefs.getBoolean("keynumber_on", false) && prefs.getInt("flg_lang_change", 0) == 0;
        // Resolved by name at run time: index 1 with the number row looks up kbd_azerty_num.
        int id = getResources().getIdentifier("kbd_" + name + (numberRow ? "_num" : ""), "xml", getPackageName());
        // A missing resource falls back to plain kbd_en, without the number row even when the row
        // was asked for.
        return id != 0 ? id : R.xml.kbd_en;
    }

    void showPage(int newPage) {
        page = newPage;
        KeyboardSettings.currentIndex = newPage;
        int id;
        switch (newPage) {
            case PAGE_NUMBERS:
                id = R.xml.kbd_numbers;
                break;
            case PAGE_SYMBOLS:
                id = R.xml.kbd_symbols;
                break;
            case PAGE_SYMBOLS_SHIFT:
                id = R.xml.kbd_symbols_shift;
                break;
            default:
                id = letterLayoutId();
        }
        // The number and symbol pages carry digits of their own, so the number row is suppressed
        // there.
        flagM = newPage != PAGE_LETTERS;
        isSimpleLayout = !KeyboardSettings.isBasicLanguage();
        // A new layout is built on every call, with the height for the current orientation.
        currentLayout = new KeyboardLayout(this, id, keyboardHeight(), newPage == PAGE_LETTERS ? 0 : 1);
        // Without a view only currentLayout changes; the layout is set on the view when one
        // exists.
        if (keyboardView != null) {
            keyboardView.setKeyboard(currentLayout);
            // The new keyboard is set unshifted, so the current shift state is applied again.
            keyboardView.setShifted(autoShift);
            keyboardView.invalidateAllKeys();
        }
    }

    public void refreshKeyboard() {
        // Reads the settings again and redraws the current page with them.
        KeyboardSettings.loadPreferences(this);
        if (keyboardView == null)
            return;
        keyboardView.reloadSettings();
        strip.reload();
        showPage(page);
    }

    /** Redraws the labels after a fancy-font or shift change. */
    public void resetKeyboardView() {
        if (keyboardView == null)
            return;
        keyboardView.reloadSettings();
        keyboardView.invalidateAllKeys();
    }

    /** Fancy fonts are offered on the English layouts only. */
    public void updateFancyMode() {
        boolean fancy = KeyboardSettings.isBasicLanguage() && prefs.getBoolean("fancyEnable", false);
        // The same flag goes into actionIsNext, KeyboardSettings.isShiftOn and
        // KeyboardSettings.isKeyboardVisible; fancyText needs the first two.
        actionIsNext = fancy;
        KeyboardSettings.isShiftOn = fancy;
        KeyboardSettings.isKeyboardVisible = fancy;
    }

    /** Shows the letter layout of the (newly chosen) current language. */
    public void resetKeyboardLayout() {
        // The old word belongs to the previous language, so it is dropped before the letters are
        // shown.
        composingWord.setLength(0);
        if (keyboardView != null)
            keyboardView.reloadSettings();
        showPage(PAGE_LETTERS);
        showKeys();
    }

    // ---- key handling ----

    @Override
    public void onPress(int primaryCode) {
        if (keyboardView != null)
            // -1 shows no preview but still hands the connection to the choice popups.
            keyboardView.previewKeyCode(KeyboardSettings.prevEnabled ? primaryCode : -1, getCurrentInputConnection());
        // Sound and vibration come on press, ahead of onKey.
        playKeySound();
        // A 20 ms vibration, while the setting is on.
        if (KeyboardSettings.vibEnabled)
            VibratorHelper.getInstance(this).vibrate(20);
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // A swipe that just ended owns this key event: its word is committed instead of the key,
        // and any leftover long-press flag is cleared as well.
        if (takeSwipe()) {
            KeyboardSettings.longPressConsumed = false;
            return;
        }
        // A long press already handled the key (AppKeyboardView.onLongPress leaves the flag set
        // and lets the release through): the release types nothing.
        if (KeyboardSettings.longPressConsumed) {
            KeyboardSettings.longPressConsumed = false;
            return;
        }
        InputConnection ic = getCurrentInputConnection();
        // With no connected field the key is dropped.
        if (ic == null)
            return;
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                handleBackspace(ic);
                break;
            case Keyboard.KEYCODE_SHIFT:
                handleShift();
                break;
            // The caps lock key turns off both caps lock and shift.
            case CODE_CAPS_LOCK:
                capsLock = false;
                setShift(false);
                break;
            case Keyboard.KEYCODE_DONE:
                handleEnter(ic);
                break;
            // Both codes lead to the first symbol page, from letters and back from the shifted
            // symbols.
            case CODE_SYMBOLS:
            case CODE_SYMBOLS_BACK:
                showPage(PAGE_SYMBOLS);
                break;
            case CODE_SYMBOLS_SHIFT:
                showPage(PAGE_SYMBOLS_SHIFT);
                break;
            // Returning to letters checks auto-capitalisation again, since shift is ignored on the
            // other pages.
            case CODE_LETTERS:
                showPage(PAGE_LETTERS);
                updateAutoShift();
                break;
            // Goes through handleCharacter, so this space ends the composing word the way the
            // space bar does.
            case CODE_PAD_SPACE:
                handleCharacter(' ', keyCodes, ic);
                break;
            default:
                // Any other negative code is ignored; a positive code is a Unicode code point.
                if (primaryCode > 0)
                    handleCharacter(primaryCode, keyCodes, ic);
        }
    }

    @Override
    public void onText(CharSequence text) {
        InputConnection ic = getCurrentInputConnection();
        // Committed as it is; composingWord and shift stay unchanged.
        if (ic != null)
            ic.commitText(text, 1);
    }

    void handleCharacter(int code, int[] keyCodes, InputConnection ic) {
        // toChars handles code points above U+FFFF, which become a surrogate pair.
        String text = new String(Character.toChars(code));
        // Shift upper-cases keys on the letter page only.
        if (autoShift && page == PAGE_LETTERS)
            text = text.toUpperCase();
        text = fancyText(code, text);
        ic.commitText(text, 1);
        // composingWord collects the text as committed, fancy glyphs included, so commitSuggestion
        // later deletes exactly that many characters; any other character ends the word.
        if (Character.isLetterOrDigit(code) || code == '\'')
            composingWord.append(text);
        else
            composingWord.setLength(0);
        if (KeyboardSettings.suggestionEnabled && allowRefresh)
            handleCharInput(code, false, keyCodes, false);
        // A single shift lasts for one character, while caps lock keeps it on.
        if (autoShift && !capsLock)
            setShift(false);
        // May switch shift back on where the field asks for a capital at the new cursor position.
        updateAutoShift();
    }

    /** The letter in the chosen fancy font, the way AppKeyboardView draws it on the key. */
    String fancyText(int code, String text) {
        // Applies only in fancy mode and only while the selected language name contains "English";
        // otherwise the plain text is kept.
        if (!(actionIsNext && KeyboardSettings.isShiftOn && KeyboardSettings.selectedLanguageName.contains("English")))
            return text;
        // The font map is built anew on each key, from the font chosen under "FancyKey".
        HashMap<Integer, String> font = AnalyticsTracker.buildFontMap(this,
                PrefsHelper.getString(this, "FancyKey", AnalyticsTracker.defaultFancyKey));
        // With shift on, a to z map to A to Z by subtracting 32, so 'a' (97) looks up 'A' (65).
        int fancyCode = autoShift && code >= 'a' && code <= 'z' ? code - 32 : code;
        String fancy = font != null ? font.get(fancyCode) : null;
        // Falls back to the plain letter when the font has no entry for it or the device cannot
        // render the glyph.
        return fancy != null && KeyboardSettings.isGlyphRendered(this, fancy) ? fancy : text;
    }

    void handleBackspace(InputConnection ic) {
        backspaceCount++;
        // How many characters left the field, used to shorten composingWord; it stays 1 when a
        // selection or a key event did the deleting.
        int deleted = 1;
        CharSequence selected = ic.getSelectedText(0);
        if (selected != null && selected.length() > 0) {
            // Committing empty text replaces the selection, which deletes it.
            ic.commitText("", 1);
        } else {
            // Two characters are enough to see a surrogate pair, and 50 give the word mode
            // something to search.
            CharSequence before = ic.getTextBeforeCursor(backspaceCount > 20 ? 50 : 2, 0);
            textBeforeCursor = before == null ? null : before.toString();
            if (before == null || before.length() == 0) {
                // Nothing to delete in the field: the app gets the key itself.
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
            } else {
                // A character above U+FFFF, such as an emoji, ends in a low surrogate and is
                // deleted as both halves.
                int n = Character.isLowSurrogate(before.charAt(before.length() - 1)) && before.length() > 1 ? 2 : 1;
                if (backspaceCount > 20) {
                    // Held long: whole words go.
                    String s = before.toString().replaceAll("\\s+$", "");
                    // Deletes back to just after the last space or newline before the trailing
                    // blanks. For "hello world  " (13 characters), s is "hello world", the last
                    // space is at 5, and n = 13 - 5 - 1 = 7 removes "world  ". With no space or
                    // newline, n covers all the text read.
                    n = before.length() - Math.max(s.lastIndexOf(' '), s.lastIndexOf('\n')) - 1;
                }
                ic.deleteSurroundingText(n, 0);
                deleted = n;
            }
        }
        // The word shrinks by what was deleted, never below empty.
        if (composingWord.length() > 0)
            composingWord.setLength(Math.max(0, composingWord.length() - deleted));
        if (KeyboardSettings.suggestionEnabled && allowRefresh)
            handleCharInput(Keyboard.KEYCODE_DELETE, false, null, false);
        updateAutoShift();
    }

    void handleShift() {
        long now = SystemClock.uptimeMillis();
        // Shift does nothing on the number and symbol pages.
        if (page != PAGE_LETTERS)
            return;
        // Order matters: caps lock is checked first, so a tap while locked clears everything; a
        // second tap within 400 ms of turning shift on locks it; any other tap toggles shift.
        if (capsLock) {
            capsLock = false;
            setShift(false);
        } else if (autoShift && now - lastShiftTime < 400) {
            capsLock = true;
        } else {
            setShift(!autoShift);
        }
        // Stamped on every tap, so a quick third tap after locking is measured from the second.
        lastShiftTime = now;
    }

    void setShift(boolean on) {
        // The shared flag that handleCharacter, fancyText and commitSwipeWord read.
        autoShift = on;
        if (keyboardView != null) {
            keyboardView.setShifted(on);
            keyboardView.invalidateAllKeys();
        }
    }

    /** Auto-capitalisation: shift turns on where the field asks for a capital. */
    void updateAutoShift() {
        InputConnection ic = getCurrentInputConnection();
        EditorInfo info = getCurrentInputEditorInfo();
        // Only ever turns shift on: it returns without change when auto caps is off, caps lock
        // holds, the page is not letters, or there is no real field.
        if (!KeyboardSettings.capsEnabled || capsLock || page != PAGE_LETTERS || ic == null || info == null
                || info.inputType == InputType.TYPE_NULL)
            return;
        // A nonzero caps mode means the field wants a capital at the cursor.
        if (ic.getCursorCapsMode(info.inputType) != 0)
            setShift(true);
    }

    void handleEnter(InputConnection ic) {
        EditorInfo info = getCurrentInputEditorInfo();
        // The action is the masked imeOptions, or NONE when there is no editor info.
        int action = info == null ? EditorInfo.IME_ACTION_NONE : info.imeOptions & EditorInfo.IME_MASK_ACTION;
        composingWord.setLength(0);
        // A real editor action such as send or search runs unless the field sets
        // IME_FLAG_NO_ENTER_ACTION; a multi-line field gets a newline; anything else gets an Enter
        // key through sendKeyChar.
        if (info != null && (info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) == 0
                && action != EditorInfo.IME_ACTION_NONE && action != EditorInfo.IME_ACTION_UNSPECIFIED)
            ic.performEditorAction(action);
        else if (info != null && (info.inputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0)
            ic.commitText("\n", 1);
        else
            sendKeyChar('\n');
        updateAutoShift();
    }

    /**
     * A finished swipe: AppKeyboardView leaves the swiped letters in selectedFilePath and sets
     * vibrationOn on release; the key the finger left on is replaced by the swiped word.
     */
    boolean takeSwipe() {
        // A pending swipe needs the release flag and at least two letters, which also keeps the
        // substring in commitSwipeWord in range.
        if (!KeyboardSettings.vibrationOn || KeyboardSettings.selectedFilePath == null
                || KeyboardSettings.selectedFilePath.length() < 2)
            return false;
        String letters = KeyboardSettings.selectedFilePath;
        // Both values are cleared before committing, so only the first of onKey and the swipe
        // callbacks takes the swipe.
        KeyboardSettings.vibrationOn = false;
        KeyboardSettings.selectedFilePath = "";
        InputConnection ic = getCurrentInputConnection();
        // Without a field the swipe is still consumed, and the key release still types nothing.
        if (ic != null)
            commitSwipeWord(ic, letters);
        return true;
    }

    /** Commits the word of a swipe path: the dictionary word it fits best, else the letters as swiped. */
    void commitSwipeWord(InputConnection ic, String letters) {
        // The predictor's best match replaces the raw letters when there is one.
        String match = strip == null ? null : strip.predictor.matchSwipe(letters);
        letters = match != null ? match : letters;
        // With shift on, only the first letter is capitalised.
        String word = autoShift ? letters.substring(0, 1).toUpperCase() + letters.substring(1) : letters;
        // A trailing space ends the word, so the next typing starts a new one.
        ic.commitText(word + " ", 1);
        composingWord.setLength(0);
        if (strip != null && KeyboardSettings.suggestionEnabled)
            strip.afterCommit();
        if (autoShift && !capsLock)
            setShift(false);
        updateAutoShift();
    }

    /** Called after a character reached the field: keeps the suggestion state in step. */
    public void handleCharInput(int primaryCode, boolean fromSwipe, int[] keyCodes, boolean fromPopup) {
        // Only the key code reaches the strip; the other arguments go no further.
        if (strip != null)
            strip.update(primaryCode, true);
    }

    /** Commits a suggestion or template in place of the word being typed. */
    public static void commitSuggestion(String text) {
        // Finds the running keyboard through serviceInstance and does nothing when there is none.
        if (!(serviceInstance instanceof KeypadKIME))
            return;
        KeypadKIME ime = (KeypadKIME) serviceInstance;
        InputConnection ic = ime.getCurrentInputConnection();
        if (ic == null || text == null)
            return;
        // Removes the partly typed word before the cursor: typing "helo" and picking "hello"
        // deletes 4 characters and commits "hello ".
        if (ime.composingWord.length() > 0)
            ic.deleteSurroundingText(ime.composingWord.length(), 0);
        ic.commitText(text + " ", 1);
        ime.composingWord.setLength(0);
        if (ime.strip != null)
            ime.strip.afterCommit();
        ime.updateAutoShift();
    }

    /** Emoji and art text from the panels. */
    public void commitText2(String text) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null && text != null)
            ic.commitText(text, 1);
        // Panel text is not part of a word, so a later suggestion must not delete it.
        composingWord.setLength(0);
    }

    /** A clipboard entry. */
    public void commitText3(String text) {
        commitText2(text);
    }

    public void showSuggestionsLayout() {
        if (candidatesView != null)
            candidatesView.setVisibility(View.VISIBLE);
        if (strip != null)
            strip.showWords();
    }

    /** Selects the panel page of a tab. */
    public void initPageViews(String title, int position) {
        panelTitle = title;
        panels.initPage(title, position);
    }

    // ---- GIF API answers for the GIF panel (loader.CategoryLoader, EmojiCategoryStore; TagListAdapter) ----

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onRequestError(BaseError error) {
        // Every request error gets the same short toast.
        android.widget.Toast.makeText(this, "GIFs can't be loaded now", android.widget.Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGifsLoaded(GifsResponse response, boolean clean) {
        panels.onGifsLoaded(response, clean);
    }

    @Override
    public void onLoadError(BaseError error, boolean clean) {
        panels.onGifsFailed(clean);
    }

    @Override
    public void onTagsLoaded(List<Tag> tags) {
        panels.onTagsLoaded(tags);
    }

    @Override
    public void onTagClicked(String name, String searchTerm) {
        // Only the search term is used, not the display name.
        panels.onTagClicked(searchTerm);
    }

    @Override
    public void swipeLeft() {
        // KeyboardView's flick callbacks only pick up a swipe word that is waiting to be
        // committed.
        takeSwipe();
    }

    @Override
    public void swipeRight() {
        takeSwipe();
    }

    @Override
    public void swipeDown() {
        takeSwipe();
    }

    @Override
    public void swipeUp() {
        takeSwipe();
    }

    /** Long press on space: the language choice. */
    @Override
    public void onLongPressed(boolean flag) {
        // Opens the language choice as a dialog-styled activity, with "keyboard" naming where it
        // was opened from.
        SelectLanguageDialogActivity.launch(this, new SelectLanguageDialogActivity.ThemeExtra(
                SelectLanguageDialogActivity.ThemeExtra.ThemeStyle.DIALOG), "keyboard");
    }

    // ---- panels and the top bar ----

    void initTopBar() {
        // One listener serves every button: the menu, open-app, zoom and keyboard buttons act
        // directly, and each other button opens the panel named by its tag.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.kbd_ic_menu) {
                    showThemes();
                } else if (id == R.id.kbd_open_app) {
                    startActivity(new Intent(KeypadKIME.this, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (id == R.id.kbd_ic_zoom) {
                    startActivity(new Intent(KeypadKIME.this, FontSettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else if (id == R.id.kbd_ic_keyboard) {
                    // The keyboard button first leaves a panel or theme list; when the keys are
                    // already showing, it hides the keyboard.
                    if (indicatorPanel.getVisibility() == View.VISIBLE || themesPage.getVisibility() == View.VISIBLE)
                        showKeys();
                    else
                        requestHideSelf(0);
                } else {
                    showPanel((String) v.getTag());
                }
            }
        };
        // ids and tags are parallel arrays; the tag at each index names the panel of the button at
        // that index.
        int[] ids = {R.id.kbd_ic_menu, R.id.kbd_ic_emoji, R.id.kbd_ic_sticker, R.id.kbd_ic_gif, R.id.kbd_ic_art,
                R.id.kbd_ic_voice, R.id.kbd_ic_fancy, R.id.kbd_ic_zoom, R.id.kbd_ic_keyboard};
        String[] tags = {"menu", "emoji", "sticker", "gif", "art", "voice", "fancy", "zoom", "keyboard"};
        for (int i = 0; i < ids.length; i++) {
            View icon = inputView.findViewById(ids[i]);
            icon.setTag(tags[i]);
            icon.setOnClickListener(listener);
        }
        // Looked up here, so showKeys, which hides it, relies on initTopBar having run.
        themesPage = inputView.findViewById(R.id.kbd_themes);
        inputView.findViewById(R.id.kbd_open_app).setOnClickListener(listener);
    }

    /**
     * The in-keyboard theme list in place of the keys: bundled, downloaded and installed themes
     * (ThemeLoadTask, ThemeAdapter) and the DIY themes (ThemeLoadTask2, ThemeListAdapter).
     */
    void showThemes() {
        // showKeys first hides the panel area and stops voice input; the keys are then hidden in
        // turn.
        showKeys();
        mainKeyboardLayout.setVisibility(View.GONE);
        themesPage.setVisibility(View.VISIBLE);
        RecyclerView themes = inputView.findViewById(R.id.kbd_theme_list);
        RecyclerView diy = inputView.findViewById(R.id.kbd_diy_list);
        themes.setLayoutManager(new GridLayoutManager(this, 3));
        diy.setLayoutManager(new GridLayoutManager(this, 3));
        // Each opening starts both loads again, one for each list.
        new ThemeLoadTask(this, themes, prefs).execute();
        new ThemeLoadTask2(this, diy).execute();
    }

    /** Shows the panel area in place of the keys. */
    void showPanel(String title) {
        panelTitle = title;
        // If PanelHost cannot show the panel, the keys stay visible.
        if (!panels.show(title))
            return;
        mainKeyboardLayout.setVisibility(View.GONE);
        indicatorPanel.setVisibility(View.VISIBLE);
    }

    void showKeys() {
        // Does nothing until a view has been inflated.
        if (indicatorPanel == null)
            return;
        // Voice input stops whenever the keys come back.
        if (panels != null)
            panels.stopVoice();
        indicatorPanel.setVisibility(View.GONE);
        themesPage.setVisibility(View.GONE);
        mainKeyboardLayout.setVisibility(View.VISIBLE);
    }

    // ---- theme ----

    /**
     * Draws the applied theme: the key nine-patches at the paths the theme screens store, the
     * background and the top-bar icons (colours and font are read by AppKeyboardView).
     */
    void applyTheme() {
        // Twenty drawables, in the order setKeyDrawables takes them; a null key always gives the
        // built-in image, since themeFile and appDrawable both return nothing for it.
        keyboardView.setKeyDrawables(patch("key_unpresed_bitmap", R.drawable.kb_key_normal),
                patch("key_presed_bitmap", R.drawable.kb_key_pressed),
                patch(null, R.drawable.btn_space20), patch(null, R.drawable.kb_shift_icon),
                patch(null, R.drawable.kb_shift_on_icon), patch(null, R.drawable.kb_delete_icon),
                patch(null, R.drawable.kb_enter_icon), drawable("popup_bg", R.drawable.kb_popup_bg),
                patch(null, R.drawable.kb_alt_icon1), patch(null, R.drawable.kb_alt_icon2),
                patch(null, R.drawable.kb_alt_icon3), patch(null, R.drawable.kb_alt_icon4),
                patch("spacekey_presed", R.drawable.kb_lang_key_pressed), patch("spacekey_unpresed", R.drawable.kb_lang_key_normal),
                patch("delkey_presed_bitmap", R.drawable.kb_special_key_pressed), patch("del_unpresed_bitmap", R.drawable.kb_special_key_normal),
                patch("sidekey_presed_bitmap", R.drawable.kb_plain_key_pressed), patch("side_unpresed_bitmap", R.drawable.kb_plain_key_normal),
                patch("dot_unpresed_bitmap", R.drawable.kb_punct_key_normal), patch("dotkey_presed_bitmap", R.drawable.kb_punct_key_pressed));
        ImageView background = inputView.findViewById(R.id.kbd_background);
        // The applied theme's background (ThemeApplier), else the one KeyboardSettings wrote, else
        // the chosen bundled one.
        Bitmap bg = KeyboardSettings.decodeFile(prefs.getString("keyboard_bg_path", ""));
        if (bg == null)
            bg = KeyboardSettings.decodeFile(KeyboardSettings.backgroundFile(this).getAbsolutePath());
        if (bg == null) {
            String path = prefs.getString("iv_img_bg", "");
            // A leading slash marks a file path; any other non-empty value is opened from the
            // assets.
            if (path.startsWith("/")) {
                bg = KeyboardSettings.decodeFile(path);
            } else if (path.length() > 0) {
                // A missing or unreadable asset leaves bg null, and setImageBitmap(null) then
                // clears the background.
                try (InputStream in = getAssets().open(path)) {
                    bg = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                }
            }
        }
        background.setImageBitmap(bg);
        // The theme's top-bar image, else the built-in colour resource.
        topBar.setBackground(drawable("top_bg", topBackgrounds[0]));
        int[] ids = {R.id.kbd_ic_menu, R.id.kbd_ic_emoji, R.id.kbd_ic_sticker, R.id.kbd_ic_gif, R.id.kbd_ic_art,
                R.id.kbd_ic_voice, R.id.kbd_ic_fancy, R.id.kbd_ic_zoom, R.id.kbd_ic_keyboard};
        // Preference keys in the same order as ids and defaults; "ic_glf" is the key for the GIF
        // button.
        String[] keys = {"ic_menu", "ic_emoji", "ic_sticker", "ic_glf", "ic_art", "ic_voice", "ic_fancy", "ic_zoom", "ic_keyboard"};
        int[][] defaults = {menuIcons, emojiIcons, stickerIcons, gifIcons, artIcons, voiceIcons, fancyIcons, zoomIcons, keyboardIcons};
        for (int i = 0; i < ids.length; i++)
            ((ImageView) inputView.findViewById(ids[i])).setImageDrawable(drawable(keys[i], defaults[i][0]));
    }

    /** The theme's nine-patch stored under key, or the built-in one. */
    NinePatchDrawable patch(String key, int defaultId) {
        // Three sources, in order: the theme's stored file, an installed theme app's nine-patch,
        // then the built-in resource.
        String path = themeFile(key);
        if (path.length() > 0 && new File(path).exists()) {
            try {
                Bitmap bitmap = KeyboardSettings.decodeFile(path);
                // A file that does not decode or gives no nine-patch falls through to the next
                // source, and so does an exception.
                NinePatchDrawable d = bitmap == null ? null : NinePatchUtils.createDrawable(getResources(), bitmap, new File(path).getName());
                if (d != null)
                    return d;
            } catch (Exception e) {
            }
        }
        Drawable own = appDrawable(key);
        // An app drawable that is not a nine-patch is ignored here.
        if (own instanceof NinePatchDrawable)
            return (NinePatchDrawable) own;
        // mutate gives this drawable its own state, so changes to it do not reach other drawables
        // from the same resource.
        return (NinePatchDrawable) getResources().getDrawable(defaultId).mutate();
    }

    /**
     * The stored image file of the applied downloaded or DIY theme ("onlineThemeSelected"); none
     * for the built-in theme and for an installed theme app, whose images are its own drawables.
     */
    String themeFile(String key) {
        // Empty when key is null, when no downloaded or DIY theme is applied, or when the applied
        // theme is an installed app (theme_type "online").
        return key == null || !prefs.getBoolean("onlineThemeSelected", false)
                || "online".equals(prefs.getString("theme_type", "")) ? "" : prefs.getString(key, "");
    }

    /** An installed theme app's drawable for key, named as the theme files are (key_unpresed, delkey_presed ...). */
    Drawable appDrawable(String key) {
        // The reverse of themeFile: used only for an applied theme with theme_type "online", whose
        // package name is stored under "folderName".
        if (key == null || !prefs.getBoolean("onlineThemeSelected", false) || !"online".equals(prefs.getString("theme_type", "")))
            return null;
        String pkg = prefs.getString("folderName", "");
        // Maps the preference key to the app's drawable name: "del_unpresed_bitmap" becomes
        // "delkey_unpresed", "key_presed_bitmap" becomes "key_presed", and "spacekey_presed" stays
        // as it is.
        String name = key.replace("_bitmap", "").replace("del_", "delkey_").replace("side_", "sidekey_").replace("dot_", "dotkey_");
        try {
            // A package that is not installed throws, and null is returned.
            Resources res = getPackageManager().getResourcesForApplication(pkg);
            int id = res.getIdentifier(name, "drawable", pkg);
            // With no drawable of that name the result is null, so the caller falls back.
            return id == 0 ? null : res.getDrawable(id);
        } catch (Exception e) {
            return null;
        }
    }

    /** The theme's image stored under key (any image, nine-patch if it is one), or the built-in one. */
    Drawable drawable(String key, int defaultId) {
        String path = themeFile(key);
        if (path.length() > 0 && new File(path).exists()) {
            Bitmap bitmap = KeyboardSettings.decodeFile(path);
            if (bitmap != null) {
                // A bitmap counts as a nine-patch when it carries a chunk or its file name ends in
                // .9.png; if building one fails, it is shown as a plain bitmap.
                if (bitmap.getNinePatchChunk() != null || path.endsWith(".9.png")) {
                    NinePatchDrawable d = NinePatchUtils.createDrawable(getResources(), bitmap, new File(path).getName());
                    if (d != null)
                        return d;
                }
                return new BitmapDrawable(getResources(), bitmap);
            }
        }
        Drawable own = appDrawable(key);
        // The installed app's drawable, else the built-in resource.
        return own != null ? own : getResources().getDrawable(defaultId);
    }

    /** The key-press effect (AllEffectsActivity's "keyboard_effect_on"). */
    void initEffect() {
        // The animations are set up again on every call, before the effect.
        initAnimation();
        FrameLayout holder = inputView.findViewById(R.id.kbd_effect);
        // Clears the previous effect, so repeated calls do not stack views.
        holder.removeAllViews();
        if (!prefs.getBoolean("keyboard_effect_on", false))
            return;
        // The effect view gets the screen's density bucket.
        LibgdxHostView effect = new LibgdxHostView(this, false, densityBucket());
        holder.addView(effect);
        keyboardView.setEffect(effect);
    }

    /** The theme's sparkle ("sparkle_path"), animation ("animation_path") and the keyboard snow over the keys. */
    void initAnimation() {
        RelativeLayout holder = inputView.findViewById(R.id.kbd_anim);
        // Emptied on each call; the shared views below are added back only while their setting is
        // on.
        holder.removeAllViews();
        Bitmap sparkle = KeyboardSettings.decodeFile(prefs.getString("sparkle_path", ""));
        // The twinkle, particle and snow objects come from mApp and outlive the view, so each is
        // stopped before it is set up again.
        TwinkleEffect twinkle = mApp.getSnowConfig();
        twinkle.stop();
        if (sparkle != null) {
            twinkle.setView(keyboardView);
            twinkle.setLayout(holder);
            twinkle.setBitmap(sparkle);
            twinkle.start();
        }
        String animation = prefs.getString("animation_path", "");
        ParticleLayout particles = mApp.getOrientationTracker();
        particles.stopSensing();
        if (animation.length() > 0) {
            // A view can have only one parent, so the shared view leaves the old holder before it
            // joins the new one.
            if (particles.getParent() != null)
                ((ViewGroup) particles.getParent()).removeView(particles);
            particles.setPath(animation);
            holder.addView(particles);
            particles.startSensing();
        }
        AnimationSettings settings = new AnimationSettings(this);
        MySnowLayout snow = mApp.getSnowLayout();
        snow.stopAnimation();
        // The snow shows only with the advanced setting on and a display mode other than "full".
        if (settings.isAdvancedEnabled() && !settings.getDisplayMode().equals("full")) {
            if (snow.getParent() != null)
                ((ViewGroup) snow.getParent()).removeView(snow);
            // The chosen image index selects one of KeyboardSettings.backgroundDrawableIds.
            snow.setImageResourceID(KeyboardSettings.backgroundDrawableIds[settings.getImageIndex()]);
            holder.addView(snow);
            snow.startAnimation();
        }
    }

    String densityBucket() {
        int dpi = getResources().getDisplayMetrics().densityDpi;
        // Upper bounds per bucket: 160 dpi gives mdpi, 420 dpi gives xxhdpi, and anything above
        // 480 gives xxxhdpi.
        return dpi <= 160 ? "mdpi" : dpi <= 240 ? "hdpi" : dpi <= 320 ? "xhdpi" : dpi <= 480 ? "xxhdpi" : "xxxhdpi";
    }

    // ---- sound ----

    /** The sound chosen in AllSoundsActivity ("selectedSountID"): "" is off, "Default" the built-in one. */
    void playKeySound() {
        String id = prefs.getString("selectedSountID", "");
        if (!KeyboardSettings.soundEnabled || id.length() == 0)
            return;
        // Created on the first sound, for up to four overlapping clicks.
        if (soundPool == null)
            soundPool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build()).build();
        // The sound is loaded again only when the choice changes.
        if (!id.equals(loadedSound)) {
            loadedSound = id;
            if (id.equals("Default")) {
                soundId = soundPool.load(this, R.raw.default_sound, 1);
            } else {
                String path = soundFile(id);
                // A file that cannot be found leaves soundId at 0, so the key stays silent.
                soundId = path == null ? 0 : soundPool.load(path, 1);
            }
        }
        if (soundId == 0)
            return;
        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The saved level as a share of the music stream's maximum, capped at 1; the divisor is at
        // least 1.
        float volume = Math.min(1f, KeyboardSettings.soundProgress / Math.max(1, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)));
        soundPool.play(soundId, volume, volume, 1, 0, 1f);
    }

    /** A downloaded sound ("/name.mp3" in the sounds folder) or a theme's own sound file. */
    String soundFile(String id) {
        // Checked in order: the sounds folder plus id, the custom theme folder plus id, then id as
        // a path of its own; the first existing regular file is used.
        String[] candidates = {StoragePaths.getSoundFilePath() + id,
                prefs.getString("custom_theme_path", "") + "/" + id, id};
        for (String path : candidates)
            if (new File(path).isFile())
                return path;
        return null;
    }
}
