/*
 * Shows one checkbox row per language name and adds or removes that language from the static
 * selected-languages list in KeyboardSettings when the row is tapped. New entries are inserted in
 * the order given by HomeActivity.stringList. Every change is written to the preferences file
 * named by PrefKeys.PREFS_NAME, and Indic details also go to the separate "indicFlag" file. After
 * each tap, KeyboardSettings.initLanguageAdapter is called. When the stored "indic" flag is false,
 * the fancy-font and keypad flags are then set by whether the selected language name contains
 * "English".
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.KeyboardSettings;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.HomeActivity;
import com.rensabex.artfontskeyboard.keyboardservice.KeypadKIME;

import java.util.ArrayList;

import org.json.JSONArray;

import com.albelio.PrefKeys;
import app.prefs.PrefsHelper;

public class LanguageAdapter2 extends BaseAdapter {
    /**
     * Rank in HomeActivity.stringList of the language most recently checked, or -1 if the list
     * lacks it. It is set only when a row is checked, never when one is unchecked.
     */
    public int selectedIndex;
    /**
     * A single editor is created once in the constructor and reused by every click. Each commit
     * writes whatever puts are pending on it, including puts made earlier that were not yet
     * committed.
     */
    SharedPreferences.Editor prefsEditor;
    SharedPreferences preferences;
    Context context = null;
    private LayoutInflater inflater = null;
    ArrayList<String> languages;

    public LanguageAdapter2(Context context, ArrayList<String> languages) {
        this.context = context;
        this.languages = languages;
        // Read again at the end of each click to decide whether the English-only font flags are
        // applied.
        preferences = this.context.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        prefsEditor = preferences.edit();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return languages.size();
    }

    public String getItem(int position) {
        return (String) languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }




    public void saveIndicFlag(Context context, int i, String item) {
        // Saves the index of the selected Indic language

        SharedPreferences.Editor spEditor = context.getSharedPreferences("indicFlag", Context.MODE_PRIVATE).edit();
        // Stores the language's rank in HomeActivity.stringList. If the language is not there,
        // indexOf gives -1 and 0 is stored instead.
        int indexindic = HomeActivity.stringList.indexOf(languages.get(i));
        if(indexindic>=0) {
            spEditor.putInt("indic_lang_flg", indexindic);
        }
        else
             spEditor.putInt("indic_lang_flg", 0);

        spEditor.commit();


    }

    /**
     * Writes to the "indicFlag" file rather than the main preferences file, so a reader of
     * "indic_lang_name" must open that file.
     */
    public void saveIndicLangName(Context context, String item) {
        SharedPreferences.Editor spEditor = context.getSharedPreferences("indicFlag", Context.MODE_PRIVATE).edit();
        spEditor.putString("indic_lang_name",item );
        spEditor.commit();



    }

    /**
     * Caches a row's views in the row's tag so findViewById runs only when a row is first
     * inflated, not on every recycle.
     */
    class LanguageViewHolder {
        protected CheckBox checkBox;
        RelativeLayout rowLayout;
        protected TextView textView;

    }

    /**
     * Keeps the given list itself rather than a copy. notifyDataSetChanged makes the list redraw,
     * and each row's check state is recomputed from KeyboardSettings.selectedLanguages.
     */
    public void setLanguages(ArrayList<String> arrayList) {
        languages = arrayList;
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LanguageViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_alllanguage, null);
            holder = new LanguageViewHolder();
            RelativeLayout linearLayout = convertView.findViewById(R.id.rl_bg);
            holder.textView = convertView.findViewById(R.id.textlang);
            holder.rowLayout = convertView.findViewById(R.id.rl_lang);
            holder.checkBox = convertView.findViewById(R.id.langselection);

            convertView.setTag(holder);
        } else {
            holder = (LanguageViewHolder) convertView.getTag();
        }
        // Rows are recycled, so the text and check state must be set on every bind. Otherwise a
        // reused row would show the previous language's state.
        holder.textView.setText(languages.get(position));

          if (KeyboardSettings.selectedLanguages.contains(languages.get(position))) {
             holder.checkBox.setChecked(true);
        } else {
               holder.checkBox.setChecked(false);
          }

        // A new listener is attached on each bind, replacing the old one, so the captured position
        // and holder always match the language now shown in this row.
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                KeyboardSettings.suggestionList.clear();
                KeyboardSettings.languageChangeFlag = 0;
                int j = -1;
                // An unchecked box means the language is not yet selected, so the tap adds it; a
                // checked box means the tap removes it.
                if (!holder.checkBox.isChecked()) {
                    holder.checkBox.setChecked(true);
                    // Names containing "Indic" take a separate path. It pins the current language
                    // and code to 0 and records the Indic name in both preference files.
                    if (languages.get(position).contains("Indic")) {
                        selectedIndex = HomeActivity.stringList.indexOf(languages.get(position));
                        // j ends at the first position whose language ranks after the new one in
                        // HomeActivity.stringList, and the new language is inserted there. If none
                        // ranks after it, it is appended. Example: selected ranks [0, 3]; adding
                        // rank 2 gives j = 1 and ranks [0, 2, 3]. Entries missing from stringList
                        // rank -1 and never move the insert point.
                        for (int i = 0; i < KeyboardSettings.selectedLanguages.size(); i++) {
                            String temphashmap = KeyboardSettings.selectedLanguages.get(i);
                            int index = HomeActivity.stringList.indexOf(temphashmap);
                            if (j == -1 && index > HomeActivity.stringList.indexOf(languages.get(position))) {
                                j = i;
                            }
                        }
                        if (j != -1) {
                            KeyboardSettings.selectedLanguages.add(j, languages.get(position));
                        } else {
                            KeyboardSettings.selectedLanguages.add(languages.get(position));

                        }
                        setLanguageName(languages.get(position));
                        KeyboardSettings.selectedLanguageCode = 0;
                        KeyboardSettings.currentLanguage = 0;
                        prefsEditor.putString("lang_name", languages.get(position));
                        prefsEditor.putInt("CurrentLang", KeyboardSettings.currentLanguage);
                        prefsEditor.commit();
                        KeyboardSettings.languageChangeFlag = 0;
                        prefsEditor.putString("SelectedLanguages", new JSONArray(KeyboardSettings.selectedLanguages).toString());
                        prefsEditor.putInt("CurrLang", 0);
                        prefsEditor.putInt("SelectLang", 0);
                        Log.w("msg", "SelectLang0");
                        prefsEditor.putString("SelectLangName", KeyboardSettings.selectedLanguageName);
                        prefsEditor.putInt("flg_lang_change", 0);
                        prefsEditor.commit();
                        // Only runs when the name has a "(". The text between the first "(" and
                        // the first ")" is stored. For example, "Abc (Def) Indic" stores "Def" as
                        // indic_lang and "Def - Indic" as KeyboardLangName.
                        if (!(languages.get(position).indexOf("(") == -1)) {
                            int index1 = languages.get(position).indexOf("(");
                            int index2 = languages.get(position).indexOf(")");
                            prefsEditor.putString("indic_lang", languages.get(position).substring(index1 + 1, index2));
                            prefsEditor.putString("KeyboardLangName", languages.get(position).substring(index1 + 1, index2) + " - " + "Indic");
                            saveIndicLangName(context, languages.get(position).substring(index1+1,index2));
                        }
                        // The "indic" flag becomes true here, so the English-only font block at
                        // the end of the click is skipped for this tap.
                        prefsEditor.putBoolean("indic", true);
                        prefsEditor.commit();
                        // Records the Indic language's rank in the "indicFlag" file, alongside the
                        // name saved just above.
                        saveIndicFlag(context,position,languages.get(position));
                    } else {
                        selectedIndex = HomeActivity.stringList.indexOf(languages.get(position));
                        for (int i = 0; i < KeyboardSettings.selectedLanguages.size(); i++) {
                            String temphashmap = KeyboardSettings.selectedLanguages.get(i);
                            int index = HomeActivity.stringList.indexOf(temphashmap);
                            if (j == -1 && index > HomeActivity.stringList.indexOf(languages.get(position))) {
                                j = i;
                            }
                        }
                        if (j != -1) {
                            KeyboardSettings.selectedLanguages.add(j, languages.get(position));
                        } else {
                            KeyboardSettings.selectedLanguages.add(languages.get(position));

                        }
                        // Unlike the Indic path, the current language becomes the tapped
                        // language's rank in HomeActivity.stringList, or -1 if absent.
                        KeyboardSettings.currentLanguage = HomeActivity.stringList.indexOf(languages.get(position));
                        prefsEditor.putString("lang_name", languages.get(position));
                        prefsEditor.putInt("CurrentLang", KeyboardSettings.currentLanguage);
                        prefsEditor.commit();
                        // Derived from the list size after the insert. For example, with three
                        // languages now selected this stores 1.
                        KeyboardSettings.selectedLanguageCode = KeyboardSettings.selectedLanguages.size() - 2;
                        setLanguageName(languages.get(position));
                        KeyboardSettings.languageChangeFlag = 0;
                        prefsEditor.putString("SelectedLanguages", new JSONArray(KeyboardSettings.selectedLanguages).toString());
                        prefsEditor.putInt("SelectLang", KeyboardSettings.selectedLanguageCode);
                        prefsEditor.putString("SelectLangName", KeyboardSettings.selectedLanguageName);
                        prefsEditor.putInt("flg_lang_change", KeyboardSettings.languageChangeFlag);
                        // Languages ranked 0, 1 or 2 in HomeActivity.stringList get "(UK)"
                        // appended with no space, so "Name" becomes "Name(UK)".
                        if (selectedIndex ==0||selectedIndex ==1||selectedIndex==2)
                            prefsEditor.putString("KeyboardLangName", languages.get(position) + "(UK)");
                        else prefsEditor.putString("KeyboardLangName", languages.get(position));
                        prefsEditor.putBoolean("indic", false);
                        prefsEditor.commit();


                    }

                } else if (holder.checkBox.isChecked()) {
                    // The box is unchecked first. It is checked again further down if this is the
                    // last selected language.
                    holder.checkBox.setChecked(false);

                    // At least one language must stay selected. With only one left, the row is
                    // re-checked and nothing is removed or saved.
                    if (KeyboardSettings.selectedLanguages.size() > 1) {
                        // Removing any language, Indic or not, resets the keyboard to English in
                        // both preference files and in KeyboardSettings.
                        prefsEditor.putString("KeyboardLangName", "English (UK)");
                        prefsEditor.putString("indic_lang", "English");

                        prefsEditor.putBoolean("indic", false);

                       prefsEditor.commit();
                        saveIndicLangName(context,"English");

                        KeyboardSettings.selectedLanguageName = "English";
                        KeyboardSettings.selectedLanguageCode = 0;
                        prefsEditor.putString("lang_name", "English");

                        // remove(Object) drops the first equal entry. The indexOf check skips the
                        // call when the language is not in the list.
                        if (KeyboardSettings.selectedLanguages.indexOf(languages.get(position)) != -1) {
                            KeyboardSettings.selectedLanguages.remove(languages.get(position));
                        }
                        KeyboardSettings.currentLanguage = 0;
                        prefsEditor.putInt("CurrentLang", 0);
                        prefsEditor.commit();
                        KeyboardSettings.languageChangeFlag = 0;
                        prefsEditor.putString("SelectedLanguages", new JSONArray(KeyboardSettings.selectedLanguages).toString());
                        prefsEditor.putInt("CurrLang", 0);
                        prefsEditor.putInt("SelectLang", 0);
                        Log.w("msg", "SelectLang0");
                        prefsEditor.putString("SelectLangName", "English");
                        prefsEditor.putInt("flg_lang_change", 0);
                        prefsEditor.commit();
                    } else {
                        holder.checkBox.setChecked(true);
                    }
                }
                // Runs after every tap, including the case where the last language was kept and
                // nothing changed.
                KeyboardSettings.initLanguageAdapter(context);
                // The put here is not committed in this method; it is written by the next commit
                // made on the shared editor.
                if (KeyboardSettings.selectedLanguages.size() == 1) {
                    KeyboardSettings.languageChangeFlag = 0;
                    prefsEditor.putInt("flg_lang_change", 0);
                }
                // Reads the value committed earlier in this click. It is true after adding an
                // Indic language and false after adding any other language or removing one.
                if (!preferences.getBoolean("indic", false)) {
                    // Fancy fonts are enabled only for English
                    boolean isEnglish = KeyboardSettings.selectedLanguageName.contains("English");
                    PrefsHelper.saveBoolean(context, "fancyEnable", isEnglish);
                    KeyboardSettings.isKeyboardVisible = isEnglish;
                    KeyboardSettings.isShiftOn = isEnglish;
                    ((KeypadKIME) KeypadKIME.serviceInstance).actionIsNext = isEnglish;
                }
            }


        });


        return convertView;
    }


    /**
     * Sets KeyboardSettings.selectedLanguageName from a display name. With a "(", the text before
     * it is kept, so "Abc (Def)" gives "Abc " with its trailing space. Without a "(", the text
     * before the first "." is kept, so "Tamil.Ta" gives "Tamil". Any other name gives "English".
     */
    public void setLanguageName(String data) {
        String languageName;
        if (!data.contains("(")) {
            if (data.contains(".")) {
                languageName = data.substring(0, data.indexOf("."));
            } else {
                languageName = "English";
            }
            KeyboardSettings.selectedLanguageName = languageName;
        } else {
            languageName = data.substring(0, data.indexOf("("));
            KeyboardSettings.selectedLanguageName = languageName;
        }
    }


}
