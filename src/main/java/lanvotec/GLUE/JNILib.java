package lanvotec.GLUE;

import android.app.Activity;
import android.content.res.AssetManager;

import java.util.Locale;

// This class and its functions are the java to native C++ communication bridge.
// They must have the same signature as their native C++ counterpart.

public class JNILib
{
	// Support detection of default system language
	public static String GetSystemLanguage()
	{
		return Locale.getDefault().toString();
	}
	
	// ---------- To iAPSystem ----------------
	public static native void SetActivityReference (Activity activity);
	public static native void IAPPurchaseCallback(String productId, int result);
	public static native void IAPRestoreCallback(String productId, int result);
	public static native void IAPProductsFetched(String[][] productInfos, int result);
	
	// ---------- IAP system for Java side ----------------
	public static native int GetStore();
	
	
    // ---------- Initialization and Shutdown ----------
    public static native void SetAssetManagerRefAndWritePath (AssetManager Manager, String WritePath);
    
    public static native void OnInit(boolean landscape);
    public static native void OnShutdown();

    // ---------- Event callbacks ----------
    public static native void OnFrame();
    public static native void OnResize(int w, int h);

    // ---------- Triggers ----------
    public static native void OnTextEntry(int unicodeCharacter);
    public static native void OnTouch(int nPointers, int[] identifiers, int[] actions, float[] x, float[] y);

    // ---------- Activity lifecycle ----------
    public static native void OnPause();
    public static native void OnResume();
    
    // ---------- AdMob throwback ----------
    public static native void AdMobProviderHandleInterstitialNotification (int notification);
    public static native void AdMobProviderHandleBannerNotification (int notification);
    public static native void AdMobProviderSetSuspended (boolean suspended);
    public static native void AdMobProviderHandleRewardNotification (int type, float amount);
    public static native void AdMobProviderHandleInitNotification();
	
	// ---------- Internet Connection State ----------------
    public static native void SetInternetConnected(boolean b);
    
    // ----------- Static Initializer ----------
    static
    {
    	System.loadLibrary("Engine");
    }
}
