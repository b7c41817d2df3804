package ads;

import android.content.Context;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * onAdLoaded keeps the ad statically and attaches the content callback. onAdFailedToLoad clears the ad and marks a
 * retry as pending.
 */
class AdmobFullLoadCallback extends InterstitialAdLoadCallback {

	final AdManager adManager;
	final Context context;
	
	AdmobFullLoadCallback(AdManager adManager, Context context) {
		this.adManager = adManager;
		this.context = context;
	}
	
	 @Override
	public void onAdLoaded(InterstitialAd admobInterstitial) {
		super.onAdLoaded(admobInterstitial);
		AdManager.admobFullAd = admobInterstitial;
		AdManager.admobFullAd.setFullScreenContentCallback(new AdmobFullContentCallback(this));
     }
	 
	 @Override
	public void onAdFailedToLoad(LoadAdError loadAdError) {
		super.onAdFailedToLoad(loadAdError);
		AdManager.admobFullAd = null;	//clear Ad reference
		AdManager.admobFullLoading = false;	//Reset loading state
		AdManager.admobFullPendingShow = true;	//Set pending state
     }
}
