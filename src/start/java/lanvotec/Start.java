// The start command: runs AdSupportedActivity under Robolectric, the Android host. Not a test (surefire's default run leaves it out):
// mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
package lanvotec;

import android.graphics.PixelFormat;
import android.os.Looper;

import lanvotec.GLUE.AdSupportedActivity;
import lanvotec.GLUE.GameView;
import lanvotec.host.DeviceEglRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(DeviceEglRunner.class)
public class Start
{
	// The window system's part (beside focusing the window): gives the GameView its surface and size
	public static GameView GiveSurface(AdSupportedActivity activity)
	{
		shadowOf(Looper.getMainLooper()).idle();
		GameView view = (GameView) activity.GetLayoutView().getChildAt(0);
		view.surfaceCreated(view.getHolder());
		view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
		return view;
	}

	// Lets the app run for a while, with the main thread serving its messages
	public static void RunFor(long milliseconds) throws InterruptedException
	{
		long end = System.currentTimeMillis() + milliseconds;
		while (System.currentTimeMillis() < end)
		{
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@Test
	public void Run() throws InterruptedException
	{
		ShadowLog.stream = System.out;
		ActivityController<AdSupportedActivity> controller = Robolectric.buildActivity(AdSupportedActivity.class).create().start().resume().visible().windowFocusChanged(true);
		GiveSurface(controller.get());
		RunFor(2000);
		controller.pause();
		RunFor(300);
		controller.stop().destroy();
		RunFor(300);
	}
}
