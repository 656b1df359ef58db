// Stand-in for the AppLovin SDK's AppLovinSdk: one instance, keeping the settings it was last asked for with.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk
{
	private static final AppLovinSdk s_instance = new AppLovinSdk();

	public AppLovinSdkSettings settings = null;

	public static AppLovinSdk getInstance(AppLovinSdkSettings settings, Context context)
	{
		s_instance.settings = settings;
		return s_instance;
	}
}
