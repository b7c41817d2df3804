/*
 * Backs a list with a single switch row that turns the key preview on or off. The switch's state
 * comes from the "prevEnable" preference. Toggling it saves the new value and passes it to
 * KeyboardSettings.languageListener when that exists. Turning it off also asks the
 * CreateThemeActivity to close its popup. In the shown code, items is read only by getItem.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;
import com.rensabex.artfontskeyboard.allview.CustomTextMainTitleView;

import java.util.ArrayList;

import app.common.KeyboardSettings;
import model.ThemeItem3;
import com.albelio.PrefKeys;

public class EffectSwitchAdapter extends BaseAdapter {

    Context context;
    ArrayList<ThemeItem3> items;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    private final LayoutInflater inflater;

    public EffectSwitchAdapter(Context context, ArrayList<ThemeItem3> items, boolean isOn) {
        this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prefs = context.getSharedPreferences(PrefKeys.PREF_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    @Override
    public int getCount() {
        // Always one row, whatever the size of items.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        SwitchViewHolder holder;
        // The holder is stored as the view's tag so a recycled row skips the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_effect_create_theme, null);
            holder = new SwitchViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SwitchViewHolder) convertView.getTag();
        }


        // The state is restored before the new listener is attached, so restoring it does not fire
        // that listener.
        holder.switchView.setChecked(prefs.getBoolean("prevEnable", false));

        holder.switchView.setOnCheckedChangeListener((compoundButton, isChecked) -> {

            // Every toggle, on or off, also sets KeyboardSettings.isSoundOn to true.
            KeyboardSettings.isSoundOn = true;

            editor.putBoolean("prevEnable", isChecked);
            // commit writes synchronously, so the next getView already sees the value just chosen.
            editor.commit();

            if (KeyboardSettings.languageListener != null) {
                KeyboardSettings.languageListener.previewEnabled = isChecked;
            }

            // The context must be a CreateThemeActivity for this cast to hold.
            if (!isChecked) {
                ((CreateThemeActivity) context).dismissPopup();
            }
        });


        return convertView;
    }

    public class SwitchViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        SwitchCompat switchView;

        public SwitchViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            switchView = itemView.findViewById(R.id.checkBox2);

            CustomTextMainTitleView view = itemView.findViewById(R.id.effect_textpopup);

        }
    }


}
