/*
 * Keeps a coin balance, daily-streak data and remove-ads state in one SharedPreferences file, and
 * shows the full-screen dialogs that award or spend those coins. The constructor opens the
 * preferences and a single editor; each getter reads a key with an in-class fallback, and each
 * setter writes through the shared editor and commits at once. updateDailyCounter turns today's
 * calendar day into a streak count, which the daily dialog and collectDailyReward map to one of
 * seven day rewards added with addCoins. The remove-ads dialog charges a price chosen by day count
 * and stores an end timestamp, and checkRemoveAdsExpiry later clears the ad-free flags once that
 * end has passed.
 */
package app.reward;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.rensabex.artfontskeyboard.R;
import com.rensabex.artfontskeyboard.allactivity.EarnCoinActivity;
import com.rensabex.artfontskeyboard.allview.DailogTitleView;
import com.layer_net.stepindicator.StepIndicator;
import com.albelio.PrefKeys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Instances built on the same preferences name read and write the same keys, so a value committed
 * through one instance is seen by the others in the process.
 */
public class RewardManager {

	/**
	 * Both are set once in the constructor; every write in the class goes through this one editor,
	 * so puts left pending by a method that throws go out with the next commit from any method.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	/**
	 * A theme whose reward is free needs no coins, so its coin icon is hidden.
	 */
	public static boolean isUnlocked(String reward) {
		return isFree(reward);
	}

	public static boolean isFree(String type) {
		// Matches exactly three spellings: all upper case, all lower case, or initial capital; a
		// mixed form such as "fRee" returns false, and a null type throws NullPointerException
		// from equals.
		if (type.equals("FREE") || type.equals("free") || type.equals("Free")) {
			return true;
		} else {
			return false;
		}
	}

	public RewardManager(Context context) {
		// Mode 0 is Context.MODE_PRIVATE, so only this app can open the file.
		prefs = context.getSharedPreferences(PrefKeys.PREFS_NAME, 0);
		editor = prefs.edit();
	}
	// for initial coins
	public void initCoins(int coins) {
		//only on first use
		if(prefs.getBoolean("isFirstCoinPut", true)) {
			// The first-use flag reads true when missing, so the seed amount is written once per
			// install; later calls leave the balance alone even if a different coins value is
			// passed.
			editor.putInt("MyCoin", coins);
			editor.putBoolean("isFirstCoinPut",false);
		}
		// Runs on both paths; on later calls there are no pending puts from this method to write.
		editor.commit();
	}
	/*Get functions*/
	public int getMyCoin() {
		// Until initCoins stores a balance, a missing key reads as defaultCoins (1000), and
		// addCoins and deductCoins use that as their starting base.
		return prefs.getInt("MyCoin", defaultCoins);
	}
	public int getRewardDayOfMonth(){
		// 0 means no reward day saved yet, since DAY_OF_MONTH runs from 1 to 31.
		return prefs.getInt("RewardDayOfMonth",0);
	}
	public int getRewardVideoCoins(){
		return prefs.getInt("rewardvideocoins",defaultRewardVideoCoins);
	}
	public int getSpinCountPerDay(){
		// Counter that callers set through setSpinCountPerDay; 0 when nothing was stored.
		return prefs.getInt("SpinCountperDay",0);
	}
	public int getSpinDayOfMonth(){
		// 0 means no spin day saved yet, as with getRewardDayOfMonth.
		return prefs.getInt("spindayofmonth", 0);
	}
	public int getSpinLimitPerDay(){
		// Falls back to 2 spins a day until setSpinLimitPerDay stores a value.
		return prefs.getInt("spinlimitperday", defaultSpinLimitPerDay);
	}
	public int getWatchVideoPerDay(){
		// Falls back to 2 videos a day until setWatchVideoPerDay stores a value.
		return prefs.getInt("watchvideoperday", defaultWatchVideoPerDay);
	}
	public int getWatchRewardPerDay(){
		return prefs.getInt("WatchRewardPerDay", 0);
	}
	public boolean isAdRemoveStart(){
		// Set true by a successful purchase in showRemoveAdsDialog and false again by
		// checkRemoveAdsExpiry.
		return prefs.getBoolean("isAdRemoveStart",false);
	}
	public boolean isCoinConcept(){
		// Defaults to true, so coin mode stays on until setCoinConcept(false) is stored; with it
		// off, checkRemoveAdsExpiry clears both ad-removal flags on every call.
		return prefs.getBoolean("isCoinConcept",defaultCoinConcept);
	}
	/**
	 * The theme grid's name for isCoinConcept.
	 */
	public boolean isCoinModeEnabled(){
		return isCoinConcept();
	}
	public boolean isRemoveAdsBtnShow(){
		return prefs.getBoolean("isRemoveAdsBtnShow",defaultDisabled);
	}
	public boolean isRemoveAds(){
		// Set true together with isAdRemoveStart on purchase, and cleared with it on expiry or
		// when coin mode is off.
		return prefs.getBoolean("isremoveads", defaultDisabled);
	}
	public int getTmpCounterDailyReward(){
		// Holds the streak value last paid out by the daily dialog; the default 0 never equals a
		// streak, because updateDailyCounter returns at least 1.
		return prefs.getInt("tmpCounterDailyReward", 0);
	}
	/*Set Functions*/
	public void setHowManyDayRemove(int day){
		// Read back in this class only by the "already removed" toast in showRemoveAdsDialog.
		editor.putInt("howmanydayremove",day);
		editor.commit();
	}

