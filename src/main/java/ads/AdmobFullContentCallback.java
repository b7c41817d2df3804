package ads;

import app.ads.a_2;
import app.ads.j_2;

/**
 * b() clears both flags and loads the next ad. c() and e() clear only the loading flag.
 */
class AdmobFullContentCallback extends j_2{

	final AdmobFullLoadCallback loadCallback;
	
	AdmobFullContentCallback(AdmobFullLoadCallback loadCallback) {
		this.loadCallback = loadCallback;
	}
	
	@Override
    public void b() {
		super.b();
		AdManager.admobFullLoading = false;	//Reset loading state
		AdManager.admobFullPendingShow = false;	//Reset pending state
		loadCallback.adManager.loadAdmobFull(loadCallback.context);	//Load next Ad
    }
	
	@Override
    public void c(a_2 adError) {
		super.c(adError);
		AdManager.admobFullLoading = false;	//Reset loading state
    }
	
	@Override
    public void e() {
		super.e();
		AdManager.admobFullLoading = false;	//Reset loading state
    }
}
