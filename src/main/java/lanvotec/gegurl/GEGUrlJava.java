/*
 * Opens or probes URLs through the system ACTION_VIEW intent, using the application context from
 * GameView. OpenURL starts the matching activity in a new task and only logs when none exists;
 * CanOpenURL asks the package manager whether any activity resolves the same intent.
 */
package lanvotec.gegurl;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

import lanvotec.GLUE.GameView;

public class GEGUrlJava
{
    public static void OpenURL(String url_string)
    {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url_string));

        try
        {
            // NEW_TASK is required because the activity is started from an application context
            // rather than from an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GameView.GetApplicationContext().startActivity(i);
        }
        catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
        }

    }

    public static boolean CanOpenURL(String url_string)
    {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url_string));
        final PackageManager packageManager = GameView.GetApplicationContext().getPackageManager();
        // An empty result list means no installed app handles this URL, so false is returned.
        final List<ResolveInfo> results = packageManager.queryIntentActivities(i, 0);
        if (results.size() > 0)
        {
            return true;
        }
        return false;
    }
}
