/*
 * Hosts an OpenGL ES 3 surface whose renderer hands each frame, resize and surface creation to
 * native code through JNILib, and polls the in-app purchase system once per frame. Touch, key and
 * lifecycle events arrive on the UI thread and are wrapped in runnables queued onto the GL thread,
 * so native code gets them in order between frames. The constructor stores the view, activity and
 * contexts in static fields. The static helpers for screenshots, keyboard, sharing, toasts, URLs
 * and vibration read those fields, so the constructor has to run before any of them is called.
 */
package lanvotec.GLUE;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import de.cketti.mailto.EmailIntentBuilder;

import lanvotec.iapsystem.IAPSystemJava;
import lanvotec.iapsystem.IAPSystemJavaProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameView extends GLSurfaceView
{
   // Membervariables
	private ConnectionStateMonitor _monitor;
	
	/**
	 * Both permissions are requested together, though VerifyStoragePermissions checks only the
	 * write permission. The request code REQUEST_EXTERNAL_STORAGE comes back in the activity's
	 * permission result.
	 */
	private static String[] PERMISSIONS_STORAGE = {
		    Manifest.permission.READ_EXTERNAL_STORAGE,
		    Manifest.permission.WRITE_EXTERNAL_STORAGE
		};
	
	/**
	 * Each constructor call overwrites this, so the most recently created view is the one the
	 * static screenshot and keyboard helpers act on.
	 */
	static GameView OurView;
	private static Activity MainActivity;
	private static Context MainContext;
	private static Context ActivityContext;
	static boolean IsLandscapeForPhones;
	static boolean IsLandscapeForTablets;
	/**
	 * The last toast made by ShowToastAlert, kept so the next call can cancel it. It is only
	 * touched inside the runnable posted to the main looper.
	 */
	static Toast toast;
	
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static final int IMAGE_QUALITY = 100;

	public GameView(Context context, Context _activityContext, Activity _mainActivity, boolean IsLandscapeForPhones_, boolean IsLandscapeForTablets_)
	{
		super(context);
		this.setFocusable(true);  // Erlaubt den Tastatur Fokus  
		this.setFocusableInTouchMode(true);  // Generiert Events bei Fingerkontakt oder Druck auf Zuruck Button 
		this.setEGLContextClientVersion(3);
		// Eight bits each for red, green and blue, no alpha, no depth buffer, and an 8-bit stencil
		// buffer.
		this.setEGLConfigChooser (8, 8, 8, 0, 0, 8);
		this.setPreserveEGLContextOnPause(true);  // Aktiviert die Erhaltung des EGL Kontext beim pausieren
		OurView = this;
		// The EGL version and config chooser must be set before setRenderer, which starts the GL
		// thread. OurView is assigned before that thread exists.
		this.setRenderer (new Renderer());
		ActivityContext = _activityContext;
		_monitor = new ConnectionStateMonitor();
		_monitor.enable (ActivityContext);
		MainContext = context;
		IsLandscapeForPhones = IsLandscapeForPhones_;
		IsLandscapeForTablets = IsLandscapeForTablets_;
		MainActivity = _mainActivity;
	}
	
	/**
	 * Chooses between the phone and tablet flags given to the constructor. The renderer reads it
	 * each time the surface is created.
	 */
	public static boolean IsLandscape()
	{
		if(IsTablet()) 
		{
			return IsLandscapeForTablets;
		}
		else
		{
			return IsLandscapeForPhones;
		}
	}
	
	/**
	 * Classifies the display by the aspect ratio of its real size, which includes system bars.
	 * After the swap, width holds the shorter side and height the longer one. A 2048 x 1536 screen
	 * gives 1.33 and counts as a tablet, while 1080 x 1920 gives 1.78 and does not.
	 */
	public static boolean IsTablet() 
	{
	   Point size = new Point();
	   WindowManager systemService = (WindowManager) ActivityContext.getSystemService(Context.WINDOW_SERVICE);
	   Display display = systemService.getDefaultDisplay();
	   display.getRealSize(size);
	   float width = size.y;
	   float height = size.x;
	   if(width > height)
	   {
	      width = size.x;
	      height = size.y;
	   }
	   return (height / width <= 1.68f);
	}
	
	public void InitIAPSystem(AdSupportedActivity activity, Context context, String pubkey, HashMap<String, Boolean> productlist, IAPSystemJavaProvider provider)
	{
		IAPSystemJava.SetProvider(provider);
		IAPSystemJava.Init(activity, context, pubkey, productlist);
	}
	
	public boolean HandleActivityResult 	(int requestCode, int resultCode, Intent data)
	{
		return IAPSystemJava.HandleActivityResult (requestCode, resultCode, data);
	}
	
	/**
	 * Prompts only when write access is missing. The request is asynchronous, so this returns
	 * before the user answers and callers carry on without waiting.
	 */
	public static void VerifyStoragePermissions() 
	{
		// Check if we have write permission
	    int permission = ActivityCompat.checkSelfPermission(ActivityContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	    if (permission != PackageManager.PERMISSION_GRANTED) 
	    {
	        // We don't have permission so prompt the user
	        ActivityCompat.requestPermissions((Activity)ActivityContext, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
	    }
	}
	
	/**
	 * Reads the framebuffer of the GL context current on the calling thread, so it has to run on
	 * the GL thread, for example from native code during a frame. glReadPixels delivers rows
	 * bottom-up as R, G, B, A bytes.
	 */
	public static Bitmap ReadPixelsToBitmap()
	{
		int screenshotSize = OurView.getWidth() * OurView.getHeight();
        Log.v("Screenshot", "Dimensions: " + OurView.getWidth() + " x " + OurView.getHeight());
        ByteBuffer bb = ByteBuffer.allocateDirect(screenshotSize * 4);
        bb.order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, OurView.getWidth(), OurView.getHeight(), GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, bb);
        
        int pixelsBuffer[] = new int[screenshotSize];
        // Read as native-order ints on a little-endian device, each pixel becomes 0xAABBGGRR, with
        // red and blue where ARGB_8888 expects blue and red. The colour matrix below swaps them
        // back.
        bb.asIntBuffer().get(pixelsBuffer);
        bb = null;

        Log.v("Screenshot", "screenshotSize: " + screenshotSize);
        Bitmap bitmap = Bitmap.createBitmap(OurView.getWidth(), OurView.getHeight(), Bitmap.Config.ARGB_8888);
        // Starting at the last row's offset with a negative stride copies the rows in reverse,
        // which flips the bottom-up GL image upright. For a 4 x 3 view the first row written
        // starts at index 8.
        bitmap.setPixels(pixelsBuffer, screenshotSize-OurView.getWidth(), -OurView.getWidth(), 0, 0, OurView.getWidth(), OurView.getHeight());
        pixelsBuffer = null;

        // Rows give output R, G, B, A. Red takes the source blue, blue takes the source red, and
        // green and alpha stay unchanged.
        float[] matrix = new float[]{
            0, 0, 1, 0, 0,
            0, 1, 0, 0, 0,
            1, 0, 0, 0, 0,
            0, 0, 0, 1, 0,
        };
        ColorMatrix colorMatrix = new ColorMatrix(matrix);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        Canvas c = new Canvas(bitmap);
        // Draws the bitmap onto itself through the filter, replacing its pixels with the swapped
        // colours.
        c.drawBitmap(bitmap, 0, 0, paint);
        
        return bitmap;
	}
	
	/**
	 * Returns the encoded image as bytes. Quality 100 is the top JPEG setting and is ignored for
	 * lossless PNG. A failure while flushing or closing is only logged, and whatever bytes were
	 * written are still returned.
	 */
	public static byte[] TakeScreenshot(boolean jpg){
		Bitmap bitmap = ReadPixelsToBitmap();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		if(jpg == true) {bitmap.compress(Bitmap.CompressFormat.JPEG, IMAGE_QUALITY, bos);}
		else bitmap.compress(Bitmap.CompressFormat.PNG, IMAGE_QUALITY, bos);
		 try{
		 bos.flush();
		 bos.close();
		}
        catch (Throwable e) {           
            Log.v("Screenshot", "ERROR: " + e.toString());
        }       
		return bos.toByteArray();
	}
	
	/**
	 * Writes name plus ".PNG" to the root of external storage, replacing any file with that name.
	 * Any failure, including a missing permission, is only logged and the method returns normally.
	 */
	public static void SaveScreenshot(String name)
	{
		VerifyStoragePermissions();
		Bitmap bitmap = ReadPixelsToBitmap();
		
		String extr = Environment.getExternalStorageDirectory().toString();
        String s = name+".PNG";
        File f = new File(extr + "/" + s);
        
        try (FileOutputStream fos = new FileOutputStream(f))
        {
            
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmap.compress(Bitmap.CompressFormat.PNG, IMAGE_QUALITY, fos);
           
            fos.flush();
            fos.close();

        } catch (Throwable e) 
        {
            Log.v("Screenshot", "ERROR: " + e.toString());
        }       
   }
	
	public void onDestroy()
	{
		IAPSystemJava.Release();
		
		// The GL thread drops the events still queued when the view's window goes, so wait until the engine has shut down
		FutureTask<Void> shutdown = new FutureTask<Void>(
				new Runnable()
				{
					@Override
				    public void run()
				    {
						JNILib.OnShutdown();
				    }
				}, null
		);
		queueEvent(shutdown);
		try
		{
			// Waits at most one second. A timeout, an interruption or an exception from OnShutdown
			// is only logged and onDestroy returns anyway, so native shutdown may still be
			// running.
			shutdown.get(1, TimeUnit.SECONDS);
		}
		catch (Throwable e)
		{
			Log.v("Shutdown", "ERROR: " + e.toString());
		}
    }
	
	/**
	 * Every callback runs on the GL thread, so native frame, resize and init calls are serialized
	 * with the input runnables the view queues.
	 */
	private static class Renderer implements GLSurfaceView.Renderer
	{
		
		public void onDrawFrame (GL10 gl)
		{
			// Native code draws first, and the purchase polling below runs after it on the same
			// thread, once per frame.
			JNILib.OnFrame();
			
			// Check if product info was fetched and if products were requested from the user
			if(IAPSystemJava.IsProductListFetched() && IAPSystemJava.IsProductListRequested())
			{
				IAPSystemJava.GetProductInfo();
			}
			
			// Check if a product was granted to the user
			String s = IAPSystemJava.GetProductGrantedId();
			if(s.isEmpty() == false)
			{
				IAPSystemJava.GrantProduct(s);
			}
		}
		
		public void onSurfaceChanged (GL10 gl, int width, int height)
		{
			JNILib.OnResize(width, height);
		}

		/**
		 * This can run again whenever the EGL context is recreated, and it reads the orientation
		 * flags at that moment.
		 */
		public void onSurfaceCreated (GL10 gl, EGLConfig config)
		{
			JNILib.OnInit(GameView.IsLandscape());
		}
	}
	
	@Override
    public void onResume()
    {
        // Ruft die Resume-Methode vom GLSurfaceView auf
        super.onResume();

        // Focus is requested again so the view receives key events and can show the soft keyboard.
        requestFocus();
        
        IAPSystemJava.Resume();
        
        // Veranlasst GLSurfaceView.Renderer auf dem GL Thread ein Resume durchzuführen
        queueEvent(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        JNILib.OnResume();
                    }
                }
        );
    }
	
	@Override
    public void onPause()
    {
		// Native pause is queued before super.onPause suspends the GL thread. onResume does the
		// reverse and queues native resume only after the GL thread is resumed.
		queueEvent(
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        JNILib.OnPause();
                    }
                }
        );
		
        // Ruft die Pause-Methode vom GLSurfaceView auf
        super.onPause();
    }
	
	@Override
    public boolean onTouchEvent(MotionEvent event)
    {
		// Runs on the GL thread. The constructor copies the event because the framework may
		// recycle the original once onTouchEvent returns.
		class MotionEventRunnable implements Runnable
        {
            private MotionEvent mEvent;

            public MotionEventRunnable(MotionEvent event)
            {
                mEvent = MotionEvent.obtain(event);
            }

            public void run()
            {
            	// A second copy is read here. Both copies are recycled after the try block, so
            	// they are released even when the JNI call throws.
            	MotionEvent event = MotionEvent.obtain(mEvent);
            	
            	// Get all pointers (touches)
	            int nPointers = event.getPointerCount();
	            
	            int[] Identifiers;
	            int[] Actions;
	            float[] X;
	            float[] Y;
	            
	            Identifiers = new int[nPointers];
	            Actions = new int[nPointers];
	            X = new float[nPointers];
	            Y = new float[nPointers];
	            
	            boolean[] IDValid;
	            IDValid = new boolean[nPointers];
	            
	            try
	            {
	            
		            // Gather information about all pointers and store them into an array for the JNI function call
		            for(int i=0;i<nPointers;i++)
		            {
		            	IDValid[i] = false;
		            	
		            	// Get pointer ID
		            	int PTrID = event.getPointerId(i);
		            	
		            	// Check if ID is valid
		            	if(PTrID >= 0)
		            	{
		            		// Get pointer index for the event
		            		int PTrIndex = event.findPointerIndex(PTrID);
		            		
		            		// A pointer whose id no longer maps to an index is left out and stays
		            		// flagged invalid.
		            		if(PTrIndex != -1)
		            		{
		            			float x = event.getX(PTrIndex);
		            			float y = event.getY(PTrIndex);
		            			// Every pointer gets the masked action of the whole event, such as
		            			// ACTION_POINTER_UP, rather than an action of its own.
		            			int At = event.getActionMasked();
		            			
		            			IDValid[i] = true;
		            			
				            	Identifiers[i] = PTrID;
				            	Actions[i] = At;
				            	X[i] = x;
				            	Y[i] = y;
		            		}
		            	}  	
		            }
		            
		            // Determine number of valid pointers
		            int vPointers = 0;
		            // With 3 pointers where the middle one is invalid, vPointers is 2, and the
		            // next loop packs pointers 0 and 2 into slots 0 and 1 of the arrays given to
		            // native code.
		            for(int i=0;i<nPointers;i++)
		            {
		            	if(IDValid[i] == true)vPointers++;
		            }
		            
		            // Allocate memory
		            int[] vIdentifiers;
		            int[] vActions;
		            float[] vX;
		            float[] vY;
		            
		            vIdentifiers = new int[vPointers];
		            vActions = new int[vPointers];
		            vX = new float[vPointers];
		            vY = new float[vPointers];
		            
		            
		            // Copy information about pointers we want to send to the native function to a contiguous buffer
		            int vInd = 0;
		            for(int i=0;i<nPointers;i++)
		            {
		            	if(IDValid[i] == true)
		            	{
		            		vIdentifiers[vInd] = Identifiers[i];
		            		vActions[vInd] = Actions[i];
		            		vX[vInd] = X[i];
		            		vY[vInd] = Y[i];
		            		vInd++;
		            	}
		            }
		            
		            // Now send the valid pointers to the native function
		            JNILib.OnTouch(
		            		vPointers,
		            		vIdentifiers,
		            		vActions,
		            		vX,
		            		vY
		            		);
		        
	            }
	            catch (Throwable e) 
	            {           
		            Log.v("Motion Event", "ERROR: " + e.toString());
		        }
	            event.recycle();
	            mEvent.recycle();
            }
        }

        queueEvent(new MotionEventRunnable(event));

        // Every touch is consumed, so parent views never receive it.
        return true;
    }
	
	@Override
    public boolean onCheckIsTextEditor()
    {
		// Returning false reports the view as not a text editor, even though it supplies an input
		// connection below.
		return false;
    }
	
	// Custom InputConnection that keeps one placeholder character in the editable for the IME
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs)
	{
		int defaultImeAction = 	EditorInfo.IME_ACTION_DONE;
		{
			outAttrs.initialCapsMode = EditorInfo.TYPE_NULL;
			// Setting both selection ends to -1 tells the IME the cursor position is unknown.
			outAttrs.initialSelStart = -1;
			outAttrs.initialSelEnd = -1;
			// Done action, no fullscreen or extract UI, no personalized learning, and ASCII-only
			// input where the IME honours the hint.
			outAttrs.imeOptions = 	defaultImeAction |
									EditorInfo.IME_FLAG_NO_FULLSCREEN |
									EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING |
									EditorInfo.IME_FLAG_FORCE_ASCII | EditorInfo.IME_FLAG_NO_EXTRACT_UI;
			outAttrs.inputType = 	InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
									InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE;
			outAttrs.privateImeOptions = "disableToolbar=true";
		}
		// With fullEditor false, the base connection turns committed text into key events for this
		// view and then clears the editable. A single character becomes a down/up pair, and longer
		// text becomes one ACTION_MULTIPLE event.
		return new InputConnectionAccomodatingLatinIMETypeNullIssues(this, false);
	}
	
	@Override
	public boolean	onKeyUp (int keyCode, KeyEvent event)
	{
		// Runs on the GL thread and holds the original key event rather than a copy.
		class KeyEventRunnable implements Runnable
        {
            private KeyEvent mKeyEvent;
            private int mKeyCode;

            public KeyEventRunnable(KeyEvent event, int keyCode)
            {
            	mKeyCode = keyCode;
                mKeyEvent = event;
            }

            public void run()
            {
            	// A key-up whose character equals the placeholder's first character is skipped.
            	if(event.getUnicodeChar() == EditableAccomodatingLatinIMETypeNullIssues.ONE_UNPROCESSED_CHARACTER.charAt(0))
            	{
            		// We already knew about this event from the InputConnection.
            		
            	}
            	else
            	{
            		// Check for special keys that our engine can identify
            		if(mKeyCode == KeyEvent.KEYCODE_DEL)
	            		JNILib.OnTextEntry(127);
	            	else
	            		JNILib.OnTextEntry(mKeyEvent.getUnicodeChar());
            		
            	}
            }
        }

        queueEvent(new KeyEventRunnable(event, keyCode));
        // The text is only queued, and the event still goes to the default View handling, which
        // decides the return value.
        return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public boolean	onKeyMultiple (int keyCode, int repeatCount, KeyEvent event)
	{
		// Characters come only with ACTION_MULTIPLE events that carry text, such as
		// multi-character commits from the input connection.
		String s = event.getCharacters();
		if(s == null || s.length() == 0)
		{
			return super.onKeyMultiple(keyCode, repeatCount, event);
		}
		else
		{
			final char[] chars = s.toCharArray();
			int length = chars.length;
			int actualCount = 0;
			// Counts the non-zero chars from the end. The chars a, NUL, b give 2, while a string
			// made only of zero chars gives 0 and is left to the default handling.
			for(--length; length >= 0; --length)
			{
				actualCount += chars[length] == 0 ? 0 : 1;
			}
			
			if(actualCount != 0)
			{
				queueEvent(
		                new Runnable()
		                {
		                    @Override
		                    public void run()
		                    {
		                    	for(char c : chars)
		        	            {
		        	            	if( c != 0)
		        	            	{
		        	            		JNILib.OnTextEntry(c);
		        	            	}
		        	            }
		                    }
		                }
		        );
				// The event is marked as handled once at least one character has been queued.
				return true;
			}
			else
			{
				return super.onKeyMultiple(keyCode, repeatCount, event);
			}
		}
	}
	
	/* Showing the keyboard */
    public static void ShowKeyboard() 
    {        
    	 InputMethodManager imm = (InputMethodManager)
    	 ActivityContext.getSystemService(
    	 Context.INPUT_METHOD_SERVICE);
    	 // Shows the keyboard for OurView, which has to hold focus, and onResume requests it.
    	 imm.showSoftInput(OurView,0);
    }

    /* Hiding the keyboard */
    public static void HideKeyboard()
    {
    	 InputMethodManager imm = (InputMethodManager)
    	 ActivityContext.getSystemService(
    	 Context.INPUT_METHOD_SERVICE);
    	 imm.hideSoftInputFromWindow
    	 (OurView.getWindowToken(),0);
    }
    
    public static void SendEmailFeedback(String email, String subject, String text)
    {
    	EmailIntentBuilder.from(ActivityContext)
    	    .to(email)
    	    .subject(subject)
    	    .body(text)
    	    .start();
    }
    
    public static void ShareText(String text) 
    {
    	Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
    	sharingIntent.setType("text/plain");
    	sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
    	// Always shows a chooser titled "Share", started from the stored activity.
    	MainActivity.startActivity(Intent.createChooser(sharingIntent, "Share"));
    }
    
    public static boolean ShareFile(String filePath) 
    {
    	File file = new File(filePath);
    	if(!file.exists())
    	{
    		return false;
    	}
    	// The authority is the package name plus ".fileprovider". It has to match a FileProvider
    	// declared in the manifest whose paths cover the file, otherwise getUriForFile throws.
    	Uri uri = FileProvider.getUriForFile(ActivityContext, ActivityContext.getPackageName() + ".fileprovider", file);
    	Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
    	sharingIntent.setType(ActivityContext.getContentResolver().getType(uri));
    	sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
    	// Lets the receiving app read the content URI without needing its own storage permission.
    	sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    	MainActivity.startActivity(Intent.createChooser(sharingIntent, "Share"));
    	return true;
    }
    
    public static void ShowToastAlert(final String text) 
	{
		Runnable r = new Runnable()
		{
			public void run()
			{
				if(toast != null)
				{
					toast.cancel();
				}
				toast = Toast.makeText(ActivityContext, text, Toast.LENGTH_SHORT);
				if(toast != null)
				{
					toast.show();
				}
			}
		};
		// Posting to the main looper lets native code call this from the GL thread. Each new toast
		// cancels the previous one, so only the latest text stays on screen.
		new Handler(Looper.getMainLooper()).post(r);
	}
    
    public static Context GetApplicationContext()
    {
    	// Returns the context passed to the constructor as the activity context, not the one
    	// passed first.
    	return ActivityContext;
    }
    
    public static boolean CanOpenUrl(String url)
    {
    	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    	PackageManager packageManager = ActivityContext.getPackageManager();
    	// True when at least one installed activity can view the parsed URL.
    	if(intent.resolveActivity(packageManager) != null)
    	{
    	    return true;
    	}
    	else
    	{
    		return false;
    	}
    }
    
    public static void Vibrate(int level)
    {
    	// Below API 33 the call does nothing, which matches VibrateSupported returning false
    	// there.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
    	{
            return;
        }
    	
    	int effectId;
        
	    // Level 0 gives a tick and 2 a heavy click. Every other value, including negatives and
	    // values above 2, gives a normal click.
	    if(level == 0) // Low
	    {
	    	effectId = VibrationEffect.EFFECT_TICK;
	    }
	    else if(level != 2) // Medium
	    {
	    	effectId = VibrationEffect.EFFECT_CLICK;
	    }
	    else // High
	    {
	    	effectId = VibrationEffect.EFFECT_HEAVY_CLICK;
	    }
    	
	    Vibrator vibrator = (Vibrator) ActivityContext.getSystemService(Context.VIBRATOR_SERVICE);
	    vibrator.vibrate(VibrationEffect.createPredefined(effectId));
    }
    
    public static boolean VibrateSupported()
    {
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
    	{
            return false;
        }
    	else
    	{
    		Vibrator vibrator = (Vibrator) ActivityContext.getSystemService(Context.VIBRATOR_SERVICE);
    		
    		// From API 33 on, support depends only on whether the device has a vibrator.
    		return vibrator.hasVibrator();
    	}
    }
}
