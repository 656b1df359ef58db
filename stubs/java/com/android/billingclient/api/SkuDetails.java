// Stand-in for Google Play Billing's SkuDetails: a product as the store describes it (one line of store.tsv)
package com.android.billingclient.api;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;

public final class SkuDetails
{
	private final String m_sku;
	private final String m_title;
	private final String m_description;
	private final long m_priceAmountMicros;
	private final String m_priceCurrencyCode;

	SkuDetails(String sku, String title, String description, long priceAmountMicros, String priceCurrencyCode)
	{
		m_sku = sku;
		m_title = title;
		m_description = description;
		m_priceAmountMicros = priceAmountMicros;
		m_priceCurrencyCode = priceCurrencyCode;
	}

	public String getSku()
	{
		return m_sku;
	}

	public String getTitle()
	{
		return m_title;
	}

	public String getDescription()
	{
		return m_description;
	}

	// The price with its currency symbol, formatted in the default locale, e.g. "$0.99"
	public String getPrice()
	{
		NumberFormat format = NumberFormat.getCurrencyInstance();
		format.setCurrency(Currency.getInstance(m_priceCurrencyCode));
		return format.format(BigDecimal.valueOf(m_priceAmountMicros, 6));
	}

	public long getPriceAmountMicros()
	{
		return m_priceAmountMicros;
	}

	public String getPriceCurrencyCode()
	{
		return m_priceCurrencyCode;
	}
}
