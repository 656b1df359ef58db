/*
 * Routes analytics events to the networks that have been started, of which Firebase is the only
 * kind defined. StartSession records a network in a static list and, for Firebase, fetches the
 * FirebaseAnalytics instance into a static field; LogEvent and LogEventWithParams then walk that
 * list and send each event to Firebase after cleaning its name and keys. StartSession is an
 * instance method while logging is static, but they share the same static state, so events logged
 * before any StartSession reach no network and are silently dropped.
 */
package lanvotec.geganalytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import lanvotec.GLUE.AdSupportedActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class GEGAnalyticsJava {


    /**
     * Each network appears at most once, since StartSession returns early on a repeat.
     */
    private static ArrayList<NetworkType> CurrentNetworks = new ArrayList<NetworkType>();

    public void StartSession(AdSupportedActivity activity, NetworkType network_type, String session_name)
    {
        // A repeated start is ignored, so the Firebase instance is fetched only once.
        if (CurrentNetworks.contains(network_type))
        {
            return;
        }

        // Only a value matching an enum constant is recorded; a null network_type matches none and
        // is dropped.
        for (NetworkType type : NetworkType.values())
        {
            if (network_type == type)
            {
                if (type == NetworkType.ANALYTICS_NETWORK_FIREBASE)
                {
                    m_FirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
                }

                CurrentNetworks.add(network_type);
            }
        }
    }

    public static void LogEvent(String event_name)
    {
        // An empty name is dropped before any network is tried; a null name throws here.
        if (event_name.isEmpty())
        {
            return;
        }

        for (NetworkType network_type : CurrentNetworks)
        {
            if (network_type == NetworkType.ANALYTICS_NETWORK_FIREBASE)
            {
                // Get rid of any spaces, hyphens (replace with underscore) and then any leftover non-alphabetic (not replaced with anything)
                String final_event = event_name.replaceAll(" ", "_");
                final_event = final_event.replaceAll("-", "_");
                // Example: "Level-1 Complete!" becomes "Level_1_Complete!" after the first two
                // steps and "Level__Complete" here, because digits are stripped along with
                // punctuation.
                final_event = final_event.replaceAll("[^a-zA-Z_]","");
                m_FirebaseAnalytics.logEvent(final_event, null);
            }
        }
    }

    public static void LogEventWithParams(String event_name, Object params)
    {
        if (event_name.isEmpty())
        {
            return;
        }

        // Unchecked cast: anything other than a HashMap fails here with ClassCastException, and a
        // null params fails at isEmpty just below.
        HashMap<String, String> properties = (HashMap<String, String>)params;

        if (properties.isEmpty())
        {
            // With no parameters the plain path is taken, and the name is cleaned there instead.
            LogEvent(event_name);
            return;
        }

        for (NetworkType network_type : CurrentNetworks)
        {
            if (network_type == NetworkType.ANALYTICS_NETWORK_FIREBASE)
            {
                Bundle bundle = new Bundle();

                for (String key : properties.keySet())
                {
                    // Get rid of any spaces, hyphens (replace with underscore) and then any leftover non-alphabetic (not replaced with anything)
                    String final_key = key.replaceAll(" ", "_");
                    final_key = final_key.replaceAll("-", "_");
                    final_key = final_key.replaceAll("[^a-zA-Z_]","");
                    // Keys that clean to the same text collide, e.g. "a-b" and "a b" both become
                    // "a_b", and the later put in map iteration order overwrites the earlier one.
                    bundle.putString(final_key, properties.get(key));
                }

                // Get rid of any spaces, hyphens (replace with underscore) and then any leftover non-alphabetic (not replaced with anything)
                String final_event = event_name.replaceAll(" ", "_");
                final_event = final_event.replaceAll("-", "_");
                final_event = final_event.replaceAll("[^a-zA-Z_]","");
                m_FirebaseAnalytics.logEvent(final_event, bundle);
            }
        }
    }

    public void EndSession(AdSupportedActivity activity)
    {
        for (NetworkType network_type : CurrentNetworks)
        {
            if (network_type == NetworkType.ANALYTICS_NETWORK_FIREBASE)
            {

            }
        }
    }

    public enum NetworkType
    {
        ANALYTICS_NETWORK_FIREBASE(1),
        ;

        private int value;
        private NetworkType(int value) {
            this.value = value;
        }
    }

    /**
     * Assigned only in StartSession before Firebase is added to CurrentNetworks, so the logging
     * loops read it only after it is set.
     */
    private static FirebaseAnalytics m_FirebaseAnalytics;
}
