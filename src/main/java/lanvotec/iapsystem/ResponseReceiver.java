/*
 * Broadcast receiver that only logs each received intent under the DRAmzIAP tag. Any exception
 * raised while logging is caught and logged too.
 */
package lanvotec.iapsystem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ResponseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Log.v("DRAmzIAP", "onReceive: " + intent);
        }
        catch(Exception e) {
            Log.v("DRAmzIAP", "Error in onReceive: " + e);
        }
    }
}