	public void setDays(String s) {
		// Expects seven integers joined by hyphens, e.g. "50-75-100-150-200-300-500" stores
		// day1=50 through day7=500; parts past the seventh are ignored. Fewer than seven parts
		// throws ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException,
		// both before commit. A negative value cannot be written, since its minus sign is read as
		// a separator.
		String[] spl = s.split("-");
		editor.putInt("day1", Integer.parseInt(spl[0]));
		editor.putInt("day2", Integer.parseInt(spl[1]));
		editor.putInt("day3", Integer.parseInt(spl[2]));
		editor.putInt("day4", Integer.parseInt(spl[3]));
		editor.putInt("day5", Integer.parseInt(spl[4]));
		editor.putInt("day6", Integer.parseInt(spl[5]));
		editor.putInt("day7", Integer.parseInt(spl[6]));
		editor.commit();
	}

	public void setRDays(String s){
		// Same seven-part hyphen format and failure cases as setDays, filling the remove-ads
		// prices that getRDay1Coins to getRDay7Coins read.
		String[] spl = s.split("-");
		editor.putInt("rday1", Integer.parseInt(spl[0]));
		editor.putInt("rday2", Integer.parseInt(spl[1]));
		editor.putInt("rday3", Integer.parseInt(spl[2]));
		editor.putInt("rday4", Integer.parseInt(spl[3]));
		editor.putInt("rday5", Integer.parseInt(spl[4]));
		editor.putInt("rday6", Integer.parseInt(spl[5]));
		editor.putInt("rday7",Integer.parseInt(spl[6]));
		editor.commit();
	}

