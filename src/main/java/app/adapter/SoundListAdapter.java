/*
 * RecyclerView adapter for keyboard click sounds: row 0 is off, row 1 is the built-in default, and
 * later rows are downloadable sounds shown by their icon URLs. Each bind ticks the row whose
 * derived id equals the saved "selectedSountID" and attaches a SoundItemClickListener. That
 * listener, PermissionGrantListener and the download listeners write through this adapter's editor
 * and call playSound. Playback uses one SoundPool, and lastSoundId and lastStreamId track only the
 * latest sound, so each new play stops and unloads the previous one.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.StoragePaths;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.albelio.PrefKeys;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.rensabex.artfontskeyboard.R;
import model.SoundItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class SoundListAdapter extends RecyclerView.Adapter<SoundListAdapter.SoundViewHolder> {

    ArrayList<SoundItem> sounds;
    Context context;
    File soundDir;
    /**
     * Placeholder images; one is picked at random on every bind.
     */
    int[] soundLoadingIcons = {R.drawable.sound_loading1, R.drawable.sound_loading2, R.drawable.sound_loading3, R.drawable.sound_loading4, R.drawable.sound_loading5, R.drawable.sound_loading6};

    /**
     * The sample and stream ids of the most recent playSound; both start at 0.
     */
    int lastSoundId;
    int lastStreamId;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    SoundPool soundPool;
    Random random;

    public SoundListAdapter(Context context, ArrayList<SoundItem> soundList) {
        this.context = context;
        this.sounds = soundList;
        // Up to 15 streams on stream type 3, AudioManager.STREAM_MUSIC, which is also the stream
        // whose maximum volume scales playback below.
        soundPool = new SoundPool(15, 3, 0);
        prefs = context.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        // A single editor shared with the listener classes, which commit through it.
        editor = prefs.edit();

        // The folder PermissionGrantListener creates and downloads into.
        String filePath = StoragePaths.getSoundFilePath() + "/";
        soundDir = new File(filePath);
    }

    @Override
    public SoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SoundViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_allsoundlist, parent, false));
    }

    @Override
    public void onBindViewHolder(SoundViewHolder holder, final int position) {

        // The id is derived as in PermissionGrantListener, the URL from its last '/', such as
        // "/beep.mp3". If that throws, a row named "Default" keeps "Default" and any other row
        // gets "". An empty id is ticked when nothing is saved, since the preference also defaults
        // to "".
        String soundId = "Default";
        try {
            soundId = sounds.get(position).getUrl().substring(sounds.get(position).getUrl().lastIndexOf('/'));
        } catch (Exception e) {
            if (!sounds.get(position).getName().equals("Default")) {
                soundId = "";
            }
        }

        if (soundId.equals(prefs.getString("selectedSountID", ""))) {
            holder.tick.setVisibility(View.VISIBLE);
        } else {
            holder.tick.setVisibility(View.GONE);
        }

        // A new Random is made on each bind; randomNum below is 0 to 5 for the six icons.
        random = new Random();
        // Picks an index from 0 to length-1, so 0 to 5 for the six placeholder icons.
        int randomNum = random.nextInt(soundLoadingIcons.length);
        // Rows 0 and 1 load bundled drawables. Only row 0 hides its progress bar here, while the
        // other rows leave its visibility to the download listeners.
        if (position == 0) {
            RequestManager imageLoader = Glide.with(context);
            RequestBuilder request = (RequestBuilder) imageLoader.load(R.drawable.off_sound).placeholder(soundLoadingIcons[randomNum]);
            request.into(holder.preview);

            holder.progress.setVisibility(View.GONE);
        } else {
            if (position == 1) {
                RequestManager imageLoader = Glide.with(context);
                RequestBuilder request = (RequestBuilder) imageLoader.load(R.drawable.font_default_small).placeholder(soundLoadingIcons[randomNum]);
                request.into(holder.preview);
            } else {
                RequestManager imageLoader = Glide.with(context);
                RequestBuilder request = (RequestBuilder) imageLoader.load(sounds.get(position).getIconUrl()).placeholder(soundLoadingIcons[randomNum]);
                request.into(holder.preview);
            }
        }

        // Built with this bind's position and holder, so the download callbacks update the holder
        // that is now showing this row.
        holder.preview.setOnClickListener(new SoundItemClickListener(this, position, holder));

    }

    /**
     * Stops and unloads the previous sound, loads the new one, and plays it 350 ms after loading
     * finishes. The Runnable is run directly on the calling thread, not posted.
     */
    public void playSound(final int position, final String path) {
        soundPool.stop(lastStreamId);
        soundPool.unload(lastSoundId);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (position == 1) {
                    // Position 1 plays the bundled raw resource; the path argument is ignored.
                    lastSoundId = soundPool.load(context, R.raw.default_sound, 1);
                } else {
                    lastSoundId = soundPool.load(path, 1);
                }
                // The callback plays lastSoundId, not the id it receives, so the most recently
                // requested sample is played.
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

                    @Override
                    public void onLoadComplete(SoundPool arg0, int arg1, int arg2) {
                        float volume = prefs.getFloat("soundProgress", 0.66f);
                        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        // The saved level is divided by the music stream's maximum; for example,
                        // 0.66 with a maximum of 15 gives 0.044, inside SoundPool's 0-to-1 range.
                        volume = volume / maxVolume;

                        int delayTime = 350; // Delay of 350 milliseconds
                        final float finalVolume = volume;
                        // Storing the stream id lets the next playSound stop this stream.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // This code will be executed after the delay
                                lastStreamId = soundPool.play(lastSoundId, finalVolume, finalVolume, 1, 0, 1f);
                            }
                        }, delayTime);

                    }
                });

            }
        };

        runnable.run();
    }


    @Override
    public int getItemCount() {
        // The count includes the off and default rows, which the position checks expect at 0 and
        // 1.
        return sounds.size();
    }


    class SoundViewHolder extends RecyclerView.ViewHolder {
        ImageView preview, tick;
        public final CircleProgressBar progress;


        SoundViewHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.iv_image);
            tick = itemView.findViewById(R.id.imageTick);
            progress = itemView.findViewById(R.id.progress_download);
        }
    }
}
