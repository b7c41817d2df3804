/*
 * Lists online and system fonts in a RecyclerView and applies the one the user taps. Each row has
 * two click targets: the text image goes through FontItemClickListener and FontPermissionCallback,
 * the container through FontApplyClickListener and FontApplyPermissionCallback; both paths ask for
 * storage permission and then either save the font at once or run FontDownloadTask. All of them
 * write through the one shared editor field, so edits put by a callback stay pending until a later
 * commit, and the "selected_pos" value they store decides which row shows the check mark after
 * notifyDataSetChanged.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.common.KeyboardSettings;
import app.config.StoragePaths;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.albelio.PrefKeys;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.ThemeTestActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class OnlineFontAdapter extends RecyclerView.Adapter<OnlineFontAdapter.FontViewHolder> {

    SharedPreferences prefs;
    /**
     * Created once in the constructor and shared by this adapter, its listeners and its download
     * tasks.
     */
    public SharedPreferences.Editor editor;
    ArrayList<composingBuffer.FontItem> fonts;
    Context context;
    public OnlineFontAdapter(Context context , ArrayList<composingBuffer.FontItem>  fonts) {

        this.context = context;
        this.fonts = fonts;
        prefs = context.getSharedPreferences(PrefKeys.prefsFileName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(FontViewHolder holder, int position) {

         // With no stored value the default 0 marks the first row as selected.
         if (position == prefs.getInt("selected_pos", 0)) {
             holder.checkbox.setVisibility(View.VISIBLE);
         }else {
             holder.checkbox.setVisibility(View.GONE);
         }

        if(fonts.get(position).getType().equals("system")) {
            holder.previewImage.setVisibility(View.GONE);
            holder.textImage.setVisibility(View.VISIBLE);
            Typeface tf = Typeface.createFromFile( fonts.get(position).getFileName());
        }else
        {

            RequestManager requestManager = Glide.with(context);
            // Row 0 of an online list shows the bundled default font image in the text slot
            // instead of a downloaded preview.
            if (position == 0) {
                requestManager.load(R.drawable.font_default_big).into(holder.textImage);
                Typeface tf = Typeface.DEFAULT;
                holder.previewImage.setVisibility(View.GONE);
                holder.textImage.setVisibility(View.VISIBLE);
            }
            else {
                requestManager.load(fonts.get(position).getPreviewUrl()).into(holder.previewImage);
                holder.previewImage.setVisibility(View.VISIBLE);
                holder.textImage.setVisibility(View.GONE);
            }
        }

        File file= new File(StoragePaths.getFilePath()+StoragePaths.fontStyleFolder+fonts.get(position).getFileName());
        // New listeners are made on each bind, so they always carry the position this holder
        // currently shows.
        holder.textImage.setOnClickListener(new FontItemClickListener(this, position, holder));
        // The container path is the one that sets hasCustomBackground before asking for
        // permission.
        holder.container.setOnClickListener(new FontApplyClickListener(this, position, holder));
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent , int viewType) {
        return new FontViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_allfontonline, parent, false));

    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    @Override
    public long getItemId(int fontNum) {
        return fontNum;
    }

    class FontViewHolder extends RecyclerView.ViewHolder {
        ImageView previewImage , checkbox , textImage;
        RelativeLayout container;
        CircleProgressBar progressBar ;
        FontViewHolder(View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(R.id.font_preview);
            checkbox = itemView.findViewById(R.id.iv_checkbox);
            textImage = itemView.findViewById(R.id.font_txt);
            progressBar = itemView.findViewById(R.id.progress_download);
            container  = itemView.findViewById(R.id.liner);
        }
    }

    /**
     * Downloads the font at a given position into the font-style folder, updating the progress bar
     * as bytes arrive, and on success stores it as the selected font and opens ThemeTestActivity.
     */
    public class FontDownloadTask extends AsyncTask<String, Integer, String> {

        CircleProgressBar progressBar;
        private final int position;

        public FontDownloadTask(RelativeLayout container ,CircleProgressBar progressBar , int position) {

            this.progressBar = progressBar;
            this.position = position;
        }

        @Override
        public String doInBackground(String... params) {
            int count;
            File rootDir = new File(StoragePaths.getStorageRoot(context));
            File fontDir = new File(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder);
            // Creates the font folder on first use so that the output stream below can open a file
            // inside it.
            if (!fontDir.exists()) {
                File booksDir = new File(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder);
                booksDir.mkdirs();
            }

            String name = fonts.get(position).getFileName();
            File partFile = null;

            try {
                File outFile = new File(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + name);
                // A file name whose canonical path resolves outside the font folder, for example
                // one containing "../", makes the task return null without opening any connection.
                if (!isInsideFolder(fontDir, outFile)) {
                    return null;
                }
                URL url = new URL(fonts.get(position).getUrl());
                URLConnection connection = url.openConnection();
                connection.connect();
                // This length comes from one connection while the bytes are read from a second
                // stream opened on the same URL; it is -1 when the server sends no length.
                int lenghtOfFile = connection.getContentLength();
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                    OutputStream output = new FileOutputStream(outFile)) {
                // Set only after both streams have opened, so a failed connection leaves nothing
                // to delete.
                partFile = outFile;
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    if (lenghtOfFile > 0) {
                        // Percent of the expected size; total is a long, so total * 100 does not
                        // overflow: 12500 of 50000 bytes gives 25.
                        publishProgress((int) ((total * 100) / lenghtOfFile));
                    }
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                }
                // Cleared once the stream has been written fully, so the finished file is kept.
                partFile = null;
                return name;
            } catch (Exception e) {
                if (partFile != null) {
                    partFile.delete();
                }
            }
            return null;
        }

        /**
         * Adding the trailing separator keeps a sibling such as "/a/fonts2" from passing for base
         * "/a/fonts".
         */
        private boolean isInsideFolder(File folder, File file) throws IOException {
            String base = folder.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            progressBar.setProgress(progress[0]);
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onPostExecute(String unused) {
            progressBar.setVisibility(View.GONE);
            // The progress bar is hidden whether or not the download worked, but only a non-null
            // name leads to saving and the preview.
            if (unused == null) {
                return;
            }

            KeyboardSettings.hasCustomBackground  = true;

            editor.putInt("selected_pos", position);
            editor.putInt("font_pos", position);

            editor.putString("font_name", fonts.get(position).getFileName());
            editor.putString("font_name_tmp", fonts.get(position).getFileName());

            editor.putString("font_path",StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + fonts.get(position).getFileName());

            // Also commits any edits a permission callback put on the shared editor before
            // starting this task.
            editor.commit();
            notifyDataSetChanged();
            // The 200 ms delay lets the refresh from notifyDataSetChanged run before
            // ThemeTestActivity opens.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(new Intent(context, ThemeTestActivity.class));
                }
            }, 200);
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            File file = new File(StoragePaths.getFilePath() + StoragePaths.fontStyleFolder + fonts.get(position).getFileName());
            // Both callers start the task only when the file is missing, so the bar normally
            // appears here.
            if (!file.exists()) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The context must be a base.BaseActivity. Only NullPointerException is caught, so any
     * other context makes the cast throw. Nothing happens when no view has focus or it has no
     * window token.
     */
    public static void hideKeyboard(Context context) {
        try {
            InputMethodManager the = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            View position = ((base.BaseActivity) context).getWindow()
                    .getCurrentFocus();
            if (position != null && position.getWindowToken() != null) {
                the.hideSoftInputFromWindow(position.getWindowToken(), 0);
            }
        } catch (NullPointerException ignored) {

        }
    }
}
