/*
 * Wraps the Google Mobile Ads SDK behind the GEGAdvertProvider interface so native game code can
 * run a top-anchored adaptive banner, interstitials and rewarded ads, with ad events sent back
 * through JNILib as integer notification codes. Startup runs in a fixed order:
 * SetActivityReference, then Initialize, which asks the User Messaging Platform for consent status
 * and may show a consent form. It then pushes the resulting consent into each mediation partner
 * SDK, initialises MobileAds and reports readiness to native code. Most work that touches views or
 * the SDK is posted with runOnUiThread, so public methods return before their effect happens. Each
 * full-screen ad type holds one loaded ad plus a ready flag; a request is skipped while an ad is
 * held, and the reference is dropped when the ad shows so the next request can load a fresh one.
 */
package lanvotec.gegadvertprovider;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.adcolony.sdk.AdColonyAppOptions;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.unity3d.ads.metadata.MetaData;

import lanvotec.GLUE.AdSupportedActivity;
import lanvotec.GLUE.GameView;
import lanvotec.GLUE.JNILib;
import lanvotec.gegadvert.GEGAdvertJava;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Fields are read and written both from the caller's thread and from UI-thread SDK callbacks, so
 * the order of posted tasks and callbacks is what keeps them consistent.
 */
public class AdMobProvider implements GEGAdvertProvider {

    //Should Be Set By Origin Activity At Initialization / Resume
    private AdSupportedActivity m_activity = null;
    /**
     * Application context taken from GameView in Initialize; used for settings, shared preferences
     * and partner SDK calls that take a Context rather than the activity.
     */
    private Context m_Context = null;

    //Banner
    private AdView m_bannerAdView = null;

    //Interstitial
    private InterstitialAd m_interstitialAd = null;
    /**
     * Set true only by the load callback, and false whenever the ad is shown, dismissed, fails to
     * show or is cleared; IsInterstitialReady also needs m_interstitialAd to be non-null, so both
     * must agree before a trigger goes ahead.
     */
    private boolean m_interstitialReady = false;
    /**
     * Built by CreateInterstitial and passed to every InterstitialAd.load in RequestInterstitial,
     * so CreateInterstitial has to run before the first request.
     */
    private InterstitialAdLoadCallback m_interstitialCallback;

    //Reward
    private RewardedAd m_rewardedAd = null;
    /**
     * Cleared when the ad shows, is dismissed or grants its reward; TriggerReward needs it true
     * and m_rewardedAd non-null.
     */
    private boolean m_rewardReady = false;

    //Banner Suspended
    private boolean m_suspended = false;

    //Private Storage Of Association Keys
    private String GEGADVERT_ADMOB_APP_ID = "";
    /**
     * Ad unit identifiers copied in Initialize and read later when the banner view is created and
     * when interstitial and rewarded ads are loaded.
     */
    private String GEGADVERT_ADMOB_BANNER_ID = "";
    private String GEGADVERT_ADMOB_INTERSTITIALS_ID = "";
    private String GEGADVERT_ADMOB_REWARD_ID = "";
    /**
     * Uppercase MD5 hex of the device's ANDROID_ID, filled only in debug mode and registered as a
     * test device with both MobileAds and AppLovin.
     */
    private String m_testDeviceID = "";

    //Log Tag
    private String LogTag = "GEGAdvertJava AdMobProvider:";

    //Is Initialised
    private boolean m_javaInitialised = false;

    /**
     * Test-device request configuration, built and applied only in debug mode.
     */
    RequestConfiguration m_Configuration;
    boolean m_IsDebug = false;

    //Consent
    private ConsentInformation m_ConsentInformation;
    /**
     * Last form delivered to either form loader; LoadConsentForm shows it while the status is
     * REQUIRED.
     */
    private ConsentForm m_ConsentForm;
    /**
     * One-shot hook run by InternalInitialize just before MobileAds starts, then set to null so a
     * later pass through InternalInitialize does not run it again.
     */
    private GEGAdvertJava.GEGAdvertProviderInterface m_Callback = null;

