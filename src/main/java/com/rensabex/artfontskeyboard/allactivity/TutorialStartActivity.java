/*
 * Shows a looping, swipeable tutorial with a dot indicator tied to the pager. The skip button
 * closes the screen.
 */
package com.rensabex.artfontskeyboard.allactivity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.rensabex.artfontskeyboard.R;
import com.hejunlin.superindicatorlibray.CircleIndicator;
import com.hejunlin.superindicatorlibray.LoopViewPager;

import adapter.TutorialPagerAdapter;

public class TutorialStartActivity extends Activity {

    LoopViewPager viewPager;
    ImageView skipButton;

    /**
     * Page looping is switched on for this pager, and the indicator is linked to it only after the
     * adapter has been set.
     */
    public void setupViewPager() {
        viewPager = findViewById(R.id.tut_viewpager);
        CircleIndicator indicator = findViewById(R.id.tut_indicator);
        viewPager.setAdapter(new TutorialPagerAdapter(this));
        viewPager.setLooperPic(true);
        indicator.setViewPager(viewPager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced except on API 26, where orientation is left unspecified.
        setRequestedOrientation(Build.VERSION.SDK_INT == 26 ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_tutorial_start);
        setupViewPager();
        skipButton = findViewById(R.id.iv_skip_tut);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
