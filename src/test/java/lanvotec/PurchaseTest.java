/*
 * Checks the purchase flow through IAPSystemJava's static calls in a launched app: the product
 * list sent to the engine, purchases, restores and consumption, each traced by engine log lines.
 * The billing client approves a purchase only after approveNextPurchase; otherwise a purchase ends
 * in code 4 with no id. Two tests destroy the GL surface, and GiveSurface brings it back. The
 * purchase test shows that a grant waits for a drawn frame.
 */
package lanvotec;

import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;

import lanvotec.GLUE.AdSupportedActivity;
import lanvotec.GLUE.GameView;
import lanvotec.host.DeviceEglRunner;
import lanvotec.iapsystem.IAPSystemJava;
import lanvotec.iapsystem.google.GoogleIAPSystemJava;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static lanvotec.AppHost.AwaitEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(DeviceEglRunner.class)
public class PurchaseTest
{
	/**
	 * Each product as the engine's line writes it: id, title, description, price, currency,
	 * formatted price and kind.
	 */
	private static final String SMALL = "[coins_small|Small coin pack|A handful of coins|0.99|USD|$0.99|consumable]";
	private static final String LARGE = "[coins_large|Large coin pack|A chest full of coins|4.99|USD|$4.99|consumable]";
	private static final String ADS = "[remove_ads|Remove ads|Play without ads, for good|1.99|EUR|\u20ac1.99|non-consumable]";

	private static void AssertProductList(String line, String... products)
	{
		// The line must begin with the product count and close the list with code 11 on the GL
		// thread; the order of the products is not checked.
		assertTrue(line, line.startsWith("IAPProductsFetched(" + products.length + " products [") && line.contains("], 11) [GLThread"));
		for (String product : products)
		{
			assertTrue(line, line.contains(product));
		}
	}

	@Test
	public void ProductListReachesTheEngineOnceWithoutIdsTheStoreLacksAndAgainOnRequest() throws InterruptedException
	{
		AdSupportedActivity activity = AppHost.Launch().get();
		AssertProductList(AwaitEngine("IAPProductsFetched("), SMALL, LARGE, ADS);
		ShadowLog.clear();
		// A frame drawn after the log is cleared, without a second list, shows that the list is
		// sent once, not on every frame.
		AwaitEngine("OnFrame(#");
		assertEquals(0, AppHost.Count("Engine", "IAPProductsFetched("));

		HashMap<String, Boolean> products = new HashMap<String, Boolean>();
		products.put("coins_small", true);
		products.put("coins_large", true);
		products.put("remove_ads", false);
		products.put("gold_pass", false);
		// As in onCreate, no frame is drawn while the provider is set up
		GameView view = (GameView) activity.GetLayoutView().getChildAt(0);
		view.surfaceDestroyed(view.getHolder());
		view.InitIAPSystem(activity, activity.getApplicationContext(), "key", products, new GoogleIAPSystemJava());
		Start.GiveSurface(activity);
		// gold_pass is asked for, but the store lacks it, so the list still holds the same three
		// products.
		AssertProductList(AwaitEngine("IAPProductsFetched("), SMALL, LARGE, ADS);

		ShadowLog.clear();
		// After AddProductInfo, the requested list holds coins_small, coins_large and gold_pass,
		// three in all, with no remove_ads.
		IAPSystemJava.AddProductInfo(2, "gold_pass", "Gold pass", "Every level", "2.49", "GBP", "\u00a32.49", false);
		IAPSystemJava.RequestProductInfo();
		AssertProductList(AwaitEngine("IAPProductsFetched("), SMALL, LARGE, "[gold_pass|Gold pass|Every level|2.49|GBP|\u00a32.49|non-consumable]");
	}

