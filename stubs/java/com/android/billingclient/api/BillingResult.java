// Stand-in for Google Play Billing's BillingResult: the response code of a billing call (see BillingClient.BillingResponseCode)
package com.android.billingclient.api;

public final class BillingResult
{
	private final int m_responseCode;

	BillingResult(int responseCode)
	{
		m_responseCode = responseCode;
	}

	public int getResponseCode()
	{
		return m_responseCode;
	}

	@Override
	public String toString()
	{
		return "BillingResult(" + m_responseCode + ")";
	}
}
