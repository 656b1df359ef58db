/*
 * Calls GameView's input hooks and static services in a launched app and checks what reaches the
 * engine's log or Android's shadowed services. The touch, text and network tests await engine log
 * lines. Their bracketed suffix names the thread, so touch and text must arrive on the GL thread.
 * The other tests inspect started intents, the input method, toasts, the vibrator, saved files and
 * device strings through Robolectric shadows.
 */
package lanvotec;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import lanvotec.GLUE.AdSupportedActivity;
import lanvotec.GLUE.GameView;
import lanvotec.GLUE.JNILib;
import lanvotec.gegdeviceinfo.GEGDeviceInfoJava;
import lanvotec.gegurl.GEGUrlJava;
import lanvotec.host.DeviceEglRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import static lanvotec.AppHost.AwaitEngine;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(DeviceEglRunner.class)
public class GameViewServicesTest
{
	/**
	 * The GameView is the layout's first child, as onCreate adds it.
	 */
	private static GameView View(AdSupportedActivity activity)
	{
		return (GameView) activity.GetLayoutView().getChildAt(0);
	}

	@Test
	public void TwoPointerTouchReachesTheEngineOnTheGlThread() throws InterruptedException
	{
		GameView view = View(AppHost.Launch().get());
		MotionEvent.PointerProperties[] properties = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		properties[0].id = 0;
		properties[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		coords[0].x = 10;
		coords[0].y = 20;
		coords[1].x = 30;
		coords[1].y = 40;
		long now = SystemClock.uptimeMillis();
		// A second finger going down: ACTION_POINTER_DOWN (5) with pointer index 1 packed into the
		// index bits; the engine then reports action 5 for both pointers.
		int action = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		// Two pointers with precision 1 and no meta state, buttons, device, edge flags, source or
		// flags.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		AwaitEngine("OnTouch(2: (id 0, action 5, 10.0, 20.0) (id 1, action 5, 30.0, 40.0)) [GLThread");

		// The first finger lifted, the one left keeps its id 1
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] { properties[1] }, new MotionEvent.PointerCoords[] { coords[1] }, 0, 0, 1, 1, 0, 0, 0, 0));
		// ACTION_MOVE is 2; the pointer left is now at index 0 yet keeps id 1, so the engine
		// receives ids, not indices.
		AwaitEngine("OnTouch(1: (id 1, action 2, 30.0, 40.0))");
	}

	@Test
	public void TextInputSendsTypedCharactersAndBackspaceButNeverThePlaceholder() throws InterruptedException
	{
		AdSupportedActivity activity = AppHost.Launch().get();
		// The input connection an IME would use; each committed character reaches the engine as
		// its code, 97 for 'a'.
		InputConnection connection = View(activity).onCreateInputConnection(new EditorInfo());
		connection.commitText("a", 1);
		AwaitEngine("OnTextEntry(97) [GLThread");
		connection.commitText("bc", 1);
		// A two-character commit arrives as two separate entries, 98 then 99.
		AwaitEngine("OnTextEntry(98)");
		AwaitEngine("OnTextEntry(99)");
		connection.deleteSurroundingText(1, 0);
		// Deleting backwards reaches the engine as code 127.
		AwaitEngine("OnTextEntry(127)");
		// 47 is '/', the editable's placeholder; it must never reach the engine, even after the
		// delete puts it back.
		assertEquals(0, AppHost.Count("Engine", "OnTextEntry(47)"));

		InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// ShowKeyboard and HideKeyboard are static and act through the input method manager.
		GameView.ShowKeyboard();
		assertTrue(shadowOf(manager).isSoftInputVisible());
		GameView.HideKeyboard();
		assertFalse(shadowOf(manager).isSoftInputVisible());
	}

	@Test
	public void NetworkComingAndGoingReachesTheEngine() throws InterruptedException
	{
		AdSupportedActivity activity = AppHost.Launch().get();
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Goes through every registered callback; the assertion after the loop shows there is
		// exactly one.
		for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks())
		{
			callback.onAvailable(ShadowNetwork.newInstance(1));
			AwaitEngine("SetInternetConnected(true)");
			// A second network still serves when the first is lost
			callback.onAvailable(ShadowNetwork.newInstance(2));
			// Losing network 1 while 2 is still held keeps the engine connected, so no false is
			// logged.
			callback.onLost(ShadowNetwork.newInstance(1));
			assertEquals(0, AppHost.Count("Engine", "SetInternetConnected(false)"));
			callback.onLost(ShadowNetwork.newInstance(2));
			// False is sent only when the last network is gone.
			AwaitEngine("SetInternetConnected(false)");
		}
		assertEquals(1, shadowOf(manager).getNetworkCallbacks().size());
	}

	@Test
	public void ScreenshotsArePngOrJpegOfTheViewAndAreSavedWithPermission() throws IOException
	{
		AdSupportedActivity activity = AppHost.Launch().get();
		GameView view = View(activity);
		byte[] png = GameView.TakeScreenshot(false);
		// A PNG starts with 0x89 then "PNG", and a JPEG with 0xFF 0xD8.
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, java.util.Arrays.copyOf(png, 4));
		// The decoded width of the PNG and height of the JPEG match the view, so the whole view is
		// captured.
		assertEquals(view.getWidth(), BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
		byte[] jpg = GameView.TakeScreenshot(true);
		assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, java.util.Arrays.copyOf(jpg, 2));
		assertEquals(view.getHeight(), BitmapFactory.decodeByteArray(jpg, 0, jpg.length).getHeight());

		// Saving asks for the write permission and writes "shot.PNG", with an upper-case suffix,
		// under external storage; its first byte shows it is a PNG.
		GameView.SaveScreenshot("shot");
		assertTrue(java.util.Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
		File saved = new File(Environment.getExternalStorageDirectory(), "shot.PNG");
		assertEquals((byte) 0x89, Files.readAllBytes(saved.toPath())[0]);
	}

	@Test
	public void EmailFeedbackStartsAMailtoActivity()
	{
		AdSupportedActivity activity = AppHost.Launch().get();
		GameView.SendEmailFeedback("support@studio.example", "Level 3", "Too hard");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		// Subject and body are percent-encoded into the mailto URI, each space becoming %20.
		assertEquals("mailto:support@studio.example?subject=Level%203&body=Too%20hard", intent.getData().toString());
	}

	@Test
	public void SharingStartsAChooserWithTheTextOrTheFile() throws IOException
	{
		AdSupportedActivity activity = AppHost.Launch().get();
		GameView.ShareText("My score: 42");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real intent in EXTRA_INTENT, where the text sits.
		assertEquals("My score: 42", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

		File file = new File(activity.getFilesDir(), "score.png");
		new FileOutputStream(file).close();
		// A file that exists is shared through a content URI of the app's file provider, with type
		// image/png for this .png file.
		assertTrue(GameView.ShareFile(file.getPath()));
		Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, shared.getAction());
		assertEquals("content://lanvotec.GLUE.fileprovider/files/score.png", shared.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		assertEquals("image/png", shared.getType());

		// For a missing file ShareFile returns false and starts nothing.
		assertFalse(GameView.ShareFile(new File(activity.getFilesDir(), "missing.png").getPath()));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void ToastAlertCancelsTheToastBefore()
	{
		AppHost.Launch();
		GameView.ShowToastAlert("Saved");
		shadowOf(Looper.getMainLooper()).idle();
		Toast first = ShadowToast.getLatestToast();
		GameView.ShowToastAlert("Loaded");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Loaded", ShadowToast.getTextOfLatestToast());
		// A second toast cancels the first, so only the newest stays on screen.
		assertTrue(shadowOf(first).isCancelled());
	}

	@Test
	public void UrlsOpenOnlyWhereAnAppHandlesThem()
	{
		AdSupportedActivity activity = AppHost.Launch().get();
		String url = "https://www.studio.example/news";
		// With activity checking on and no activity resolving the URL, both checks report false
		// and OpenURL starts nothing.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertFalse(GameView.CanOpenUrl(url));
		assertFalse(GEGUrlJava.CanOpenURL(url));
		GEGUrlJava.OpenURL(url);
		assertNull(shadowOf(activity).getNextStartedActivity());

		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "com.example.browser.Browser";
		// Once a browser resolves this ACTION_VIEW intent, both checks pass and OpenURL starts it.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
		assertTrue(GameView.CanOpenUrl(url));
		assertTrue(GEGUrlJava.CanOpenURL(url));
		GEGUrlJava.OpenURL(url);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(url, opened.getDataString());
	}

	@Test
	public void VibrationUsesThePredefinedEffects()
	{
		AppHost.Launch();
		assertTrue(GameView.VibrateSupported());
		int[] effects = { VibrationEffect.EFFECT_TICK, VibrationEffect.EFFECT_CLICK, VibrationEffect.EFFECT_HEAVY_CLICK };
		// Levels 0, 1 and 2 map in order to tick, click and heavy click.
		for (int level = 0; level < 3; level++)
		{
			GameView.Vibrate(level);
			shadowOf(Looper.getMainLooper()).idle();
			// Robolectric keeps the segments of the last vibration
			assertEquals(((VibrationEffect.Composed) VibrationEffect.createPredefined(effects[level])).getSegments(), ReflectionHelpers.getStaticField(ShadowVibrator.class, "vibrationEffectSegments"));
		}
	}

	@Test
	public void LanguageAndDeviceInfo()
	{
		Locale.setDefault(new Locale("de", "AT"));
		// The language is the locale's language and country joined by '_'.
		assertEquals("de_AT", JNILib.GetSystemLanguage());
		assertEquals(Build.VERSION.RELEASE, GEGDeviceInfoJava.GetOSVersion());
		ShadowBuild.setManufacturer("samsung");
		ShadowBuild.setModel("SM-G991B");
		// The manufacturer is capitalized before the model; when the model already begins with the
		// manufacturer, the name is not repeated and each word is capitalized.
		assertEquals("Samsung SM-G991B", GEGDeviceInfoJava.GetDeviceName());
		ShadowBuild.setManufacturer("google");
		ShadowBuild.setModel("google pixel 8");
		assertEquals("Google Pixel 8", GEGDeviceInfoJava.GetDeviceName());
	}
}
