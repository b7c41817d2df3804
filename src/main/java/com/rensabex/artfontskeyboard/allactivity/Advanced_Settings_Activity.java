/*
 * Settings screen for the overlay animation. The user picks full-screen or keyboard mode, and a
 * popup menu on either edit button opens dialogs for the layout end and the transparency, each
 * written straight to AnimationSettings. Mode clicks then call OverlayService.applySettings so the
 * running overlay picks up the change. Ads are driven by SharedPreferences: onCreate shows a
 * native ad and schedules full-screen ads, and onBackPressed shows one only when "onBackFull" is
 * set. Mixed ad modes keep their rotation position in the same preferences, through one shared
 * editor, so the choice carries over between visits.
 */
package com.rensabex.artfontskeyboard.allactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.appreceivers.OverlayService;

import ads.AdManager;
import base.BaseActivity;
import animation.AnimationSettings;
import com.albelio.PrefKeys;

public class Advanced_Settings_Activity extends BaseActivity implements View.OnClickListener
{
    ImageView modeKbButton;
    ImageView editFullButton;
    ImageView editKbButton;
    AnimationSettings appSettings;
    SharedPreferences prefs;
    ImageView modeFullButton;
    ImageView backAnimButton;
    AlertDialog layoutDialog;

    AdManager adManager;
    /**
     * One editor is created in onCreate and reused by every ad rotation method; values put on it
     * reach the file only when a later commit or apply runs.
     */
    SharedPreferences.Editor prefsEditor;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API level 26 the orientation is left unspecified; every other level is locked to
        // portrait.
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_advanced_settings);

        prefs = getSharedPreferences(PrefKeys.PREFS_NAME,
                Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // prefs and adManager must be set before the two ad calls below, since both calls read the
        // ad mode from prefs and call adManager.
        adManager = new AdManager(getApplicationContext());

        loadNativeAds((RelativeLayout)findViewById(R.id.adnative));
        loadFullScreenAds();
        new OverlayService();
        appSettings = new AnimationSettings(getApplicationContext());
        backAnimButton = findViewById(R.id.iv_back_anim);
        editFullButton = findViewById(R.id.iv_edit_mode_full);
        editKbButton = findViewById(R.id.iv_edit_mode_kb);
        modeFullButton = findViewById(R.id.rb_mode_full);
        modeKbButton = findViewById(R.id.rb_mode_kb);
        // The full-screen edit button is shown in both cases; the keyboard edit button is visible
        // only while the stored animation name is "snow", and otherwise it keeps its space in the
        // layout but is hidden.
        if (appSettings.getAnimationName().equals("snow"))
        {
            editFullButton.setVisibility(View.VISIBLE);
            editKbButton.setVisibility(View.VISIBLE);
        }
        else
        {
            editFullButton.setVisibility(View.VISIBLE);
            editKbButton.setVisibility(View.INVISIBLE);
        }
        // Any stored mode other than "full" is shown as keyboard mode.
        if (appSettings.getAnimationMode().equals("full"))
        {
            modeFullButton.setSelected(true);
            modeKbButton.setSelected(false);
        }
        else
        {
            modeKbButton.setSelected(true);
            modeFullButton.setSelected(false);
        }

        modeFullButton.setOnClickListener(this);
        modeKbButton.setOnClickListener(this);
        editFullButton.setOnClickListener(this);
        editKbButton.setOnClickListener(this);
        backAnimButton.setOnClickListener(this);
    }

    /**
     * Preloads full-screen ads for the mode stored under "AllFull": one network for "admob", "fb"
     * or "adx", and every network a mixed mode can rotate to ("both" AdMob and Adx, "ad-fb" AdMob
     * and Facebook, "tripple" all three), so whichever one showFullScreenAds later posts has been
     * scheduled. Any other value, including the default "blank", schedules nothing.
     */
    private void loadFullScreenAds() {
        if (prefs.getString("AllFull", "blank").equals("admob")) {
            adManager.scheduleAdmobFull(this , this);

        } else if (prefs.getString("AllFull", "blank").equals("fb")) {
            adManager.scheduleFacebookFull(this , this);
        } else if (prefs.getString("AllFull", "blank").equals("adx")) {
            adManager.scheduleAdxFull(this , this);
        } else if (prefs.getString("AllFull", "blank").equals("both")) {

            adManager.scheduleAdmobFull(this , this);
            adManager.scheduleAdxFull(this , this);

        } else if (prefs.getString("AllFull", "blank").equals("ad-fb")) {
            adManager.scheduleAdmobFull(this , this);
            adManager.scheduleFacebookFull(this , this);

        } else if (prefs.getString("AllFull", "blank").equals("tripple")) {
            adManager.scheduleAdxFull(this , this);
            adManager.scheduleAdmobFull(this , this);
            adManager.scheduleFacebookFull(this , this);

        }
    }

    /**
     * Picks the native ad network from "AllNative". Single-network values show that network each
     * time. For "both", the boolean "AllNativeAds" (default true) chooses: true shows AdMob and
     * stores false, false shows Adx and stores true, so a first visit shows AdMob and the next one
     * Adx. "ad-fb" works the same way with Facebook in place of Adx.
     */
    private void loadNativeAds(RelativeLayout holder) {
        if (prefs.getString("AllNative", "blank").equals("admob")) {
            adManager.showAdmobNative(getApplicationContext(),this,holder, false);
        } else if (prefs.getString("AllNative", "blank").equals("fb")) {
            adManager.showFacebookNative(getApplicationContext() ,this ,holder);
        } else if (prefs.getString("AllNative", "blank").equals("adx")) {
            adManager.showAdxNative(getApplicationContext(),this,holder, false);
        } else {
            // Mixed modes alternate between networks on each call
            if (prefs.getString("AllNative", "blank").equals("both")) {
                if (!prefs.getBoolean("AllNativeAds", true)) {

                    adManager.showAdxNative(getApplicationContext(),this,holder, false);
                    prefsEditor.putBoolean("AllNativeAds",true);

                } else {
                    adManager.showAdmobNative(getApplicationContext(),this,holder, false);
                    prefsEditor.putBoolean("AllNativeAds",false);

                }

            } else if (prefs.getString("AllNative", "blank").equals("ad-fb")) {
                if (!prefs.getBoolean("AllNativeAds", true)) {

                    adManager.showFacebookNative(getApplicationContext() ,this ,holder);
                    prefsEditor.putBoolean("AllNativeAds",true);

                } else {
                    adManager.showAdmobNative(getApplicationContext(),this,holder, false);
                    prefsEditor.putBoolean("AllNativeAds",false);

                }

            } else if (prefs.getString("AllNative", "blank").equals("tripple")) {
                // "tripple" rotates admob, adx, fb and back through the string "AllNativeAdsData"
                // (default "admob"); the next value is put before the ad is requested. Any other
                // stored string shows no ad and leaves the key unchanged. This branch saves and
                // returns on its own, so it never reaches the save at the end.
                if (prefs.getString("AllNativeAdsData", "admob").equals("admob")) {

                    prefsEditor.putString("AllNativeAdsData","adx");
                    adManager.showAdmobNative(getApplicationContext(),this,holder, false);

                } else if (prefs.getString("AllNativeAdsData", "admob").equals("adx")) {

                    prefsEditor.putString("AllNativeAdsData","fb");
                    adManager.showAdxNative(getApplicationContext(),this,holder, false);

                } else if (prefs.getString("AllNativeAdsData", "admob").equals("fb")) {

                    prefsEditor.putString("AllNativeAdsData","admob");
                    adManager.showFacebookNative(getApplicationContext() ,this ,holder);

                }
                prefsEditor.apply();
                prefsEditor.commit();
                return;
            }else {
                // An unknown or unset mode hides the ad container and writes nothing.
                holder.setVisibility(View.GONE);
                return;
            }

            // Saves the "both" or "ad-fb" toggle put above.
            prefsEditor.commit();
            prefsEditor.apply();
        }

    }

    /**
     * Shows one scheduled full-screen ad, using the same choice rules as loadNativeAds but with
     * the keys "AllFullAds" and "AllFullAdsData"; for "tripple", the default "admob" posts AdMob
     * first and stores "adx". Called only from onBackPressed.
     */
    private void showFullScreenAds() {
        if (prefs.getString("AllFull", "blank").equals("admob")) {

            adManager.postAdmobFullTask();

        } else if (prefs.getString("AllFull", "blank").equals("fb")) {

            adManager.postFacebookFullTask();

        } else if (prefs.getString("AllFull", "blank").equals("adx")) {

            adManager.postAdxFullTask();

        } else {
            if (prefs.getString("AllFull", "blank").equals("both")) {
                if (!prefs.getBoolean("AllFullAds", true)) {

                    adManager.postAdxFullTask();
                    prefsEditor.putBoolean("AllFullAds",true);
                } else {

                    adManager.postAdmobFullTask();
                    prefsEditor.putBoolean("AllFullAds",false);
                }

            } else if (prefs.getString("AllFull", "blank").equals("ad-fb")) {
                if (!prefs.getBoolean("AllFullAds", true)) {

                    adManager.postFacebookFullTask();
                    prefsEditor.putBoolean("AllFullAds",true);
                } else {

                    adManager.postAdmobFullTask();
                    prefsEditor.putBoolean("AllFullAds",false);
                }

            } else if (prefs.getString("AllFull", "blank").equals("tripple")) {
                if (prefs.getString("AllFullAdsData", "admob").equals("admob")) {

                    adManager.postAdmobFullTask();
                    prefsEditor.putString("AllFullAdsData","adx");

                } else if (prefs.getString("AllFullAdsData", "admob").equals("adx")) {

                    adManager.postAdxFullTask();
                    prefsEditor.putString("AllFullAdsData","fb");

                } else if (prefs.getString("AllFullAdsData", "admob").equals("fb")) {

                    adManager.postFacebookFullTask();
                    prefsEditor.putString("AllFullAdsData","admob");

                }
            } else {
                // Unknown modes post nothing and skip the save.
                return;
            }

            prefsEditor.commit();
            prefsEditor.apply();
        }

    }

    /**
     * Shows a two-row dialog for the layout end; the row matching the stored value gets the
     * selected icon, and any stored value other than "front" marks "back". Tapping a row stores
     * that choice and closes the dialog.
     */
    public void showLayoutEndsDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater lI = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = lI.inflate(R.layout.layout_advanced_ends, null);
        final RelativeLayout frontLayout = dialogView.findViewById(R.id.rl_front);
        final RelativeLayout backLayout = dialogView.findViewById(R.id.rl_back);
        final ImageView frontIcon = dialogView.findViewById(R.id.ivrb_front);
        final ImageView backIcon = dialogView.findViewById(R.id.ivrb_back);
        if (appSettings.getLayoutEnd().equals("front")) {
            frontIcon.setImageResource(R.drawable.select_anim);
            backIcon.setImageResource(R.drawable.unselect_anim);
        } else {
            backIcon.setImageResource(R.drawable.select_anim);
            frontIcon.setImageResource(R.drawable.unselect_anim);
        }
        frontLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frontIcon.setImageResource(R.drawable.select_anim);
                backIcon.setImageResource(R.drawable.unselect_anim);
                appSettings.setLayoutEnd("front");
                // layoutDialog is assigned just before show below, so it is already set by the
                // time a row can be tapped.
                layoutDialog.dismiss();
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backIcon.setImageResource(R.drawable.select_anim);
                frontIcon.setImageResource(R.drawable.unselect_anim);
                appSettings.setLayoutEnd("back");
                layoutDialog.dismiss();
            }
        });
        dialogBuilder.setView(dialogView);
        layoutDialog = dialogBuilder.create();
        layoutDialog.show();
    }

    /**
     * Each seek bar move saves at once, with no confirm step: progress i becomes transparency i /
     * 10, so progress 7 stores 0.7. The raw progress is stored too, so the bar reopens at the same
     * position.
     */
    public void showTransparencyDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater lI = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = lI.inflate(R.layout.layout_advanced_transparency, null);
        SeekBar seekBar = dialogView.findViewById(R.id.sb_transparency);
        seekBar.setProgress(appSettings.getTransparencyProgress());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                float f = ((float) i) / 10.0f;
                appSettings.setTransparency(f);
                appSettings.setTransparencyProgress(i);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        dialogBuilder.setView(dialogView);
        dialogBuilder.show();
    }

    /**
     * Anchors a popup menu to the tapped edit button; API level 26 (O) and above inflate a
     * different menu resource than older levels. Both items open a dialog, any exception from the
     * dialogs is dropped, and returning true marks every item click as handled.
     */
    public void showEditModeMenu(ImageView holder) {
        try {
            int id;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                id = R.menu.advanced_settings_high;
            } else {
                id = R.menu.advanced_settings_low;
            }

            PopupMenu popup = new PopupMenu(Advanced_Settings_Activity.this, holder);
            popup.getMenuInflater().inflate(id, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    if (item.getItemId() == R.id.advanced_layout_ends) {
                        try {
                            showLayoutEndsDialog();
                        } catch (Exception e) {
                        }
                    } else if (item.getItemId() == R.id.advanced_transparency) {
                        try {
                            showTransparencyDialog();
                        } catch (Exception e2) {
                        }
                    }
                    return true;
                }
            });
            popup.show();
        } catch (Exception e) {
            // Failures while building or showing the popup are logged under the tag "Exception :",
            // and the screen stays as it is.
            Log.i("Exception :", e.getMessage());
        }
    }

    //region On Click
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The two edit buttons open the same menu; only the anchor differs.
            case R.id.iv_back_anim:
                onBackPressed();
                return;
            case R.id.iv_edit_mode_full:
                showEditModeMenu(editFullButton);
                return;
            case R.id.iv_edit_mode_kb:
                showEditModeMenu(editKbButton);
                return;
            // Choosing full mode also starts the overlay (animation on) and asks it to redraw.
            // OverlayService.instance must be non-null at this point or the click throws.
            // Keyboard mode stores the setting and stops the overlay.
            case R.id.rb_mode_full:
                modeFullButton.setSelected(true);
                modeKbButton.setSelected(false);
                appSettings.setAnimationMode("full");
                OverlayService.applySettings(getApplicationContext());
                OverlayService.instance.updateSnowImage();
                return;
            case R.id.rb_mode_kb:
                modeKbButton.setSelected(true);
                modeFullButton.setSelected(false);
                appSettings.setAnimationMode("kb");
                OverlayService.applySettings(getApplicationContext());
                return;
            default:
        }
    }
    //endregion

    @Override

    public void onBackPressed() {
        // RESULT_OK is set on every back press, before the optional full-screen ad and finish.
        setResult(RESULT_OK);
        if (prefs.getBoolean("onBackFull", false)) {
            showFullScreenAds();
        }
        finish();
    }
}
