/*
 * Robolectric tests, run by DeviceEglRunner, that start the app's activity through AppHost and
 * then follow the engine calls it causes, using the line AwaitEngine returns for each expected
 * call prefix. The first test checks that the game view is the first child of the layout view and
 * that the layout view fills the content view. It then checks that the engine is set up, sized and
 * drawing. The second test drives pause, resume and shutdown, expecting each on the GL thread. The
 * third test checks that the screen size sets the tablet flag, the landscape flag and the
 * requested orientation.
 */
package lanvotec;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import lanvotec.GLUE.AdSupportedActivity;
import lanvotec.GLUE.GameView;
import lanvotec.host.DeviceEglRunner;
import lanvotec.iapsystem.IAPSystemJava;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static lanvotec.AppHost.AwaitEngine;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(DeviceEglRunner.class)
public class StartTest
{
	@Test
	@Config(qualifiers = "w411dp-h891dp")
	public void StartShowsTheGameViewAndTheEngineRuns() throws InterruptedException
	{
		AdSupportedActivity activity = AppHost.Launch().get();
		View view = activity.GetLayoutView().getChildAt(0);
		assertTrue(view instanceof GameView);
		assertSame(activity.GetLayoutView(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));

		AwaitEngine("SetActivityReference(lanvotec.GLUE.AdSupportedActivity)");
		String line = AwaitEngine("SetAssetManagerRefAndWritePath(AssetManager, ");
		// The write path sits between the first ", " and the last ") [": for a line ending ",
		// /x/files) [thread]" this gives "/x/files", which must exist as a directory.
		assertTrue(new File(line.substring(line.indexOf(", ") + 2, line.lastIndexOf(") ["))).isDirectory());
		AwaitEngine("OnInit(false) [GLThread");
		// The engine must be resized to the view's own laid-out pixel size, so the call is matched
		// against getWidth and getHeight.
		AwaitEngine("OnResize(" + view.getWidth() + ", " + view.getHeight() + ") [GLThread");
		AwaitEngine("OnFrame(#");
		assertTrue(view.getWidth() > 0);
	}

	@Test
	public void LifecycleReachesTheEngineOnTheGlThread() throws InterruptedException
	{
		ActivityController<AdSupportedActivity> controller = AppHost.Launch();
		AwaitEngine("OnFrame(#");
		// Clearing the captured log means the pause and resume lines awaited next cannot be
		// matched by output from before the pause.
		ShadowLog.clear();
		controller.pause();
		AwaitEngine("OnPause() [GLThread");
		controller.resume();
		AwaitEngine("OnResume() [GLThread");
		// Purchases are allowed while the engine is resumed, and no longer after shutdown.
		assertTrue(IAPSystemJava.CanMakePurchase());
		controller.pause().stop().destroy();
		AwaitEngine("OnShutdown() [GLThread");
		assertFalse(IAPSystemJava.CanMakePurchase());
	}

	@Test
	public void OrientationFollowsTheDisplayShape()
	{
		RuntimeEnvironment.setQualifiers("w411dp-h891dp");
		AdSupportedActivity phone = AppHost.Launch().get();
		assertFalse(GameView.IsTablet());
		assertFalse(GameView.IsLandscape());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, phone.getRequestedOrientation());

		// A 800 by 1280 dp display counts as a tablet and asks for landscape, while the 411 by 891
		// dp one above stays a portrait phone; GameView reports on the activity launched last.
		RuntimeEnvironment.setQualifiers("w800dp-h1280dp");
		AdSupportedActivity tablet = AppHost.Launch().get();
		assertTrue(GameView.IsTablet());
		assertTrue(GameView.IsLandscape());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, tablet.getRequestedOrientation());
	}
}
