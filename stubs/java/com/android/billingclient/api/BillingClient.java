// Stand-in for Google Play Billing's BillingClient: a store that sells the products of store.tsv, keeps what is owned in the SharedPreferences "billing-stand-in", and is paid only when a test calls approveNextPurchase()
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public final class BillingClient
{
	public interface BillingResponseCode
	{
		int SERVICE_DISCONNECTED = -1;
		int OK = 0;
		int USER_CANCELED = 1;
		int ERROR = 6;
		int ITEM_ALREADY_OWNED = 7;
	}

	public interface SkuType
	{
		String INAPP = "inapp";
	}

	// Per owned product: "<id>.token" (its purchase token) and "<id>.acknowledged"
	static final String PREFERENCES = "billing-stand-in";
	private static final String TOKEN = ".token";
	private static final String ACKNOWLEDGED = ".acknowledged";

	private static boolean s_approveNextPurchase = false;
	private static Map<String, SkuDetails> s_store = null;

	private final SharedPreferences m_owned;
	private final PurchasesUpdatedListener m_listener;
	private final Handler m_mainHandler = new Handler(Looper.getMainLooper());
	private boolean m_ready = false;

	private BillingClient(Context context, PurchasesUpdatedListener listener)
	{
		m_owned = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		m_listener = listener;
	}

	// Test hook: the next purchase launched, by any BillingClient, is paid for (one shot)
	public static synchronized void approveNextPurchase()
	{
		s_approveNextPurchase = true;
	}

	private static synchronized boolean takeApproval()
	{
		boolean approved = s_approveNextPurchase;
		s_approveNextPurchase = false;
		return approved;
	}

	public static Builder newBuilder(Context context)
	{
		return new Builder(context);
	}

	public void startConnection(final BillingClientStateListener listener)
	{
		// Setup here always succeeds, posted to the main looper, unlike Play Billing, which binds
		// to the Play Store service and can fail or disconnect.
		m_mainHandler.post(() ->
		{
			m_ready = true;
			listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
		});
	}

	// Callbacks not yet delivered are dropped
	public void endConnection()
	{
		m_ready = false;
		m_mainHandler.removeCallbacksAndMessages(null);
	}

	public boolean isReady()
	{
		return m_ready;
	}

	public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener)
	{
		if (!m_ready)
		{
			m_mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null));
			return;
		}
		final List<SkuDetails> found = new ArrayList<>();
		// Only in-app products are looked up here. Any other type, such as subscriptions, gets an
		// empty list with OK, where Play Billing would query that type.
		if (SkuType.INAPP.equals(params.getType()))
		{
			for (String sku : params.getSkusList())
			{
				SkuDetails details = store().get(sku);
				if (details != null && !found.contains(details))
				{
					found.add(details);
				}
			}
		}
		m_mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found));
	}

	// Returns OK once launched; the outcome goes to the PurchasesUpdatedListener
	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params)
	{
		if (!m_ready)
		{
			return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
		}
		String sku = params.getSkuDetails().getSku();
		// No purchase screen opens, unlike Play Billing. The outcome comes only from
		// approveNextPurchase, and its single approval is used up even when the product is already
		// owned.
		boolean approved = takeApproval();
		if (m_owned.contains(sku + TOKEN))
		{
			deliverPurchase(BillingResponseCode.ITEM_ALREADY_OWNED, null);
		}
		else if (approved)
		{
			String token = "stand-in-" + UUID.randomUUID();
			m_owned.edit().putString(sku + TOKEN, token).putBoolean(sku + ACKNOWLEDGED, false).apply();
			deliverPurchase(BillingResponseCode.OK, Collections.singletonList(new Purchase(sku, token, false)));
		}
		else
		{
			deliverPurchase(BillingResponseCode.USER_CANCELED, null);
		}
		return new BillingResult(BillingResponseCode.OK);
	}

	private void deliverPurchase(final int responseCode, final List<Purchase> purchases)
	{
		m_mainHandler.post(() -> m_listener.onPurchasesUpdated(new BillingResult(responseCode), purchases));
	}

	public void queryPurchasesAsync(String skuType, final PurchasesResponseListener listener)
	{
		final int responseCode = m_ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED;
		final List<Purchase> owned = new ArrayList<>();
		if (m_ready && SkuType.INAPP.equals(skuType))
		{
			for (Map.Entry<String, ?> entry : new TreeMap<>(m_owned.getAll()).entrySet())
			{
				if (entry.getKey().endsWith(TOKEN))
				{
					String sku = entry.getKey().substring(0, entry.getKey().length() - TOKEN.length());
					owned.add(new Purchase(sku, (String) entry.getValue(), m_owned.getBoolean(sku + ACKNOWLEDGED, false)));
				}
			}
		}
		m_mainHandler.post(() -> listener.onQueryPurchasesResponse(new BillingResult(responseCode), owned));
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener)
	{
		final int responseCode = answer(params.getPurchaseToken(), false);
		m_mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(new BillingResult(responseCode)));
	}

	public void consumeAsync(ConsumeParams params, final ConsumeResponseListener listener)
	{
		final String token = params.getPurchaseToken();
		final int responseCode = answer(token, true);
		m_mainHandler.post(() -> listener.onConsumeResponse(new BillingResult(responseCode), token));
	}

	// Acknowledges or consumes (removes) the owned product that has this token
	private int answer(String token, boolean consume)
	{
		if (!m_ready)
		{
			return BillingResponseCode.SERVICE_DISCONNECTED;
		}
		for (Map.Entry<String, ?> entry : m_owned.getAll().entrySet())
		{
			if (entry.getKey().endsWith(TOKEN) && entry.getValue().equals(token))
			{
				String sku = entry.getKey().substring(0, entry.getKey().length() - TOKEN.length());
				if (consume)
				{
					m_owned.edit().remove(sku + TOKEN).remove(sku + ACKNOWLEDGED).apply();
				}
				else
				{
					m_owned.edit().putBoolean(sku + ACKNOWLEDGED, true).apply();
				}
				return BillingResponseCode.OK;
			}
		}
		return BillingResponseCode.ERROR;
	}

	// The products of store.tsv (beside this class): id, title, description, price in micros, currency code
	private static synchronized Map<String, SkuDetails> store()
	{
		if (s_store != null)
		{
			return s_store;
		}
		Map<String, SkuDetails> store = new LinkedHashMap<>();
		try (InputStream in = BillingClient.class.getResourceAsStream("store.tsv"))
		{
			if (in == null)
			{
				throw new IllegalStateException("store.tsv is missing beside " + BillingClient.class.getName());
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			for (String line = reader.readLine(); line != null; line = reader.readLine())
			{
				if (line.isBlank() || line.startsWith("#"))
				{
					continue;
				}
				String[] fields = line.split("\t");
				if (fields.length != 5)
				{
					throw new IllegalStateException("store.tsv: not 5 tab-separated fields: " + line);
				}
				store.put(fields[0], new SkuDetails(fields[0], fields[1], fields[2], Long.parseLong(fields[3].trim()), fields[4].trim()));
			}
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		s_store = store;
		return s_store;
	}

	public static final class Builder
	{
		private final Context m_context;
		private PurchasesUpdatedListener m_listener;

		private Builder(Context context)
		{
			m_context = context;
		}

		public Builder setListener(PurchasesUpdatedListener listener)
		{
			m_listener = listener;
			return this;
		}

		public Builder enablePendingPurchases()
		{
			// This does nothing here, unlike Play Billing, whose build() throws if
			// enablePendingPurchases was never called.
			return this;
		}

		public BillingClient build()
		{
			if (m_context == null || m_listener == null)
			{
				throw new IllegalArgumentException("BillingClient needs a Context and a PurchasesUpdatedListener");
			}
			return new BillingClient(m_context, m_listener);
		}
	}
}
