// Stand-in for the Google Mobile Ads SDK's MobileAds: keeps the request configuration; initializing reports every mediation adapter ready.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.LinkedHashMap;
import java.util.Map;

public class MobileAds
{
	public static final String[] ADAPTER_CLASS_NAMES =
	{
		"com.google.ads.mediation.admob.AdMobAdapter",
		"com.google.ads.mediation.adcolony.AdColonyMediationAdapter",
		"com.google.ads.mediation.applovin.AppLovinMediationAdapter",
		"com.google.ads.mediation.inmobi.InMobiMediationAdapter",
		"com.google.ads.mediation.mintegral.MintegralMediationAdapter",
		"com.google.ads.mediation.unity.UnityMediationAdapter",
	};

	public static RequestConfiguration requestConfiguration = null;

	public static void setRequestConfiguration(RequestConfiguration configuration)
	{
		requestConfiguration = configuration;
	}

	public static void initialize(Context context, OnInitializationCompleteListener listener)
	{
		Map<String, AdapterStatus> statusMap = new LinkedHashMap<>();
		// Each listed adapter is reported ready at once, whether or not its class exists, unlike
		// the SDK, which reports each adapter's actual state.
		for (String adapterClass : ADAPTER_CLASS_NAMES)
			statusMap.put(adapterClass, new AdapterStatus("Ready", 0));
		new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus(statusMap)));
	}
}
