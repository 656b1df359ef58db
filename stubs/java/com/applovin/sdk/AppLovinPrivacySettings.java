// Stand-in for the AppLovin SDK's AppLovinPrivacySettings: keeps the last age restriction and user consent it is given.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings
{
	public static Boolean isAgeRestrictedUser = null;
	public static Boolean hasUserConsent = null;

	public static void setIsAgeRestrictedUser(boolean ageRestricted, Context context)
	{
		isAgeRestrictedUser = ageRestricted;
	}

	public static void setHasUserConsent(boolean consent, Context context)
	{
		hasUserConsent = consent;
	}
}
