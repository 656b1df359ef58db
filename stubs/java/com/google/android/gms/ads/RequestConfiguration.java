// Stand-in for the Google Mobile Ads SDK's RequestConfiguration: keeps the test device ids.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class RequestConfiguration
{
	public final List<String> testDeviceIds;

	private RequestConfiguration(List<String> testDeviceIds)
	{
		this.testDeviceIds = testDeviceIds;
	}

	public static class Builder
	{
		private List<String> m_testDeviceIds = new ArrayList<>();

		public Builder setTestDeviceIds(List<String> testDeviceIds)
		{
			m_testDeviceIds = new ArrayList<>(testDeviceIds);
			return this;
		}

		public RequestConfiguration build()
		{
			return new RequestConfiguration(m_testDeviceIds);
		}
	}
}
