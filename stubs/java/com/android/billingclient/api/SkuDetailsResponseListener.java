// Stand-in for Google Play Billing's SkuDetailsResponseListener: given the products found by BillingClient.querySkuDetailsAsync
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener
{
	void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
