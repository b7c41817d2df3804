/*
 * Shows a preview of one downloaded parallax wallpaper by stacking a background image and up to
 * three layer images. The images come from the folder named by the "wallPfolder" preference inside
 * the "GfxWallpaperDataPath" directory. The number of entries in that folder decides how many
 * layers are decoded and made visible. Two buttons lead on: one opens the system live wallpaper
 * screen for MyWallpaperService, the other opens CustomizeParallaxWallActivity. Any exception
 * while building the preview skips the button wiring and calls WallpaperUtils.prepare instead.
 */
package com.albelio.parallax;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.rensabex.artfontskeyboard.R;
import com.albelio.WallpaperUtils;
import com.albelio.service.MyWallpaperService;

import base.BaseActivity;
import com.albelio.PrefKeys;

import java.io.File;

public class DisplayParallaxWallActivity extends BaseActivity {
    ImageView bgImage,layer1Image,layer2Image,layer3Image;
    SharedPreferences prefs;
    private String wallpaperFolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is an exact comparison, so only API level 26 leaves the orientation unspecified;
        // every other level is locked to portrait.
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.displayparallax_wall_image);
         prefs = getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
         try {
             bgImage=findViewById(R.id.iv_bg);
             layer1Image=findViewById(R.id.iv_layer1);
             layer2Image=findViewById(R.id.iv_layer2);
             layer3Image=findViewById(R.id.iv_layer3);

             wallpaperFolder=prefs.getString("wallPfolder","");
             // If this path does not name a readable directory, list returns null and the length
             // read below throws, which sends control to the catch block.
             File f = new File(prefs.getString("GfxWallpaperDataPath",null)+"/"+wallpaperFolder);
             String[] names = f.list();
             // number of files in the folder besides the background
             int len = names.length - 1;

             // The branch is chosen by entry count. With 3 entries len is 2 and only bg.png and
             // layer_1.png are decoded; 4 entries add layer_2.png and 5 add layer_3.png. Any other
             // count decodes nothing and leaves all four views as the layout defines them.
             if (len == 2) {
                 layer1Image.setVisibility(View.VISIBLE);
                 // decodeFile returns null for a missing or undecodable file, and
                 // setImageBitmap(null) just leaves the view empty rather than throwing.
                 Bitmap bgbm = BitmapFactory.decodeFile(prefs.getString("GfxWallpaperDataPath",null)+"/"+wallpaperFolder+"/bg.png");
                 bgImage.setImageBitmap(bgbm);
                 Bitmap layer1bm = BitmapFactory.decodeFile(prefs.getString("GfxWallpaperDataPath",null)+"/"+ wallpaperFolder+"/layer_1.png");
                 layer1Image.setImageBitmap(layer1bm);
             } else if (len == 3) {
                 layer1Image.setVisibility(View.VISIBLE);
                 layer2Image.setVisibility(View.VISIBLE);
                 Bitmap bgbm = BitmapFactory.decodeFile(prefs.getString("GfxWallpaperDataPath",null)+"/"+ wallpaperFolder+"/bg.png");
                 bgImage.setImageBitmap(bgbm);
                 Bitmap layer1bm = BitmapFactory.decodeFile(prefs.getString("GfxWallpaperDataPath",null)+"/"+ wallpaperFolder+"/layer_1.png");
                 layer1Image.setImageBitmap(layer1bm);
                 Bitmap layer2bm = BitmapFactory.decodeFile(prefs.getString("GfxWallpaperDataPath",null)+"/"+ wallpaperFolder+"/layer_2.png");
                 layer2Image.setImageBitmap(layer2bm);
             } else if (len == 4) {
                 layer1Image.setVisibility(View.VISIBLE);
                 layer2Image.setVisibility(View.VISIBLE);
                 layer3Image.setVisibility(View.VISIBLE);
                 Bitmap bgbm = BitmapFactory.decodeFile(prefs.getString("GfxWallpaperDataPath",null)+"/"+ wallpaperFolder+"/bg.png");
                 bgImage.setImageBitmap(bgbm);
                 Bitmap layer1bm = BitmapFactory.decodeFile(prefs.getString("GfxWallpaperDataPath",null)+"/"+ wallpaperFolder+"/layer_1.png");
                 layer1Image.setImageBitmap(layer1bm);
                 Bitmap layer2bm = BitmapFactory.decodeFile(prefs.getString("GfxWallpaperDataPath",null)+"/"+ wallpaperFolder+"/layer_2.png");
                 layer2Image.setImageBitmap(layer2bm);
                 Bitmap layer3bm = BitmapFactory.decodeFile(prefs.getString("GfxWallpaperDataPath",null)+"/"+ wallpaperFolder+"/layer_3.png");
                 layer3Image.setImageBitmap(layer3bm);
             }

             // Both listeners are attached only when the preview setup above finishes without an
             // exception.
             findViewById(R.id.ivbtn_preview).setOnClickListener(previewClickListener);
             findViewById(R.id.ivbtn_customize).setOnClickListener(customizeClickListener);
         }
         catch (Exception e){
           WallpaperUtils.prepare(getApplicationContext());
         }
    }

    /**
     * On Jelly Bean and later this opens the change-live-wallpaper screen with this app's
     * MyWallpaperService preselected. Older versions fall back to the general live wallpaper
     * chooser, where the user must pick it.
     */
    OnClickListener previewClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                        new ComponentName(DisplayParallaxWallActivity.this, MyWallpaperService.class));

            } else {
                intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            }
            // Stores type "1" in the separate "activity" preference file, written asynchronously
            // by apply, before the system screen starts.
            getSharedPreferences("activity", Activity.MODE_PRIVATE).edit().putString("type", "1").apply();
            startActivity(intent);
        }
    };

    OnClickListener customizeClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // No extras are passed to the customize screen.
            Intent intent = new Intent(DisplayParallaxWallActivity.this, CustomizeParallaxWallActivity.class);
            startActivity(intent);
        }
    };
}
