/*
 * Shows the user's coin balance and routes taps to ways of earning coins: a reward-video dialog, a
 * spin screen, a remove-ads offer and a daily-reward dialog. RewardManager holds the coin and
 * limit state. onCreate resets the per-day video counter when the stored reward day differs from
 * today, then binds the views and listeners. The balance label is refreshed on create, whenever
 * the window regains focus, and when the spin screen returns RESULT_OK, so coins changed in
 * dialogs or other activities show up.
 */
package com.rensabex.artfontskeyboard.allactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allview.DailogTitleView;

import com.albelio.PrefKeys;
import app.reward.RewardManager;

public class EarnCoinActivity extends Activity implements View.OnClickListener{
    /**
     * Created in onCreate before initViews, which reads it to decide the remove-ads button's
     * visibility, so that order must stay.
     */
    RewardManager mRewardManager;
    DailogTitleView mCoinText;
    RelativeLayout rewardDailyLayout;
    ImageButton rewardBtn, spinBtn, removeAdsBtn;
    SharedPreferences mPrefs;

    private void initViews(){
        mCoinText=findViewById(R.id.mycoin);
        rewardBtn=findViewById(R.id.rewardBtn);
        spinBtn=findViewById(R.id.spinBtn);
        removeAdsBtn = findViewById(R.id.removeadsBtn);
        rewardDailyLayout=findViewById(R.id.dailyearnlay);


        // Visibility is decided once here and is not rechecked when the window regains focus.
        if (mRewardManager.isRemoveAdsBtnShow()) {
            removeAdsBtn.setVisibility(View.VISIBLE);
        }
        else {
            removeAdsBtn.setVisibility(View.GONE);
        }



    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Orientation is locked to portrait on every API level except VERSION_CODES.O, where it is
        // left unspecified.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mRewardManager = new RewardManager(getApplicationContext());

        this.setContentView(R.layout.activity_earncoin);
        this.mPrefs = getSharedPreferences(PrefKeys.prefsName, Context.MODE_PRIVATE);

        // Day-rollover check: if the stored reward day is 14 and today is 15, the watched-video
        // count drops to 0 and 15 is saved, so the daily limit starts over. Reopening on the same
        // day leaves the count alone.
        if (mRewardManager.getDayOfMonth() != mRewardManager.getRewardDayOfMonth()) {
            mRewardManager.setWatchRewardPerDay(0);
            mRewardManager.saveRewardDayOfMonth();
        }
        initViews();

        // get all coin data from RewardManager.java class
        mCoinText.setText("You Have "+mRewardManager.getMyCoin()+" Coins!");
        rewardBtn.setOnClickListener(this);
        spinBtn.setOnClickListener(this);
        removeAdsBtn.setOnClickListener(this);
        rewardDailyLayout.setOnClickListener(this);
        new Object() {
        };
    }

    @Override
    public void onWindowFocusChanged(boolean paramBoolean) {
        // Focus returns after dialogs close or other activities finish, so re-reading the balance
        // here picks up coins granted elsewhere. Any exception from the manager is swallowed and
        // the label keeps its last text.
        super.onWindowFocusChanged(paramBoolean);
        try {
            if (mCoinText != null) {
                mCoinText.setText("You Have "+ mRewardManager.getMyCoin()+" Coins!");
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rewardBtn:{
                // With a limit of 3 and 2 videos already watched, the reward dialog opens. At 3
                // watched, the limit dialog shows instead and states the per-day count.
                if (mRewardManager.getWatchRewardPerDay() < mRewardManager.getWatchVideoPerDay()) {
                    showRewardDialog();
                } else {
                    mRewardManager.showReachLimitDialog(EarnCoinActivity.this,
                            "Sorry! You Have Reach \nDaily Reward Video Limit!",
                            "You can watch " + mRewardManager.getWatchVideoPerDay() + " reward \nvideo everyday!");
                }
                break;
            }
            case R.id.spinBtn:{
                //open spin coin activity.
                startActivityForResult(new Intent(getApplicationContext(), SpinCoinActivity.class),2002);
                break;
            }
            case R.id.removeadsBtn:{
                if (!mRewardManager.isAdRemoveStart()) {
                    mRewardManager.showRemoveAdsDialog(EarnCoinActivity.this);
                } else {
                    // The day count comes straight from the "howmanydayremove" pref and is 0 if
                    // that pref is unset.
                    Toast.makeText(getApplicationContext(), "You have already remove ads for " + mPrefs.getInt("howmanydayremove", 0) + " days", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.dailyearnlay:{
                //open daily reward dialog code
                mRewardManager.showDailyRewardDialog(EarnCoinActivity.this);
                break;
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the spin screen refreshes the label here. A cancelled spin leaves
        // it as is, though onWindowFocusChanged still re-reads the balance afterwards.
        if (resultCode == Activity.RESULT_OK && requestCode == 2002) {
            mCoinText.setText("You Have "+mRewardManager.getMyCoin()+" Coins!");
        }
    }

    /**
     * Builds a full-screen, untitled dialog from watchreward_header that states how many coins a
     * reward video pays. The collect button only checks the "isARewardShow" pref: when it is false
     * or unset, a toast says no video is available. Either way the dialog then closes. Cancel just
     * dismisses it.
     */
    public void showRewardDialog() {
        final Dialog dialog = new Dialog(EarnCoinActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.dimtransparent)));
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int displayWidth = displayMetrics.widthPixels;
        int displayHeight = displayMetrics.heightPixels;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = displayWidth;
        layoutParams.height = displayHeight;
        dialog.setCancelable(true);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.watchreward_header, null, false);
        ImageButton collectBtn = dialogView.findViewById(R.id.watchcollectBtn);
        ImageButton cancelBtn = dialogView.findViewById(R.id.watchcancelBtn);
        DailogTitleView mWatchRewardTitle = dialogView.findViewById(R.id.textdata);


        mWatchRewardTitle.setText("Watch Reward video to get " + mRewardManager.getRewardVideoCoins() + " coins");

        dialog.setContentView(dialogView);

        collectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mPrefs.getBoolean("isARewardShow", false)) {
                    Toast.makeText(getApplicationContext(), "Sorry! No Reward Video available!", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Layout params are applied after show(), sizing the dialog window to the full display
        // width and height in pixels.
        dialog.getWindow().setAttributes(layoutParams);

    }

}
