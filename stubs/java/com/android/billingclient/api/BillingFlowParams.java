// Stand-in for Google Play Billing's BillingFlowParams: the product that BillingClient.launchBillingFlow offers to buy
package com.android.billingclient.api;

public final class BillingFlowParams
{
	private final SkuDetails m_skuDetails;

	private BillingFlowParams(SkuDetails skuDetails)
	{
		m_skuDetails = skuDetails;
	}

	SkuDetails getSkuDetails()
	{
		return m_skuDetails;
	}

	public static Builder newBuilder()
	{
		return new Builder();
	}

	public static final class Builder
	{
		private SkuDetails m_skuDetails;

		private Builder()
		{
		}

		public Builder setSkuDetails(SkuDetails skuDetails)
		{
			m_skuDetails = skuDetails;
			return this;
		}

		public BillingFlowParams build()
		{
			// This builds even with no SkuDetails set, unlike Play Billing's build(), which
			// rejects that.
			return new BillingFlowParams(m_skuDetails);
		}
	}
}
