/*
 * Orders product rows so that rows with a null ID column come after rows that have one; two filled
 * rows compare equal, so a stable sort keeps their order.
 */
package lanvotec.iapsystem.google;

import lanvotec.iapsystem.IAPSystemJava;

import java.util.Comparator;

class SortProducts implements Comparator<String[]>

{
    @Override
    public int compare(String[] object1, String[] object2)
    {
            if(object1[IAPSystemJava.ProductInfo.ID.GetValue()]==null)
            {
                return 1;
            }
            
            else if (object2[IAPSystemJava.ProductInfo.ID.GetValue()]==null)
            {
                return -1;
            }
            else
            return 0;
                
    }
}
