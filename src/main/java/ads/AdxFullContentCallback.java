package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * onAdDismissedFullScreenContent clears both Adx flags and loads the next ad. onAdFailedToShowFullScreenContent and onAdShowedFullScreenContent clear only the loading flag.
 */
class AdxFullContentCallback extends FullScreenContentCallback{

	final AdxFullLoadCallback loadCallback;
	
	AdxFullContentCallback(AdxFullLoadCallback loadCallback) {
		this.loadCallback = loadCallback;
	}
	
	@Override
    public void onAdDismissedFullScreenContent() {
		super.onAdDismissedFullScreenContent();
		AdManager.adxFullLoading = false;	//Reset loading state
		AdManager.adxFullPendingShow = false;	//Reset pending state
		loadCallback.adManager.loadAdxFull(loadCallback.context);	//Load next Ad
    }
	
	@Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
		super.onAdFailedToShowFullScreenContent(adError);
		AdManager.adxFullLoading = false;	//Reset loading state
    }
	
	@Override
    public void onAdShowedFullScreenContent() {
		super.onAdShowedFullScreenContent();
		AdManager.adxFullLoading = false;	//Reset loading state
    }
}
