/*
 * Drives the advert module as the engine would and checks the results in the engine's log lines,
 * the consent state and the layout. Each test launches through StartAds, then calls
 * GEGAdvertJava's static methods. It uses AwaitEngine or Idle so that main-thread work runs before
 * it asserts. Notifications gathers the argument text of one kind of notification, so a test can
 * compare the whole sequence as one string.
 */
package lanvotec;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.adcolony.sdk.AdColonyAppOptions;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.google.android.gms.ads.AdView;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation.ConsentStatus;
import com.google.android.ump.UserMessagingPlatform;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.unity3d.ads.metadata.MetaData;

import lanvotec.GLUE.AdSupportedActivity;
import lanvotec.gegadvert.GEGAdvertJava;
import lanvotec.gegwebviewjava.GEGWebViewJava;
import lanvotec.host.DeviceEglRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static lanvotec.AppHost.AwaitEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(DeviceEglRunner.class)
public class AdvertTest
{
	/**
	 * Log tag of the advert provider; Count searches only lines of this tag.
	 */
	private static final String PROVIDER = "GEGAdvertJava AdMobProvider:";

	// Launches the app and starts the ads as the engine does, through the consent flow
	private static AdSupportedActivity StartAds(String interstitialId) throws InterruptedException
	{
		AdSupportedActivity activity = AppHost.Launch().get();
		GEGAdvertJava.Initialize("app-id", "banner-id", interstitialId, "reward-id", false);
		// The bracketed part of an engine line names the thread it arrived on, so this match also
		// checks that init reached the engine on the main thread.
		AwaitEngine("AdMobProviderHandleInitNotification() [SDK 35 Main Thread]");
		return activity;
	}

	// The engine's notifications of one kind, in order, e.g. "13, 0.0;14, 10.0;"
	private static String Notifications(String kind)
	{
		StringBuilder codes = new StringBuilder();
		for (String line : AppHost.Lines("Engine"))
		{
			if (line.startsWith("AdMobProviderHandle" + kind + "Notification("))
			{
				// Takes the text between the first '(' and the first ')' and ends it with ';';
				// e.g. "AdMobProviderHandleRewardNotification(14, 10.0) [..]" adds "14, 10.0;".
				codes.append(line, line.indexOf('(') + 1, line.indexOf(')')).append(';');
			}
		}
		return codes.toString();
	}

	private static int ConsentStatusOf(AdSupportedActivity activity)
	{
		return UserMessagingPlatform.getConsentInformation(activity).getConsentStatus();
	}

