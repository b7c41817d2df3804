package ads;

import android.content.Context;

import app.ads.k_2;
import j6.a_2;
import j6.b_2;

/**
 * b() keeps the ad statically and attaches the content callback. a() clears the ad and marks a
 * retry as pending.
 */
class AdmobFullLoadCallback extends b_2 {

	final AdManager adManager;
	final Context context;
	
	AdmobFullLoadCallback(AdManager adManager, Context context) {
		this.adManager = adManager;
		this.context = context;
	}
	
	 @Override
	public void b(a_2 admobInterstitial) {
		super.b(admobInterstitial);
		AdManager.admobFullAd = admobInterstitial;
		AdManager.admobFullAd.b(new AdmobFullContentCallback(this));
     }
	 
	 @Override
	public void a(k_2 loadAdError) {
		super.a(loadAdError);
		AdManager.admobFullAd = null;	//clear Ad reference
		AdManager.admobFullLoading = false;	//Reset loading state
		AdManager.admobFullPendingShow = true;	//Set pending state
     }
}
