// Stand-in for the Google Mobile Ads SDK's ResponseInfo: names the mediation adapter that served a loaded ad (always the AdMob one).
package com.google.android.gms.ads;

public class ResponseInfo
{
	public static final String ADAPTER_CLASS_NAME = "com.google.ads.mediation.admob.AdMobAdapter";

	public String getMediationAdapterClassName()
	{
		return ADAPTER_CLASS_NAME;
	}
}
