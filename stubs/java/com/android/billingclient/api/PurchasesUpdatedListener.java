// Stand-in for Google Play Billing's PurchasesUpdatedListener: told the outcome of a purchase launched by BillingClient.launchBillingFlow
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener
{
	void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
