/*
 * Hosts CropFragment and passes the cropped result back. onCreate reads the "image_uri" extra into
 * the static imageUri, which the fragment uses as its default source. It also creates the static
 * prefsEditor that CropFragment.createTempImageUri writes through, so it must run before any save.
 * The done button starts the fragment's write-permission and save flow. When saving finishes,
 * returnCroppedImage updates CreateThemeActivity's static instance and preferences, then finishes.
 */
package com.lanraria.imagecropview;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import base.BaseActivity;
import app.config.StoragePaths;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.CreateThemeActivity;

import com.albelio.PrefKeys;

/**
 * Crop activity. Returns cropped image.
 */
public class ICCropActivity extends BaseActivity {

    /** The image uri.  */
    public static String imageUri;

    /** The crop fragment.  */
    CropFragment cropFragment;

    SharedPreferences prefs;
    /**
     * Static, so CropFragment can write through it without a reference to this activity.
     */
    public static SharedPreferences.Editor prefsEditor;

    ImageView backButton;
    ImageView doneButton;

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is handled as a back press.
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    public void returnCroppedImage(Uri croppedImageUri) {
        StoragePaths.gifReady = false;
        // CreateThemeActivity.instance must be set when this runs, or the call fails.
        CreateThemeActivity.instance.populateColorList();
        CreateThemeActivity.instance.cropImage(croppedImageUri);
        // Marks a background as selected, resets both blur values to 0 and clears the GIF
        // selection.
        CreateThemeActivity.putBoolean("bg_select", true);
        CreateThemeActivity.putInt("blur_progress", 0);
        CreateThemeActivity.putInt("blur_progress_per", (int) 0f);
        CreateThemeActivity.putBoolean("gif_select", false);
        finish();
    }

    /**
     * On configuration changed.
     *
     * @param config the config.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    /**
     * On create.
     *
     * @param savedInstanceState the saved instance state.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // portrait, except on API 26 where the orientation is left unspecified
        int int_Version = Build.VERSION.SDK_INT;
        // Orientation is locked to portrait except when SDK_INT is exactly 26, where it is left
        // unspecified.
        if (int_Version == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_crop_image);
        prefs = this.getSharedPreferences(
                PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Stored statically so CropFragment can fall back to it when it has no source Uri.
        imageUri = getIntent().getStringExtra("image_uri");

        backButton = findViewById(R.id.iv_crop_back);
        doneButton = findViewById(R.id.iv_crop_done);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests write permission, and once granted the fragment crops and saves the
                // image.
                cropFragment.requestWritePermission();
            }
        });

        // On first creation the fragment is added. After recreation, the fragment the framework
        // restored into the container is looked up instead, so a second one is not added.
        if (savedInstanceState == null) {
            cropFragment = CropFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.container, cropFragment).commit();
        } else {
            cropFragment = (CropFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
    }
}