	@Test
	public void PurchaseIsPaidOnlyWhenApprovedAndGrantedOnAFrame() throws InterruptedException
	{
		AdSupportedActivity activity = AppHost.Launch().get();
		// An id outside the product list is refused at once; a known one is accepted and,
		// unapproved, ends in code 4.
		assertFalse(IAPSystemJava.PurchaseProduct("gold_pass"));
		assertTrue(IAPSystemJava.PurchaseProduct("coins_small"));
		AwaitEngine("IAPPurchaseCallback(, 4) [SDK 35 Main Thread]");

		// Without a surface no frame is drawn, and the grant waits for one
		GameView view = (GameView) activity.GetLayoutView().getChildAt(0);
		view.surfaceDestroyed(view.getHolder());
		BillingClient.approveNextPurchase();
		assertTrue(IAPSystemJava.PurchaseProduct("coins_small"));
		Start.RunFor(300);
		// RunFor serves the main thread for 300 ms, yet no grant appears before the surface is
		// back.
		assertEquals(0, AppHost.Count("Engine", "IAPPurchaseCallback(coins_small"));
		Start.GiveSurface(activity);
		AwaitEngine("IAPPurchaseCallback(coins_small, 3) [SDK 35 Main Thread]");
		BillingClient.approveNextPurchase();
		assertTrue(IAPSystemJava.PurchaseProduct("remove_ads"));
		AwaitEngine("IAPPurchaseCallback(remove_ads, 3) [SDK 35 Main Thread]");
		// remove_ads is non-consumable, so it is acknowledged rather than consumed.
		AppHost.Await("DRAndroid", "Acknowledged IAP: remove_ads");

		// The consumed coins can be bought again (here unpaid); the acknowledged remove_ads stays owned
		ShadowLog.clear();
		assertTrue(IAPSystemJava.PurchaseProduct("coins_small"));
		AwaitEngine("IAPPurchaseCallback(, 4)");
		assertTrue(IAPSystemJava.PurchaseProduct("remove_ads"));
		// Buying the owned remove_ads again gives code 5, while the unpaid coins_small is never
		// granted.
		AwaitEngine("IAPPurchaseCallback(remove_ads, 5)");
		assertEquals(0, AppHost.Count("Engine", "IAPPurchaseCallback(coins_small"));
	}

	@Test
	public void RestoreGrantsOwnedNonConsumablesOrFails() throws InterruptedException
	{
		AppHost.Launch();
		IAPSystemJava.RestoreProduct();
		// With nothing owned, restoring ends in code 12 and no id.
		AwaitEngine("IAPPurchaseCallback(, 12) [SDK 35 Main Thread]");
		BillingClient.approveNextPurchase();
		assertTrue(IAPSystemJava.PurchaseProduct("remove_ads"));
		AwaitEngine("IAPPurchaseCallback(remove_ads, 3)");

		ShadowLog.clear();
		IAPSystemJava.RestoreProduct();
		// Once remove_ads is owned, restoring grants it with code 5 and no longer reports 12.
		AwaitEngine("IAPPurchaseCallback(remove_ads, 5) [SDK 35 Main Thread]");
		assertEquals(0, AppHost.Count("Engine", "IAPPurchaseCallback(, 12)"));
	}

	@Test
	public void ConsumePurchaseConsumesAnOwnedConsumable() throws InterruptedException
	{
		// The store records the paid coins, but the app ends before it hears of them: they stay owned, unconsumed
		ActivityController<AdSupportedActivity> first = AppHost.Launch();
		BillingClient.approveNextPurchase();
		assertTrue(IAPSystemJava.PurchaseProduct("coins_small"));
		first.pause().stop().destroy();

		AppHost.Launch();
		assertTrue(IAPSystemJava.CanMakePurchase());
		ShadowLog.clear();
		assertTrue(IAPSystemJava.ConsumePurchase("coins_small"));
		// The store consumes once the app has its answer to the query for the owned purchases
		shadowOf(Looper.getMainLooper()).idle();
		// A restore now ends in 12, and coins_small is never granted, which shows that the consume
		// removed it.
		IAPSystemJava.RestoreProduct();
		AwaitEngine("IAPPurchaseCallback(, 12)");
		assertEquals(0, AppHost.Count("Engine", "IAPPurchaseCallback(coins_small"));
	}

	@Test
	public void StoreNotificationsReachTheResponseReceiver()
	{
		AdSupportedActivity activity = AppHost.Launch().get();
		// A store broadcast sent through the activity is logged exactly once by the response
		// receiver.
		activity.sendBroadcast(new Intent("com.amazon.inapp.purchasing.NOTIFY"));
		assertEquals(1, AppHost.Count("DRAmzIAP", "onReceive: Intent { act=com.amazon.inapp.purchasing.NOTIFY"));
	}
}
