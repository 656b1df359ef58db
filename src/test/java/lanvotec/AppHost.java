package lanvotec;

import android.os.Looper;

import lanvotec.GLUE.AdSupportedActivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

// Test helper: starts the app as the start command does, and reads the log (the engine stand-in's under the tag Engine)
public class AppHost
{
	public static ActivityController<AdSupportedActivity> Launch()
	{
		ActivityController<AdSupportedActivity> controller = Robolectric.buildActivity(AdSupportedActivity.class).create().start().resume().visible().windowFocusChanged(true);
		Start.GiveSurface(controller.get());
		return controller;
	}

	public static List<String> Lines(String tag)
	{
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
		{
			lines.add(item.msg);
		}
		return lines;
	}

	public static int Count(String tag, String text)
	{
		shadowOf(Looper.getMainLooper()).idle();
		int count = 0;
		for (String line : Lines(tag))
		{
			count += line.contains(text) ? 1 : 0;
		}
		return count;
	}

	// Waits up to five seconds, serving the main thread, for a line of the tag that holds the text
	public static String Await(String tag, String text) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 5000;
		while (true)
		{
			shadowOf(Looper.getMainLooper()).idle();
			for (String line : Lines(tag))
			{
				if (line.contains(text))
				{
					return line;
				}
			}
			if (System.currentTimeMillis() > end)
			{
				fail("no " + tag + " line with " + text + " in " + Lines(tag));
			}
			Thread.sleep(10);
		}
	}

	public static String AwaitEngine(String text) throws InterruptedException
	{
		return Await("Engine", text);
	}
}
