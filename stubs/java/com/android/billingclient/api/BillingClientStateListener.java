// Stand-in for Google Play Billing's BillingClientStateListener: told when BillingClient.startConnection has set up
package com.android.billingclient.api;

public interface BillingClientStateListener
{
	void onBillingServiceDisconnected();

	void onBillingSetupFinished(BillingResult billingResult);
}
