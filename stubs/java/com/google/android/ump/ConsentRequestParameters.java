// Stand-in for the User Messaging Platform's ConsentRequestParameters: keeps the under-age tag it is given.
package com.google.android.ump;

public class ConsentRequestParameters
{
	public final boolean tagForUnderAgeOfConsent;

	private ConsentRequestParameters(boolean tagForUnderAgeOfConsent)
	{
		this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
	}

	public static class Builder
	{
		private boolean m_tagForUnderAgeOfConsent = false;

		public Builder setTagForUnderAgeOfConsent(boolean tag)
		{
			m_tagForUnderAgeOfConsent = tag;
			return this;
		}

		public ConsentRequestParameters build()
		{
			return new ConsentRequestParameters(m_tagForUnderAgeOfConsent);
		}
	}
}
