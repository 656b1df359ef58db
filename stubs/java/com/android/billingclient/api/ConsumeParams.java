// Stand-in for Google Play Billing's ConsumeParams: names the purchase (by token) that BillingClient.consumeAsync consumes
package com.android.billingclient.api;

public final class ConsumeParams
{
	private final String m_purchaseToken;

	private ConsumeParams(String purchaseToken)
	{
		m_purchaseToken = purchaseToken;
	}

	String getPurchaseToken()
	{
		return m_purchaseToken;
	}

	public static Builder newBuilder()
	{
		return new Builder();
	}

	public static final class Builder
	{
		private String m_purchaseToken;

		private Builder()
		{
		}

		public Builder setPurchaseToken(String purchaseToken)
		{
			m_purchaseToken = purchaseToken;
			return this;
		}

		public ConsumeParams build()
		{
			return new ConsumeParams(m_purchaseToken);
		}
	}
}
