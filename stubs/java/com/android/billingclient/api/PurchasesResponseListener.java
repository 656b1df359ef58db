// Stand-in for Google Play Billing's PurchasesResponseListener: given what is owned, by BillingClient.queryPurchasesAsync
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener
{
	void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