	public void saveRewardDayOfMonth(){
		// Only the day of the month is kept, so day 5 of one month saves the same value as day 5
		// of the next.
		int dayofmonth=Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		editor.putInt("RewardDayOfMonth",dayofmonth);
		editor.commit();
	}
	public void setRewardVideoCoins(int coins){
		editor.putInt("rewardvideocoins", coins);
		editor.commit();
	}
	/**
	 * The remote config's coins per reward video: the value getRewardVideoCoins reads.
	 */
	public void setRewardCoins(int coins){
		setRewardVideoCoins(coins);
	}
	public void setSpinCountPerDay(int count){
		editor.putInt("SpinCountperDay", count);
		editor.commit();
	}
	public void saveSpinDayOfMonth(){
		// Day of the month only, with the same overlap between months as saveRewardDayOfMonth.
		int dayofmonth=Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		editor.putInt("spindayofmonth", dayofmonth);
		editor.commit();
	}
	public void setSpinLimitPerDay(int limit){
		editor.putInt("spinlimitperday",limit);
		editor.commit();
	}
	public void setWatchVideoPerDay(int limit){
		editor.putInt("watchvideoperday", limit);
		editor.commit();
	}
	public void setWatchRewardPerDay(int limit){
		editor.putInt("WatchRewardPerDay", limit);
		editor.commit();
	}
	public void setAdRemoveStart(boolean isStart){
		editor.putBoolean("isAdRemoveStart",isStart);
		editor.commit();
	}
	public void setCoinConcept(boolean isCoinConcept){
		editor.putBoolean("isCoinConcept",isCoinConcept);
		editor.commit();
	}
	public void setRemoveAds(boolean b){
		editor.putBoolean("isremoveads", b);
		editor.commit();
	}
	public void setRemoveAdsBtnShow(boolean b){
		editor.putBoolean("isRemoveAdsBtnShow", b);
		editor.commit();
	}
	public void setTmpCounterDailyReward(int c){
		editor.putInt("tmpCounterDailyReward", c);
		editor.commit();
	}
	/*Calculate Daily Counter (For Daily Status)*/
	public int updateDailyCounter(){
		// Counts consecutive days from the day of year and year saved on the last call: the same
		// day returns the stored count without writing, the next day adds one, and any gap resets
		// to 1. Because a repeat call on one day returns the same number, the dialog code can call
		// it several times in a row.
		Calendar calendar=Calendar.getInstance();
		int date_key=calendar.get(Calendar.DAY_OF_YEAR);
		int year=calendar.get(Calendar.YEAR);
		int olddate=prefs.getInt("date_key",0);
		// A missing year defaults to the current one, so the very first call takes the same-year
		// branch with olddate 0: on day 1 that counts as the next day and gives 0+1=1, on any
		// other day the count resets to 1.
		int oldyear=prefs.getInt("saved_year",year);
		int counter=prefs.getInt("counter",0);

		// Example within one year: saved day 40 with count 3; on day 41 the count becomes 4, on
		// day 43 it resets to 1, and on day 40 again nothing is written and 3 is returned.
		if(year==oldyear) {
			//different day
			if (olddate!=date_key) {
				//day is next day
				if(olddate==date_key-1){
					counter+=1;
				}
				else{
					//a day was skipped, start again
					counter=1;
				}
				//after all process is finish .................
				editor.putInt("date_key",date_key);
				editor.putInt("saved_year",year);
				editor.putInt("counter",counter);
			}
		}

		else if(oldyear==year-1){
			// isLeapYear checks the year passed in, not the current one; a leap year ends on day
			// 366 and a common year on day 365, e.g. a last call on day 365 of a common year
			// followed by a call on day 1 adds one.
			boolean isOldYearLeap=new GregorianCalendar().isLeapYear(oldyear);
			if((isOldYearLeap && olddate==366) || (!isOldYearLeap && olddate==365)){
				//add 1 to counter
				counter+=1;
				editor.putInt("date_key",date_key);
				editor.putInt("saved_year",year);
				editor.putInt("counter",counter);
			}
			else{
				// Saved in the previous year but not on its last day, so the streak starts again
				// at 1.
				counter=1;
				editor.putInt("date_key",date_key);
				editor.putInt("saved_year",year);
				editor.putInt("counter",counter);
			}
		}
		//old year was more many than 1 year
		else{
			// Reached when the saved year is two or more years back, or later than the current
			// year, as after the device clock is set back.
			counter=1;
			editor.putInt("date_key",date_key);
			editor.putInt("saved_year",year);
			editor.putInt("counter",counter);
		}

		// Committed on every path; on the same-day path nothing is pending from this method.
		editor.commit();
		return counter;
	}
	public int toInt(String s) {
		// Throws NumberFormatException for text that is not a plain decimal integer.
		return Integer.parseInt(s);
	}
    /*Get for Daily Rewards Coins*/
	public int getDay1Reward() {
		// Fallbacks climb from 50 coins for day 1 to 500 for day 7 until setDays stores other
		// values.
		return prefs.getInt("day1", defaultDay1Coins);
	}

	public int getDay2Reward() {
		return prefs.getInt("day2", defaultDay2Coins);
	}

	public int getDay3Reward() {
		return prefs.getInt("day3", defaultDay3Coins);
	}

	public int getDay4Reward() {
		return prefs.getInt("day4", defaultDay4Coins);
	}

	public int getDay5Reward() {
		return prefs.getInt("day5", defaultDay5Coins);
	}

