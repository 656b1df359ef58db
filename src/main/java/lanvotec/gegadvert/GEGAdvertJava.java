/*
 * Forwards every advert call (banner, interstitial, reward, display metrics, consent and debug) to
 * a single GEGAdvertProvider held in a static field, so callers need no reference to the concrete
 * backend. SetProvider must run first: until then, or after it is given null, each void call does
 * nothing and each query returns false or 0. Apart from the provider reference, no state is kept
 * here, so any required order between Create, Request and Trigger calls is left to the provider.
 */
package lanvotec.gegadvert;

import android.os.Debug;

import lanvotec.GLUE.AdSupportedActivity;
import lanvotec.gegadvertprovider.GEGAdvertProvider;

public class	GEGAdvertJava {
	/**
	 * Replaces any earlier provider for the whole process; passing null turns every later call
	 * into a no-op.
	 */
	public static void SetProvider(GEGAdvertProvider provider) {
		sProvider = provider;
	}

	/**
	 * The one shared target of all forwarding methods; null until SetProvider runs.
	 */
	private static GEGAdvertProvider sProvider;

	//
	// Set this function back to the App delegate on the Java side.
	//
	public interface GEGAdvertProviderInterface {
		/**
		 * Passed on unchanged through SetPostConsentCallback; this class never invokes it itself.
		 */
		void	PostConsentCallback ();	
	}	

	public static void Initialize(String appId, String bannerId, String interstitialId, String rewardId, boolean tagForChildDirectedTreatment) {
		if (sProvider != null) {
			sProvider.Initialize(appId, bannerId, interstitialId, rewardId, tagForChildDirectedTreatment);
		}
	}

	public static void	SetActivityReference(AdSupportedActivity activity) {
		if (sProvider != null) {
			sProvider.SetActivityReference(activity);
		}
	}

	public static void CreateBanner() {
		if (sProvider != null) {
			sProvider.CreateBanner();
		}
	}

	public static void PositionBanner(int horz, int vert) {
		if (sProvider != null) {
			sProvider.PositionBanner(horz, vert);
		}
	}

	public static void RequestBanner() {
		if (sProvider != null) {
			sProvider.RequestBanner();
		}
	}

	public static void SuspendBanner(boolean suspend) {
		if (sProvider != null) {
			sProvider.SuspendBanner(suspend);
		}
	}

	public static void ClearInterstitial() {
		if (sProvider != null) {
			sProvider.ClearInterstitial();
		}
	}

	public static void CreateInterstitial() {
		if (sProvider != null) {
			sProvider.CreateInterstitial();
		}
	}

	public static void RequestInterstitial() {
		if (sProvider != null) {
			// Spot for a breakpoint while a debugger is attached
			if (Debug.isDebuggerConnected()) {
				int	breakpointHack = 1;
			}
			sProvider.RequestInterstitial();
		}
	}

	public static boolean TriggerInterstitial() {
		// Stays false when no provider is set, so a caller cannot tell a missing provider from a
		// show that did not happen.
		boolean	success = false;
		if (sProvider != null) {
			// Spot for a breakpoint while a debugger is attached
			if (Debug.isDebuggerConnected()) {
				int	breakpointHack = 1;
			}
			success = sProvider.TriggerInterstitial();
		}
		return success;
	}

	public static boolean IsInterstitialReady() {
		// False without a provider, so a caller polling for readiness simply never proceeds to
		// trigger.
		boolean	ready = false;
		if (sProvider != null) {
			ready = sProvider.IsInterstitialReady();
		}
		return ready;
	}

	public static void ClearReward() {
		if (sProvider != null) {
			sProvider.ClearReward();
		}
	}

	public static void CreateReward() {
		if (sProvider != null) {
			sProvider.CreateReward();
		}
	}

	public static void RequestReward() {
		if (sProvider != null) {
			// Spot for a breakpoint while a debugger is attached
			if (Debug.isDebuggerConnected()) {
				int	breakpointHack = 1;
			}
			sProvider.RequestReward();
		}
	}

	public static void TriggerReward() {
		if (sProvider != null) {
			// Spot for a breakpoint while a debugger is attached
			if (Debug.isDebuggerConnected()) {
				int	breakpointHack = 1;
			}
			sProvider.TriggerReward();
		}
	}

	public static float GetDisplayDensity() {
		// Comes back as 0 when no provider is set, so any division by the density needs a guard.
		float	density = 0.0f;
		if (sProvider != null) {
			density = sProvider.GetDisplayDensity();
		}
		return density;
	}

	public static float GetBannerHeightPx() {
		// Both banner sizes fall back to 0 without a provider, which reads as "no banner space".
		float	height = 0.0f;
		if (sProvider != null) {
			height = sProvider.GetBannerHeightPx();
		}
		return height;
	}

	public static float GetBannerWidthPx() {
		float	width = 0.0f;
		if (sProvider != null) {
			width = sProvider.GetBannerWidthPx();
		}
		return width;
	}

	public static void ShowDebug(boolean debug) {
		if (sProvider != null) {
			sProvider.ShowDebug(debug);
		}
	}

	public static void ResetConsent() {
		if (sProvider != null) {
			sProvider.ResetConsent();
		}
	}

	public static boolean IsEditConsentAvailable() {
		// Reports false without a provider, so the consent-editing option stays hidden.
		boolean	available = false;
		if (sProvider != null) {
			available = sProvider.IsEditConsentAvailable();
		}
		return	available;
	}

	public static void ShowEditConsent() {
		if (sProvider != null) {
			sProvider.ShowEditConsent();
		}
	}

	public static void SetPostConsentCallback(GEGAdvertProviderInterface callback) {
		// Called before SetProvider, the callback is dropped rather than kept for later.
		if (sProvider != null) {
			sProvider.SetPostConsentCallback(callback);
		}
	}
}
