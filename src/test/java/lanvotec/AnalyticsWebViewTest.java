/*
 * Checks event naming and session handling in the analytics wrapper, and the more-games web view,
 * in an app launched by AppHost. Events are read back from lines under the FirebaseAnalytics log
 * tag, and each test asserts the exact list. The web view test drives the view's WebViewClient by
 * hand. It checks which links stay in the view and which open another activity, and that the close
 * view removes and destroys the web view.
 */
package lanvotec;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import lanvotec.GLUE.AdSupportedActivity;
import lanvotec.gegadvert.GEGAdvertJava;
import lanvotec.geganalytics.GEGAnalyticsJava;
import lanvotec.gegwebviewjava.GEGWebViewJava;
import lanvotec.host.DeviceEglRunner;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(DeviceEglRunner.class)
public class AnalyticsWebViewTest
{
	@Test
	public void ConsentStartsTheFirebaseSessionOnce() throws InterruptedException
	{
		AdSupportedActivity activity = AppHost.Launch().get();
		GEGAdvertJava.Initialize("app", "banner", "interstitial", "reward", false);
		AppHost.AwaitEngine("AdMobProviderHandleInitNotification()");
		GEGAnalyticsJava.LogEvent("Level Up");
		// Ad initialization runs the consent callback, which starts the session, so the event is
		// logged once under its cleaned name.
		assertEquals(Arrays.asList("Level_Up"), AppHost.Lines("FirebaseAnalytics"));

		// A second session started by hand does not double the logging: after the log is cleared,
		// one event still gives one line.
		new GEGAnalyticsJava().StartSession(activity, GEGAnalyticsJava.NetworkType.ANALYTICS_NETWORK_FIREBASE, "Firebase");
		ShadowLog.clear();
		GEGAnalyticsJava.LogEvent("Level Up");
		assertEquals(Arrays.asList("Level_Up"), AppHost.Lines("FirebaseAnalytics"));
	}

	@Test
	public void LogEventCleansTheNameAndSkipsAnEmptyOne()
	{
		// Calling the consent callback directly starts the session without the ad flow.
		AppHost.Launch().get().PostConsentCallback();
		GEGAnalyticsJava.LogEvent("Boss-Fight 2 won!");
		GEGAnalyticsJava.LogEvent("");
		// Hyphen and spaces become '_', while the digit and '!' are dropped: "Boss-Fight 2 won!"
		// gives "Boss_Fight__won", and the empty name logs nothing.
		assertEquals(Arrays.asList("Boss_Fight__won"), AppHost.Lines("FirebaseAnalytics"));
	}

	@Test
	public void LogEventWithParamsCleansEachKey()
	{
		AppHost.Launch().get().PostConsentCallback();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("item-id 7", "sword");
		GEGAnalyticsJava.LogEventWithParams("Shop Open", params);
		GEGAnalyticsJava.LogEventWithParams("Shop-Close", new HashMap<String, String>());
		// Keys are cleaned as names are ("item-id 7" gives "item_id_"), values stay as given, and
		// an empty map logs the name alone.
		assertEquals(Arrays.asList("Shop_Open item_id_=sword", "Shop_Close"), AppHost.Lines("FirebaseAnalytics"));
	}

	@Test
	public void MoreGamesWebViewKeepsItsOwnLinksAndCloses()
	{
		AdSupportedActivity activity = AppHost.Launch().get();
		RelativeLayout layout = activity.GetLayoutView();
		String url = "https://mg.studio.example/games";
		GEGWebViewJava.DoWebMoreGames(url);
		// The web view is the child after the GameView, at index 1.
		WebView web = (WebView) layout.getChildAt(1);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());

		WebViewClient client = shadowOf(web).getWebViewClient();
		// Starting the page given to DoWebMoreGames shows a close view, found by its tag and
		// pinned to the right edge.
		client.onPageStarted(web, url, null);
		View close = layout.findViewWithTag(61053);
		assertNotEquals(0, ((RelativeLayout.LayoutParams) close.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_RIGHT));

		// A link that extends the first URL stays in the view and starts nothing; a link elsewhere
		// is handed to an ACTION_VIEW intent.
		assertFalse(client.shouldOverrideUrlLoading(web, "https://mg.studio.example/games/2"));
		client.onPageStarted(web, "https://mg.studio.example/games/2", null);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(client.shouldOverrideUrlLoading(web, "https://store.example/app"));
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://store.example/app", opened.getDataString());

		close.performClick();
		// Closing leaves the GameView as the only child and destroys the web view.
		assertEquals(1, layout.getChildCount());
		assertTrue(shadowOf(web).wasDestroyCalled());
	}
}
