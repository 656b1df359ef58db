/*
 * Contract that a concrete advert backend implements so that GEGAdvertJava can forward each call
 * one-to-one, with the same names and arguments. Return values pass straight back to the facade's
 * callers, which get false or 0 in their place when no implementation is installed.
 */
package lanvotec.gegadvertprovider;

import lanvotec.GLUE.AdSupportedActivity;
import lanvotec.gegadvert.GEGAdvertJava;

public interface  GEGAdvertProvider {
    void    Initialize(String appId, String bannerId, String interstitialId, String rewardId, boolean tagForChildDirectedTreatment);


    void    SetActivityReference(AdSupportedActivity activity);



    void    CreateBanner();

    void    PositionBanner(int horz, int vert);

    void    RequestBanner();

    void    SuspendBanner(boolean suspend);



    void    ClearInterstitial();

    void    CreateInterstitial();

    void    RequestInterstitial();

    boolean TriggerInterstitial();

    boolean IsInterstitialReady();



    void    ClearReward();

    void    CreateReward();

    void    RequestReward();

    void    TriggerReward();

    float   GetDisplayDensity();

    float   GetBannerHeightPx();

    float   GetBannerWidthPx();



    void ResetConsent();

    boolean IsEditConsentAvailable();

    void ShowEditConsent();



    //
    // Debugging
    //
    void    ShowDebug(boolean debug);

    /**
     * Takes the nested callback type from GEGAdvertJava, so the provider package and the facade
     * package refer to each other.
     */
    void    SetPostConsentCallback(GEGAdvertJava.GEGAdvertProviderInterface callback);
}
