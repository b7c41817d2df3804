/*
 * Lists keyboard sounds as thumbnails, with a tick on the one currently chosen, and plays a sound
 * when one is picked. Binding compares each row's file name with the "sound_path_tmp" preference
 * to place the tick, and gives each thumbnail an ItemClickListener. That listener and
 * DownloadCallback write the preference through the shared prefsEditor, call notifyDataSetChanged,
 * then call playSound. Playback uses one SoundPool whose latest sample and stream ids are kept in
 * fields, so each new play first stops and unloads the previous one.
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

import app.common.KeyboardSettings;
import app.config.StoragePaths;
import com.albelio.PrefKeys;
import com.dinuscxj.progressbar.CircleProgressBar;
import com.bumptech.glide.Glide;
import com.rensabex.artfontskeyboard.R;
import model.SoundItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class SoundListAdapter3 extends RecyclerView.Adapter<SoundListAdapter3.SoundViewHolder> {

    Context context;
    ArrayList<SoundItem> sounds;
    /**
     * Created with room for 15 simultaneous streams on the music stream.
     */
    SoundPool soundPool;
    int[] soundIcons = {R.drawable.sound_loading1, R.drawable.sound_loading2, R.drawable.sound_loading3, R.drawable.sound_loading4, R.drawable.sound_loading5, R.drawable.sound_loading6};
    Random random;
    SharedPreferences prefs;
    /**
     * One editor shared with ItemClickListener and DownloadCallback, which write through it and
     * commit.
     */
    SharedPreferences.Editor prefsEditor;
    File soundDir;
    /**
     * Both ids start at 0 and are overwritten by each load and play, so only the latest pair is
     * kept.
     */
    int streamId;
    int loadedSampleId;

    public SoundListAdapter3(Context context, ArrayList<SoundItem> sounds) {
        this.context = context;
        this.sounds = sounds;
        soundPool = new SoundPool(15, AudioManager.STREAM_MUSIC, 0);
        prefs = this.context.getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        String soundPath = StoragePaths.getSoundFilePath();
        soundDir = new File(soundPath + "/");
    }

    @Override
    public SoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_allsoundlist, parent, false);
        return new SoundViewHolder(view1);
    }

    @Override
    public void onBindViewHolder(final SoundViewHolder holder, final int position) {

        // A row whose path cannot be parsed keeps "Default" only if its name is "Default";
        // otherwise it gets "".
        String path = "Default";
        try {
            // The substring keeps the slash, so ".../sounds/click.mp3" becomes "/click.mp3". A
            // null path, or one with no slash (substring(-1)), throws and falls into the catch.
            path = sounds.get(position).getPath().substring(sounds.get(position).getPath().lastIndexOf('/'));
        } catch (Exception e) {
            if (!sounds.get(position).getName().equals("Default")) {
                path = "";
            }
        }
        // The stored value defaults to "", so with nothing saved, the rows whose path came out as
        // "" show the tick.
        if (path.equals(prefs.getString("sound_path_tmp", ""))) {
            holder.tickIcon.setVisibility(View.VISIBLE);
        } else {
            holder.tickIcon.setVisibility(View.GONE);
        }
        random = new Random();
        // The index ranges from 0 to soundIcons.length - 1.
        int index = random.nextInt(soundIcons.length);

        // load the thumbnail with a random loading placeholder
        if (position == 0) {
            (Glide.with(context).load(R.drawable.off_sound).placeholder(soundIcons[index])).into(holder.thumbnail);
            // Only row 0 hides the progress bar here; other rows leave it as it was.
            holder.progressBar.setVisibility(View.GONE);
        } else if (position == 1) {
            (Glide.with(context).load(R.drawable.font_default_small).placeholder(soundIcons[index])).into(holder.thumbnail);
        } else {
            (Glide.with(context).load(sounds.get(position).getImageUrl()).placeholder(soundIcons[index])).into(holder.thumbnail);
        }

        // A new listener carrying this position and holder is made on every bind.
        holder.thumbnail.setOnClickListener(new ItemClickListener(this, position, holder));
    }

    /**
     * Stops the current stream, then loads either the bundled raw sound (type 1) or the file at
     * path. loadedSampleId keeps the value returned by load and is later passed to play; streamId
     * keeps the value returned by play.
     */
    public void playSound(final int type, final String path) {
        soundPool.stop(streamId);
        soundPool.unload(loadedSampleId);
        Runnable soundLoad;
        soundLoad = new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    loadedSampleId = soundPool.load(context, R.raw.default_sound, 1);
                } else
                    loadedSampleId = soundPool.load(path, 1);


                // The listener is replaced on each call, so only the most recently set one reacts
                // to load completions.
                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        // Scale the stored volume to the music stream's maximum
                        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                        final float volume = KeyboardSettings.scaleFactor / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        // The Handler is bound to the looper of the thread that delivers the load
                        // callback, and playback starts 350 ms after loading completes.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // Plays once (loop 0) at normal rate with equal left and right
                                // volume; the stream id is kept so the next playSound can stop it.
                                streamId = soundPool.play(sampleId, volume, volume, 1, 0, 1f);
                            }
                        }, 350);
                    }
                });
            }
        };
        // The runnable is run directly, so the load starts on the calling thread; only the play
        // itself is deferred.
        soundLoad.run();
    }

    @Override
    public int getItemCount() {
        return sounds.size();
    }

    /**
     * Holds the thumbnail, tick and download progress bar; progressBar is public so the download
     * callback can reach it through the holder.
     */
    class SoundViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail, tickIcon;
        public final CircleProgressBar progressBar;

        SoundViewHolder(final View itemView1) {
            super(itemView1);
            thumbnail = itemView1.findViewById(R.id.iv_image);
            tickIcon = itemView1.findViewById(R.id.imageTick);
            progressBar = itemView1.findViewById(R.id.progress_download);
        }
    }
}
