// Stand-in for the AppLovin SDK's AppLovinSdkSettings: keeps the test device advertising ids.
package com.applovin.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AppLovinSdkSettings
{
	public List<String> testDeviceAdvertisingIds = new ArrayList<>();

	public AppLovinSdkSettings(Context context)
	{
	}

	public void setTestDeviceAdvertisingIds(List<String> ids)
	{
		testDeviceAdvertisingIds = new ArrayList<>(ids);
	}
}