	public int getDay6Reward() {
		return prefs.getInt("day6", defaultDay6Coins);
	}
	public int getDay7Reward(){
		return prefs.getInt("day7", defaultDay7Coins);
	}
	/*Get for Remove Ads Coins*/
	public int getRDay1Coins(){
		// Fallback prices run from 1000 coins for one ad-free day to 5500 for seven, until
		// setRDays stores other values.
		return prefs.getInt("rday1",defaultRDay1Coins);
	}
	public int getRDay2Coins(){
		return prefs.getInt("rday2",defaultRDay2Coins);
	}
	public int getRDay3Coins(){
		return prefs.getInt("rday3",defaultRDay3Coins);
	}
	public int getRDay4Coins(){
		return prefs.getInt("rday4",defaultRDay4Coins);
	}
	public int getRDay5Coins(){
		return prefs.getInt("rday5",defaultRDay5Coins);
	}
	public int getRDay6Coins(){
		return prefs.getInt("rday6",defaultRDay6Coins);
	}
	public int getRDay7Coins(){
		return prefs.getInt("rday7",defaultRDay7Coins);
	}
	//Check valid(Times Up or not)
	public void checkRemoveAdsExpiry(){
		// Does work only while coin mode is on and a removal is running; the else branch clears
		// both flags whatever their state.
		if(isCoinConcept()){
			if(isAdRemoveStart()){
				// Any exception, such as a stored end string that does not match the pattern,
				// leaves both flags as they were.
				try {
					Date cdate=Calendar.getInstance().getTime();
					final String myformat="yyyy-MM-dd-HH-mm-ss";
					SimpleDateFormat simpleDateFormat=new SimpleDateFormat(myformat);
					// The pattern has no milliseconds, so if no end was ever saved, the default
					// (now, formatted) parses back to a time at or before cdate and the removal
					// ends on this call.
					String ed=prefs.getString("removeend",simpleDateFormat.format(cdate));
					Date expdate=simpleDateFormat.parse(ed);
					// A removal bought for one day has an end one day later to the second; any
					// check from that second on clears both flags, and a check earlier leaves them
					// set.
					if(cdate.equals(expdate) || cdate.after(expdate)){
						setAdRemoveStart(false);
						setRemoveAds(false);
					}
				}
				catch(Exception e){}
			}
		}
		//if not on of coin concept remove ads is set false
		else{
			setAdRemoveStart(false);
			setRemoveAds(false);
		}
	}
	//remove ads start date and end date
	public void setRemoveAdsPeriod(int day) {
		// Writes the start as now and the end as now plus day days, both with the same pattern
		// that checkRemoveAdsExpiry parses, so the two patterns must stay identical.
		Calendar calendar=Calendar.getInstance();
		Date cdate=calendar.getTime();
		final String myformat="yyyy-MM-dd-HH-mm-ss";
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat(myformat);
		String sd=simpleDateFormat.format(cdate);
		// Adding to DAY_OF_YEAR carries into the next month or year and keeps the time of day,
		// e.g. 3 days from the last day of a year lands on day 3 of the next.
		calendar.add(Calendar.DAY_OF_YEAR,day);
		Date nd=calendar.getTime();
		SimpleDateFormat simpleDateFormatday=new SimpleDateFormat(myformat);
		String ed=simpleDateFormatday.format(nd);
		editor.putString("removestart", sd);
		editor.putString("removeend",ed);
		editor.commit();
	}
	//Deduct number of coins
	public void deductCoins(int coins) {
		// Clamps at zero, so deducting 300 from a balance of 200 stores 0 rather than -100; a
		// caller that must refuse a short balance has to compare first, as showRemoveAdsDialog
		// does.
		int remains = getMyCoin()-coins;
		if (remains < 0) {
			remains = 0;
		}
		editor.putInt("MyCoin", remains);
		editor.commit();
	}
	//function for add coins after receive coins
	public void addCoins(int coins){
		// No upper bound is applied; a sum past Integer.MAX_VALUE wraps to a negative int.
		int balance=getMyCoin()+coins;
		editor.putInt("MyCoin",balance);
		editor.commit();
	}
	public int getDayOfMonth(){
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}


	/*Methods to show dialogs... */

