// Stand-in for the AdColony mediation adapter: hands out one shared AdColonyAppOptions.
package com.google.ads.mediation.adcolony;

import com.adcolony.sdk.AdColonyAppOptions;

public class AdColonyMediationAdapter
{
	private static final AdColonyAppOptions s_appOptions = new AdColonyAppOptions();

	public static AdColonyAppOptions getAppOptions()
	{
		return s_appOptions;
	}
}
