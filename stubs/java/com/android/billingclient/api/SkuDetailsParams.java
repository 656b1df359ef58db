// Stand-in for Google Play Billing's SkuDetailsParams: the product ids and type that BillingClient.querySkuDetailsAsync looks up
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class SkuDetailsParams
{
	private final List<String> m_skus;
	private final String m_type;

	private SkuDetailsParams(List<String> skus, String type)
	{
		m_skus = skus;
		m_type = type;
	}

	List<String> getSkusList()
	{
		return m_skus;
	}

	String getType()
	{
		return m_type;
	}

	public static Builder newBuilder()
	{
		return new Builder();
	}

	public static final class Builder
	{
		private List<String> m_skus = new ArrayList<>();
		private String m_type;

		private Builder()
		{
		}

		public Builder setSkusList(List<String> skus)
		{
			m_skus = new ArrayList<>(skus);
			return this;
		}

		public Builder setType(String type)
		{
			m_type = type;
			return this;
		}

		public SkuDetailsParams build()
		{
			// Nothing is checked here, unlike Play Billing's build(), which throws when the type
			// or the product list was not set.
			return new SkuDetailsParams(m_skus, m_type);
		}
	}
}