	public void showDailyRewardDialog(final Activity activity) {
		// Title-less dialog on a dim background; it can be closed by back or outside touch as well
		// as by the buttons.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int color = activity.getResources().getColor(R.color.dimtransparent);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(color));
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// Width and height come from the display metrics in pixels and are applied to the window
		// after show, at the end of the method.
		WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
		wmlp.width = width;
		wmlp.height = height;
		dialog.setCancelable(true);
		LayoutInflater inflate = activity.getLayoutInflater();
		View v = inflate.inflate(R.layout.windaily_header, null, false);

		final StepIndicator step_indicator = v.findViewById(R.id.step_indicator);
		step_indicator.setStepsCount(7);
		step_indicator.setClickable(false);
		// StepIndicator positions are zero-based, so streak 1 lights step 0, streak 7 lights step
		// 6, and any longer streak stays on step 6.
		if (updateDailyCounter() - 1 < 7) {
			step_indicator.setCurrentStepPosition(updateDailyCounter() - 1);
		} else {
			//any extra number
			step_indicator.setCurrentStepPosition(6);
		}
		DailogTitleView day;
		ImageButton collect = v.findViewById(R.id.wincollectBtn);
		ImageButton cancel = v.findViewById(R.id.wincancelBtn);
		day = v.findViewById(R.id.textday);
		// Shows the raw streak, which can exceed 7, e.g. "Day 9" while the indicator stays on its
		// last step.
		day.setText("Day " + updateDailyCounter());

		dialog.setContentView(v);
		//COLLECT Button Events
		collect.setOnClickListener(new View.OnClickListener() {
			// Pays out only when today's streak differs from the one last paid, then stores the
			// paid value; since the streak changes only on a new day, a second tap on the same day
			// shows the toast instead.
			@Override
			public void onClick(View v) {
				//store current day of year in cdate
				int cdate=Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
				//a counter other than the last collected one means a new day
				if(getTmpCounterDailyReward()!=updateDailyCounter()){
					//Collect to counter
					collectDailyReward(activity);
					//remember the counter that was collected
					setTmpCounterDailyReward(updateDailyCounter());
				}
				else{
					Toast.makeText(activity.getApplicationContext(),"You Already Collect Your Daily Reward!",Toast.LENGTH_SHORT).show();
				}
				// Dismissed on both paths; on the paying path collectDailyReward has already
				// opened its own congratulations dialog.
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
		dialog.getWindow().setAttributes(wmlp);
	}

	/**
	 * Fallbacks used only when a key is missing; although declared below the constructor, field
	 * initializers run before the constructor body, so they are set before any getter can be
	 * called.
	 */
	int defaultCoins = 1000;
	int defaultRewardVideoCoins=100;
	int defaultWatchVideoPerDay=2;
	int defaultSpinLimitPerDay=2;
	boolean defaultCoinConcept=true;
	boolean defaultDisabled=false;
	int defaultDay1Coins = 50;
	int defaultDay2Coins = 75;
	int defaultDay3Coins = 100;
	int defaultDay4Coins = 150;
	int defaultDay5Coins = 200;
	int defaultDay6Coins = 300;
	int defaultDay7Coins = 500;

	/**
	 * Per-day cost falls with length, e.g. 5500 for seven days is about 786 coins a day against
	 * 1000 for one day.
	 */
	int defaultRDay1Coins = 1000;
	int defaultRDay2Coins = 2000;
	int defaultRDay3Coins = 2800;
	int defaultRDay4Coins = 3500;
	int defaultRDay5Coins = 4000;
	int defaultRDay6Coins = 4600;
	int defaultRDay7Coins = 5500;


	public void showGetMoreDialog(final Activity activity,String coin){
		// Shows the given coin text as the title; GET MORE opens EarnCoinActivity and cancel only
		// closes the dialog.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int color = activity.getResources().getColor(R.color.dimtransparent);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(color));
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
		wmlp.width = width;
		wmlp.height = height;
		dialog.setCancelable(true);
		LayoutInflater inflate = activity.getLayoutInflater();
		View v = inflate.inflate(R.layout.getmore_header, null, false);

		DailogTitleView getmore_title;
		ImageButton getmoreBtn = v.findViewById(R.id.getMoreBtn);
		ImageButton getmoreCancel = v.findViewById(R.id.getMoreCancel);
		getmore_title= v.findViewById(R.id.getmoretext);
		getmore_title.setText(coin);

		dialog.setContentView(v);
		//GET MORE Button Events
		getmoreBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent toNextPage=new Intent(activity.getApplicationContext(),EarnCoinActivity.class);
				// startActivity is called on the activity itself, so no new-task flag is needed
				// even though the Intent was built with the application context.
				activity.startActivity(toNextPage);
				dialog.dismiss();
			}
		});
		getmoreCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
		dialog.getWindow().setAttributes(wmlp);
	}

