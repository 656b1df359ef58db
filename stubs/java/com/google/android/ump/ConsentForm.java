// Stand-in for the User Messaging Platform's ConsentForm: showing it records the consent (OBTAINED) and reports the form dismissed.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentForm
{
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
			activity.getSharedPreferences(ConsentInformation.PREFERENCES, Activity.MODE_PRIVATE).edit()
				.putInt(ConsentInformation.KEY_STATUS, ConsentInformation.ConsentStatus.OBTAINED).apply();
			listener.onConsentFormDismissed(null);
		});
	}
}
