// Replacement for Firebase Analytics: records each event with its parameters in the log (tag FirebaseAnalytics), as it would send them
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics
{
	private static FirebaseAnalytics s_instance;

	public static synchronized FirebaseAnalytics getInstance(Context context)
	{
		if (s_instance == null)
		{
			s_instance = new FirebaseAnalytics();
		}
		return s_instance;
	}

	public void logEvent(String name, Bundle params)
	{
		StringBuilder text = new StringBuilder(name);
		if (params != null)
		{
			for (String key : params.keySet())
			{
				text.append(' ').append(key).append('=').append(params.get(key));
			}
		}
		Log.i("FirebaseAnalytics", text.toString());
	}
}
