// Stand-in for the Google Mobile Ads SDK's FullScreenContentCallback: what a shown interstitial or rewarded ad reports.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback
{
	public void onAdShowedFullScreenContent()
	{
	}

	public void onAdDismissedFullScreenContent()
	{
	}

	public void onAdClicked()
	{
	}
}
