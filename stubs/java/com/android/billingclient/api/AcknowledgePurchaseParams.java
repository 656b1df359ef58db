// Stand-in for Google Play Billing's AcknowledgePurchaseParams: names the purchase (by token) that BillingClient.acknowledgePurchase acknowledges
package com.android.billingclient.api;

public final class AcknowledgePurchaseParams
{
	private final String m_purchaseToken;

	private AcknowledgePurchaseParams(String purchaseToken)
	{
		m_purchaseToken = purchaseToken;
	}

	/**
	 * This is package-private here, unlike Play Billing, where getPurchaseToken is public.
	 */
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

		public AcknowledgePurchaseParams build()
		{
			return new AcknowledgePurchaseParams(m_purchaseToken);
		}
	}
}