	public void showCongratsDialog(final Activity activity, String congrats){
		// Appends " Coins" to the text, so collectDailyReward's "75" shows as "75 Coins"; both
		// buttons only dismiss.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int color = activity.getResources().getColor(R.color.dimtransparent);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(color));
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
		wmlp.width = width;
		wmlp.height = height;
		dialog.setCancelable(true);
		LayoutInflater inflate = activity.getLayoutInflater();
		View v = inflate.inflate(R.layout.congrates_header, null, false);

		DailogTitleView total;
		ImageButton ok = v.findViewById(R.id.okBtn);
		ImageButton cancel = v.findViewById(R.id.cancelBtn);
		total = v.findViewById(R.id.total);
		total.setText(congrats+" Coins");

		dialog.setContentView(v);
		//OK Button Events
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		dialog.getWindow().setAttributes(wmlp);
	}

	public void showReachLimitDialog(final Activity activity, String title, String msg){
		// Text-only notice: title and message are shown as given, and both buttons only dismiss.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int color = activity.getResources().getColor(R.color.dimtransparent);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(color));
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
		wmlp.width = width;
		wmlp.height = height;
		dialog.setCancelable(true);
		LayoutInflater inflate = activity.getLayoutInflater();
		View v = inflate.inflate(R.layout.reachlimit_header, null, false);

		DailogTitleView reachtitle,reachmsg;
		ImageButton ok = v.findViewById(R.id.okBtn);
		ImageButton cancel = v.findViewById(R.id.cancelBtn);
		reachtitle = v.findViewById(R.id.reachtitle);
		reachmsg = v.findViewById(R.id.reachmsg);
		reachmsg.setText(msg);
		reachtitle.setText(title);
		dialog.setContentView(v);
		//OK Button Events
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		dialog.getWindow().setAttributes(wmlp);
	}

	/**
	 * Kept as instance fields because the anonymous listeners must change them, and Java anonymous
	 * classes can capture only effectively final locals.
	 */
	int selectedRemoveDays=1;
	/**
	 * Price for the current selection, looked up again inside the collect listener from
	 * selectedRemoveDays.
	 */
	int selectedRemoveCost=0;
	public void showRemoveAdsDialog(final Activity activity){
		// Reset at each opening so a choice from an earlier dialog does not carry over; 0 stands
		// for no day tapped yet.
		selectedRemoveDays=0;
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int color = activity.getResources().getColor(R.color.dimtransparent);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(color));
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
		wmlp.width = width;
		wmlp.height = height;
		dialog.setCancelable(true);
		LayoutInflater inflate = activity.getLayoutInflater();
		View v = inflate.inflate(R.layout.removeads_header, null, false);

		ImageButton collect = v.findViewById(R.id.removecollectBtn);
		ImageButton cancel = v.findViewById(R.id.removecancelBtn);
		final DailogTitleView rday1 = v.findViewById(R.id.rday1);
		final DailogTitleView rday2 = v.findViewById(R.id.rday2);
		final DailogTitleView rday3 = v.findViewById(R.id.rday3);
		final DailogTitleView rday4 = v.findViewById(R.id.rday4);
		final DailogTitleView rday5 = v.findViewById(R.id.rday5);
		final DailogTitleView rday6 = v.findViewById(R.id.rday6);
		final DailogTitleView rday7 = v.findViewById(R.id.rday7);

		// Labels read prices through the getters, so values saved by setRDays show here.
		rday1.setText("Day 1 / "+getRDay1Coins()+" coins");rday2.setText("Day 2 / "+getRDay2Coins()+" coins");
		rday3.setText("Day 3 / "+getRDay3Coins()+" coins");rday4.setText("Day 4 / "+getRDay4Coins()+" coins");
		rday5.setText("Day 5 / "+getRDay5Coins()+" coins");rday6.setText("Day 6 / "+getRDay6Coins()+" coins");
		rday7.setText("Day 7 / "+getRDay7Coins()+" coins");

