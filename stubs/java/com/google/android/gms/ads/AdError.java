// Stand-in for the Google Mobile Ads SDK's AdError: an error with a message.
package com.google.android.gms.ads;

public class AdError
{
	private final String m_message;

	public AdError(String message)
	{
		m_message = message;
	}

	public String getMessage()
	{
		return m_message;
	}

	@Override
	public String toString()
	{
		return getClass().getSimpleName() + ": " + m_message;
	}
}
