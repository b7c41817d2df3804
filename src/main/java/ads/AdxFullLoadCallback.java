package ads;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * onAdLoaded keeps the Adx ad statically and attaches its content callback. onAdFailedToLoad clears the ad and marks a
 * retry as pending.
 */
class AdxFullLoadCallback extends InterstitialAdLoadCallback {

	final AdManager adManager;
	final Context context;
	
	AdxFullLoadCallback(AdManager adManager, Context context) {
		this.adManager = adManager;
		this.context = context;
	}
	
	 @Override
	public void onAdLoaded(InterstitialAd admobInterstitial) {
		super.onAdLoaded(admobInterstitial);
		AdManager.adxFullAd = admobInterstitial;
		AdManager.adxFullAd.setFullScreenContentCallback(new AdxFullContentCallback(this));
     }
	 
	 @Override
	public void onAdFailedToLoad(LoadAdError loadAdError) {
		super.onAdFailedToLoad(loadAdError);
		AdManager.adxFullAd = null;	//clear Ad reference
		AdManager.adxFullLoading = false;	//Reset loading state
		AdManager.adxFullPendingShow = true;	//Set pending state
     }
}
