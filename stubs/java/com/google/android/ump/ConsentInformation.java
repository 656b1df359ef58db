// Stand-in for the User Messaging Platform's ConsentInformation: a user whose consent is required, kept in the "ump-stand-in" SharedPreferences.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation
{
	public static final class ConsentStatus
	{
		public static final int UNKNOWN = 0;
		public static final int NOT_REQUIRED = 1;
		public static final int REQUIRED = 2;
		public static final int OBTAINED = 3;
	}

	public enum PrivacyOptionsRequirementStatus
	{
		UNKNOWN,
		NOT_REQUIRED,
		REQUIRED
	}

	public interface OnConsentInfoUpdateSuccessListener
	{
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener
	{
		void onConsentInfoUpdateFailure(FormError formError);
	}

	static final String PREFERENCES = "ump-stand-in";
	static final String KEY_STATUS = "consentStatus";

	private final SharedPreferences m_prefs;

	ConsentInformation(Context context)
	{
		m_prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	// Before any update the status is UNKNOWN; the first update makes it REQUIRED.
	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params, OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure)
	{
		// Unlike UMP, which asks its server and may answer NOT_REQUIRED or fail, this ignores the
		// parameters and never calls onFailure.
		new Handler(Looper.getMainLooper()).post(() ->
		{
			if (getConsentStatus() == ConsentStatus.UNKNOWN)
				m_prefs.edit().putInt(KEY_STATUS, ConsentStatus.REQUIRED).apply();
			onSuccess.onConsentInfoUpdateSuccess();
		});
	}

	public int getConsentStatus()
	{
		return m_prefs.getInt(KEY_STATUS, ConsentStatus.UNKNOWN);
	}

	public boolean isConsentFormAvailable()
	{
		return getConsentStatus() != ConsentStatus.UNKNOWN;
	}

	public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus()
	{
		// Privacy options count as REQUIRED whenever the status is known, rather than as the
		// server decides.
		return getConsentStatus() == ConsentStatus.UNKNOWN ? PrivacyOptionsRequirementStatus.UNKNOWN : PrivacyOptionsRequirementStatus.REQUIRED;
	}

	public void reset()
	{
		m_prefs.edit().remove(KEY_STATUS).apply();
	}
}
