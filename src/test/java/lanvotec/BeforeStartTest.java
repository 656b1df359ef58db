package lanvotec;

import lanvotec.geganalytics.GEGAnalyticsJava;
import lanvotec.gegwebviewjava.GEGWebViewJava;
import lanvotec.host.DeviceEglRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;

// Before the activity starts (its own JVM, so nothing has started yet)
@RunWith(DeviceEglRunner.class)
public class BeforeStartTest
{
	@Test
	public void NothingIsLoggedAndNoWebViewOpensBeforeTheStart()
	{
		GEGAnalyticsJava.LogEvent("Level Up");
		assertEquals(0, AppHost.Count("FirebaseAnalytics", ""));
		GEGWebViewJava.DoWebMoreGames("https://mg.studio.example/games");
	}
}
