package ads;

import android.content.Context;

import app.ads.k_2;
import j6.a_2;
import j6.b_2;

/**
 * b() keeps the Adx ad statically and attaches its content callback. a() clears the ad and marks a
 * retry as pending.
 */
class AdxFullLoadCallback extends b_2 {

	final AdManager adManager;
	final Context context;
	
	AdxFullLoadCallback(AdManager adManager, Context context) {
		this.adManager = adManager;
		this.context = context;
	}
	
	 @Override
	public void b(a_2 admobInterstitial) {
		super.b(admobInterstitial);
		AdManager.adxFullAd = admobInterstitial;
		AdManager.adxFullAd.b(new AdxFullContentCallback(this));
     }
	 
	 @Override
	public void a(k_2 loadAdError) {
		super.a(loadAdError);
		AdManager.adxFullAd = null;	//clear Ad reference
		AdManager.adxFullLoading = false;	//Reset loading state
		AdManager.adxFullPendingShow = true;	//Set pending state
     }
}
