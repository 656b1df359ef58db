// Stand-in for the Google Mobile Ads SDK's LoadAdError: why an ad did not load (the stand-ins fail only for an empty ad unit id); no ResponseInfo.
package com.google.android.gms.ads;

public class LoadAdError extends AdError
{
	public LoadAdError(String message)
	{
		super(message);
	}

	public ResponseInfo getResponseInfo()
	{
		return null;
	}

	// Shared by the stand-in loaders: the error for an empty ad unit id, or null if the id can load.
	public static LoadAdError forAdUnitId(String adUnitId)
	{
		if (adUnitId == null || adUnitId.isEmpty())
			return new LoadAdError("Stand-in: no ad unit id, no ad to load");
		return null;
	}
}
