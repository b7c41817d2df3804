/*
 * Shows the wallpaper folders already downloaded to the "GfxWallpaperDataPath" directory in a
 * three-column grid. On create it first deletes every plain file in that directory, then lists
 * what remains. The download button works only when online; it opens DownloadParallaxWallActivity
 * for a result, passing this screen's category index. Any return with that request code reloads
 * the folder list into the same adapter.
 */
package com.albelio.parallax;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensabex.artfontskeyboard.R;
import com.albelio.WallpaperCategory;
import com.albelio.WallpaperUtils;
import wallpaper.adapter.FolderAdapter;

import base.BaseActivity;
import com.albelio.PrefKeys;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ParallaxWallActivity extends BaseActivity{

    FolderAdapter themeAdapter = null;
    ImageButton downloadButton;
    TextView noDownloadText;
    SharedPreferences prefs;
    private WallpaperCategory category;
    private int categoryIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_parallax_wall);
        prefs = getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit();

        noDownloadText=findViewById(R.id.nodownloadText);
        categoryIndex = getIntent().getIntExtra("CAT_INDEX", 0);
        category = WallpaperCategory.getCategory(categoryIndex);
        // The category is checked only to close the screen early; the grid lists folders from
        // disk, not the category's items.
        if (category == null) {
            finish();
            return;
        }
        downloadButton=findViewById(R.id.ivbtn_download);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WallpaperUtils.isInternetAvailable()) {
                    Intent intent = new Intent(ParallaxWallActivity.this, DownloadParallaxWallActivity.class);
                    intent.putExtra("CAT_INDEX", categoryIndex);
                    // The request code ties the return to onActivityResult, which reloads whatever
                    // result code the download screen sets.
                    startActivityForResult(intent, PHOTO_DOWNLOAD_REQUEST_CODE);
                } else {
                    Toast.makeText(getApplicationContext(), "Please! Connect To Internet!", Toast.LENGTH_LONG).show();
                }
            }
        });

        clearWallpaperFiles();
        setupThemeList();
    }

    /**
     * Returns null when the path preference is unset, the directory is missing or empty, or
     * listing throws. Only a non-empty listing hides the empty-state text, and nothing in this
     * class shows it again.
     */
    private ArrayList<String> loadWallpaperNames() {
        ArrayList<String> names = new ArrayList<String>();
        try {
            String path = prefs.getString("GfxWallpaperDataPath", null);
            File parent = new File(path);
            if (!parent.exists()) return null;
            String[] children = parent.list();
            if (children != null && children.length > 0) {
                Collections.addAll(names, children);
                noDownloadText.setVisibility(View.GONE);
                return names;
            }
        } catch (Exception ex) {}
        return null;
    }

    private static final int PHOTO_DOWNLOAD_REQUEST_CODE = 99;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTO_DOWNLOAD_REQUEST_CODE:
                // A null result leaves the adapter's previous folders in place.
                ArrayList<String> folders = loadWallpaperNames();
                if (folders != null) {
                    folders.remove(".nomedia");
                    themeAdapter.setFolders(folders);
                }
                break;
        }
    }

    // removes loose files, keeping only the wallpaper folders
    void clearWallpaperFiles() {
        // Every entry that is not a directory is deleted. This includes a zip archive left behind
        // by a failed extraction, since downloads are saved directly in this directory. An unset
        // path or unlistable directory makes the loop throw, and the catch turns that into doing
        // nothing.
        try {
            String path = prefs.getString("GfxWallpaperDataPath", null);
            File parent = new File(path);
            String[] children = parent.list();
            for (int i = 0; i < children.length; i++) {
                if (new File(parent, children[i]).isDirectory() == false) {
                    new File(parent, children[i]).delete();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Runs after clearWallpaperFiles, so the listing holds only directories. ".nomedia" is still
     * dropped from the names before they reach the adapter.
     */
    private void setupThemeList() {
        RecyclerView themeList = findViewById(R.id.themes);
        themeList.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        themeAdapter = new FolderAdapter(ParallaxWallActivity.this, prefs);
        themeList.setAdapter(themeAdapter);
        ArrayList<String> folders = loadWallpaperNames();
        if (folders != null) {
            folders.remove(".nomedia");
            themeAdapter.setFolders(folders);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            themeList.scheduleLayoutAnimation();
    }
}
