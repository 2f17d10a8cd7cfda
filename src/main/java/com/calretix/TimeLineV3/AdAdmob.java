/*
 * Manages the Google ads consent flow and the adaptive banner ad for the calendar (`Cal`) and
 * timeline (`Line`) screens. `AdPrivacy` runs first: it fetches the consent state into the shared
 * static `consentInformation`. Where needed, it has `loadForm` show the consent form. It then
 * calls the screen's `afterLoadBanner`, chosen by `mflag` (1 for `Cal`, 2 for `Line`).
 * `loadBanner` returns null until that state exists and allows ad requests. `adPause`, `adResume`
 * and `adDestroy` tie the returned `AdView` to the activity lifecycle.
 */
package com.calretix.TimeLineV3;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class AdAdmob {


    // *********admob***********
    private static final String LOG_TAG = "Interstitial==>>";
    private static final String ADMOB_AD_INSERT_UNIT_ID = "";//인터스티셜 광고 ID

    //***********Admob 관련**************
    public static ConsentInformation consentInformation;
    /**
     * Last form loaded by `loadForm`; `presentForm` shows this instance, so it is null until one
     * load has succeeded.
     */
    public static ConsentForm consentForm;
    /**
     * Set true once a consent form is reported available; nothing in this class sets it back to
     * false.
     */
    public static boolean privacy_menu_visiable = false;

    private static NativeAd mNativeAd;
    private static InterstitialAd interstitialAd;

    /**
     * When true, `AdPrivacy` builds its consent request with debug settings instead of the normal
     * under-age-of-consent flag.
     */
    public static boolean debugMode = false;

    public static AddItem AdCallActiviyNative;


    /**
     * Starts the Mobile Ads SDK; the completion listener is empty, so callers do not wait for
     * initialization before requesting ads.
     */
    public static void initAdmob(Context context){
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }


    /**
     * Returns null, and shows nothing, when consent state is not loaded yet or ads may not be
     * requested. Otherwise it adds a new `AdView` with unit id `Code` to the activity's
     * `ad_view_container`. The size must be set before `loadAd`, as done here. `mContext` must be
     * an `Activity` whose layout holds that container.
     */
    public static AdView loadBanner(Context mContext,String Code) {

        if(consentInformation==null){
            return  null;
        }

        if(canRequestAds()==false){
            return  null;
        }

        FrameLayout adContainerView = ((Activity)mContext).findViewById(R.id.ad_view_container);
        // Create an AdView and set the ad unit ID on it.
        AdSize adSize = getAdSize(mContext);
        AdView adView = new AdView(mContext);
        adView.setAdUnitId(Code);
        adContainerView.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        return adView;
    }

    /**
     * Each lifecycle helper ignores a null view, which is what `loadBanner` returns when ads are
     * not allowed.
     */
    public static void adDestroy(AdView ad) {
        if (ad != null) {
            ad.destroy();
        }
    }

    public static void adPause(AdView ad) {
        if (ad != null) {
            ad.pause();
            ad.setVisibility(View.INVISIBLE);
        }
    }

    public static void adResume(AdView ad) {
        if (ad != null) {
            ad.resume();
            ad.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Converts the screen width to density-independent units for the adaptive banner. For example,
     * 1080 px at density 2.625 gives 411 dp after truncation.
     */
    public static AdSize getAdSize(Context mContext) {

        // Determine the screen width (less decorations) to use for the ad width.
        Display display = ((Activity)mContext).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, adWidth);
    }




    //==========================

    public static boolean canRequestAds() {
        // Ads are allowed when consent was obtained or is not required; any other status blocks
        // banners. `consentInformation` must be non-null here.
        return consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED
                || consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED;
    }

    /**
     * `context` must be the `Cal` activity when `mflag` is 1 and the `Line` activity when `mflag`
     * is 2, because callbacks cast it to that type.
     */
    public static void AdPrivacy(Context context,int mflag) {
        ConsentRequestParameters params;


        if (debugMode == true) {
            ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(context)
                    .setDebugGeography(3)
                    .addTestDeviceHashedId("7DF392E8572BDE6B0529E59E46386D3D")
                    .build();
            params = new ConsentRequestParameters.Builder()
                    .setConsentDebugSettings(debugSettings)
                    .build();
        }else{
            params = new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false)
                    .build();
        }

        consentInformation = UserMessagingPlatform.getConsentInformation(context);


        // Uses the consent status already stored on the device, so the banner can load before the
        // network update returns. The update's success path may then call `afterLoadBanner` again.
        if(AdAdmob.canRequestAds()){
            if (mflag==1) ((Cal)context).afterLoadBanner();
            if (mflag==2) ((Line)context).afterLoadBanner();
        }

        consentInformation.requestConsentInfoUpdate(
                (Activity)context,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // A form is available, so `loadForm` decides whether to show it and when
                        // to load the banner. Otherwise the banner loads immediately.
                        if (consentInformation.isConsentFormAvailable()) {
                            AdAdmob.privacy_menu_visiable = true;
                            AdAdmob.loadForm(context,mflag);
                        }else{
                            if (mflag==1) ((Cal)context).afterLoadBanner();
                            if (mflag==2) ((Line)context).afterLoadBanner();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {

                        // On failure only a log line is written; no `afterLoadBanner` call happens
                        // from this path.
                        Log.d("tag=================","onConsentInfoUpdateFailure");
                    }
                });
    }

    /**
     * Loads a consent form and keeps it in `consentForm`. It shows the form only when consent is
     * still required; in every other status it goes straight to the banner callback.
     */
    public static  void loadForm(Context context,int mflag) {

        UserMessagingPlatform.loadConsentForm(
                context,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm ConsentForm) {
                        consentForm = ConsentForm;
                        if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED){
                            consentForm.show((Activity) context,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {


                                            // The banner callback runs only if the user actually
                                            // granted consent while the form was open.
                                            if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED){
                                                if (mflag==1) ((Cal)context).afterLoadBanner();
                                                if (mflag==2) ((Line)context).afterLoadBanner();
                                            }

                                            // Reloads after dismissal so `consentForm` holds a
                                            // fresh form for a later `presentForm` call.
                                            AdAdmob.loadForm(context,mflag);
                                        }
                                    });
                        }else{
                                if (mflag==1) ((Cal)context).afterLoadBanner();
                                if (mflag==2) ((Line)context).afterLoadBanner();

                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {


                        // Load failure is only logged; neither the form nor the banner callback
                        // follows.
                        Log.d("tag=================","onConsentFormLoadFailure");

                    }
                });

    }

    /**
     * Re-shows the stored consent form, for example from a privacy menu. It requires a prior
     * successful `loadForm`, and it reloads the form after dismissal for the next call.
     */
    public static void presentForm(Context context,int mflag) {
        consentForm.show((Activity) context, new ConsentForm.OnConsentFormDismissedListener() {
            @Override
            public void onConsentFormDismissed(FormError formError) {
                AdAdmob.loadForm(context,mflag);
            }
        });

    }


}
