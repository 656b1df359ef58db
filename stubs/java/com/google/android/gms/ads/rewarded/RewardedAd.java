// Stand-in for the Google Mobile Ads SDK's RewardedAd: loads for a non-empty ad unit id; show() reports shown, the reward (10), then dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

public class RewardedAd
{
	public static final int REWARD_AMOUNT = 10;

	private final ResponseInfo m_responseInfo = new ResponseInfo();
	private FullScreenContentCallback m_callback = null;

	public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback)
	{
		LoadAdError error = LoadAdError.forAdUnitId(adUnitId);
		new Handler(Looper.getMainLooper()).post(() ->
		{
			if (error == null)
				callback.onAdLoaded(new RewardedAd());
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
	 * The activity is ignored, and the fixed reward and dismissal follow showing at once, unlike
	 * the SDK, where the user must watch and then close the ad.
	 */
	public void show(Activity activity, OnUserEarnedRewardListener listener)
	{
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(() ->
		{
			if (m_callback != null)
				m_callback.onAdShowedFullScreenContent();
		});
		handler.post(() -> listener.onUserEarnedReward(new RewardItem(REWARD_AMOUNT)));
		handler.post(() ->
		{
			if (m_callback != null)
				m_callback.onAdDismissedFullScreenContent();
		});
	}
}
