/*
 * Lists downloadable keyboard backgrounds in a RecyclerView and applies the one the user taps.
 * Binding loads each thumbnail from the base URL stored in prefs and shows a tick on the item
 * whose image path equals the stored "bg_name_tmp". A tap needs a network or an already saved
 * file, asks for storage permissions, then in the grant callback snapshots prefs, writes the new
 * selection, downloads the image into the DIYBackground folder when absent and hands the decoded
 * bitmap to the hosting CreateThemeActivity. The prefs, one shared editor and the bitmapPath field
 * are the state these steps share.
 */
package app.background;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AppConfig;
import app.common.AppUtils;
import app.common.KeyboardSettings;
import app.config.StoragePaths;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;
import com.rensabex.artfontskeyboard.permissiondailog.PermissionDialogHelper;

import composingBuffer.BackgroundModel;

import dmax.dialog.SpotsDialog;

import downloader.FileDownloader;

import downloader.DownloadPriority;

import downloader.DownloadError;

import downloader.DownloadCallback;
import downloader.ProgressCallback;
import downloader.DownloadProgress;


import com.albelio.PrefKeys;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {

    /**
     * Must be a CreateThemeActivity, since the selection callbacks cast it to one and would throw
     * ClassCastException otherwise.
     */
    Context context;
    /**
     * The constructor replaces this empty list with the caller's own list reference.
     */
    List<BackgroundModel> backgrounds = new ArrayList<>();
    SharedPreferences prefs;
    /**
     * A single editor serves every commit in this adapter, including the restore after a failed
     * download.
     */
    SharedPreferences.Editor prefsEditor;
    SpotsDialog progressDialog;
    /**
     * Written on each selection and read only when the Glide and download callbacks run, so they
     * load the path from the latest selection.
     */
    String bitmapPath;
    /**
     * Six placeholders; onBindViewHolder picks one at random for each bind.
     */
    int[] loadingDrawables = new int[]{
            R.drawable.ic_loadingblue,
            R.drawable.ic_loading_lightblue,
            R.drawable.ic_loading_violet,
            R.drawable.ic_loading_lightpink,
            R.drawable.ic_loading_orange,
            R.drawable.ic__loading_lightgreen};
    /**
     * Opens the private prefs file named by PrefKeys.PREFS_NAME and creates the download dialog
     * once, for reuse across selections.
     */
    public BackgroundAdapter(Context context, List<BackgroundModel> backgrounds) {
        this.context = context;
        this.backgrounds = backgrounds;
        prefs = context.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        progressDialog = new SpotsDialog(this.context , R.style.CustomDownload);
    }
    public void dismissDialog(){
        if (progressDialog != null){
            progressDialog.dismiss();
        }
    }

    public static class BackgroundViewHolder extends RecyclerView.ViewHolder {
        ImageView backgroundImage , selectedTick;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            backgroundImage = itemView.findViewById(R.id.image_bg);
            selectedTick = itemView.findViewById(R.id.imgTick);
        }
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root and attach set to false, the inflater does not apply the item root's
        // layout parameters from XML.
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflaterAndroid.inflate(R.layout.item_child_list, null, false);
        return new BackgroundViewHolder(view);
    }
    @Override
    public void onBindViewHolder(BackgroundViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // A new Random on each bind, so nextInt(6) picks index 0 to 5 afresh and a rebound row can
        // show a different placeholder.
        Random rng = new Random();

        int numberArrays = rng.nextInt(loadingDrawables.length);
        // The URL is the stored base URL plus the thumb path; with no base URL saved, the default
        // "" leaves just the thumb path.
        Glide.with(context)
                .load(prefs.getString(AppConfig.baseurl,"")+backgrounds.get(position).getThumbPath())
                .placeholder(loadingDrawables[numberArrays])
                .into(holder.backgroundImage);

        // selectBackground writes "bg_name_tmp" and then calls notifyDataSetChanged, so this check
        // moves the tick to the newly chosen item.
        if (prefs.getString("bg_name_tmp","").equals(backgrounds.get(position).getImagePath())){
            holder.selectedTick.setVisibility(View.VISIBLE);
        }else {
            holder.selectedTick.setVisibility(View.GONE);
        }
        // The listener captures the position from this bind, which is why the parameter carries
        // the lint suppression.
        holder.backgroundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBackground(backgrounds.get(position));
            }
        });
    }
    public void selectBackground(BackgroundModel background) {
        // A background already on disk can be chosen offline; otherwise a network is needed.
        if (AppUtils.isNetworkAvailable(context) || new File(StoragePaths.getFilePath() + "DIYBackground/", background.getFileName()).exists()) {
            // Everything after the check runs in onPermissionGranted; the onPermissionResult
            // callback is left empty.
            PermissionDialogHelper.requestPermission(context, new PermissionDialogHelper.PermissionResultCallback() {
                @Override
                public void onPermissionGranted() {
                    // Choosing a static background clears the GIF flag and resets blur to 0. This
                    // is committed before any download starts; if the download fails, the earlier
                    // values are restored.
                    final Map<String, ?> previousPrefs = new HashMap<String, Object>(prefs.getAll());
                    prefsEditor.putBoolean("bg_select", true);
                    prefsEditor.putBoolean("gif_select", false);
                    prefsEditor.putString("bg_name_tmp", background.getImagePath());
                    prefsEditor.putString("from_bg", "sdcard");
                    prefsEditor.putInt("blur_progress", 0);
                    prefsEditor.putInt("blur_progress_per", 0);
                    // commit() writes synchronously, so the new selection is stored before the
                    // folders are made or any download starts.
                    prefsEditor.commit();

                    File diyFolder;
                    String filePath = StoragePaths.getFilePath();
                    File diyFolder2 = new File(StoragePaths.getFilePath());
                    // mkdirs returns false when the folder already exists; the result is ignored,
                    // so an existing folder is fine.
                    diyFolder2.mkdirs();
                    diyFolder = new File(filePath +"DIYBackground");
                    diyFolder.mkdirs();

                    filePath = StoragePaths.getFilePath();
                    // Keeps only the last segment: "bg/summer/a1.jpg" gives "a1.jpg", and a path
                    // with no '/' gives lastIndexOf -1 + 1 = 0, the whole path.
                    filePath = background.getImagePath().substring(background.getImagePath().lastIndexOf('/') + 1);

                    bitmapPath = StoragePaths.getFilePath() + "DIYBackground/" + filePath;
                    // For "bg/summer/a1.jpg" this is "/a1.jpg", which the downloader appends to
                    // the DIYBackground directory, matching bitmapPath.
                    String fileName = "/" + new File(background.getImagePath()).getName();
                    String destinationFilePath = StoragePaths.getFilePath() ;
                    // Existence is checked by getFileName(), while the loads use the image path's
                    // last segment, so both are assumed to name the same file.
                    File destinationFile = new File(destinationFilePath+"DIYBackground/", background.getFileName());
                    if (!destinationFile.exists()) {
                        if (progressDialog != null) {
                            // Outside touches cannot close the dialog while the download runs; it
                            // closes only through dismissDialog.
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();
                        }
                        String downloadUrl = prefs.getString(AppConfig.baseurl, "") + background.getImagePath();

                        String destinationDirectory = StoragePaths.getFilePath() + "DIYBackground";
                        // Progress updates are ignored; only completion and error matter here.
                        FileDownloader.download(downloadUrl, destinationDirectory, fileName)
                                .setTag("downloadTest").setPriority(DownloadPriority.IMMEDIATE).build().setOnProgressListener(new ProgressCallback() {
                            @Override
                            public void onProgress(DownloadProgress progress) {}
                        }).start(new DownloadCallback() {
                            @Override
                            public void onError(DownloadError downloadError) {
                                // On failure the dialog closes and, if this is still the pending
                                // choice, the earlier prefs are restored.
                                Log.w("msg", downloadError.getMessage());
                                dismissDialog();
                                // Restores only if no later tap has replaced the pending choice:
                                // tap A then B, and A's failure finds B's path stored, so B's
                                // values stay.
                                if (background.getImagePath().equals(prefs.getString("bg_name_tmp", ""))) {
                                    // "bg_bitmap_tmp" is listed because the grant callback writes
                                    // it right after starting the download, before this error can
                                    // arrive.
                                    restorePrefs(previousPrefs, "bg_select", "gif_select", "bg_name_tmp", "from_bg",
                                            "blur_progress", "blur_progress_per", "bg_bitmap_tmp");
                                    // Moves the tick back to the earlier selection now that
                                    // "bg_name_tmp" is restored.
                                    notifyDataSetChanged();
                                }
                            }
                            @Override
                            public void onDownloadComplete() {
                                Log.w("msg", "DownloadListener== ");
                                // Loads the file twice: this request uses Glide's default caching,
                                // and the later one bypasses disk and memory caches so a file
                                // rewritten at the same path is decoded fresh.
                                Glide.with(context).asBitmap().load(bitmapPath).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        Log.w("msg", "onResourceReady");
                                        ((CreateThemeActivity) context).setKeyboardBackground(resource);
                                    }
                                });
                                dismissDialog();
                                notifyDataSetChanged();
                                // Clears the shared static flag on every successful pick of a
                                // static background.
                                StoragePaths.gifReady = false;
                                ((CreateThemeActivity) context).populateColorList();
                                try {
                                    // A second dismiss; any exception it throws is swallowed.
                                    dismissDialog();
                                } catch (Exception ignored) {
                                }

                                RequestBuilder<Bitmap> requestBuilder = Glide.with(context.getApplicationContext()).asBitmap()
                                        .load(Uri.fromFile(new File(bitmapPath))).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
                                requestBuilder.into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        ((CreateThemeActivity) context).setKeyboardBackground(resource);
                                        // Repeats the list refresh, the flag reset and the color
                                        // list update once the uncached bitmap is ready.
                                        notifyDataSetChanged();
                                        StoragePaths.gifReady = false;
                                        ((CreateThemeActivity) context).populateColorList();
                                    }
                                });
                            }
                        });
                    } else {
                        // The file is already on disk, so it is loaded straight away with the same
                        // pair of requests and no download.
                        Glide.with(context).asBitmap().load(bitmapPath).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                Log.w("msg", "onResourceReady");
                                ((CreateThemeActivity) context).setKeyboardBackground(resource);
                            }
                        });
                        // Called directly, without the null check used in dismissDialog.
                        progressDialog.dismiss();
                        notifyDataSetChanged();
                        StoragePaths.gifReady = false;
                        ((CreateThemeActivity) context).populateColorList();

                        RequestBuilder<Bitmap> requestBuilder = Glide.with(context.getApplicationContext()).asBitmap()
                                .load(Uri.fromFile(new File(bitmapPath))).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
                        requestBuilder.into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                ((CreateThemeActivity) context).setKeyboardBackground(resource);
                                dismissDialog();
                                notifyDataSetChanged();
                                StoragePaths.gifReady = false;
                                ((CreateThemeActivity) context).populateColorList();
                            }
                        });
                    }
                    // These run right after the download is started, not after it finishes.
                    // bitmapPath is stored as the pending bitmap; onError restores the earlier one.
                    KeyboardSettings.isSoundOn = true;
                    prefsEditor.putString("bg_bitmap_tmp", bitmapPath);
                    prefsEditor.commit();
                }
                @Override
                public void onPermissionResult(boolean granted) {
                }
            }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
            // Runs as soon as the permission request is made, whether or not it is granted.
            notifyDataSetChanged();
        } else {
            // Reached only when there is no network and the file is not already saved.
            Toast.makeText(context, "Network Error...!", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Puts back each key's value from the snapshot using a putter matched to its type; a missing
     * value, or a type other than Boolean, Integer or String, removes the key. For example,
     * "bg_bitmap_tmp" absent before the tap is removed.
     */
    private void restorePrefs(Map<String, ?> previous, String... keys) {
        for (String key : keys) {
            Object value = previous.get(key);
            if (value instanceof Boolean) {
                prefsEditor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                prefsEditor.putInt(key, (Integer) value);
            } else if (value instanceof String) {
                prefsEditor.putString(key, (String) value);
            } else {
                prefsEditor.remove(key);
            }
        }
        // One commit after all keys, so the restored values are written together.
        prefsEditor.commit();
    }
    @Override
    public int getItemCount() {
        return backgrounds.size();
    }
}
