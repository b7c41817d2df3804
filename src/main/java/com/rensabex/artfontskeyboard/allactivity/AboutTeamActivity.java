/*
 * Shows the about screen and wires its image buttons to outside actions: going back, sharing the
 * app, emailing the contact address from resources, rating the app or checking for an update
 * through AppUtils, and opening the privacy policy link in a viewer. All the work happens in
 * onCreate, which sets the orientation, inflates the layout, then looks up each button and
 * attaches its listener. The layout must be set before any findViewById call. The screen stores
 * nothing itself except the preferences handle it passes to the update check.
 */
package com.rensabex.artfontskeyboard.allactivity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import base.BaseActivity;

import com.rensabex.artfontskeyboard.R;

import com.albelio.PrefKeys;

import app.common.AppUtils;

public class AboutTeamActivity extends BaseActivity {
    /**
     * Static, so it belongs to the class rather than to one screen instance; onDestroy cancels it
     * whenever it is non-null.
     */
    static AlertDialog dialog;
    ImageView backButton, shareButton, contactButton, rateButton, updateButton, privacyButton;
    SharedPreferences prefs;

    @Override
    public void onBackPressed() {
        // Only finishes this screen and starts nothing else, so the user returns to whatever lies
        // below it in the task.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On exactly API 26 the system chooses the orientation; on every other level the screen is
        // locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_about_team);


        // The same preference file the other screens read; the update button passes it to
        // AppUtils.checkForUpdate.
        prefs = getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
        backButton = findViewById(R.id.BackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        shareButton = findViewById(R.id.share_friend);
        contactButton = findViewById(R.id.contact_layout);
        rateButton = findViewById(R.id.rate_lyout);
        updateButton = findViewById(R.id.update_lyout);
        privacyButton = findViewById(R.id.privacy_lyout);

        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        int version = pInfo.versionCode;
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onClick(View v) {
                // ActivityNotFoundException must be caught before the general Exception because it
                // is a subclass: the reverse order would not compile. Catching it first lets it
                // show its own message about installing a browser.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy))));
                } catch (ActivityNotFoundException activityNotFoundException) {
                    Toast.makeText(AboutTeamActivity.this, "No application can handle this request. Please install a web browser.", Toast.LENGTH_LONG).show();
                } catch (Exception exception) {
                    Toast.makeText(AboutTeamActivity.this, "Error,Try Again Later", Toast.LENGTH_LONG).show();

                }

            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update check runs only when a network is available; offline, the tap does
                // nothing and shows no message.
                if (AppUtils.isNetworkAvailable(AboutTeamActivity.this.getApplicationContext())) {
                    AppUtils.checkForUpdate(AboutTeamActivity.this, prefs);

                }

            }
        });


        shareButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                AppUtils.shareApp(getApplicationContext());

            }
        });
        contactButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                try {
                    // Builds a mailto: URI from the contact_id string; any failure, including no
                    // app able to handle it, ends in the generic error toast.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:" + AboutTeamActivity.this.getResources().getString(R.string.contact_id))));
                } catch (Exception exception) {
                    Toast.makeText(AboutTeamActivity.this, "Error,Try Again Later", Toast.LENGTH_LONG).show();

                }

            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Passes this app's own package name, so the store page that opens is the one for
                // this app.
                AppUtils.openPlayStore(AboutTeamActivity.this.getApplicationContext(), AboutTeamActivity.this.getPackageName());
            }
        });


    }




    @Override
    public void onDestroy() {

        // Cancels the dialog before super.onDestroy, while the window still exists.
        if (dialog != null)
            dialog.cancel();
        super.onDestroy();
    }

}
