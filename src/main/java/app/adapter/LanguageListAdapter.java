/*
 * Shows one row per language tag, with its display name and a check box that mirrors
 * selectedLanguage. The constructor resolves that selection and a row tap updates it. The tap
 * saves the tag, redraws and then leaves the screen.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.albelio.PrefKeys;
import com.rensabex.artfontskeyboard.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The speech languages of VoiceLanguagesListActivity, as language tags ("en-IN") shown by name. The
 * chosen one is checked (the stored "lang_pos", else the row at selectedPosition); a tap stores
 * its tag under "lang_pos", the voice typing language, and closes the list.
 */
public class LanguageListAdapter extends BaseAdapter {
    final Activity activity;
    ArrayList<String> languages;
    String selectedLanguage;

    public LanguageListAdapter(Activity activity, ArrayList<String> languages, int selectedPosition, String selectedLanguage) {
        this.activity = activity;
        this.languages = languages;
        // Keeps the given language when the list contains it; otherwise it takes the tag at
        // selectedPosition, which must be a valid index. For example, with [en-IN, hi-IN],
        // position 1 and "fr-FR", the selection becomes hi-IN. An empty list keeps the given
        // value, so get is never called on it.
        this.selectedLanguage = languages.contains(selectedLanguage) || languages.isEmpty()
                ? selectedLanguage : languages.get(selectedPosition);
    }

    /**
     * Does not notify and does not re-resolve selectedLanguage against the new list; the caller
     * must call notifyDataSetChanged.
     */
    public void setLanguages(ArrayList<String> languages) {
        this.languages = languages;
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public String getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null)
            view = LayoutInflater.from(activity).inflate(R.layout.item_alllanguage, parent, false);
        final String tag = languages.get(position);
        ((TextView) view.findViewById(R.id.textlang)).setText(Locale.forLanguageTag(tag).getDisplayName());
        CheckBox check = view.findViewById(R.id.langselection);
        check.setChecked(tag.equals(selectedLanguage));
        // Not clickable, so taps reach the row's listener and the box only shows the state.
        check.setClickable(false);
        view.findViewById(R.id.rl_lang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedLanguage = tag;
                SharedPreferences prefs = activity.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
                // commit writes synchronously, so the value is stored before onBackPressed closes
                // the screen.
                prefs.edit().putString("lang_pos", tag).commit();
                notifyDataSetChanged();
                activity.onBackPressed();
            }
        });
        return view;
    }
}