    /**
     * Stores the ad unit ids, registers the hashed device id as a test device when is_debug is
     * set, then posts the consent check to the UI thread. m_activity must already be set through
     * SetActivityReference, because the post and the consent calls go through it. Ads only start
     * once the consent flow reaches InternalInitialize.
     */
    public void Initialize(String app_id, String banner_id, String interstitials_id, String reward_id, boolean is_debug)
    {
        m_IsDebug = is_debug;

        GEGADVERT_ADMOB_APP_ID = app_id;
        GEGADVERT_ADMOB_BANNER_ID = banner_id;
        GEGADVERT_ADMOB_INTERSTITIALS_ID = interstitials_id;
        GEGADVERT_ADMOB_REWARD_ID = reward_id;

        m_Context = GameView.GetApplicationContext();

        if (m_IsDebug) {
            // MobileAds matches test devices by this uppercase hashed id; UpdatePartnerConsent
            // passes the same value to AppLovin.
            m_testDeviceID = MD5(Settings.Secure.getString(m_Context.getContentResolver(), Settings.Secure.ANDROID_ID)).toUpperCase();
            List<String> testDeviceIds = Arrays.asList(m_testDeviceID);
            m_Configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(m_Configuration);
        }

        //Setup Consent
        m_activity.runOnUiThread(new Runnable() {
            public void run() {
                // Users are never tagged as under the age of consent; ShowEditConsent builds the
                // same parameters.
                ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();

                m_ConsentInformation = UserMessagingPlatform.getConsentInformation(m_activity);
                // m_ConsentInformation is assigned before the request because both listeners read
                // it when the SDK answers later.
                m_ConsentInformation.requestConsentInfoUpdate(
                        m_activity,
                        params,
                        new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                            @Override
                            public void onConsentInfoUpdateSuccess() {
                                if (m_ConsentInformation.isConsentFormAvailable()) //Open Consent Form If Available
                                    InitialLoadConsentForm();
                                else
                                {                                    //Continue To Instantiate Providers
                                    UpdatePartnerConsent(m_ConsentInformation.getConsentStatus());
                                    InternalInitialize();
                                }
                            }
                        },
                        new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                            // Even when the status fetch fails, partners get whatever status the
                            // SDK already holds and ads still start, so an unreachable consent
                            // service does not block advertising.
                            @Override
                            public void onConsentInfoUpdateFailure(FormError formError) {
                                //Continue To Instantiate Providers
                                UpdatePartnerConsent(m_ConsentInformation.getConsentStatus());
                                InternalInitialize();
                            }
                        }
                );
            }
        });
    }

    /**
     * Reports whether the UMP SDK says privacy options must be offered; UNKNOWN or any other
     * status leaves the result false. UpdatePartnerConsent uses this value to choose between
     * passing the user's choice and passing a blanket consent, so m_ConsentInformation must
     * already have been fetched by Initialize.
     */
    public boolean IsEditConsentAvailable()
    {
        boolean is_gdpr = false;
        switch (m_ConsentInformation.getPrivacyOptionsRequirementStatus()) {
            case REQUIRED:
                is_gdpr = true;
                break;
            case NOT_REQUIRED:
                is_gdpr = false;
                break;
        }
        return is_gdpr;
    }

    /**
     * Lets the user change consent after startup. It does nothing until MobileAds has finished
     * initialising, then clears stored consent, refetches the status and, if a form exists, hands
     * off to LoadConsentForm. The new choice reaches the partners through UpdatePartnerConsent in
     * that form's dismiss handler.
     */
    public void ShowEditConsent()
    {
        if (!m_javaInitialised)
            return;

        ResetConsent();
        m_activity.runOnUiThread(new Runnable() {
            public void run() {
                ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();

                m_ConsentInformation = UserMessagingPlatform.getConsentInformation(m_activity);
                m_ConsentInformation.requestConsentInfoUpdate(
                        m_activity,
                        params,
                        new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                            @Override
                            public void onConsentInfoUpdateSuccess() {
                                // On success only an available form leads anywhere; with no form
                                // nothing else happens, since this path runs only after
                                // initialisation has completed.
                                if (m_ConsentInformation.isConsentFormAvailable()) //Open Consent Form If Available
                                    LoadConsentForm();
                            }
                        },
                        new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                            @Override
                            public void onConsentInfoUpdateFailure(FormError formError) {
                                //Continue To Instantiate Providers, Unless They Are Already
                                UpdatePartnerConsent(m_ConsentInformation.getConsentStatus());
                                if (!m_javaInitialised)
                                    InternalInitialize();
                            }
                        }
                );
            }
        });
    }

    /**
     * Clears the consent state held by the UMP SDK; ignored until initialisation completes.
     */
    public void ResetConsent()
    {
        if (!m_javaInitialised)
            return;

        m_ConsentInformation = UserMessagingPlatform.getConsentInformation(m_activity);
        m_ConsentInformation.reset();
    }

    /**
     * First-run form path, reached only from Initialize when a form is available. If the status is
     * REQUIRED the form is shown; otherwise partners are updated and ads initialised straight
     * away. After any dismissal LoadConsentForm runs, which keeps a fresh form loaded and shows it
     * again while the status stays REQUIRED.
     */
    private void InitialLoadConsentForm()
    {
        UserMessagingPlatform.loadConsentForm(
                m_activity,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        //Store Current Loaded Form
                        m_ConsentForm = consentForm;

                        //If Required, Show Consent Form
                        if(m_ConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            consentForm.show(m_activity,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            // A dismissal without OBTAINED does not initialise
                                            // here; the LoadConsentForm call below re-shows the
                                            // form while the status is REQUIRED and initialises
                                            // there once consent is obtained.
                                            if (m_ConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
                                                //Continue To Instantiate Providers
                                                UpdatePartnerConsent(m_ConsentInformation.getConsentStatus());
                                                InternalInitialize();
                                            }
                                            LoadConsentForm();
                                        }
                                    });
                        } else {
                            //Continue To Instantiate Providers
                            UpdatePartnerConsent(m_ConsentInformation.getConsentStatus());
                            InternalInitialize();
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        //Continue To Instantiate Providers
                        UpdatePartnerConsent(m_ConsentInformation.getConsentStatus());
                        InternalInitialize();
                    }
                }
        );
    }

    /**
     * Loads a form and shows it only while the status is REQUIRED. Every dismissal pushes the
     * current status to partners and loads the next form, so a required form keeps coming back
     * until the status changes. Initialisation here happens only if it has not yet completed and
     * consent is now OBTAINED.
     */
    private void LoadConsentForm()
    {
        UserMessagingPlatform.loadConsentForm(
            m_activity,
            new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        //Store Current Loaded Form
                        m_ConsentForm = consentForm;

                        //If Required, Show Consent Form
                            if(m_ConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                                m_ConsentForm.show(m_activity,
                                        new ConsentForm.OnConsentFormDismissedListener() {
                                            @Override
                                            public void onConsentFormDismissed(FormError formError) {
                                                UpdatePartnerConsent(m_ConsentInformation.getConsentStatus());
                                                //A Form Shown Again After The First Was Dismissed Unanswered Instantiates The Providers
                                                if (!m_javaInitialised && m_ConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED)
                                                    InternalInitialize();
                                                LoadConsentForm();
                                            }
                                });
                            }
                        }
                    },
                    new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                        @Override
                        public void onConsentFormLoadFailure(FormError formError) {
                            UpdatePartnerConsent(m_ConsentInformation.getConsentStatus());
                            // A load failure updates partners and then starts another load
                            // straight away.
                            LoadConsentForm();
                        }
                    }
        );
    }

    /**
     * Runs the post-consent hook, then starts MobileAds. m_javaInitialised becomes true only in
     * the completion listener, after which native code is notified and ShowEditConsent and
     * ResetConsent stop returning early.
     */
    private void InternalInitialize()
    {
        if (m_Callback != null) {
            m_Callback.PostConsentCallback();
            m_Callback = null;
            Log.v(LogTag, "Post Consent Java Callback Called.");
        }

        MobileAds.initialize(m_activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
                // This loop only logs each mediation adapter's description and latency; readiness
                // is signalled whatever state the adapters report.
                Map<String, AdapterStatus> statusMap = status.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus adapterStatus = statusMap.get(adapterClass);
                    Log.v(LogTag, String.format("Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, adapterStatus.getDescription(), adapterStatus.getLatency()));
                }
                m_javaInitialised = true;
                JNILib.AdMobProviderHandleInitNotification();
                Log.v(LogTag, "AdMob Java Initialised.");
            }
        });
    }

    /**
     * Turns the UMP status into two flags and pushes them into each mediation partner's own
     * privacy API. bneedsconsent follows IsEditConsentAvailable. When consent is not needed,
     * AdColony is told GDPR does not apply and the other partners receive a positive consent
     * value.
     */
    private void UpdatePartnerConsent(int consentStatus)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(m_Context);

        //Obtained Only Means The User Chose: Whether They Agreed Is In The TCF Purpose Consents (Purpose 1 First)
        boolean bconsent = (consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED || (consentStatus == ConsentInformation.ConsentStatus.OBTAINED
                && prefs.getString("IABTCF_PurposeConsents", "").startsWith("1")));
        boolean bneedsconsent = IsEditConsentAvailable();

        String IABConsent_ConsentString = prefs.getString("IABConsent_ConsentString", "");

        //Consent Adapters

        try {
            //Adcolony
            AdColonyAppOptions appOptions = AdColonyMediationAdapter.getAppOptions();
            // Each partner sits in its own try block, so an exception from one is printed and
            // logged and the partners after it are still configured.
            if (bneedsconsent) {
                appOptions.setPrivacyFrameworkRequired(AdColonyAppOptions.GDPR, true);
                if (bconsent)
                    appOptions.setPrivacyConsentString(AdColonyAppOptions.GDPR, "1");
                else
                    appOptions.setPrivacyConsentString(AdColonyAppOptions.GDPR, "0");
            } else
                appOptions.setPrivacyFrameworkRequired(AdColonyAppOptions.GDPR, false);
            Log.d("GEGAdvertJava", "UMPConsentManager AdColony Privacy Configured");
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("GEGAdvertJava", "UMPConsentManager AdColony not found or problematic");
        }

        try {
            //AppLovin
            AppLovinPrivacySettings.setIsAgeRestrictedUser(false, m_Context);
            // The user is always flagged as not age-restricted; consent follows bconsent only when
            // privacy options are required, otherwise it is set to true.
            if (bneedsconsent) {
                AppLovinPrivacySettings.setHasUserConsent(bconsent, m_Context);
            }
            else
                AppLovinPrivacySettings.setHasUserConsent(true, m_Context);

            // In debug mode an AppLovin SDK instance is created with the hashed device id as a
            // test advertising id, the same value Initialize gave MobileAds.
            if(m_IsDebug) {
                AppLovinSdkSettings settings = new AppLovinSdkSettings(m_Context);
                settings.setTestDeviceAdvertisingIds(Arrays.asList(m_testDeviceID));
                AppLovinSdk.getInstance(settings, m_Context);
            }
            Log.d("GEGAdvertJava", "UMPConsentManager AppLovin Privacy Configured");
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("GEGAdvertJava", "UMPConsentManager AppLovin not found or problematic");
        }

        try {
            //UnityAds
            MetaData gdprMetaData = new MetaData(m_Context);
            // The flag is written to Unity Ads metadata, and both branches commit it.
            if (bneedsconsent) {
                gdprMetaData.set("gdpr.consent", bconsent);
                gdprMetaData.commit();
            }
            else {
                gdprMetaData.set("gdpr.consent", true);
                gdprMetaData.commit();
            }
            Log.d("GEGAdvertJava", "UMPConsentManager UnityAds Privacy Configured");
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("GEGAdvertJava", "UMPConsentManager UnityAds not found or problematic");
        }

        try {
            //Mintegral
            MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
            // bconsent maps to status 1 and its absence to 0; when consent is not needed, 1 is
            // passed.
            if (bneedsconsent) {
                if (bconsent)
                {
                    sdk.setConsentStatus(m_Context, 1);
                }
                else
                    sdk.setConsentStatus(m_Context, 0);
            }
            else
                sdk.setConsentStatus(m_Context, 1);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("GEGAdvertJava", "UMPConsentManager Mintegral not found or problematic");
        }

        try {
            //InMobi
            JSONObject consentObject = new JSONObject();
            // gdpr is "1" only when privacy options are required, and gdpr_consent_available then
            // carries bconsent; otherwise gdpr is "0" and consent is marked available.
            if (bneedsconsent) {
                consentObject.put("gdpr_consent_available", bconsent);
                consentObject.put("gdpr", "1");
            }
            else {
                consentObject.put("gdpr_consent_available", true);
                consentObject.put("gdpr", "0");
            }
            InMobiConsent.updateGDPRConsent(consentObject);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d("GEGAdvertJava", "UMPConsentManager InMobi not found or problematic");
        }
    }

    /**
     * Attaches the listener that forwards banner events to native code as NotificationType codes.
     * It is called from CreateBanner's UI-thread task, where runOnUiThread runs the body at once,
     * so the listener is in place before RequestBanner can load anything.
     */
    private void SetBannerListeners()
    {
        m_activity.runOnUiThread(new Runnable() {
            public void run() {
                m_bannerAdView.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        JNILib.AdMobProviderHandleBannerNotification(NotificationType.BannerLoaded.getValue());
                        Log.d(LogTag, "Banner Ad Loaded: " + Objects.requireNonNull(m_bannerAdView.getResponseInfo()).getMediationAdapterClassName());
                        // Visibility is set again on each load, so a banner that finishes loading
                        // while suspended stays hidden.
                        if(m_suspended)
                            m_bannerAdView.setVisibility(View.INVISIBLE);
                        else
                            m_bannerAdView.setVisibility(View.VISIBLE);
                    }
                    // Unlike the other handlers, this one checks the view and its response info
                    // for null before logging the adapter name.
                    public void onAdFailedToLoad(LoadAdError adError)
                    {
                        JNILib.AdMobProviderHandleBannerNotification(NotificationType.BannerLoadError.getValue());
                        if(m_bannerAdView != null)
                        {
                            ResponseInfo result = m_bannerAdView.getResponseInfo();
                            if (result != null)
                                Log.d(LogTag, "Banner Ad Failed to Load: " + result.getMediationAdapterClassName());
                        }
                        Log.d(LogTag, "Banner Ad Load Error code: " + adError.toString());
                    }
                    public void onAdOpened() {
                        JNILib.AdMobProviderHandleBannerNotification(NotificationType.BannerCoveringUI.getValue());
                        Log.d(LogTag, "Banner Ad Opened: " + Objects.requireNonNull(m_bannerAdView.getResponseInfo()).getMediationAdapterClassName());
                    }
                    public void onAdClicked() {
                        JNILib.AdMobProviderHandleBannerNotification(NotificationType.BannerClicked.getValue());
                        Log.d(LogTag, "Banner Ad Clicked: " + Objects.requireNonNull(m_bannerAdView.getResponseInfo()).getMediationAdapterClassName());
                    }
                    public void onAdClosed()
                    {
                        JNILib.AdMobProviderHandleBannerNotification(NotificationType.BannerAdHidden.getValue());
                        Log.d(LogTag, "Banner Ad Closed: " + Objects.requireNonNull(m_bannerAdView.getResponseInfo()).getMediationAdapterClassName());
                    }
                });
            }
        });
    }

    /**
     * Must be called before Initialize and the ad methods, because they all post their work
     * through this activity.
     */
    public void SetActivityReference(AdSupportedActivity activity) {
        m_activity = activity;
    }

    /**
     * Builds a banner view sized by getAdSize for the current width and adds it to the activity's
     * layout at top centre; RequestBanner must run afterwards to fill it. Each call creates and
     * adds another view and points m_bannerAdView at the newest one.
     */
    public void CreateBanner()
    {
        m_activity.runOnUiThread(new Runnable() {
            public void run() {
                //Create Banner View
                m_bannerAdView = new AdView(m_activity);
                AdSize adSize = getAdSize();
                m_bannerAdView.setAdSize(adSize);
                m_bannerAdView.setAdUnitId(GEGADVERT_ADMOB_BANNER_ID);

                //Add Banner View
                RelativeLayout layout = m_activity.GetLayoutView();
                RelativeLayout.LayoutParams bannerViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bannerViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                bannerViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                // Scans children from last to first for the topmost view whose accessibility class
                // name contains webview, then inserts the banner at that index so the web view
                // still draws over it. Example: children [game, webview, overlay] give index 1, so
                // the banner becomes child 1, the webview moves to 2 and the overlay to 3. With no
                // match the banner is appended and draws above everything.
                int viewIndex = -1;
                for (int i = layout.getChildCount() - 1; i >= 0; --i)
                {
                    View childView = layout.getChildAt(i);
                    String accessibilityClassName = childView.getAccessibilityClassName().toString().toLowerCase();
                    if(accessibilityClassName.contains("webview"))
                    {
                        viewIndex = i;
                        break;
                    }
                }

                if(viewIndex != -1)
                    layout.addView(m_bannerAdView, viewIndex, bannerViewParams);
                else
                    layout.addView(m_bannerAdView, bannerViewParams);
                layout.invalidate();

                // Listeners are attached only once the view is in the layout, and before any ad
                // has been requested.
                SetBannerListeners();
            }
        });
    }

    public void PositionBanner(int x, int y)
    {

    }

    /**
     * Posts a load of a new request into m_bannerAdView, so CreateBanner must have run first; the
     * result arrives through the listener from SetBannerListeners.
     */
    public void RequestBanner()
    {
        m_activity.runOnUiThread(new Runnable() {
            public void run() {
                Bundle extras = new Bundle();
                extras.putString("npa", "TODO");
                AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                m_bannerAdView.loadAd(adRequest);
            }
        });
    }

    /**
     * Converts the screen width from pixels to density-independent units and asks for an anchored
     * adaptive size for the current orientation. Example: 1080 pixels at density 2.625 gives
     * 411.43, truncated to 411. The display is read on every call, so the size follows rotation.
     */
    private AdSize getAdSize() {
        Display display = m_activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(m_activity, adWidth);
    }

    /**
     * Hides or shows the banner without unloading it. The flag is stored only when a banner view
     * exists, and the banner's onAdLoaded applies it again so later loads respect it.
     */
    public void SuspendBanner(boolean is_suspended)
    {
        m_activity.runOnUiThread(new Runnable() {
            public void run() {
                if(null == m_bannerAdView)
                    return;

                m_suspended = is_suspended;

                if(m_suspended)
                    m_bannerAdView.setVisibility(View.INVISIBLE);
                else
                    m_bannerAdView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Only builds the load callback; RequestInterstitial does the loading and passes this
     * callback, so this must be called first. A successful load stores the ad, marks it ready,
     * notifies native code and attaches show listeners. A failed load notifies native code and
     * clears both fields.
     */
    public void CreateInterstitial()
    {
        m_interstitialCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // This method is called when the InterstitialAd is successfully loaded.
                // The 'interstitialAd' parameter is the InterstitialAd instance that was loaded.
                m_interstitialReady = true;

                m_interstitialAd = interstitialAd;

               JNILib.AdMobProviderHandleInterstitialNotification(NotificationType.InterstitialAdLoaded.getValue());
               Log.d(LogTag, "Interstitial Ad Loaded: " + m_interstitialAd.getResponseInfo().getMediationAdapterClassName());
               // Show listeners are attached per load because each successful load delivers a new
               // InterstitialAd object.
               SetInterstitialListeners();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // This method is called when the InterstitialAd failed to load.
                // The 'loadAdError' parameter provides information about the error.
                JNILib.AdMobProviderHandleInterstitialNotification(NotificationType.InterstitialAdLoadError.getValue());

                if(m_interstitialAd != null)
                {
                    ResponseInfo result = m_interstitialAd.getResponseInfo();
                    if (result != null)
                        Log.d(LogTag, "Interstitial Ad Failed to Load: " + result.getMediationAdapterClassName());
                }
                Log.d(LogTag, "Interstitial Ad Load Error code: " + loadAdError.getMessage());

                m_interstitialAd = null;
                m_interstitialReady = false;
            }
        };
    }

    /**
     * Drops the held ad so the next RequestInterstitial loads a new one; nothing happens when no
     * ad is held.
     */
    public void ClearInterstitial()
    {
        if(null == m_interstitialAd)
            return;

        m_interstitialAd = null;
        m_interstitialReady = false;
    }

    /**
     * Attaches full-screen callbacks to the current ad. Showing, dismissal and a failure to show
     * each clear both the reference and the ready flag; a click only notifies.
     */
    private void SetInterstitialListeners()
    {
        if(null == m_interstitialAd)
            return;

        m_activity.runOnUiThread(new Runnable() {
            public void run() {
                m_interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    public void onAdDismissedFullScreenContent()
                    {
                        // Called when the ad dismissed its full screen content.
                        JNILib.AdMobProviderHandleInterstitialNotification(NotificationType.InterstitialAdHidden.getValue());
                        // The ad reference is already cleared once it has been shown
                        if (m_interstitialAd != null)
                            Log.d(LogTag, "Interstitial Ad Closed: " + m_interstitialAd.getResponseInfo().getMediationAdapterClassName());
                        m_interstitialAd = null;
                        m_interstitialReady = false;
                    }

                    // A failure to show sends the load-error code (10), so native code receives
                    // the same value here as for a failed load.
                    public void onAdFailedToShowFullScreenContent(AdError error) {
                        // Code to be invoked when the ad failed to show full screen content.
                        JNILib.AdMobProviderHandleInterstitialNotification(NotificationType.InterstitialAdLoadError.getValue());
                        Log.d(LogTag, "Interstitial Ad Failed to Show: " + error.getMessage());
                        m_interstitialAd = null;
                        m_interstitialReady = false;
                    }

                    public void onAdClicked() {
                        // Called when the user clicked the ad; the ad reference is already cleared once it has been shown
                        JNILib.AdMobProviderHandleInterstitialNotification(NotificationType.InterstitialAdClicked.getValue());
                        Log.d(LogTag, "Interstitial Ad Clicked");
                    }

                    // Clearing as soon as the ad is on screen lets the next RequestInterstitial
                    // pass its null check while this ad is still displayed.
                    public void onAdShowedFullScreenContent() {
                        // Called when ad showed the full screen content.
                        JNILib.AdMobProviderHandleInterstitialNotification(NotificationType.InterstitialAdShown.getValue());
                        Log.d(LogTag, "Interstitial Ad Shown: " + m_interstitialAd.getResponseInfo().getMediationAdapterClassName());
                        m_interstitialAd = null;
                        m_interstitialReady = false;
                    }
                });
            }
        });
    }

    /**
     * Skips the request while an ad is held; otherwise the load runs on the UI thread and reports
     * through m_interstitialCallback.
     */
    public void RequestInterstitial()
    {
        if(m_interstitialAd != null)
            return;

        m_activity.runOnUiThread(new Runnable() {
            public void run() {
                Bundle extras = new Bundle();
                extras.putString("npa", "TODO");
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAd.load(m_activity, GEGADVERT_ADMOB_INTERSTITIALS_ID, adRequest, m_interstitialCallback);
            }
        });
    }

    /**
     * True only when an ad object is held and its load callback marked it ready.
     */
    public boolean IsInterstitialReady()
    {
        if(m_interstitialAd == null)
            return false;

        return m_interstitialReady;
    }

    /**
     * Returns true as soon as the show is posted, not when the ad appears; the InterstitialAdShown
     * notification confirms display. The ready check runs on the caller's thread, while the show
     * runs later on the UI thread.
     */
    public boolean TriggerInterstitial()
    {
        if(!IsInterstitialReady())
            return false;

        m_activity.runOnUiThread(new Runnable() {
            public void run() {
                m_interstitialAd.show(m_activity);
            }
        });

        return true;
    }

    public void CreateReward()
    {

    }

    /**
     * Drops the held rewarded ad so the next RequestReward loads a new one; nothing happens when
     * none is held.
     */
    public void ClearReward()
    {
        if(null == m_rewardedAd)
            return;

        m_rewardedAd = null;
        m_rewardReady = false;
    }

    /**
     * Skips while a rewarded ad is held; otherwise it posts a load with an extras bundle attached
     * for the AdMob adapter. Load outcomes go to native code with an amount of 0.
     */
    public void RequestReward()
    {
        if(m_rewardedAd != null)
            return;

        m_activity.runOnUiThread(new Runnable() {
            public void run() {
                Bundle extras = new Bundle();
                extras.putString("npa", "TODO");
                AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                RewardedAd.load(m_activity, GEGADVERT_ADMOB_REWARD_ID, adRequest,
                        new RewardedAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // Handle the error.
                                JNILib.AdMobProviderHandleRewardNotification(NotificationType.RewardAdLoadError.getValue(), 0.0f);
                                // The error's response info, when present, supplies the adapter
                                // name for the log; otherwise the error message is logged.
                                ResponseInfo result = loadAdError.getResponseInfo();
                                if(result != null)
                                    Log.d(LogTag, "Reward Ad Load Error code: " + result.getMediationAdapterClassName());
                                else
                                    Log.d(LogTag, "Reward Ad Load Error code: " + loadAdError.getMessage());
                                m_rewardReady = false;
                                m_rewardedAd = null;
                            }

                            @Override
                            public void onAdLoaded(RewardedAd rewardedAd) {
                                // The ad is stored before native code is notified but marked ready
                                // only afterwards, so a trigger made during the notification
                                // returns without showing.
                                m_rewardedAd = rewardedAd;

                                JNILib.AdMobProviderHandleRewardNotification(NotificationType.RewardAdLoaded.getValue(), 0.0f);
                                Log.d(LogTag, "Reward Ad Loaded: " + m_rewardedAd.getResponseInfo().getMediationAdapterClassName());

                                m_rewardReady = true;
                                SetRewardListeners();
                            }
                        });
            }
        });
    }

    /**
     * Attaches full-screen callbacks to the current rewarded ad. Showing clears both the reference
     * and the ready flag so RequestReward can load the next ad. Dismissal clears only the flag,
     * and a failure to show notifies native code without changing either.
     */
    private void SetRewardListeners()
    {
        if(null == m_rewardedAd)
            return;

        m_activity.runOnUiThread(new Runnable() {
            public void run() {
                m_rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    public void onAdDismissedFullScreenContent()
                    {
                        // Called when the ad dismissed its full screen content.
                        JNILib.AdMobProviderHandleRewardNotification(NotificationType.RewardAdHidden.getValue(), 0.0f);
                        Log.d(LogTag, "Reward Ad Hidden");
                        m_rewardReady = false;
                    }

                    public void onAdFailedToShowFullScreenContent(AdError error) {
                        // Code to be invoked when the ad failed to show full screen content.
                        JNILib.AdMobProviderHandleRewardNotification(NotificationType.RewardAdError.getValue(), 0.0f);
                        Log.d(LogTag, "Reward Ad failed to show " + error.getMessage());
                    }

                    public void onAdShowedFullScreenContent() {
                        // Called when ad showed the full screen content.
                        JNILib.AdMobProviderHandleRewardNotification(NotificationType.RewardAdShown.getValue(), 0.0f);
                        Log.d(LogTag, "Reward Ad Shown");
                        m_rewardReady = false;
                        m_rewardedAd = null;
                    }
                });
            }
        });
    }

    private boolean IsRewardReady()
    {
        if(m_rewardedAd == null)
            return false;
        return m_rewardReady;
    }

    /**
     * Returns nothing, so callers learn the outcome only from reward notifications. When the user
     * earns the reward, its integer amount is widened to float and sent with RewardGiven (14);
     * every other reward event sends 0.
     */
    public void TriggerReward()
    {
        if(!IsRewardReady())
            return;

        m_activity.runOnUiThread(new Runnable() {
            public void run() {
                m_rewardedAd.show(m_activity, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem)
                    {
                        // Handle the reward.
                        JNILib.AdMobProviderHandleRewardNotification(NotificationType.RewardGiven.getValue(), rewardItem.getAmount());
                        Log.d(LogTag, "Reward Ad Reward Given: " + rewardItem.getAmount());
						m_rewardReady = false;
                    }
                });
            }
        });
    }

    /**
     * Density of the application context's display metrics; for example, 2.625 means 2.625 pixels
     * per density-independent unit.
     */
    public float GetDisplayDensity()
    {
        Context contextApp = GameView.GetApplicationContext();
        return contextApp.getResources().getDisplayMetrics().density;
    }

    /**
     * Recomputes the adaptive size from the current screen width on each call, rather than reading
     * the created banner view, and converts its height to pixels for this activity.
     */
    public float GetBannerHeightPx()
    {
        return getAdSize().getHeightInPixels(m_activity);
    }

    /**
     * Width counterpart of GetBannerHeightPx, likewise computed from a fresh getAdSize.
     */
    public float GetBannerWidthPx()
    {
        return getAdSize().getWidthInPixels(m_activity);
    }

    /**
     * Returns the lowercase hex MD5 of the string's UTF-8 bytes, or null if the digest or the
     * encoding is unavailable.
     */
    private String MD5(String md5) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] array = md.digest(md5.getBytes("UTF-8"));
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing 0x100 forces three hex digits, so substring(1,3) keeps two with any
                // leading zero. Example: byte 0x0A gives 0x10A, "10a", then "0a"; byte -1 masks to
                // 0xFF, giving "1ff" then "ff".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1,3));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Do Nothing
        }
        return null;
    }

    public void ShowDebug(boolean show)
    {
        if(!show)
            return;

        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Stores the hook that InternalInitialize runs before starting MobileAds and then clears; it
     * has to be set before the consent flow reaches InternalInitialize to be called.
     */
    public void SetPostConsentCallback(GEGAdvertJava.GEGAdvertProviderInterface callback)
    {
        m_Callback = callback;
    }

    /**
     * Integer event codes sent to native code through JNILib; each constant carries an explicit
     * value, numbered 0 to 18 in declaration order.
     */
    private enum NotificationType {
        BannerAdShowing(0),
        BannerPartialOverlay(1),
        BannerCoveringUI(2),
        BannerAdHidden(3),
        BannerLoaded(4),
        BannerLoadError(5),
        BannerClicked(6),
        InterstitialAdShown(7),
        InterstitialAdHidden(8),
        InterstitialAdLoaded(9),
        InterstitialAdLoadError(10),
        InterstitialAdClicked(11),
        RewardAdHidden(12),
        RewardAdShown(13),
        RewardGiven(14),
        RewardAdError(15),
        RewardAdClicked(16),
        RewardAdLoaded(17),
        RewardAdLoadError(18);

        private int value;
        /**
         * Reverse lookup from code to constant, filled by the static block once every constant has
         * been constructed.
         */
        private static Map map = new HashMap<>();

        private NotificationType(int value) {
            this.value = value;
        }

        static {
            for (NotificationType notificationType : NotificationType.values()) {
                map.put(notificationType.value, notificationType);
            }
        }

        /**
         * An instance method, so it needs an existing constant to be called; it returns null for
         * any code outside 0 to 18.
         */
        public NotificationType valueOf(int notificationType) {
            return (NotificationType) map.get(notificationType);
        }

        public int getValue() {
            return value;
        }
    }
}
