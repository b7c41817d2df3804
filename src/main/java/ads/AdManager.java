/*
 * Loads and shows AdMob, Adx and Facebook ads, either inside RelativeLayout containers passed in
 * by the caller or full screen. Each call first checks network availability, RewardManager's
 * remove-ads state and a SharedPreferences flag. A paired string preference holds the ad unit id,
 * with a string resource as fallback, and a failed check usually clears and hides the container.
 * Interstitial state sits in static fields shared with the load and content callbacks: a loading
 * flag blocks overlapping loads and a pending flag marks a failed load for retry. Timed shows run
 * scheduleX, then postXTask, whose XFullTask hands an XFullRunner to the UI thread to call showX.
 */
package ads;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.reward.RewardManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.rensabex.artfontskeyboard.R;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.albelio.AdEligibility;

import com.albelio.PrefKeys;

/**
 * Instance fields hold per-call views, handlers and tasks. The interstitial ads and their flags
 * are static, so every AdManager instance and the callback classes share one copy per network.
 */
public class AdManager {
	
	/**
	 * Kept as a field so the native load listeners, which run later, read the container of the
	 * most recent showAdmobNative call rather than the one passed when they were created.
	 */
	RelativeLayout admobNativeContainer;
	/**
	 * Assigned by AdmobFullLoadCallback.onAdLoaded and set to null by its onAdFailedToLoad;
	 * showAdmobFull shows it only when it is non-null.
	 */
	static com.google.android.gms.ads.interstitial.InterstitialAd admobFullAd;
	/**
	 * Stays true from the start of a load until the ad is shown, fails to show, is dismissed or
	 * fails to load. While it is true, loadAdmobFull does nothing, so a loaded but unshown ad
	 * blocks further requests.
	 */
	public static boolean admobFullLoading;
	/**
	 * Set by a failed load; scheduleAdmobFull and showAdmobFull then reset both flags and request
	 * again.
	 */
	public static boolean admobFullPendingShow;
	/**
	 * Built by scheduleAdmobFull and posted by postAdmobFullTask, so the schedule call has to come
	 * first.
	 */
	private Runnable admobFullTask;
	/**
	 * Recreated on each post and bound to the main looper.
	 */
	private Handler admobFullHandler;
	/**
	 * The view inflated for the most recent AdMob native ad; it is replaced on each load.
	 */
	NativeAdView admobNativeView;
	/**
	 * Cleared by the native load listener's onAdFailedToLoad. Nothing sets it back, so later native ads from
	 * this instance are not attached.
	 */
	public boolean admobNativeEnabled = true;
	
	/**
	 * Holds the on/off flags and ad unit ids that every method reads. All flags default to false,
	 * so a network stays off until its flag is stored as true.
	 */
	SharedPreferences prefs;
	/**
	 * The Adx fields mirror the AdMob ones above and are driven by AdxFullLoadCallback and
	 * AdxFullContentCallback in the same way.
	 */
	RelativeLayout adxNativeContainer;
	static com.google.android.gms.ads.interstitial.InterstitialAd adxFullAd;
	public static boolean adxFullLoading;
	public static boolean adxFullPendingShow;
	private Runnable adxFullTask;
	private Handler adxFullHandler;
	NativeAdView adxNativeView;
	public boolean adxNativeEnabled = true;
	
	/**
	 * Replaced by each loadFacebookFull call. Unlike the AdMob path, showFacebookFull also checks
	 * isAdLoaded before showing it.
	 */
	static InterstitialAd facebookFullAd;
	/**
	 * Set when a load starts. It is cleared only when the ad is dismissed, or when a schedule or
	 * show call finds a pending retry; a load error alone leaves it true.
	 */
	public static boolean facebookFullLoading;
	public static boolean facebookFullPendingShow;
	private Runnable facebookFullTask;
	private Handler facebookFullHandler;
	
	/**
	 * Static, so each new AdManager replaces the instance that all other instances see.
	 */
	static RewardManager rewardManager;

