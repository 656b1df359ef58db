// Stand-in for the Mintegral SDK's MBridgeSDK: keeps the last consent status it is given.
package com.mbridge.msdk;

import android.content.Context;

public class MBridgeSDK
{
	public Integer consentStatus = null;

	public void setConsentStatus(Context context, int status)
	{
		consentStatus = status;
	}
}