		// Each of the seven listeners records its day count and repaints all seven labels,
		// selected style on the tapped one and unselected on the rest, so exactly one label looks
		// selected after any tap.
		rday1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedRemoveDays=1;
				rday1.setBackgroundResource(R.drawable.removeads_select);
				rday2.setBackgroundResource(R.drawable.removeads_unselect);
				rday3.setBackgroundResource(R.drawable.removeads_unselect);
				rday4.setBackgroundResource(R.drawable.removeads_unselect);
				rday5.setBackgroundResource(R.drawable.removeads_unselect);
				rday6.setBackgroundResource(R.drawable.removeads_unselect);
				rday7.setBackgroundResource(R.drawable.removeads_unselect);
				rday1.setTextColor(activity.getResources().getColor(R.color.removead_select));
				rday2.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday3.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday4.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday5.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday6.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday7.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
			}
		});
		rday2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedRemoveDays=2;
				rday1.setBackgroundResource(R.drawable.removeads_unselect);
				rday2.setBackgroundResource(R.drawable.removeads_select);
				rday3.setBackgroundResource(R.drawable.removeads_unselect);
				rday4.setBackgroundResource(R.drawable.removeads_unselect);
				rday5.setBackgroundResource(R.drawable.removeads_unselect);
				rday6.setBackgroundResource(R.drawable.removeads_unselect);
				rday7.setBackgroundResource(R.drawable.removeads_unselect);
				rday1.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday2.setTextColor(activity.getResources().getColor(R.color.removead_select));
				rday3.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday4.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday5.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday6.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday7.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
			}
		});
		rday3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedRemoveDays=3;
				rday1.setBackgroundResource(R.drawable.removeads_unselect);
				rday2.setBackgroundResource(R.drawable.removeads_unselect);
				rday3.setBackgroundResource(R.drawable.removeads_select);
				rday4.setBackgroundResource(R.drawable.removeads_unselect);
				rday5.setBackgroundResource(R.drawable.removeads_unselect);
				rday6.setBackgroundResource(R.drawable.removeads_unselect);
				rday7.setBackgroundResource(R.drawable.removeads_unselect);
				rday1.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday2.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday3.setTextColor(activity.getResources().getColor(R.color.removead_select));
				rday4.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday5.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday6.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday7.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
			}
		});
		rday4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedRemoveDays=4;
				rday1.setBackgroundResource(R.drawable.removeads_unselect);
				rday2.setBackgroundResource(R.drawable.removeads_unselect);
				rday3.setBackgroundResource(R.drawable.removeads_unselect);
				rday4.setBackgroundResource(R.drawable.removeads_select);
				rday5.setBackgroundResource(R.drawable.removeads_unselect);
				rday6.setBackgroundResource(R.drawable.removeads_unselect);
				rday7.setBackgroundResource(R.drawable.removeads_unselect);
				rday1.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday2.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday3.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday4.setTextColor(activity.getResources().getColor(R.color.removead_select));
				rday5.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday6.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday7.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
			}
		});
		rday5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedRemoveDays=5;
				rday1.setBackgroundResource(R.drawable.removeads_unselect);
				rday2.setBackgroundResource(R.drawable.removeads_unselect);
				rday3.setBackgroundResource(R.drawable.removeads_unselect);
				rday4.setBackgroundResource(R.drawable.removeads_unselect);
				rday5.setBackgroundResource(R.drawable.removeads_select);
				rday6.setBackgroundResource(R.drawable.removeads_unselect);
				rday7.setBackgroundResource(R.drawable.removeads_unselect);
				rday1.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday2.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday3.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday4.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday5.setTextColor(activity.getResources().getColor(R.color.removead_select));
				rday6.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday7.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
			}
		});
		rday6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedRemoveDays=6;
				rday1.setBackgroundResource(R.drawable.removeads_unselect);
				rday2.setBackgroundResource(R.drawable.removeads_unselect);
				rday3.setBackgroundResource(R.drawable.removeads_unselect);
				rday4.setBackgroundResource(R.drawable.removeads_unselect);
				rday5.setBackgroundResource(R.drawable.removeads_unselect);
				rday6.setBackgroundResource(R.drawable.removeads_select);
				rday7.setBackgroundResource(R.drawable.removeads_unselect);
				rday1.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday2.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday3.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday4.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday5.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday6.setTextColor(activity.getResources().getColor(R.color.removead_select));
				rday7.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
			}
		});
		rday7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedRemoveDays=7;
				rday1.setBackgroundResource(R.drawable.removeads_unselect);
				rday2.setBackgroundResource(R.drawable.removeads_unselect);
				rday3.setBackgroundResource(R.drawable.removeads_unselect);
				rday4.setBackgroundResource(R.drawable.removeads_unselect);
				rday5.setBackgroundResource(R.drawable.removeads_unselect);
				rday6.setBackgroundResource(R.drawable.removeads_unselect);
				rday7.setBackgroundResource(R.drawable.removeads_select);
				rday1.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday2.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday3.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday4.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday5.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday6.setTextColor(activity.getResources().getColor(R.color.removead_unselect));
				rday7.setTextColor(activity.getResources().getColor(R.color.removead_select));
			}
		});
		dialog.setContentView(v);
		//initialize first item is shows
		selectedRemoveCost=getRDay1Coins();
		//COLLECT Button Events
		collect.setOnClickListener(new View.OnClickListener() {
			// Refuses to sell while a removal is running, so periods never stack; otherwise the
			// price for the chosen day count is looked up and compared with the balance.
			@Override
			public void onClick(View v) {
				String msg="";
				if(!isAdRemoveStart()){
					//select coin according to remove ads days
					if(selectedRemoveDays==1){
						selectedRemoveCost=getRDay1Coins();
					}
					else if(selectedRemoveDays==2){
						selectedRemoveCost=getRDay2Coins();
					}
					else if(selectedRemoveDays==3){
						selectedRemoveCost=getRDay3Coins();
					}
					else if(selectedRemoveDays==4){
						selectedRemoveCost=getRDay4Coins();
					}
					else if(selectedRemoveDays==5){
						selectedRemoveCost=getRDay5Coins();
					}
					else if(selectedRemoveDays==6){
						selectedRemoveCost=getRDay6Coins();
					}
					else if(selectedRemoveDays==7){
						selectedRemoveCost=getRDay7Coins();
					}
					// A price equal to the balance is accepted and leaves 0 coins.
					if(selectedRemoveCost>getMyCoin()){
						msg="Sorry! You have not enough coin\nTap to get more coins button";
					}
					else{
						//remove ads and save them
						setRemoveAdsPeriod(selectedRemoveDays);
						// The end written by setRemoveAdsPeriod is what checkRemoveAdsExpiry
						// compares against, and the two flags mark the removal as running; each
						// setter commits on its own call.
						setHowManyDayRemove(selectedRemoveDays);
						setRemoveAds(true);
						setAdRemoveStart(true);
						deductCoins(selectedRemoveCost);
						msg="Successfully removed ads for "+selectedRemoveDays +" days";
					}
				}
				else{
					// Reports the day count of the running purchase as stored by
					// setHowManyDayRemove, or 0 if none was stored.
					msg="You have already remove ads for "+prefs.getInt("howmanydayremove",0)+" days";
				}
				// One toast reports any of the three outcomes, then the dialog closes.
				Toast.makeText(activity.getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		dialog.getWindow().setAttributes(wmlp);
	}

	/**
	 * Adds the reward for the current streak and shows it: streaks 1 to 6 pick day1 to day6, and
	 * any streak of 7 or more keeps paying day7, e.g. streak 10 pays the day7 amount (500 by
	 * fallback). updateDailyCounter is evaluated in each test, which gives the same value within
	 * one day, and the reward is read once to add and once to display.
	 */
	public void collectDailyReward(final Activity activity){
		if(updateDailyCounter()==1){
			addCoins(getDay1Reward());
			showCongratsDialog(activity,getDay1Reward()+"");
		}
		else if(updateDailyCounter()==2){
			addCoins(getDay2Reward());
			showCongratsDialog(activity,getDay2Reward()+"");
		}
		else if(updateDailyCounter()==3){
			addCoins(getDay3Reward());
			showCongratsDialog(activity,getDay3Reward()+"");
		}
		else if(updateDailyCounter()==4){
			addCoins(getDay4Reward());
			showCongratsDialog(activity,getDay4Reward()+"");
		}
		else if(updateDailyCounter()==5){
			addCoins(getDay5Reward());
			showCongratsDialog(activity,getDay5Reward()+"");
		}
		else if(updateDailyCounter()==6){
			addCoins(getDay6Reward());
			showCongratsDialog(activity,getDay6Reward()+"");
		}
		else if(updateDailyCounter()>=7){
			addCoins(getDay7Reward());
			showCongratsDialog(activity,getDay7Reward()+"");
		}
	}

}