	private static void Idle()
	{
		// Runs the tasks now queued on the main looper, so callbacks posted there take effect
		// before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void InitializeObtainsConsentUpdatesThePartnersAndInitializesAds() throws InterruptedException
	{
		// The partners keep their values in statics that outlive a test; forget what an earlier test left
		AdColonyAppOptions adColony = AdColonyMediationAdapter.getAppOptions();
		adColony.privacyFrameworkRequired.clear();
		adColony.privacyConsentString.clear();
		AppLovinPrivacySettings.hasUserConsent = null;
		AppLovinPrivacySettings.isAgeRestrictedUser = null;
		MetaData.committed.clear();
		MBridgeSDKFactory.getMBridgeSDK().consentStatus = null;
		InMobiConsent.gdprConsent = null;

		// The first form is dismissed with an error; the user consents on the form shown again
		ConsentForm.errorNext = true;
		AdSupportedActivity activity = StartAds("interstitial-id");
		assertEquals(ConsentStatus.OBTAINED, ConsentStatusOf(activity));
		// Each mediation partner receives the consent in its own form: a GDPR flag and "1" string,
		// booleans, committed metadata, an integer status and a JSON object.
		assertEquals(true, adColony.privacyFrameworkRequired.get(AdColonyAppOptions.GDPR));
		assertEquals("1", adColony.privacyConsentString.get(AdColonyAppOptions.GDPR));
		assertEquals(true, AppLovinPrivacySettings.hasUserConsent);
		assertEquals(false, AppLovinPrivacySettings.isAgeRestrictedUser);
		assertEquals(true, MetaData.committed.get("gdpr.consent"));
		assertEquals(Integer.valueOf(1), MBridgeSDKFactory.getMBridgeSDK().consentStatus);
		assertEquals("{\"gdpr_consent_available\":true,\"gdpr\":\"1\"}", InMobiConsent.gdprConsent.toString());
		// Count idles the main looper first, so a posted callback has run; exactly one line means
		// the form shown again after the error did not call it twice.
		assertEquals(1, AppHost.Count(PROVIDER, "Post Consent Java Callback Called."));

		// Initialized again, the ads start again, but the callback has run already
		ShadowLog.clear();
		GEGAdvertJava.Initialize("app-id", "banner-id", "interstitial-id", "reward-id", false);
		AwaitEngine("AdMobProviderHandleInitNotification()");
		assertEquals(0, AppHost.Count(PROVIDER, "Post Consent Java Callback Called."));
	}

	@Test
	public void ConsentCanBeEditedAndReset() throws InterruptedException
	{
		AdSupportedActivity activity = StartAds("interstitial-id");
		assertTrue(GEGAdvertJava.IsEditConsentAvailable());

		// The next form declines; the status drops to UNKNOWN at once and the form's answer lands
		// only after the main looper idles.
		ConsentForm.declineNext = true;
		GEGAdvertJava.ShowEditConsent();
		assertEquals(ConsentStatus.UNKNOWN, ConsentStatusOf(activity));
		Idle();
		assertEquals(ConsentStatus.OBTAINED, ConsentStatusOf(activity));
		// A declined form still leaves the status OBTAINED, but the partners get the refusal:
		// false for one, "0" for another.
		assertEquals(false, AppLovinPrivacySettings.hasUserConsent);
		assertEquals("0", AdColonyMediationAdapter.getAppOptions().privacyConsentString.get(AdColonyAppOptions.GDPR));

		GEGAdvertJava.ResetConsent();
		assertEquals(ConsentStatus.UNKNOWN, ConsentStatusOf(activity));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void BannerGoesBeneathTheWebViewLoadsAndCanBeSuspended() throws InterruptedException
	{
		AdSupportedActivity activity = StartAds("interstitial-id");
		RelativeLayout layout = activity.GetLayoutView();
		GEGWebViewJava.DoWebMoreGames("https://mg.studio.example/games");
		Idle();
		GEGAdvertJava.CreateBanner();
		Idle();
		int banner = -1;
		int web = -1;
		// Each index keeps the last child of its type and stays -1 when there is none.
		for (int i = 0; i < layout.getChildCount(); i++)
		{
			banner = layout.getChildAt(i) instanceof AdView ? i : banner;
			web = layout.getChildAt(i) instanceof WebView ? i : web;
		}
		// The GameView holds index 0, so the web view is later, and the banner sits directly
		// before it; a RelativeLayout draws later children on top, so the banner lies beneath the
		// web view.
		assertTrue(web > 0);
		assertEquals(web - 1, banner);

		View view = layout.getChildAt(banner);
		GEGAdvertJava.RequestBanner();
		AwaitEngine("AdMobProviderHandleBannerNotification(4) [SDK 35 Main Thread]");
		assertEquals(View.VISIBLE, view.getVisibility());
		// The banner is hidden with INVISIBLE, not GONE, so it keeps its place in the layout.
		GEGAdvertJava.SuspendBanner(true);
		Idle();
		assertEquals(View.INVISIBLE, view.getVisibility());
		GEGAdvertJava.SuspendBanner(false);
		Idle();
		assertEquals(View.VISIBLE, view.getVisibility());

		// At density 3, 360 dp wide gives 1080 px, and 150 px high corresponds to 50 dp.
		assertEquals(3.0f, GEGAdvertJava.GetDisplayDensity(), 0.0f);
		assertEquals(1080.0f, GEGAdvertJava.GetBannerWidthPx(), 0.0f);
		assertEquals(150.0f, GEGAdvertJava.GetBannerHeightPx(), 0.0f);
	}

	@Test
	public void InterstitialLoadsShowsAndHides() throws InterruptedException
	{
		StartAds("interstitial-id");
		GEGAdvertJava.CreateInterstitial();
		// Nothing has been requested yet, so triggering returns false.
		assertFalse(GEGAdvertJava.TriggerInterstitial());
		GEGAdvertJava.RequestInterstitial();
		AwaitEngine("AdMobProviderHandleInterstitialNotification(9) [SDK 35 Main Thread]");
		assertTrue(GEGAdvertJava.IsInterstitialReady());

		assertTrue(GEGAdvertJava.TriggerInterstitial());
		AwaitEngine("AdMobProviderHandleInterstitialNotification(8)");
		// The full sequence since launch is 9, 7, 8; once shown, the interstitial is used up, so
		// it is neither ready nor triggerable again.
		assertEquals("9;7;8;", Notifications("Interstitial"));
		assertFalse(GEGAdvertJava.IsInterstitialReady());
		assertFalse(GEGAdvertJava.TriggerInterstitial());

		GEGAdvertJava.RequestInterstitial();
		AwaitEngine("AdMobProviderHandleInterstitialNotification(9)");
		// Clearing a loaded interstitial drops it, with the same result for readiness and
		// triggering as showing it.
		GEGAdvertJava.ClearInterstitial();
		assertFalse(GEGAdvertJava.IsInterstitialReady());
		assertFalse(GEGAdvertJava.TriggerInterstitial());
	}

	@Test
	public void InterstitialWithoutAnIdFailsToLoad() throws InterruptedException
	{
		// Without an interstitial id the request ends in notification 10 instead of 9, and nothing
		// becomes ready.
		StartAds("");
		GEGAdvertJava.CreateInterstitial();
		GEGAdvertJava.RequestInterstitial();
		AwaitEngine("AdMobProviderHandleInterstitialNotification(10)");
		assertFalse(GEGAdvertJava.IsInterstitialReady());
	}

	@Test
	public void RewardLoadsShowsGivesTheAmountAndHides() throws InterruptedException
	{
		StartAds("interstitial-id");
		GEGAdvertJava.RequestReward();
		AwaitEngine("AdMobProviderHandleRewardNotification(17, 0.0) [SDK 35 Main Thread]");
		GEGAdvertJava.TriggerReward();
		// Only the open parenthesis is matched, so notification 12 counts whatever its amount.
		AwaitEngine("AdMobProviderHandleRewardNotification(12");
		// Each entry is a code and an amount; only 14 carries a non-zero amount, 10.0.
		assertEquals("17, 0.0;13, 0.0;14, 10.0;12, 0.0;", Notifications("Reward"));

		GEGAdvertJava.RequestReward();
		AwaitEngine("AdMobProviderHandleRewardNotification(17");
		GEGAdvertJava.ClearReward();
		// The log is cleared after ClearReward, so the empty string proves that a trigger with no
		// loaded reward sends no notification at all.
		ShadowLog.clear();
		GEGAdvertJava.TriggerReward();
		Idle();
		assertEquals("", Notifications("Reward"));
	}
}
