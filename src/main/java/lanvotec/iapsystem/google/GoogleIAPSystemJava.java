/*
 * Connects Google Play Billing to the game layer behind JNILib, tracking product details,
 * purchases and the result codes waiting to be delivered. Init stores the map from product ID to
 * consumable flag, builds the BillingClient and connects. When setup succeeds, m_statusListener
 * queries SKU details and fills the m_products table through AddProductInfo. PurchaseProduct
 * launches a flow for a cached SkuDetails, and m_purchasesUpdatedListener receives the outcome:
 * each bought SKU gets a code in m_productsGranted, then is consumed or acknowledged. Callers
 * drain those codes with GetProductGrantedId and GrantProduct, and collect the product table with
 * GetProductInfo.
 */
package lanvotec.iapsystem.google;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import lanvotec.GLUE.AdSupportedActivity;
import lanvotec.GLUE.JNILib;
import lanvotec.iapsystem.IAPSystemJava;
import lanvotec.iapsystem.IAPSystemJavaProvider;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoogleIAPSystemJava implements IAPSystemJavaProvider
{
    /**
     * Null until Init runs. Only Release checks it for null, so Init must come before any other
     * call.
     */
    private BillingClient m_billingClient = null;
    /**
     * One row per configured SKU, with columns indexed by ProductInfo values. Rows are filled in
     * the order the details response lists them. SetProductInfoFetched(false) drops the table, and
     * GetProductInfo replaces it with a copy that holds only the filled rows.
     */
    private String[][] m_products;
    private AdSupportedActivity m_activity = null;
    private boolean m_allProductsFetched = false;
    private boolean m_productInfoRequested = false;
	/**
	 * Result codes waiting to be delivered, keyed by product ID. An entry stays until GrantProduct
	 * removes it.
	 */
	HashMap<String, Integer> m_productsGranted;

    /**
     * Last list from querySkuDetailsAsync; it is null until that response arrives. PurchaseProduct
     * searches it for the SkuDetails it needs to launch a flow.
     */
    List<SkuDetails> m_skuDetailsList;
    /**
     * Holds the map passed to Init. Its keys are the SKUs queried, and an ID missing from it is
     * treated as non-consumable.
     */
    HashMap<String, Boolean> m_skuDetailsListWithConsumable;

    private PurchasesUpdatedListener m_purchasesUpdatedListener = new PurchasesUpdatedListener()
    {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
        {
            // On success, each SKU of each purchase is recorded as PURCHASE_SUCCEEDED first and
            // only then consumed or acknowledged. Both of those steps re-query owned purchases
            // asynchronously.
            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
            {
                for (Purchase purchase : purchases)
                {
                    for(final String productID : purchase.getSkus())
                    {
                        SetProductGranted(productID, IAPSystemJava.PURCHASE_SUCCEEDED);

                        // The null check avoids unboxing a missing map entry.
                        boolean isConsumable = (m_skuDetailsListWithConsumable.get(productID) == null)?false:m_skuDetailsListWithConsumable.get(productID);
                        if (isConsumable)
                        {
                            ConsumeProduct(productID);
                        }
                        else
                        {
                            AcknowledgePurchase(productID);
                        }
                    }
                }
            }
            else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR)
            {
                // Failures are posted to the UI thread with an empty product ID, because the
                // result is not tied to one product.
                m_activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        JNILib.IAPPurchaseCallback("", IAPSystemJava.PURCHASE_FAILED);
                    }
                });
            }
            else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) // User may have a product already owned, so make sure it is restored/granted
            {
                // With no purchase list, every owned in-app purchase is restored. Otherwise only
                // the SKUs listed in the callback are restored.
                if( purchases == null)
                {
                    RestoreProduct();
                }
                else
                {
                    for(Purchase purchase: purchases)
                    {
                        for (final String productID : purchase.getSkus())
                        {
                            RestoreSpecificProduct(productID);
                        }
                    }
                }
            }
            else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)
            {
                m_activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        JNILib.IAPPurchaseCallback("", IAPSystemJava.PURCHASE_CANCELLED);
                    }
                });
            }
            else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
            {
                // Reconnects with the same status listener. Its setup callback queries SKU details
                // again and sets m_productInfoRequested.
                m_billingClient.startConnection(m_statusListener);  // reconnect
                m_activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        JNILib.IAPPurchaseCallback("", IAPSystemJava.ERROR_UNKNOWN);
                    }
                });
            }
            else
            {
                m_activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        JNILib.IAPPurchaseCallback("", IAPSystemJava.ERROR_UNKNOWN);
                    }
                });
            }
        }
    };

    /**
     * Writes one row of m_products, so info_id must be below the row count set in Init. The
     * consumable flag is stored as the text "consumable" or "non-consumable".
     */
    public void AddProductInfo(int info_id, String id, String name, String description, String priceStr, String currencyStr, String priceStrwithSymbol, boolean consumableItem)
    {
        m_products[info_id][IAPSystemJava.ProductInfo.ID.GetValue()] = id;
        m_products[info_id][IAPSystemJava.ProductInfo.NAME.GetValue()] = name;
        m_products[info_id][IAPSystemJava.ProductInfo.DESCRIPTION.GetValue()] = description;
        m_products[info_id][IAPSystemJava.ProductInfo.CURRENCY.GetValue()] = currencyStr;
        m_products[info_id][IAPSystemJava.ProductInfo.PRICE.GetValue()] = priceStr;
        m_products[info_id][IAPSystemJava.ProductInfo.PRICE_WITHSYMBOL.GetValue()] = priceStrwithSymbol;

        if (consumableItem)
        {
            m_products[info_id][IAPSystemJava.ProductInfo.PRODUCT_CONSUMABLE.GetValue()] = "consumable";
        }
		else
		{
			m_products[info_id][IAPSystemJava.ProductInfo.PRODUCT_CONSUMABLE.GetValue()] = "non-consumable";
		}
    }

    public void SetProductInfoFetched(boolean allProductsFetched)
    {
        m_allProductsFetched = allProductsFetched;
        // A false value discards the table. GetProductInfo reads m_products.length, so it needs a
        // table to be present.
        if(m_allProductsFetched == false)
        {
            m_products = null;
        }
    }

    /**
     * Only the first code for an ID is kept until GrantProduct removes it. For example,
     * PURCHASE_RESTORED followed by PURCHASE_SUCCEEDED for the same ID leaves PURCHASE_RESTORED
     * stored.
     */
    public void SetProductGranted(String productID, Integer returnCode)
    {
        if(m_productsGranted.containsKey(productID) == false)
        {
			m_productsGranted.put(productID, returnCode);
        }
    }

	/**
	 * Delivers the stored code for productID through JNILib on the UI thread, then removes the
	 * entry so GetProductGrantedId moves on to another ID. IDs with no entry are ignored.
	 */
	public void GrantProduct(final String productID)
	{
		if(m_productsGranted.get(productID) == null)
        {
            return;
        }
        if(m_productsGranted.containsKey(productID) == false)
        {
            return;
        }

        // The code is read into a local before the entry is removed, because the Runnable runs
        // later on the UI thread.
        int grantID = m_productsGranted.get(productID);

        m_activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                JNILib.IAPPurchaseCallback(productID, grantID);
            }
        });

        m_productsGranted.remove(productID);
	}

	/**
	 * Returns the key of the first entry in HashMap iteration order, which is unspecified, or ""
	 * when nothing is pending. Paired with GrantProduct, it drains one pending ID per call.
	 */
	public String GetProductGrantedId()
	{
	    if(m_productsGranted.isEmpty())
        {
            return "";
        }

		Set set = m_productsGranted.entrySet();
        Iterator it = set.iterator();

		while(it.hasNext()){
			Map.Entry me = (Map.Entry)it.next();
            return me.getKey().toString();
		}

		return "";
	}

    /**
     * The table gets one row per entry in the consumable map. startConnection is asynchronous, so
     * product details only arrive after m_statusListener reports that setup finished.
     */
    public void Init(AdSupportedActivity activity, Context context, String key, HashMap<String, Boolean> skuDetailsListWithConsumable)
    {
        m_activity = activity;
        m_products = new String[skuDetailsListWithConsumable.size()][IAPSystemJava.ProductInfo.PRODUCT_INFO_COUNT.GetValue()];
        m_skuDetailsListWithConsumable = skuDetailsListWithConsumable;
		m_productsGranted =  new HashMap<String, Integer>();

        m_billingClient = BillingClient.newBuilder(m_activity).setListener(m_purchasesUpdatedListener).enablePendingPurchases().build();
        m_billingClient.startConnection(m_statusListener);
    }

    public void Resume()
    {

    }

    /**
     * Only the connection is ended; the fields keep their values.
     */
    public void Release()
    {
        if(m_billingClient != null)
        {
            m_billingClient.endConnection();
        }
    }

    private BillingClientStateListener m_statusListener = new BillingClientStateListener()
    {
        // Nothing happens here. A reconnect is attempted only when a purchase result reports
        // SERVICE_DISCONNECTED.
        @Override
        public void onBillingServiceDisconnected()
        {
        }

        @Override
        public void onBillingSetupFinished(BillingResult billingResult)
        {
            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
            {
                // SKUs are taken from the map keys in HashMap order, which need not match the
                // order of the response.
                List<String> skuList = new ArrayList<>();
                for(Map.Entry<String, Boolean> entry : m_skuDetailsListWithConsumable.entrySet())
                {
                    skuList.add(entry.getKey());
                }
                
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

                m_productInfoRequested = true; // client has made a call to fetch product info

                m_billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener()
                {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList)
                    {
                        // The list is stored before the size check, so PurchaseProduct always
                        // searches the latest response, even an empty one.
                        m_skuDetailsList = skuDetailsList;

                        // A null or empty response leaves m_allProductsFetched unchanged.
                        if(skuDetailsList!=null && skuDetailsList.size()>0)
                        {
                            int index = 0;

                            for(SkuDetails skuDetails : skuDetailsList)
                            {
                                // Converts micros to a decimal amount with 10 decimal places,
                                // rounding up. For example, 1990000 micros becomes 1.99, which an
                                // English locale formats as "1.99" with no currency symbol.
                                BigDecimal priceWithoutSign = new BigDecimal(skuDetails.getPriceAmountMicros()).divide(new BigDecimal(1000000), 10, RoundingMode.CEILING);
                                Currency currency = Currency.getInstance(skuDetails.getPriceCurrencyCode());

                                // NumberFormat uses the device's default locale
                                NumberFormat formatter = NumberFormat.getInstance();
                                formatter.setCurrency(currency);
                                String priceStrWithoutCurrency = formatter.format(priceWithoutSign);

                                boolean isConsumable = (m_skuDetailsListWithConsumable.get(skuDetails.getSku()) == null)?false:m_skuDetailsListWithConsumable.get(skuDetails.getSku());
                                // Stores three price forms: the locale number without a symbol,
                                // the ISO currency code, and the store's own formatted price with
                                // its symbol.
                                AddProductInfo(index++, skuDetails.getSku(), skuDetails.getTitle(), skuDetails.getDescription(), priceStrWithoutCurrency, skuDetails.getPriceCurrencyCode(), skuDetails.getPrice(), isConsumable);
                            }

                            // Set only when at least one SKU came back. If fewer SKUs return than
                            // were configured, the trailing rows keep a null ID until
                            // GetProductInfo trims them.
                            SetProductInfoFetched(true);
                        }
                    }
                });
            }
        }
    };

    /**
     * Returns false when Init has not run, when the ID is not in the latest details list, or when
     * the launch is not OK. True only means the flow started; the outcome arrives at
     * m_purchasesUpdatedListener.
     */
    public boolean PurchaseProduct(final String productID)
    {
        if(m_billingClient == null)
        {
            return false;
        }

        if(m_activity == null)
        {
            return false;
        }

        SkuDetails skuDetailsSelected = null;

        // m_skuDetailsList must already be set by the details response before this loop runs.
        for(SkuDetails skuDetails : m_skuDetailsList)
        {
            if(skuDetails.getSku().equals(productID) == true)
            {
                skuDetailsSelected = skuDetails;
                break;
            }
        }

        if(skuDetailsSelected == null)
        {
            return false;
        }

        BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetailsSelected)
                .build();

        BillingResult billingResult = m_billingClient.launchBillingFlow(m_activity, purchaseParams);

        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
        {
            return false;
        }
        return true;
    }

    public boolean CanMakePurchase()
    {

        return m_billingClient.isReady();
    }


    /**
     * Queries owned in-app purchases and skips any that are not PURCHASED, for example pending
     * ones. Consumables are recorded as PURCHASE_SUCCEEDED and consumed. Other products are
     * acknowledged and recorded as PURCHASE_RESTORED.
     */
    public void RestoreProduct()
    {
        m_billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener()
        {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list)
            {
                // A failed query or a null list returns without any callback.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
                {
                    return;
                }

                if(list == null)
                {
                    return;
                }

                for (Purchase purchase : list)
                {
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
                    {
                        continue;
                    }

                    for(final String productID : purchase.getSkus())
                    {
                        final boolean isConsumable = (m_skuDetailsListWithConsumable.get(productID) == null)?false:m_skuDetailsListWithConsumable.get(productID);

                        if (isConsumable)
                        {
							SetProductGranted(productID, IAPSystemJava.PURCHASE_SUCCEEDED);
                            ConsumeProduct(productID);
                        }
                        else
                        {
                            AcknowledgePurchase(productID);
							SetProductGranted(productID, IAPSystemJava.PURCHASE_RESTORED);
                        }
                    }
                }

                // RESTORE_FAILED is sent only when the list is empty. A list holding only
                // non-PURCHASED entries sends no callback at all.
                if(list.size()>0)
                {
                    return;
                }

                m_activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        JNILib.IAPPurchaseCallback("", IAPSystemJava.RESTORE_FAILED);
                    }
                });
            }
        });
    }

    /**
     * Works like RestoreProduct, but only for purchases that contain productID.
     */
    public void RestoreSpecificProduct(final String productID)
    {
        m_billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener()
        {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list)
            {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
                {
                    return;
                }

                if(list == null)
                {
                    return;
                }

                for (Purchase purchase : list)
                {
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
                    {
                        continue;
                    }

                    for(final String currentProductID : purchase.getSkus())
                    {
                        if(currentProductID.equals(productID) == false)
                        {
                            continue;
                        }

                        // SetProductGranted keeps the first code it gets, so this call decides the
                        // stored value. The SetProductGranted calls below leave it as
                        // PURCHASE_RESTORED, unless a code for this ID was already pending.
                        SetProductGranted(currentProductID, IAPSystemJava.PURCHASE_RESTORED);

                        final boolean isConsumable = (m_skuDetailsListWithConsumable.get(currentProductID) == null)?false:m_skuDetailsListWithConsumable.get(currentProductID);

                        if (isConsumable)
                        {
                            SetProductGranted(currentProductID, IAPSystemJava.PURCHASE_SUCCEEDED);
                            ConsumeProduct(currentProductID);
                        }
                        else
                        {
                            AcknowledgePurchase(currentProductID);
                            SetProductGranted(currentProductID, IAPSystemJava.PURCHASE_RESTORED);
                        }
                    }
                }
            }
        });
    }

    /**
     * Re-queries owned purchases rather than using the Purchase already in hand. It then
     * acknowledges each PURCHASED, not-yet-acknowledged purchase that contains productID.
     */
    private void AcknowledgePurchase(final String productID)
    {
        m_billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener()
        {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list)
            {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
                {
                    return;
                }

                if(list == null)
                {
                    return;
                }

                for (Purchase purchase : list)
                {
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
                    {
                        continue;
                    }

                    for(final String productID_Queried : purchase.getSkus())
                    {
                        if(productID_Queried.equals(productID) == false)
                        {
                            continue;
                        }

                        // Purchases already acknowledged are skipped, so no second request is sent
                        // for them.
                        if (purchase.isAcknowledged())
                        {
                            continue;
                        }

                        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                        AcknowledgePurchaseResponseListener acknowledgeResponseListener = new AcknowledgePurchaseResponseListener()
                        {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult)
                            {
                                // Only success is logged; any other result is dropped without a
                                // retry.
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                                {
                                    Log.v("DRAndroid", "Acknowledged IAP: " + productID);
                                }
                            }
                        };
                        m_billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeResponseListener);
                    }
                }
            }
        });

    }

    /**
     * Returns true as soon as the query is started, whatever happens after. Consumption runs
     * later, once for each PURCHASED purchase that contains productID.
     */
    public boolean ConsumeProduct(final String productID)
    {
		m_billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener()
			{
				@Override
				public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list)
				{
					if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
					{
						return;
					}
					
					if(list == null)
					{
						return;
					}
					
					for (Purchase purchase : list)
					{
						if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
						{
							continue;
						}
						
						for(final String productID_Queried : purchase.getSkus())
						{
							if(productID_Queried.equals(productID) == false)
							{
								continue;
							}
							
							ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
							ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener()
							{
								@Override
								public void onConsumeResponse(BillingResult billingResult, String purchaseToken)
								{
									if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
									{
										Log.v("DRAndroid", "Consumed IAP: " + productID);
									}
								}
							};
							
							// Once consumed, a purchase is no longer returned as owned, which lets
							// the product be bought again.
							m_billingClient.consumeAsync(consumeParams, consumeResponseListener);
						}
					}
				}
			});
					
        return true;
    }

    public boolean ConsumePurchase(final String productID)
    {
        return ConsumeProduct(productID);
    }

    @Override
    public boolean HandleActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Always returns false, because Play Billing reports purchase results through the
        // purchases listener.
        return false;
    }

    @Override
    public boolean IsProductListFetched() {
        return m_allProductsFetched;
    }

    @Override
    public boolean IsProductListRequested() {
        return m_productInfoRequested;
    }

    /**
     * Only sets the flag; no query is made. SKU details are fetched only when billing setup
     * finishes.
     */
    @Override
    public void RequestProductInfo() {
        m_productInfoRequested = true;
    }

    /**
     * Sorts the rows that have an ID to the front, counts them, copies them into a table of
     * exactly that length, and passes it to JNILib. For example, with three configured SKUs and
     * two returned, the rows A, B, null give a count of 2, then currentIndex 1, then a two-row
     * table.
     */
    @Override
    public void GetProductInfo()
    {
        m_productInfoRequested = false; // reset the request flag
        // With no configured SKUs there are zero rows, and the failure is reported at once.
        if(m_products.length == 0)
        {
            JNILib.IAPProductsFetched(m_products, IAPSystemJava.PRODUCTS_FETCH_FAILED);
            return;
        }

        Log.v("DRAndroid", "GetProductInfo");

        // Rows with a null ID move to the end. Arrays.sort on objects is stable, so the filled
        // rows keep their fetch order.
        Arrays.sort(m_products,new SortProducts());

        int currentIndex = 0;

        // Stops at the first row whose ID is null, which after the sort is also the last such row.
        while(currentIndex < m_products.length && m_products[currentIndex][IAPSystemJava.ProductInfo.ID.GetValue()] != null)
        {
            currentIndex ++;
        }
        // index of the last filled entry, at least 0
        if(currentIndex > 0)
        {
            currentIndex--;
        }
        // Filled rows are copied out first and then into a fresh m_products of the same size, so
        // later calls see only the trimmed table.
        String[][] tempProducts = new String[currentIndex + 1][IAPSystemJava.ProductInfo.PRODUCT_INFO_COUNT.GetValue()];

        for(int k = 0 ; k <= currentIndex; k++)
        {
            tempProducts[k][IAPSystemJava.ProductInfo.ID.GetValue()] = m_products[k][IAPSystemJava.ProductInfo.ID.GetValue()];
            tempProducts[k][IAPSystemJava.ProductInfo.NAME.GetValue()] = m_products[k][IAPSystemJava.ProductInfo.NAME.GetValue()];
            tempProducts[k][IAPSystemJava.ProductInfo.DESCRIPTION.GetValue()] = m_products[k][IAPSystemJava.ProductInfo.DESCRIPTION.GetValue()];
            tempProducts[k][IAPSystemJava.ProductInfo.CURRENCY.GetValue()] = m_products[k][IAPSystemJava.ProductInfo.CURRENCY.GetValue()];
            tempProducts[k][IAPSystemJava.ProductInfo.PRICE.GetValue()] = m_products[k][IAPSystemJava.ProductInfo.PRICE.GetValue()];
            tempProducts[k][IAPSystemJava.ProductInfo.PRICE_WITHSYMBOL.GetValue()] = m_products[k][IAPSystemJava.ProductInfo.PRICE_WITHSYMBOL.GetValue()];
            tempProducts[k][IAPSystemJava.ProductInfo.PRODUCT_CONSUMABLE.GetValue()] = m_products[k][IAPSystemJava.ProductInfo.PRODUCT_CONSUMABLE.GetValue()];

  		}

        m_products = new String[currentIndex + 1][IAPSystemJava.ProductInfo.PRODUCT_INFO_COUNT.GetValue()];
        for (int i = 0 ; i <= currentIndex ; i++)
        {
            m_products[i][IAPSystemJava.ProductInfo.ID.GetValue()] = tempProducts[i][IAPSystemJava.ProductInfo.ID.GetValue()];
            m_products[i][IAPSystemJava.ProductInfo.NAME.GetValue()] = tempProducts[i][IAPSystemJava.ProductInfo.NAME.GetValue()];
            m_products[i][IAPSystemJava.ProductInfo.DESCRIPTION.GetValue()] = tempProducts[i][IAPSystemJava.ProductInfo.DESCRIPTION.GetValue()];
            m_products[i][IAPSystemJava.ProductInfo.CURRENCY.GetValue()] = tempProducts[i][IAPSystemJava.ProductInfo.CURRENCY.GetValue()];
            m_products[i][IAPSystemJava.ProductInfo.PRICE.GetValue()] = tempProducts[i][IAPSystemJava.ProductInfo.PRICE.GetValue()];
            m_products[i][IAPSystemJava.ProductInfo.PRICE_WITHSYMBOL.GetValue()] = tempProducts[i][IAPSystemJava.ProductInfo.PRICE_WITHSYMBOL.GetValue()];
            m_products[i][IAPSystemJava.ProductInfo.PRODUCT_CONSUMABLE.GetValue()] = tempProducts[i][IAPSystemJava.ProductInfo.PRODUCT_CONSUMABLE.GetValue()];
        }
        JNILib.IAPProductsFetched(m_products, IAPSystemJava.PRODUCTS_FETCH_SUCCESSFULL);
    }
}
