/*
 * Shows the parallax wallpaper settings screen and keeps its controls in step with stored
 * preferences. Three choice groups (vertical roll, side roll, layer speed) and two on/off labels
 * (invert up, invert side) are stored as ints in the private "Settings" preferences file. Every
 * click writes one value and then refreshButtons redraws all controls from storage, so storage is
 * the only state and the views just mirror it. onCreate wires every control to the same click
 * handler and draws the initial state.
 */
package com.albelio.parallax;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rensabex.artfontskeyboard.R;

import base.BaseActivity;

import com.albelio.PrefKeys;

public class SettingParallaxWallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Repaints every control from the stored values rather than from the clicked view, so the
     * screen is right after any single change and on first display. Each group shows exactly one
     * pressed background: for rollUp stored as 2, low and medium get their unpress images and high
     * gets its press image.
     */
    private void refreshButtons() {

        // A missing rollUp counts as 1, so medium starts pressed; a stored value outside 0 to 2
        // matches no case and leaves the three backgrounds as they were.
        switch (getSharedPreferences("Settings", Context.MODE_PRIVATE).getInt("rollUp", 1)) {
            case 0:
                ((ImageButton) findViewById(R.id.ivbtn_roll_low)).setBackgroundResource(R.drawable.settings_low_press);
                ((ImageButton) findViewById(R.id.ivbtn_roll_medium)).setBackgroundResource(R.drawable.settings_medium_unpress);
                ((ImageButton) findViewById(R.id.ivbtn_roll_high)).setBackgroundResource(R.drawable.settings_high_unpress);
                break;
            case 1:
                ((ImageButton) findViewById(R.id.ivbtn_roll_low)).setBackgroundResource(R.drawable.settings_low_unpress);
                ((ImageButton) findViewById(R.id.ivbtn_roll_medium)).setBackgroundResource(R.drawable.settings_medium_press);
                ((ImageButton) findViewById(R.id.ivbtn_roll_high)).setBackgroundResource(R.drawable.settings_high_unpress);
                break;
            case 2:
                ((ImageButton) findViewById(R.id.ivbtn_roll_low)).setBackgroundResource(R.drawable.settings_low_unpress);
                ((ImageButton) findViewById(R.id.ivbtn_roll_medium)).setBackgroundResource(R.drawable.settings_medium_unpress);
                ((ImageButton) findViewById(R.id.ivbtn_roll_high)).setBackgroundResource(R.drawable.settings_high_press);
                break;
        }
        // Same three-way scheme for the side roll, also defaulting to medium; the buttons use the
        // row ids while the key is rollSide.
        switch (getSharedPreferences("Settings", Context.MODE_PRIVATE).getInt("rollSide", 1)) {
            case 0:
                ((ImageButton) findViewById(R.id.ivbtn_row_low)).setBackgroundResource(R.drawable.settings_low_press);
                ((ImageButton) findViewById(R.id.ivbtn_row_medium)).setBackgroundResource(R.drawable.settings_medium_unpress);
                ((ImageButton) findViewById(R.id.ivbtn_row_high)).setBackgroundResource(R.drawable.settings_high_unpress);
                break;
            case 1:
                ((ImageButton) findViewById(R.id.ivbtn_row_low)).setBackgroundResource(R.drawable.settings_low_unpress);
                ((ImageButton) findViewById(R.id.ivbtn_row_medium)).setBackgroundResource(R.drawable.settings_medium_press);
                ((ImageButton) findViewById(R.id.ivbtn_row_high)).setBackgroundResource(R.drawable.settings_high_unpress);
                break;
            case 2:
                ((ImageButton) findViewById(R.id.ivbtn_row_low)).setBackgroundResource(R.drawable.settings_low_unpress);
                ((ImageButton) findViewById(R.id.ivbtn_row_medium)).setBackgroundResource(R.drawable.settings_medium_unpress);
                ((ImageButton) findViewById(R.id.ivbtn_row_high)).setBackgroundResource(R.drawable.settings_high_press);
                break;
        }
        // Only 0 selects near; 1, the default, and any other value show far as pressed.
        int speedType = getSharedPreferences("Settings", Context.MODE_PRIVATE).getInt("layerSpeed", 1);
        if (speedType == 0) {
            ((ImageButton) findViewById(R.id.ivbtn_near)).setBackgroundResource(R.drawable.settings_near_press);
            ((ImageButton) findViewById(R.id.ivbtn_far)).setBackgroundResource(R.drawable.settings_far_unpress);
        } else {
            ((ImageButton) findViewById(R.id.ivbtn_near)).setBackgroundResource(R.drawable.settings_near_unpress);
            ((ImageButton) findViewById(R.id.ivbtn_far)).setBackgroundResource(R.drawable.settings_far_press);
        }

        // Each invert flag is drawn as a check or uncheck image in the right-hand slot of its
        // label (the third argument of setCompoundDrawablesWithIntrinsicBounds), sized to the
        // drawable's own bounds; only a stored 1 shows the check.
        Drawable img;
        img = getSharedPreferences("Settings", MODE_PRIVATE).getInt("invertUp", 0) == 1 ?
                getResources().getDrawable(R.drawable.wall_check) : getResources().getDrawable(R.drawable.wall_uncheck);
        ((TextView) findViewById(R.id.tv_inverup)).setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);


        img = getSharedPreferences("Settings", MODE_PRIVATE).getInt("invertSide", 0) == 1 ?
                getResources().getDrawable(R.drawable.wall_check) : getResources().getDrawable(R.drawable.wall_uncheck);
        ((TextView) findViewById(R.id.tv_inverside)).setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);


    }


    /**
     * Maps the clicked id to one preference write, saves it, then redraws. editor stays null until
     * a case assigns it; the default branch returns before editor.apply() so that null is never
     * used.
     */
    @Override
    public void onClick(View view) {
        SharedPreferences.Editor editor=null;
        switch (view.getId()) {
            // The roll and row buttons store 0, 1 or 2 for low, medium and high; these numbers
            // must match the cases in refreshButtons.
            case R.id.ivbtn_roll_low:
                editor = getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putInt("rollUp", 0);

                break;
            case R.id.ivbtn_roll_medium:
                editor  =getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putInt("rollUp", 1);

                break;
            case R.id.ivbtn_roll_high:
                editor  =getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putInt("rollUp", 2);

                break;
            case R.id.ivbtn_row_low:
                editor   =getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putInt("rollSide", 0);

                break;
            case R.id.ivbtn_row_medium:
                editor  = getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putInt("rollSide", 1);

                break;
            case R.id.ivbtn_row_high:
                editor  =getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putInt("rollSide", 2);

                break;
            // far writes 1 and near writes 0, matching the rule in refreshButtons that only 0
            // means near.
            case R.id.ivbtn_far:
                editor = getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putInt("layerSpeed", 1);

                break;
            case R.id.ivbtn_near:
                editor  =getSharedPreferences("Settings", Context.MODE_PRIVATE).edit().putInt("layerSpeed", 0);

                break;


            // Toggles by reading the current flag: a stored 1 becomes 0, and anything else,
            // including a missing key, becomes 1.
            case R.id.tv_inverside:
                if (getSharedPreferences("Settings", MODE_PRIVATE).getInt("invertSide", 0) == 1){
                    editor  =getSharedPreferences("Settings", MODE_PRIVATE).edit().putInt("invertSide", 0);}
                else {
                    editor  =getSharedPreferences("Settings", MODE_PRIVATE).edit().putInt("invertSide", 1);
                }
                break;

            case R.id.tv_inverup:
                if (getSharedPreferences("Settings", MODE_PRIVATE).getInt("invertUp", 0) == 1) {
                    editor  = getSharedPreferences("Settings", MODE_PRIVATE).edit().putInt("invertUp", 0);
                } else {
                    editor  = getSharedPreferences("Settings", MODE_PRIVATE).edit().putInt("invertUp", 1);
                }
                break;

            // An id with no case only redraws and returns without writing; all ten views wired in
            // onCreate have their own case.
            default:
                refreshButtons();
                return;
        }

         // apply() writes to disk in the background but updates the in-memory preferences at once,
         // so the refreshButtons call right after already reads the new value.
         editor.apply();
        refreshButtons();
    }

    /**
     * Orientation is left unspecified only on API 26; every other level is locked to portrait.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_settingparallax_wall_image);

        getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);

        // All ten controls share this activity as listener, and onClick tells them apart by view
        // id.
        findViewById(R.id.ivbtn_row_low).setOnClickListener(this);
        findViewById(R.id.ivbtn_row_medium).setOnClickListener(this);
        findViewById(R.id.ivbtn_row_high).setOnClickListener(this);
        findViewById(R.id.ivbtn_roll_low).setOnClickListener(this);
        findViewById(R.id.ivbtn_roll_medium).setOnClickListener(this);
        findViewById(R.id.ivbtn_roll_high).setOnClickListener(this);
        findViewById(R.id.ivbtn_far).setOnClickListener(this);
        findViewById(R.id.ivbtn_near).setOnClickListener(this);
        findViewById(R.id.tv_inverside).setOnClickListener(this);
        findViewById(R.id.tv_inverup).setOnClickListener(this);
        // Draws the stored state once the listeners are in place, before any click.
        refreshButtons();

    }
}
