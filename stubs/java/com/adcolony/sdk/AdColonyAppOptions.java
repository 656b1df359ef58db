// Stand-in for the AdColony SDK's AdColonyAppOptions: keeps the privacy settings it is given, by framework.
package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

public class AdColonyAppOptions
{
	public static final String GDPR = "GDPR";

	public final Map<String, Boolean> privacyFrameworkRequired = new HashMap<>();
	public final Map<String, String> privacyConsentString = new HashMap<>();

	public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required)
	{
		privacyFrameworkRequired.put(framework, required);
		return this;
	}

	public AdColonyAppOptions setPrivacyConsentString(String framework, String consentString)
	{
		privacyConsentString.put(framework, consentString);
		return this;
	}
}