	/**
	 * The expiry check runs on every construction, before any ad call reads isRemoveAds.
	 */
	public AdManager(Context context) {
		prefs = context.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE); 
		rewardManager = new RewardManager(context);
		rewardManager.checkRemoveAdsExpiry();
	}
	
	/**
	 * Converts the screen width from pixels to density-independent pixels for the adaptive
	 * anchored banner. For example, 1080 px at density 2.75 gives 392.7, which the int cast
	 * truncates to 392.
	 */
	private com.google.android.gms.ads.AdSize getAdSize(Context context) {
	    Display display = ((WindowManager) context
	        .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	    DisplayMetrics displayMetrics = new DisplayMetrics();
	    display.getMetrics(displayMetrics);
	    float density = displayMetrics.density;
	    float adWidthPixels = displayMetrics.widthPixels;
	    int adWidth = (int) (adWidthPixels / density);

	    return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
	}
	/**
	 * Registers each asset view of the inflated layout with the NativeAdView, fills it from the
	 * ad, and hides a view when its asset is null. The layout must contain every id looked up
	 * here, and must contain ad_media when isBanner is false.
	 */
	private void populateNativeAdView(com.google.android.gms.ads.nativead.NativeAd nativeAd,
            NativeAdView adView, boolean isBanner) {
		// Only the full layout registers a media view; for banners the media slot stays unset.
		if (!isBanner) {
			adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
		}
		
	    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
	    adView.setBodyView(adView.findViewById(R.id.ad_body));
	    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
	    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
	    adView.setPriceView(adView.findViewById(R.id.ad_price));
	    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
	    adView.setStoreView(adView.findViewById(R.id.ad_store));
	    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

	    ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

	    // Visibility is set in both branches, so the view's state depends on this ad alone and not
	    // on a previous one.
	    if (nativeAd.getBody() == null) {
	        adView.getBodyView().setVisibility(View.GONE);
	    } else {
	        adView.getBodyView().setVisibility(View.VISIBLE);
	        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
	    }

	    if (nativeAd.getCallToAction() == null) {
	        adView.getCallToActionView().setVisibility(View.GONE);
	    } else {
	        adView.getCallToActionView().setVisibility(View.VISIBLE);
	        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
	    }

	    if (nativeAd.getIcon() == null) {
	        adView.getIconView().setVisibility(View.GONE);
	    } else {
	        ((ImageView) adView.getIconView()).setImageDrawable(
	                nativeAd.getIcon().getDrawable());
	        adView.getIconView().setVisibility(View.VISIBLE);
	    }

	    if (nativeAd.getPrice() == null) {
	        adView.getPriceView().setVisibility(View.GONE);
	    } else {
	    	adView.getPriceView().setVisibility(View.GONE);
	        ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
	    }

	    if (nativeAd.getStore() == null) {
	        adView.getStoreView().setVisibility(View.GONE);
	    } else {
	    	adView.getStoreView().setVisibility(View.GONE);
	        ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
	    }

	    if (nativeAd.getStarRating() != null) {
	        ((RatingBar) adView.getStarRatingView())
	                .setRating(nativeAd.getStarRating().floatValue());
	    }
	    adView.getStarRatingView().setVisibility(View.GONE);

	    if (nativeAd.getAdvertiser() == null) {
	        adView.getAdvertiserView().setVisibility(View.GONE);
	    } else {
	        ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
	        adView.getAdvertiserView().setVisibility(View.VISIBLE);
	    }

        // setNativeAd is called last, after every asset view is registered and filled, so the SDK
        // sees the registered views.
        adView.setNativeAd(nativeAd);

        nativeAd.getMediaContent().getVideoController();
	}
	
	//Admob banner ad
		public void showAdmobBanner(Context context, final RelativeLayout container, com.google.android.gms.ads.AdSize sizesAddMob, final boolean aTop) {
			// Shows an adaptive AdMob banner. The banner enters the container only once it has
			// loaded, and any failed check or failed load leaves the container hidden, transparent
			// and empty.
			if (AdEligibility.getInstance(context).isNetworkAvailable(context)) {
				
				if (!rewardManager.isRemoveAds()) {
	            	  
					// Off by default; only a stored true for isABanner enables the banner.
					if(prefs.getBoolean("isABanner", false)){
						final AdView banner = new AdView(context);
						// The ad unit id comes from the ABanner preference, or from the Ad_banner
						// string resource when none is stored.
						banner.setAdUnitId(prefs.getString("ABanner", context.getResources().getString(R.string.Ad_banner)));
						banner.setAdSize(getAdSize(context));
						AdRequest request = new AdRequest.Builder().build(); 
						
						banner.setAdListener(new com.google.android.gms.ads.AdListener() {
							@Override
							public void onAdFailedToLoad(LoadAdError adError) {
								super.onAdFailedToLoad(adError);
								container.setVisibility(View.GONE);
								container.setBackgroundColor(Color.TRANSPARENT);
								container.removeAllViews();
							}
							@Override
							public void onAdImpression() {
								super.onAdImpression();
							}
							
							@Override
							public void onAdLoaded() {
								super.onAdLoaded();
								// Clearing first means a repeat call replaces the banner rather
								// than stacking a second one.
								container.removeAllViews();
								container.addView(banner);
							}
						});
						
						
						banner.loadAd(request);
						
						// Layout params go on the banner before onAdLoaded adds it: top or bottom,
						// centred horizontally.
						RelativeLayout.LayoutParams bannerParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if(aTop){    		 
							bannerParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						}else{	        		 
							bannerParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); 
						}
						bannerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
						banner.setLayoutParams(bannerParam);
					}else {
						// A disabled flag, removed ads and no network all end the same way: the
						// container is hidden, made transparent and emptied.
						container.setVisibility(View.GONE);
						container.setBackgroundColor(Color.TRANSPARENT);
						container.removeAllViews();
					}
				}else {
					container.setVisibility(View.GONE);
					container.setBackgroundColor(Color.TRANSPARENT);
					container.removeAllViews();
				}
			} else {
				container.setVisibility(View.GONE);
				container.setBackgroundColor(Color.TRANSPARENT);
				container.removeAllViews();
				
			}
		}
		
	/**
	 * Loads the full-screen ad of every network; each load still checks its own remote-config
	 * flag.
	 */
	public void loadAds(Context context) {
		// Each load returns at once; the results arrive later through the load callbacks and
		// listeners.
		loadAdmobFull(context);
		loadAdxFull(context);
		loadFacebookFull(context);
	}

	/**
	 * Banners and native ads load when they are shown, into the container given then, so there is
	 * nothing to fetch ahead.
	 */
	public void loadBannerAds(Context context) {
	}

	public void loadNativeAds(Context context) {
	}

	/**
	 * Requests an AdMob interstitial only when the device is online, ads are not removed, isAFull
	 * is true and no load is in flight. AdmobFullLoadCallback receives the result and either
	 * stores the ad or marks a retry.
	 */
	public void loadAdmobFull(Context context) {
		if (AdEligibility.getInstance(context).isNetworkAvailable(context)) {
			if (!rewardManager.isRemoveAds()) {
				if (prefs.getBoolean("isAFull", false)) {
					if (!admobFullLoading) {
						// Set before the asynchronous request, so a second call in the meantime
						// sees it and returns.
						admobFullLoading = true;
						AdRequest request = new AdRequest.Builder().build();
						// Each request gets its own callback carrying this manager and context, so
						// the content callback can call loadAdmobFull again after dismissal.
						com.google.android.gms.ads.interstitial.InterstitialAd.load(context, prefs.getString("AFull", context.getResources().getString(R.string.Ad_full)), request, new AdmobFullLoadCallback(this, context));
					}                                                                 
				}                                                                 
			}                                                                             
		}                                                                             
	}
		
	/**
	 * Stores a fresh AdmobFullTask for postAdmobFullTask. If the last load failed, it also clears
	 * both flags and loads again, so an ad may be ready by the time the task runs.
	 */
	public void scheduleAdmobFull(Activity activity, Context context) {
		try {
			admobFullTask = new AdmobFullTask(this, activity, context);

			if (admobFullPendingShow) {
				admobFullLoading = false;	//Reset loading state
				admobFullPendingShow = false;
				loadAdmobFull(context);
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Loads one AdMob native ad and, when it arrives, inflates the banner or full layout, fills it
	 * and puts it in the container. The view appears only if no earlier native load on this
	 * instance has failed.
	 */
	public void showAdmobNative(Context context, Activity activity,  final RelativeLayout container, final boolean isBanner){
		admobNativeContainer = container;
		
		if (AdEligibility.getInstance(context).isNetworkAvailable(context)) {
			if (!rewardManager.isRemoveAds()) {
				if(prefs.getBoolean("isAnative", false)){
	                AdLoader.Builder builder = new AdLoader.Builder(context, prefs.getString("ANative", context.getResources().getString(R.string.Ad_native)));

	                // Captured as a final local so the anonymous listener can inflate from the
	                // activity later.
	                final Activity activityTemp = activity;
	    	        builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
	    	            @Override
	    	            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
	    	                
	    	                LayoutInflater inflater = (LayoutInflater) activityTemp
	    	                        .getLayoutInflater();
	    	                // isBanner picks native_banner_ads or native_full_ads.
	    	                // populateNativeAdView gets the same flag, so it registers a media
	    	                // view only for the full layout.
	    	                if(isBanner){
	    	                	admobNativeView = (NativeAdView) inflater.inflate(R.layout.native_banner_ads, null);
								
	    	                }else{
	    	                	admobNativeView = (NativeAdView) inflater.inflate(R.layout.native_full_ads, null);
								
	    	                }
	    	                populateNativeAdView(unifiedNativeAd, admobNativeView, isBanner);
	    	                admobNativeContainer.removeAllViews();
	    	                // admobNativeEnabled is checked after the container is cleared, so a
	    	                // disabled instance leaves the container hidden and empty even when an
	    	                // ad arrives.
	    	                if(admobNativeEnabled){
	    	                	admobNativeContainer.addView(admobNativeView);
	    	                }else{
	    	                	admobNativeContainer.setBackgroundColor(Color.TRANSPARENT);
		        	    		admobNativeContainer.removeAllViews();
		        	    		admobNativeContainer.setVisibility(View.GONE);
	    	                }
	    	            }

						
	    	        });

	    	        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
						@Override
						public void onAdFailedToLoad(LoadAdError adError) {
							super.onAdFailedToLoad(adError);
							admobNativeEnabled = false;
							admobNativeContainer.setBackgroundColor(Color.TRANSPARENT);
							admobNativeContainer.removeAllViews();
							admobNativeContainer.setVisibility(View.GONE);
						}
	    	        	
					});
	    	
	    	        AdLoader adLoader = builder.build();
	    	        AdRequest request = new AdRequest.Builder().build();
	    	        adLoader.loadAd(request);
	    	        
				}else{
	        		 container.setBackgroundColor(Color.TRANSPARENT);
		     		container.removeAllViews();
	        		 container.setVisibility(View.GONE);
	        	 }
			}else{
				container.setBackgroundColor(Color.TRANSPARENT);
	    		container.removeAllViews();
				container.setVisibility(View.GONE);
	        }
	        	 
		}else{
			container.setBackgroundColor(Color.TRANSPARENT);
    		container.removeAllViews();
	        container.setVisibility(View.GONE);
		}
	}
	
	//Adx banner ad
			public void showAdxBanner(Context context, final RelativeLayout container, com.google.android.gms.ads.AdSize sizesAddMob, final boolean aTop) {
				// Same flow as showAdmobBanner, but for the Adx unit and with the fixed BANNER
				// size instead of an adaptive one. The flag is checked before remove-ads here,
				// which gives the same result.
				if (AdEligibility.getInstance(context).isNetworkAvailable(context)) {
					
					if(prefs.getBoolean("isAdxBanner", false)){
						if (!rewardManager.isRemoveAds()) {
						final AdView banner = new AdView(context);
						banner.setAdUnitId(prefs.getString("AdxBanner", context.getResources().getString(R.string.AdxBanner)));
						banner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
						AdRequest request = new AdRequest.Builder().build(); 
						
						banner.setAdListener(new com.google.android.gms.ads.AdListener() {
							@Override
							public void onAdFailedToLoad(LoadAdError adError) {
								super.onAdFailedToLoad(adError);
								container.setVisibility(View.GONE);
								container.setBackgroundColor(Color.TRANSPARENT);
								container.removeAllViews();
							}
							@Override
							public void onAdImpression() {
								super.onAdImpression();
							}
							
							@Override
							public void onAdLoaded() {
								super.onAdLoaded();
								container.removeAllViews();
								container.addView(banner);
							}
						});
						banner.loadAd(request);
						
						RelativeLayout.LayoutParams bannerParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						if(aTop){    		 
							bannerParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						}else{	        		 
							bannerParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); 
						}
						bannerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
						banner.setLayoutParams(bannerParam);
						}else{
			        		 container.setVisibility(View.GONE);
			        		 container.setBackgroundColor(Color.TRANSPARENT);
				     		container.removeAllViews();
			        	 }
					}else{
		        		 container.setVisibility(View.GONE);
		        		 container.setBackgroundColor(Color.TRANSPARENT);
			     		container.removeAllViews();
		        	 }
				} else {
					container.setVisibility(View.GONE);
					container.setBackgroundColor(Color.TRANSPARENT);
					container.removeAllViews();
				}
			}
			
			/**
			 * Same guard chain as loadAdmobFull, using isAdxFull and the AdxFull unit id;
			 * AdxFullLoadCallback either stores the ad or marks a retry.
			 */
			public void loadAdxFull(Context context) {
				if (AdEligibility.getInstance(context).isNetworkAvailable(context)) {
					if (!rewardManager.isRemoveAds()) {
						if (prefs.getBoolean("isAdxFull", false)) {
							if (!adxFullLoading) {
								adxFullLoading = true;
								AdRequest request = new AdRequest.Builder().build();
								com.google.android.gms.ads.interstitial.InterstitialAd.load(context, prefs.getString("AdxFull", context.getResources().getString(R.string.AdxFull)), request, new AdxFullLoadCallback(this, context));
							}                                                                 
						}                                                                 
					}                                                                             
				}                                                                             
			}
				
			/**
			 * Mirrors scheduleAdmobFull for the Adx interstitial and its flags.
			 */
			public void scheduleAdxFull(Activity activity, Context context) {
				try {
					adxFullTask = new AdxFullTask(this, activity, context);

					if (adxFullPendingShow) {
						adxFullLoading = false;	//Reset loading state
						adxFullPendingShow = false;
						loadAdxFull(context);
					}
				} catch (Exception e) {}
			}
			
			/**
			 * Mirrors showAdmobNative for the Adx native unit using the adx fields, so an Adx
			 * failure does not clear the AdMob native flag.
			 */
			public void showAdxNative(Context context, Activity activity,  final RelativeLayout container, final boolean isBanner){
				adxNativeContainer = container;
				
				if (AdEligibility.getInstance(context).isNetworkAvailable(context)) {
					if (!rewardManager.isRemoveAds()) {
					if(prefs.getBoolean("isAdxNative", false)){
		                AdLoader.Builder builder = new AdLoader.Builder(context, prefs.getString("AdxNative", context.getResources().getString(R.string.AdxNative)));

		                final Activity activityTemp = activity;
		    	        builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
		    	            @Override
		    	            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
		    	                
		    	                LayoutInflater inflater = (LayoutInflater) activityTemp
		    	                        .getLayoutInflater();
		    	                if(isBanner){
		    	                	adxNativeView = (NativeAdView) inflater.inflate(R.layout.native_banner_ads, null);
									
		    	                }else{
		    	                	adxNativeView = (NativeAdView) inflater.inflate(R.layout.native_full_ads, null);
									
		    	                }
		    	                populateNativeAdView(unifiedNativeAd, adxNativeView, isBanner);
		    	                adxNativeContainer.removeAllViews();
		    	                if(adxNativeEnabled){
		    	                	adxNativeContainer.addView(adxNativeView);
		    	                }else{
		    	                	adxNativeContainer.setBackgroundColor(Color.TRANSPARENT);
			        	    		adxNativeContainer.removeAllViews();
			        	    		adxNativeContainer.setVisibility(View.GONE);
		    	                }
		    	            }

							
		    	        });

		    	        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
							@Override
							public void onAdFailedToLoad(LoadAdError adError) {
								super.onAdFailedToLoad(adError);
								adxNativeEnabled = false;
								adxNativeContainer.setBackgroundColor(Color.TRANSPARENT);
								adxNativeContainer.removeAllViews();
								adxNativeContainer.setVisibility(View.GONE);
							}
		    	        	
						});
		    	
		    	        AdLoader adLoader = builder.build();
		    	        AdRequest request = new AdRequest.Builder().build();
		    	        adLoader.loadAd(request);
		    	        
					}else{
		        		 container.setBackgroundColor(Color.TRANSPARENT);
			     		container.removeAllViews();
		        		 container.setVisibility(View.GONE);
		        	 }
					}else{
		        		 container.setBackgroundColor(Color.TRANSPARENT);
			     		container.removeAllViews();
		        		 container.setVisibility(View.GONE);
		        	 }
				}else{
					container.setBackgroundColor(Color.TRANSPARENT);
		    		container.removeAllViews();
			        container.setVisibility(View.GONE);
				}
			}
	
	
	/**
	 * Builds a Facebook banner view with the application context, adds it to the container at once
	 * and then loads it. Unlike the AdMob banners, the view sits in the container before the load
	 * finishes.
	 */
	public void showFacebookBanner(final Context context, final RelativeLayout container, final boolean top, AdSize adsize) {
		if (AdEligibility.getInstance(context).isNetworkAvailable(context)) {
			if (!rewardManager.isRemoveAds()) {
				if (prefs.getBoolean("isFBanner", false)) {
					try {
						com.facebook.ads.AdView adView = new com.facebook.ads.AdView(context.getApplicationContext(), prefs.getString("FBanner", context.getResources().getString(R.string.f_banner)), adsize);
						
						// addView gives the view default RelativeLayout.LayoutParams, which the
						// next lines fetch and modify; before addView, getLayoutParams would
						// return null.
						container.removeAllViews();
						container.addView(adView);
						
						RelativeLayout.LayoutParams adParams = (RelativeLayout.LayoutParams) adView.getLayoutParams();
						if (top) {  
							adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						}else {
							adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						}
						
						AdListener adListener = new AdListener() {
							@Override
							public void onError(Ad ad, AdError adError) {
								container.setBackgroundColor(Color.TRANSPARENT);
								container.removeAllViews();
								container.setVisibility(View.GONE);
							}
							
							@Override
							public void onAdLoaded(Ad ad) {
								// A solid background appears behind the banner only after it
								// loads.
								container.setBackgroundColor(Color.parseColor("#557efa"));
							}

							@Override
							public void onAdClicked(Ad ad) {
								
							}

							@Override
							public void onLoggingImpression(Ad ad) {
								
							}
						};
						
						// The rule added above takes effect through setLayoutParams, which
						// requests a new layout.
						adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
						adView.setLayoutParams(adParams);
						
					} catch (Exception e) {}
				}
			}else {
				container.setVisibility(View.GONE);
				
			}
		}else {
			container.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds a new Facebook interstitial each time a load is allowed, replacing the static
	 * reference. Its listener records failure or success in the pending flag, and a dismissal
	 * starts the next load.
	 */
	public void loadFacebookFull(final Context context) {
		if (AdEligibility.getInstance(context).isNetworkAvailable(context)) {
			if (!rewardManager.isRemoveAds()) {
				if (prefs.getBoolean("isFFull", false)) {
					if(!facebookFullLoading) {
						facebookFullLoading = true;
						facebookFullAd = new InterstitialAd(context, prefs.getString("FFull", context.getResources().getString(R.string.f_full)));
						
						InterstitialAdListener adListener = new InterstitialAdListener() {
							@Override
							public void onError(Ad ad, AdError adError) {
								// facebookFullLoading stays true here, so loadFacebookFull ignores
								// calls until scheduleFacebookFull or showFacebookFull sees this
								// pending flag and resets it.
								facebookFullPendingShow = true;
							}

							@Override
							public void onAdLoaded(Ad ad) {
								facebookFullPendingShow = false;
							}

							@Override
							public void onAdClicked(Ad ad) {}

							@Override
							public void onLoggingImpression(Ad ad) {}

							@Override
							public void onInterstitialDisplayed(Ad ad) {}

							@Override
							public void onInterstitialDismissed(Ad ad) {
								// Both flags are reset first; otherwise the recursive load would
								// still see loading as true and return.
								facebookFullLoading = false;	//Reset loading state
								facebookFullPendingShow = false;	//Reset pending state
								loadFacebookFull(context);	//Load next Ad
							}
						};
						
						facebookFullAd.loadAd(facebookFullAd.buildLoadAdConfig().withAdListener(adListener).build());
					}
				}
			}
		} 
	}
	
	/**
	 * Unlike the AdMob and Adx versions, the task is stored only when the network is available;
	 * otherwise the field keeps its previous task.
	 */
	public void scheduleFacebookFull(Activity activity, Context context) {
		try {
			if (AdEligibility.getInstance(context).isNetworkAvailable(context)) {
				facebookFullTask = new FacebookFullTask(this, activity, context);

				if (facebookFullPendingShow) {
					facebookFullLoading = false;	//Reset loading state
					facebookFullPendingShow = false;
					loadFacebookFull(context);
				}
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Loads a Facebook native ad and renders it with the SDK template at full width and 800 px
	 * tall. On error it falls back to the AdMob native full layout when isFailLoad is true, and
	 * otherwise hides the container.
	 */
	public void showFacebookNative(final Context context, final Activity activity,  final RelativeLayout container){
		if (AdEligibility.getInstance(context).isNetworkAvailable(context)) {
			if (!rewardManager.isRemoveAds()) {
				if(prefs.getBoolean("isFNative", false)){
					final NativeAd nativeAd = new NativeAd(context, prefs.getString("FNative", context.getResources().getString(R.string.f_native)));
					
					NativeAdListener adListener1 = new NativeAdListener() {

						@Override
						public void onError(Ad ad, AdError adError) {
							// isFailLoad turns a Facebook failure into an AdMob native request for
							// the same container, which still runs its own checks and its
							// isAnative flag.
							if(prefs.getBoolean("isFailLoad",false)){
								showAdmobNative(context, activity, container, false);
							}else {
								container.setBackgroundColor(Color.TRANSPARENT);
								container.removeAllViews();
								container.setVisibility(View.GONE);
							}
							
						}

						@Override
						public void onAdLoaded(Ad ad) {
		 					container.removeAllViews();
							
							View ad1 = com.facebook.ads.NativeAdView.render(activity, nativeAd);
							// The height is a fixed 800 pixels, not density-independent, so it
							// takes a different share of the screen at different densities.
							RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 800);
							container.addView(ad1, layoutParams1);
							
						}

						@Override
						public void onAdClicked(Ad ad) {
							
						}

						@Override
						public void onLoggingImpression(Ad ad) {
							
						}

						@Override
						public void onMediaDownloaded(Ad ad) {
							
						}
					};
					
					nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(adListener1).build());
					
				}else{
	        		 container.setBackgroundColor(Color.TRANSPARENT);
		     		container.removeAllViews();
	        		 container.setVisibility(View.GONE);
	        	 }
			}else{
				container.setBackgroundColor(Color.TRANSPARENT);
	    		container.removeAllViews();
		       container.setVisibility(View.GONE);
			}
		}else{
			container.setBackgroundColor(Color.TRANSPARENT);
    		container.removeAllViews();
		    container.setVisibility(View.GONE);
		}
	}
	/**
	 * Shows a Facebook native banner of the given template type at the top or bottom of the
	 * container. On error it falls back to the AdMob native banner layout when isFailLoad is true.
	 */
	public void showFacebookNativeBanner(final Context context,
						 final Activity activity, 
						 final RelativeLayout container, 
						 final NativeBannerAdView.Type placementId,
						 boolean aTop) {
		if (AdEligibility.getInstance(context).isNetworkAvailable(context)) {
			if (!rewardManager.isRemoveAds()) {
			if (prefs.getBoolean("isFNativeBanner", false)) {
				NativeBannerAd nativeBannerAd = new NativeBannerAd(context, prefs.getString("FNativeBanner", context.getResources().getString(R.string.f_bannernative)));
				
				NativeAdListener adListener = new NativeAdListener() {
					
					@Override
					public void onMediaDownloaded(Ad ad) {}
					
					@Override
					public void onError(Ad ad, AdError adError) { 
						// Same fallback as the full native ad, but using the AdMob banner layout.
						if(prefs.getBoolean("isFailLoad",false)){
							showAdmobNative(context, activity, container, true);
						}else {
							container.setBackgroundColor(Color.TRANSPARENT);
							container.removeAllViews();
							container.setVisibility(View.GONE);
						}
					}
					
					@Override
					public void onAdLoaded(Ad ad) {	 
						container.removeAllViews();
						// Fixed colours: a white card, black text and a blue button with white
						// text.
						NativeAdViewAttributes viewAttributes = new NativeAdViewAttributes(context)
			        	          .setBackgroundColor(Color.WHITE)
			        	          .setTitleTextColor(Color.BLACK)
			        	          .setDescriptionTextColor(Color.BLACK)
			        	          .setButtonColor(Color.BLUE)
			        	           .setButtonTextColor(Color.WHITE);
						View ad1 = NativeBannerAdView.render(activity, nativeBannerAd, placementId, viewAttributes);
						// Added first so the template view gets RelativeLayout params to which the
						// top or bottom rule can be added.
						container.addView(ad1);
						RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ad1.getLayoutParams();
						if(aTop){    		 
							layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						}else{
							layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						}
						ad1.setLayoutParams(layoutParams1); 
					}
					
					@Override
					public void onAdClicked(Ad ad) {}
					
					@Override
					public void onLoggingImpression(Ad ad) {}
				};
				
				nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(adListener).build());
			}else{
        		 container.setBackgroundColor(Color.TRANSPARENT);
	     		container.removeAllViews();
        		 container.setVisibility(View.GONE);
        	 }
			}else{
				container.setBackgroundColor(Color.TRANSPARENT);
	    		container.removeAllViews();
		       container.setVisibility(View.GONE);
			}
		}else{
			container.setBackgroundColor(Color.TRANSPARENT);
    		container.removeAllViews();
		    container.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows the stored AdMob interstitial if there is one. AdmobFullContentCallback starts the
	 * reload after dismissal, while a pending retry is started here.
	 */
	public void showAdmobFull(Activity activity, Context context) {
		try {
			if (AdEligibility.getInstance(context).isNetworkAvailable(context)) {
				if (prefs.getBoolean("isAFull", false)) {
					if (!rewardManager.isRemoveAds()) {
						// A null ad means nothing has loaded or the last load failed; the call
						// then does nothing.
						if (admobFullAd != null) {
							admobFullAd.show(activity);
							// If a failed load is still marked pending, both flags are cleared and
							// a new request starts, so the next scheduled show may find an ad.
							if (admobFullPendingShow) {
								admobFullLoading = false;	//Reset loading state
								admobFullPendingShow = false;
								loadAdmobFull(context);
							}
							
						}
					}
				}
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Posts the task stored by scheduleAdmobFull to the main looper with a 1 ms delay. The task
	 * then hands an AdmobFullRunner to the activity's UI thread, which calls showAdmobFull.
	 */
	public void postAdmobFullTask() {
		try {
			admobFullHandler = new Handler(Looper.getMainLooper());
			admobFullHandler.postDelayed(admobFullTask, 1);
		} catch (Exception e) {}
	}
	
	/**
	 * Mirrors showAdmobFull for the Adx interstitial and its flags.
	 */
	public void showAdxFull(Activity activity, Context context) {
		try {
			if (AdEligibility.getInstance(context).isNetworkAvailable(context)) {
				if (prefs.getBoolean("isAdxFull", false)) {
					if (!rewardManager.isRemoveAds()) {
						if (adxFullAd != null) {
							adxFullAd.show(activity);
							if (adxFullPendingShow) {
								adxFullLoading = false;	//Reset loading state
								adxFullPendingShow = false;
								loadAdxFull(context);
							}
							
						}
					}
				}
			}
		} catch (Exception e) {}
	}
	
	/**
	 * Same as postAdmobFullTask, for the task stored by scheduleAdxFull.
	 */
	public void postAdxFullTask() {
		try {
			adxFullHandler = new Handler(Looper.getMainLooper());
			adxFullHandler.postDelayed(adxFullTask, 1);
		} catch (Exception e) {}
	}
	
	/**
	 * Takes no activity because the Facebook show call needs none. The isAdLoaded check keeps an
	 * ad that failed or is still loading from being shown.
	 */
	public void showFacebookFull(final Context context) {
		try {
			if (AdEligibility.getInstance(context).isNetworkAvailable(context)) {
				if (prefs.getBoolean("isFFull", false)) {
					if (!rewardManager.isRemoveAds()) {
						if (facebookFullAd != null && facebookFullAd.isAdLoaded()) {
							facebookFullAd.show();
							if (facebookFullPendingShow) {
								facebookFullLoading = false;	//Reset loading state
								facebookFullPendingShow = false;
								loadFacebookFull(context);
							}
						}
					}
				}
			}
		} catch (Exception e) {}
	}
	
	/**
	 * scheduleFacebookFull stores a task only when online, so this posts the last task stored
	 * while the network was available.
	 */
	public void postFacebookFullTask() {
		try {
			facebookFullHandler = new Handler(Looper.getMainLooper());
			facebookFullHandler.postDelayed(facebookFullTask, 1);
		} catch (Exception e) {}
	}
}
