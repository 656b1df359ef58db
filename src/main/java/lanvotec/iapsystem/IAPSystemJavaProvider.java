/*
 * Contract for a purchase backend. IAPSystemJava forwards each of its static methods to the method
 * here with the same name and parameters.
 */
package lanvotec.iapsystem;

import android.content.Context;
import android.content.Intent;

import lanvotec.GLUE.AdSupportedActivity;

import java.util.HashMap;

public interface IAPSystemJavaProvider {
    /**
     * _skuSet maps SKU strings to Boolean flags.
     */
    public void Init(AdSupportedActivity _activity, Context _context, String _ourKey, HashMap<String, Boolean> _skuSet);
    public boolean HandleActivityResult(int _requestCode, int _resultCode, Intent _data);

    public boolean ConsumePurchase(String _productId);
    public boolean PurchaseProduct(String _productId);
    public boolean CanMakePurchase();
    public void RestoreProduct();

    public boolean IsProductListFetched();
    public boolean IsProductListRequested();
    public void RequestProductInfo();
    public void GetProductInfo();
    public void AddProductInfo(int _index, String _id, String _name, String _description, String _price, String _currency, String _priceWithSymbol, boolean _isRemove);
    public void SetProductInfoFetched(boolean _value);
    /**
     * _requestId is a boxed Integer, passed through unchanged from IAPSystemJava.
     */
    public void SetProductGranted(String _sku, Integer _requestId);
    public void Release();
    public void Resume();

    /**
     * IAPSystemJava passes its _message argument here as _sku.
     */
    public void GrantProduct(String _sku);
    public String GetProductGrantedId();
}
