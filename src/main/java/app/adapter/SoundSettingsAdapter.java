/*
 * Backs a ListView of sound setting rows, each with a seek bar and a percentage label. Every
 * getView reads the device's maximum music-stream volume, stores it as "maxSound", and uses it as
 * the seek bar maximum. It then restores the "soundProgress" preference (default 10) into the bar,
 * the label, the static soundLevel and KeyboardSettings.scaleFactor. A seek listener is attached
 * only when the row's looked-up key contains "key_volume". That listener updates the label,
 * soundLevel, scaleFactor and isSoundOn as the bar moves. Values stay in memory until
 * saveSoundLevel writes them to the preferences.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allview.CustomTextSubTitleView;

import app.common.KeyboardSettings;
import model.ThemeItem3;
import com.albelio.PrefKeys;

import java.util.ArrayList;

public class SoundSettingsAdapter extends BaseAdapter {
    /**
     * Static, so every instance and getSoundLevel see the most recent value from any row.
     */
    public static float soundLevel;
    Context context;
    private final LayoutInflater inflater;
    ArrayList<ThemeItem3> sounds;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Only holds the row's views and is kept in the view tag; RecyclerView does not manage it
     * here.
     */
    public class SoundSeekBarHolder extends RecyclerView.ViewHolder {
        View rootView;
        SeekBar seekBar;
        CustomTextSubTitleView percentText;
        public SoundSeekBarHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.seekBar = itemView.findViewById(R.id.seekbarsound);
            this.percentText = rootView.findViewById(R.id.sound_txt);
        }
    }

     public SoundSettingsAdapter(Context context, ArrayList<ThemeItem3> positions) {
        this.context = context;
        this.sounds = positions;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
         SharedPreferences sharedPreferences = context.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        this.prefs = sharedPreferences;
        this.prefsEditor = sharedPreferences.edit();
    }

     public static float getSoundLevel() {
        return soundLevel;
    }

     public void saveSoundLevel(float soundLevel) {
        // Stores KeyboardSettings.soundProgress, not the argument, under "soundProgress", and
        // stores the argument under "soundLevel". commit writes synchronously.
        this.prefsEditor.putFloat("soundProgress", KeyboardSettings.soundProgress);
        this.prefsEditor.putFloat("soundLevel", soundLevel);
        this.prefsEditor.commit();
    }


    @Override
    public int getCount() {
        return this.sounds.size();
    }

    @Override
    public Object getItem(int position) {
        return this.sounds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view;
        SoundSeekBarHolder viewHolder;
        final SoundSeekBarHolder seekHolder;
        View view2 = convertView;
        // A new row is inflated and tagged once; reused rows take their holder back from the tag.
        if (view2 == null) {
            view2 = this.inflater.inflate(R.layout.item_sound_create_theme, null);
            viewHolder = new SoundSeekBarHolder(view2);
            view = view2;
            view2.setTag(viewHolder);
        } else {
            view = view2;
            viewHolder = (SoundSeekBarHolder) view2.getTag();
        }
        seekHolder = viewHolder;
         AudioManager audioManager = (AudioManager) this.context.getSystemService("audio");
        final int finalVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Written and committed again on every getView call.
        this.prefsEditor.putInt("maxSound", finalVolume).commit();
        seekHolder.seekBar.setMax(finalVolume);
         float savedVolume = this.prefs.getFloat("soundProgress", 10.0f);
        // The float is truncated: a saved 10.7 restores as 10.
        final int progress = (int) savedVolume;
        // Held in an array so the anonymous listener can overwrite it. For example, saved 10 with
        // a maximum of 15 gives 1000 / 15 = 66%.
        final int[] percentProgress = {(progress * 100) / finalVolume};
        soundLevel = savedVolume;
        KeyboardSettings.scaleFactor = soundLevel;
        seekHolder.seekBar.setProgress(progress);
        seekHolder.percentText.setText(percentProgress[0] + "%");
        // Checks the key of the item found through row i's getIndex, not necessarily row i itself.
        // Rows that fail the check keep whatever listener their reused view already had.
        if (this.sounds.get(this.sounds.get(i).getIndex()).getKey().contains("key_volume")) {
            seekHolder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override // android.widget.SeekBar.OnSeekBarChangeListener
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override // android.widget.SeekBar.OnSeekBarChangeListener
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override // android.widget.SeekBar.OnSeekBarChangeListener
                public void onProgressChanged(SeekBar seekBar, int progress2, boolean fromUser) {
                	KeyboardSettings.isSoundOn = true;
                    // The percentage is taken before the clamp below, so position 0 reads "0%"
                    // while soundLevel becomes 1.
                    percentProgress[0] = (progress2 * 100) / finalVolume;
                    seekHolder.percentText.setText(percentProgress[0] + "%");
                    // Keeps the level at least 1.
                    if (progress2 < 1) {
                        progress2 = 1;
                    }
                    SoundSettingsAdapter.soundLevel = progress2;
                    KeyboardSettings.scaleFactor = SoundSettingsAdapter.soundLevel;
                }
            });
            return view;
        }
        return view;
    }
}
