// Stand-in for Google Play Billing's Purchase: one owned product, with its token and whether it is acknowledged
package com.android.billingclient.api;

import java.util.ArrayList;

public final class Purchase
{
	public interface PurchaseState
	{
		int PURCHASED = 1;
	}

	private final String m_sku;
	private final String m_purchaseToken;
	private final boolean m_acknowledged;

	Purchase(String sku, String purchaseToken, boolean acknowledged)
	{
		m_sku = sku;
		m_purchaseToken = purchaseToken;
		m_acknowledged = acknowledged;
	}

	public ArrayList<String> getSkus()
	{
		ArrayList<String> skus = new ArrayList<>();
		skus.add(m_sku);
		return skus;
	}

	public int getPurchaseState()
	{
		// Always PURCHASED here, unlike Play Billing, which can also report PENDING or
		// UNSPECIFIED_STATE.
		return PurchaseState.PURCHASED;
	}

	public boolean isAcknowledged()
	{
		return m_acknowledged;
	}

	public String getPurchaseToken()
	{
		return m_purchaseToken;
	}

	@Override
	public String toString()
	{
		return "Purchase(" + m_sku + ", " + m_purchaseToken + (m_acknowledged ? ", acknowledged)" : ")");
	}
}
