package ads;

import app.ads.a_2;
import app.ads.j_2;

/**
 * b() clears both Adx flags and loads the next ad. c() and e() clear only the loading flag.
 */
class AdxFullContentCallback extends j_2{

	final AdxFullLoadCallback loadCallback;
	
	AdxFullContentCallback(AdxFullLoadCallback loadCallback) {
		this.loadCallback = loadCallback;
	}
	
	@Override
    public void b() {
		super.b();
		AdManager.adxFullLoading = false;	//Reset loading state
		AdManager.adxFullPendingShow = false;	//Reset pending state
		loadCallback.adManager.loadAdxFull(loadCallback.context);	//Load next Ad
    }
	
	@Override
    public void c(a_2 adError) {
		super.c(adError);
		AdManager.adxFullLoading = false;	//Reset loading state
    }
	
	@Override
    public void e() {
		super.e();
		AdManager.adxFullLoading = false;	//Reset loading state
    }
}
