// Stand-in for the InMobi mediation adapter's InMobiConsent: keeps the last GDPR consent object it is given.
package com.google.ads.mediation.inmobi;

import org.json.JSONObject;

public class InMobiConsent
{
	public static JSONObject gdprConsent = null;

	public static void updateGDPRConsent(JSONObject consentObject)
	{
		gdprConsent = consentObject;
	}
}
