/*
 * Previews the keyboard's background animation and edits its settings. Preview sizes are computed
 * once from the screen metrics and kept for later re-layouts. AnimationSettings decides whether a
 * snow preview with a horizontal image picker or a liquid layout is shown. The advanced toggle
 * writes the setting and calls OverlayService.applySettings, and returning from the advanced
 * settings screen with RESULT_OK re-lays out the snow preview. The live activity is also published
 * through a static field.
 */
package com.rensabex.artfontskeyboard.allactivity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import app.adapter.AnimationAdapter;
import app.common.KeyboardSettings;
import animation.AnimationSettings;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allview.MySnowLayout;
import com.rensabex.artfontskeyboard.appreceivers.OverlayService;

import java.io.IOException;

public class AnimationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in onCreate and cleared in onDestroy, so it refers to the most recently created
     * instance while that instance exists.
     */
    public static AnimationActivity instance;
    ImageView backButton;
    MySnowLayout snowLayout;
    AnimationSettings animationSettings;
    RecyclerView snowList;
    private LinearLayoutManager layoutManager;
    public AnimationAdapter snowAdapter;
    ImageButton advancedButton;
    ImageButton advancedCheckbox;
    RelativeLayout liquidLayout;
    /**
     * After onCreate these hold the reduced preview size, which updateLayoutParams reuses.
     */
    int screenWidth, screenHeight;

    /**
     * Lists the asset names under a path; onCreate calls it for "thumb" and discards the result.
     */
    private String[] listAssets(String path) throws IOException {
        return getAssets().list(path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(Build.VERSION.SDK_INT == 26 ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_animation);
        Toolbar toolbar = findViewById(R.id.toolbar);

        advancedButton = findViewById(R.id.rl_advanced_settings);
        advancedButton.setOnClickListener(this);
        setupToolbar(toolbar);
        // Published so the activity can be reached through the static field until onDestroy clears
        // it.
        instance = this;
        animationSettings = new AnimationSettings(getApplicationContext());

        try {
            listAssets("thumb");
        } catch (IOException e) {
            e.printStackTrace();
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // The ratio uses the full screen before the 171 dp deduction; e.g. 1080×2340 gives 2.17 >
        // 1.8, so the width becomes 1080/1.45 ≈ 744 after truncation.
        double screenRatio = (double) screenHeight / (double) screenWidth;

        screenHeight -= KeyboardSettings.dpToPixels(getApplicationContext(), 171);

        if (screenRatio > 1.8) {
            screenWidth = (int) ((double) screenWidth / (double) 1.45);
        } else {
            screenWidth = (int) ((double) screenWidth / (double) 1.75);
        }

        RelativeLayout.LayoutParams previewParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        previewParams.addRule(RelativeLayout.END_OF);

        // One params object, 15 px smaller in each dimension, is shared by the snow view and the
        // liquid layout below.
        RelativeLayout.LayoutParams snowflakeParams = new RelativeLayout.LayoutParams(screenWidth - 15, screenHeight - 15);
        previewParams.addRule(RelativeLayout.END_OF);

        ImageView bgImage = findViewById(R.id.ivprevbg);
        snowLayout = findViewById(R.id.snowflakelayout);

        bgImage.setLayoutParams(previewParams);
        snowLayout.setLayoutParams(snowflakeParams);

        liquidLayout = findViewById(R.id.rlliquid);
        liquidLayout.setLayoutParams(snowflakeParams);

        snowList = findViewById(R.id.hlvsnow);
        layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        snowList.setLayoutManager(layoutManager);

        advancedCheckbox = findViewById(R.id.checkbox_advanced_animation);
        advancedCheckbox.setOnClickListener(this);
        if (animationSettings.isAdvancedEnabled()) {
            advancedCheckbox.setImageResource(R.drawable.on);
        } else {
            advancedCheckbox.setImageResource(R.drawable.off);
        }

        // Only the type "snow" shows the picker and snow view; any other value shows the liquid
        // layout instead.
        if (animationSettings.getAnimationType().equals("snow")) {
            snowList.setVisibility(View.VISIBLE);
            liquidLayout.setVisibility(View.GONE);
            snowLayout.setVisibility(View.VISIBLE);
        } else {
            snowList.setVisibility(View.GONE);
            liquidLayout.setVisibility(View.VISIBLE);
            snowLayout.setVisibility(View.GONE);
        }

        // May replace the snow view's size just set, depending on the stored display mode.
        updateLayoutParams();

        // The picker's entries are the drawable ids in KeyboardSettings.backgroundDrawableIds.
        snowAdapter = new AnimationAdapter(getApplicationContext(), KeyboardSettings.backgroundDrawableIds);
        snowList.setAdapter(snowAdapter);

        backButton = findViewById(R.id.iv_back_anim);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Flips the stored flag and its icon, then pushes the new settings to OverlayService.
        if (id == R.id.checkbox_advanced_animation) {
            if (animationSettings.isAdvancedEnabled()) {
                animationSettings.setAdvancedEnabled(false);
                advancedCheckbox.setImageResource(R.drawable.off);
            } else {
                animationSettings.setAdvancedEnabled(true);
                advancedCheckbox.setImageResource(R.drawable.on);
            }
            OverlayService.applySettings(getApplicationContext());
        } else if (id == R.id.rl_advanced_settings) {
            // Request code 111 is the one onActivityResult checks.
            startActivityForResult(new Intent(AnimationActivity.this, Advanced_Settings_Activity.class), 111);
        }
    }

    @Override
    public void onBackPressed() {
        AnimationActivity.this.finish();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if the field still points here, so destroying an older instance leaves a
        // newer one's reference intact.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resCode, Intent data) {
        super.onActivityResult(requestCode, resCode, data);
        // Other request codes only reach the superclass call.
        if (requestCode == 111) {
            if (resCode == RESULT_OK) {
                updateLayoutParams();
            }
            return;
        }
    }

    /**
     * The position is stored first and then read back as an index into backgroundDrawableIds, so
     * it must lie within that array; the snow view is stopped, given the new image and restarted.
     */
    public void changeSnowImage(int position) {
        animationSettings.setAnimationIndex(position);
        snowAdapter.notifyDataSetChanged();
        snowLayout.stopAnimation();
        snowLayout.setImageResourceID(KeyboardSettings.backgroundDrawableIds[animationSettings.getAnimationIndex()]);
        snowLayout.startAnimation();
    }

    public void updateLayoutParams() {
        // In full mode the snow view gets the near-full preview size; otherwise it is 2.5 times
        // shorter and pinned to the bottom, e.g. a height of 2000 gives 800. Non-snow types keep
        // their current layout in either mode.
        if (animationSettings.getDisplayMode().equals("full")) {
            RelativeLayout.LayoutParams snowflakeParams = new RelativeLayout.LayoutParams(screenWidth - 15, screenHeight - 15);
            snowflakeParams.addRule(RelativeLayout.END_OF);
            if (animationSettings.getAnimationType().equals("snow")) {
                snowLayout.setLayoutParams(snowflakeParams);
                applySnowSettings();
            }
        } else if (animationSettings.getAnimationType().equals("snow")) {
            RelativeLayout.LayoutParams snowflakeParams = new RelativeLayout.LayoutParams(screenWidth - 15, (int) (screenHeight / 2.5));
            snowflakeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            snowLayout.setLayoutParams(snowflakeParams);
            applySnowSettings();
        }
    }

    /**
     * Clears existing flakes and sets timing, density, image and effects, then stops and restarts
     * the animation with these values.
     */
    public void applySnowSettings() {
        snowLayout.clearSnow();
        snowLayout.setWholeAnimateTiming(3000000);
        snowLayout.setAnimateDuration(10000);
        snowLayout.setGenerateSnowTiming(200);
        snowLayout.setSnowParams(40, 1);
        snowLayout.setImageResourceID(KeyboardSettings.backgroundDrawableIds[animationSettings.getAnimationIndex()]);
        snowLayout.setEnableRandomCurving(true);
        snowLayout.setEnableAlphaFade(true);
        snowLayout.setActivated(false);
        snowLayout.stopAnimation();
        snowLayout.startAnimation();
    }
}
