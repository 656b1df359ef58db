// Stand-in for the Google Mobile Ads SDK's RewardItem: the amount a rewarded ad earned.
package com.google.android.gms.ads.rewarded;

public class RewardItem
{
	private final int m_amount;

	public RewardItem(int amount)
	{
		m_amount = amount;
	}

	public int getAmount()
	{
		return m_amount;
	}
}
