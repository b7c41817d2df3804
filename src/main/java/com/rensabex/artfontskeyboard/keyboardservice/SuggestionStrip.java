package com.rensabex.artfontskeyboard.keyboardservice;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rensabex.artfontskeyboard.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.TemplateListAdapter;
import app.common.KeyboardSettings;
import prediction.WordPredictor;

/**
 * The suggestion strip above the keys (kbd_candidates) and the template list under it. After each
 * key that reached the field it shows the words starting with the word being typed, or, after a
 * word and a space, the words that follow it; a typed space after a mistyped word first replaces
 * it by the nearest word when auto-correct is on. A tap commits through KeypadKIME.commitSuggestion.
 */
class SuggestionStrip {

    final KeypadKIME ime;
    final WordPredictor predictor;
    final View strip;
    final LinearLayout words;
    final ListView templateList;
    final TemplateListAdapter templates;

    SuggestionStrip(KeypadKIME ime, View inputView) {
        this.ime = ime;
        predictor = new WordPredictor(ime);
        strip = inputView.findViewById(R.id.kbd_candidates);
        words = inputView.findViewById(R.id.kbd_suggestions);
        templateList = inputView.findViewById(R.id.kbd_templates);
        templates = new TemplateListAdapter(ime, new ArrayList<String>(Arrays.asList(
                ime.getResources().getStringArray(R.array.kbd_templates))));
        templateList.setAdapter(templates);
        inputView.findViewById(R.id.kbd_ic_templates).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (templateList.getVisibility() == View.VISIBLE) {
                    showWords();
                } else {
                    templateList.setVisibility(View.VISIBLE);
                    templates.getFilter().filter(SuggestionStrip.this.ime.composingWord.toString());
                }
            }
        });
    }

    /** Reads the words and settings again; the strip shows while suggestions are on. */
    void reload() {
        predictor.load();
        strip.setVisibility(KeyboardSettings.suggestionEnabled ? View.VISIBLE : View.GONE);
        showWords();
        show(new ArrayList<String>());
    }

    void showWords() {
        templateList.setVisibility(View.GONE);
        words.setVisibility(View.VISIBLE);
    }

    /** The letters, digits and apostrophes at the end of the text. */
    static String lastWord(CharSequence text) {
        int i = text.length();
        while (i > 0 && (Character.isLetterOrDigit(text.charAt(i - 1)) || text.charAt(i - 1) == '\''))
            i--;
        return text.subSequence(i, text.length()).toString();
    }

    /** After a key reached the field; a typed space may auto-correct the word before it. */
    void update(int code, boolean typed) {
        InputConnection ic = ime.getCurrentInputConnection();
        if (ic == null)
            return;
        CharSequence before = ic.getTextBeforeCursor(64, 0);
        String text = before == null ? "" : before.toString();
        String word = lastWord(text);
        ime.composingWord.setLength(0);
        ime.composingWord.append(word);
        if (word.length() > 0) {
            show(predictor.suggest(word));
            if (templateList.getVisibility() == View.VISIBLE)
                templates.getFilter().filter(word);
            return;
        }
        String previous = text.endsWith(" ") ? lastWord(text.substring(0, text.length() - 1)) : "";
        if (previous.length() > 0 && code == ' ') {
            String fixed = typed && !KeypadKIME.actionIsNext ? predictor.correct(previous) : null;
            if (fixed != null) {
                ic.deleteSurroundingText(previous.length() + 1, 0);
                ic.commitText(fixed + " ", 1);
                previous = fixed;
            }
            predictor.learn(previous);
        }
        show(previous.length() > 0 && KeyboardSettings.wordPredictionEnabled ? predictor.predict(previous)
                : new ArrayList<String>());
    }

    /** After a suggestion, template or swiped word was committed: the words that follow it. */
    void afterCommit() {
        showWords();
        update(' ', false);
    }

    void show(List<String> items) {
        words.removeAllViews();
        for (final String item : items) {
            TextView view = new TextView(ime);
            view.setText(item);
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setTextColor(KeyboardSettings.textColorCode);
            // "suggetiontextsize" runs 0..100 (FontSettingActivity): 10sp to 20sp.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10 + KeyboardSettings.suggestionTextSize / 10f);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KeypadKIME.commitSuggestion(item);
                }
            });
            words.addView(view, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }
}
