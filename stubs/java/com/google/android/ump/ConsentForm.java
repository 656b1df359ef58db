// Stand-in for the User Messaging Platform's ConsentForm: showing it records the user's choice (OBTAINED, with TCF purpose consents that agree unless a test declines) and reports the form dismissed.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

public class ConsentForm
{
	// Set by a test: the user declines on the next form, or the next form is dismissed with an error and the status kept
	public static boolean declineNext = false;
	public static boolean errorNext = false;

	public interface OnConsentFormDismissedListener
	{
		void onConsentFormDismissed(FormError formError);
	}

	ConsentForm()
	{
	}

	public void show(Activity activity, OnConsentFormDismissedListener listener)
	{
		new Handler(Looper.getMainLooper()).post(() ->
		{
			if (errorNext)
			{
				errorNext = false;
				listener.onConsentFormDismissed(new FormError());
				return;
			}
			activity.getSharedPreferences(ConsentInformation.PREFERENCES, Activity.MODE_PRIVATE).edit()
				.putInt(ConsentInformation.KEY_STATUS, ConsentInformation.ConsentStatus.OBTAINED).apply();
			PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putString("IABTCF_PurposeConsents", declineNext ? "0000000000" : "1111111111").apply();
			declineNext = false;
			listener.onConsentFormDismissed(null);
		});
	}
}
