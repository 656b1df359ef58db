/*
 * Static facade for in-app purchases that forwards each call unchanged to one
 * IAPSystemJavaProvider held in the static m_Provider field. All state lives in that single shared
 * field, so SetProvider must be called before any other method has an effect. Without a provider,
 * every call is a no-op: void methods do nothing, boolean queries return false and
 * GetProductGrantedId returns an empty string. It also defines product field indices and integer
 * status codes for callers.
 */
package lanvotec.iapsystem;

import android.content.Context;
import android.content.Intent;

import lanvotec.GLUE.AdSupportedActivity;

import java.util.HashMap;

public class IAPSystemJava {
    /**
     * Indices for the fields of one product, listed in the same order as AddProductInfo's
     * parameters after _index. PRODUCT_INFO_COUNT equals 7, the number of entries before it.
     */
    static public enum ProductInfo {
        ID(0),
        NAME(1),
        DESCRIPTION(2),
        PRICE(3),
        CURRENCY(4),
        PRICE_WITHSYMBOL(5),
        PRODUCT_CONSUMABLE(6),
        PRODUCT_INFO_COUNT(7);

        private final int value;

        private ProductInfo(int _value) {
            value = _value;
        }

        /**
         * Returns the explicit index given to the constructor, which here matches ordinal().
         */
        public int GetValue() {
            return value;
        }
    }

    /* Status codes */
    public static final int PRODUCTS_FETCH_FAILED = 1;
    /**
     * The values are not in declaration order and skip 6, 7 and 10, so compare against these
     * constants rather than relying on numeric ranges.
     */
    public static final int PURCHASE_SUCCEEDED = 3;
    public static final int PURCHASE_FAILED = 2;
    public static final int PURCHASE_CANCELLED = 4;
    public static final int PRODUCTS_FETCH_SUCCESSFULL = 11;
    public static final int PURCHASE_RESTORED = 5;
    public static final int RESTORE_FAILED = 12;
    public static final int PURCHASES_ALLOWED = 8;
    public static final int PURCHASES_NOT_ALLOWED  = 9;
    public static final int ERROR_UNKNOWN = 13;
    /**
     * Public and static, so it can also be replaced by direct assignment. It holds one provider
     * shared by every caller.
     */
    public static IAPSystemJavaProvider m_Provider = null;

    /**
     * Replacing the provider redirects all later calls. Passing null makes every method a no-op
     * again.
     */
    public static void SetProvider(IAPSystemJavaProvider _provider) {
        m_Provider = _provider;
    }

    public static void AddProductInfo(int _index, String _id, String _name, String _description, String _price,
                                      String _currency, String _priceWithSymbol, boolean _isRemove) {
        if (m_Provider != null) {
            m_Provider.AddProductInfo(_index, _id, _name, _description, _price, _currency, _priceWithSymbol, _isRemove);
        }
    }

    public static void SetProductInfoFetched(boolean _value) {
        if (m_Provider != null) {
            m_Provider.SetProductInfoFetched(_value);
        }
    }

    public static void SetProductGranted(String _sku, Integer _requestId) {
        if (m_Provider != null) {
            m_Provider.SetProductGranted(_sku, _requestId);
        }
    }

    public static void GrantProduct(String _message) {
        if (m_Provider != null) {
            m_Provider.GrantProduct(_message);
        }
    }

    public static String GetProductGrantedId() {
        if (m_Provider != null) {
            return m_Provider.GetProductGrantedId();
        }
        return "";
    }

    /**
     * Dropped silently when no provider is set, so SetProvider must come first or initialization
     * never happens.
     */
    public static void Init(AdSupportedActivity _activity, Context _context, String _ourKey, HashMap<String, Boolean> _skuSet) {
        if (m_Provider != null) {
            m_Provider.Init(_activity, _context, _ourKey, _skuSet);
        }
    }

    /**
     * Returns false when no provider is set.
     */
    public static boolean HandleActivityResult(int _requestCode, int _resultCode, Intent _data) {
        if (m_Provider != null) {
            return m_Provider.HandleActivityResult(_requestCode, _resultCode, _data);
        }
        return false;
    }

    public static boolean ConsumePurchase(String _productId) {
        if (m_Provider != null) {
            return m_Provider.ConsumePurchase(_productId);
        }
        return false;
    }

    /**
     * Returns false when no provider is set, the same value as any failure the provider reports.
     */
    public static boolean PurchaseProduct(String _productId) {
        if (m_Provider != null) {
            return m_Provider.PurchaseProduct(_productId);
        }
        return false;
    }

    public static boolean CanMakePurchase() {
        if (m_Provider != null) {
            return m_Provider.CanMakePurchase();
        }
        return false;
    }

    public static void RestoreProduct() {
        if (m_Provider != null) {
            m_Provider.RestoreProduct();
        }
    }

    public static boolean IsProductListFetched() {
        if (m_Provider != null) {
            return m_Provider.IsProductListFetched();
        }
        return false;
    }

    public static boolean IsProductListRequested() {
        if (m_Provider != null) {
            return m_Provider.IsProductListRequested();
        }
        return false;
    }

    public static void RequestProductInfo() {
        if (m_Provider != null) {
            m_Provider.RequestProductInfo();
        }
    }

    public static void GetProductInfo() {
        if (m_Provider != null) {
            m_Provider.GetProductInfo();
        }
    }

    /**
     * Release and Resume are no-ops when no provider is set.
     */
    public static void Release() {
        if (m_Provider != null) {
            m_Provider.Release();
        }
    }

    public static void Resume() {
        if (m_Provider != null) {
            m_Provider.Resume();
        }
    }

}
