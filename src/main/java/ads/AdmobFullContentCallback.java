package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * onAdDismissedFullScreenContent clears both flags and loads the next ad. onAdFailedToShowFullScreenContent and onAdShowedFullScreenContent clear only the loading flag.
 */
class AdmobFullContentCallback extends FullScreenContentCallback{

	final AdmobFullLoadCallback loadCallback;
	
	AdmobFullContentCallback(AdmobFullLoadCallback loadCallback) {
		this.loadCallback = loadCallback;
	}
	
	@Override
    public void onAdDismissedFullScreenContent() {
		super.onAdDismissedFullScreenContent();
		AdManager.admobFullLoading = false;	//Reset loading state
		AdManager.admobFullPendingShow = false;	//Reset pending state
		loadCallback.adManager.loadAdmobFull(loadCallback.context);	//Load next Ad
    }
	
	@Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
		super.onAdFailedToShowFullScreenContent(adError);
		AdManager.admobFullLoading = false;	//Reset loading state
    }
	
	@Override
    public void onAdShowedFullScreenContent() {
		super.onAdShowedFullScreenContent();
		AdManager.admobFullLoading = false;	//Reset loading state
    }
}
