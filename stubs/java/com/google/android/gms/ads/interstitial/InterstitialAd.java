// Stand-in for the Google Mobile Ads SDK's InterstitialAd: loads for a non-empty ad unit id; show() reports shown, then dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

public class InterstitialAd
{
	private final ResponseInfo m_responseInfo = new ResponseInfo();
	private FullScreenContentCallback m_callback = null;

	public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback)
	{
		LoadAdError error = LoadAdError.forAdUnitId(adUnitId);
		new Handler(Looper.getMainLooper()).post(() ->
		{
			if (error == null)
				callback.onAdLoaded(new InterstitialAd());
			else
				callback.onAdFailedToLoad(error);
		});
	}

	public ResponseInfo getResponseInfo()
	{
		return m_responseInfo;
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback)
	{
		m_callback = callback;
	}

	/**
	 * The activity is ignored and dismissal follows showing at once, unlike the SDK, where it
	 * waits for the user to close the ad.
	 */
	public void show(Activity activity)
	{
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(() ->
		{
			if (m_callback != null)
				m_callback.onAdShowedFullScreenContent();
		});
		handler.post(() ->
		{
			if (m_callback != null)
				m_callback.onAdDismissedFullScreenContent();
		});
	}
}
