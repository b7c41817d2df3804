/*
 * Runs a lucky wheel that pays out coins, with a daily spin limit. onCreate resets the spin count
 * when the day of the month has changed, binds the views and fills the wheel with ten coin
 * amounts. It then wires two callbacks: the play button checks the limit and starts a rotation to
 * a random index, and the wheel's selection listener checks the limit again, counts the spin, adds
 * the landed amount and shows a dialog. The spin count, limit, coin balance and stored day all
 * live in RewardManager, and spinItems is shared by the wheel and the listener, so a reported
 * index maps straight to its label.
 */
package com.rensabex.artfontskeyboard.allactivity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allview.CustomTextMainTitleView;
import com.rensabex.artfontskeyboard.wheel.LuckyWheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.reward.RewardManager;

import spin.SpinItem;

public class SpinCoinActivity extends Activity {
    LuckyWheelView wheel;
    ImageButton playButton;
    CustomTextMainTitleView coinText;
    RewardManager coinManager;
    /**
     * Filled once by setupWheel; the order of adding fixes which index pays which amount.
     */
    List<SpinItem> spinItems=new ArrayList<>();

    /**
     * Must run after setContentView, since the views are looked up in that layout.
     */
    private void bindViews() {
        wheel = findViewById(R.id.mywheel);
        wheel.setBorderColor(getResources().getColor(R.color.white));
        playButton = findViewById(R.id.playbtn);
        coinText = findViewById(R.id.mycoin);
    }

    private int pickRandomIndex() {
        Random random = new Random();
        int index = random.nextInt(spinItems.size() - 1) + 0;
        return index;
    }


    /**
     * Ten items labelled 10 to 100 in steps of 10, alternating two colors; each label is also the
     * payout, which RewardManager.toInt parses.
     */
    private void setupWheel(){

        SpinItem item1=new SpinItem();
        item1.label="10";
        item1.imageRes=R.drawable.coin_1;
        item1.color=getResources().getColor(R.color.spin1color);
        spinItems.add(item1);

        SpinItem item2=new SpinItem();
        item2.label="20";
        item2.imageRes=R.drawable.coin_2;
        item2.color=getResources().getColor(R.color.spin2color);
        spinItems.add(item2);


        SpinItem item3=new SpinItem();
        item3.label="30";
        item3.imageRes=R.drawable.coin_3;
        item3.color=getResources().getColor(R.color.spin1color);
        spinItems.add(item3);

        SpinItem item4=new SpinItem();
        item4.label="40";
        item4.imageRes=R.drawable.coin_4;
        item4.color=getResources().getColor(R.color.spin2color);
        spinItems.add(item4);

        SpinItem item5=new SpinItem();
        item5.label="50";
        item5.imageRes=R.drawable.coin_5;
        item5.color=getResources().getColor(R.color.spin1color);
        spinItems.add(item5);

        SpinItem item6=new SpinItem();
        item6.label="60";
        item6.imageRes=R.drawable.coin_6;
        item6.color=getResources().getColor(R.color.spin2color);
        spinItems.add(item6);

        SpinItem item7=new SpinItem();
        item7.label="70";
        item7.imageRes=R.drawable.coin_7;
        item7.color=getResources().getColor(R.color.spin1color);
        spinItems.add(item7);

        SpinItem item8=new SpinItem();
        item8.label="80";
        item8.imageRes=R.drawable.coin_8;
        item8.color=getResources().getColor(R.color.spin2color);
        spinItems.add(item8);

        SpinItem item9=new SpinItem();
        item9.label="90";
        item9.imageRes=R.drawable.coin_9;
        item9.color=getResources().getColor(R.color.spin1color);
        spinItems.add(item9);

        SpinItem item10=new SpinItem();
        item10.label="100";
        item10.imageRes=R.drawable.coin_10;
        item10.color=getResources().getColor(R.color.spin2color);
        spinItems.add(item10);


        // The wheel gets the list only after all ten items are added.
        wheel.setData(spinItems);
        wheel.setRound(8);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Portrait on every API level except 26 (Build.VERSION_CODES.O), where the orientation is
        // left unspecified.
        setRequestedOrientation((Build.VERSION.SDK_INT==Build.VERSION_CODES.O) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        coinManager = new RewardManager(getApplicationContext());
        setContentView(R.layout.activity_spincoin);


        // Daily reset: if the stored spin day is 14 and today is the 15th, the count goes back to
        // 0 and 15 is saved.
        if(coinManager.getDayOfMonth()!=coinManager.getSpinDayOfMonth()){
            coinManager.setSpinCountPerDay(0);
            coinManager.saveSpinDayOfMonth();
        }

        bindViews();
        coinText.setText("You Have "+coinManager.getMyCoin()+" Coins!");
        // Runs after bindViews because it uses the wheel view.
        setupWheel();

        wheel.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void onRoundItemSelected(int index) {
                // The limit is checked again when the wheel stops: with a limit of 5 and a count
                // of 4, the count becomes 5, landing on "30" adds 30 coins and the balance text is
                // updated.
                if(coinManager.getSpinCountPerDay()<coinManager.getSpinLimitPerDay()){

                    coinManager.setSpinCountPerDay(coinManager.getSpinCountPerDay()+1);

                    coinManager.addCoins(coinManager.toInt(spinItems.get(index).label));
                    coinText.setText("You Have "+coinManager.getMyCoin()+" Coins!");

                    coinManager.showCongratsDialog(SpinCoinActivity.this,spinItems.get(index).label);

                    // Replaces the RESULT_CANCELED default after any spin that pays out.
                    setResult(Activity.RESULT_OK);
                }else{
                    // At the limit, today's day is saved as the spin day.
                    coinManager.saveSpinDayOfMonth();
                    coinManager.showReachLimitDialog(SpinCoinActivity.this,"Sorry! You Have Reach \nDaily Spin Limit!",
                            "You can spin "+coinManager.getSpinLimitPerDay()+" times per day!");
                }

            }
        });


        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A rotation starts only below the limit, so once the count reaches the limit the
                // wheel is not spun.
                if(coinManager.getSpinCountPerDay()<coinManager.getSpinLimitPerDay()){
                    int index = pickRandomIndex();
                    wheel.startRotation(index);

                }else{
                    coinManager.showReachLimitDialog(SpinCoinActivity.this,"Sorry! You Have Reach \nDaily Spin Limit!",
                            "You can spin "+coinManager.getSpinLimitPerDay()+" times per day!");
                }

            }

        });

        // Default result, kept unless a spin pays out.
        setResult(Activity.RESULT_CANCELED);
    }



}
