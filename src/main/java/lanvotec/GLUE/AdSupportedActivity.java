/*
 * Hosts the game in one activity and wires it to the native engine and its services. onCreate
 * hands the native layer this activity, the assets and the write path. It then builds the GL view
 * inside a RelativeLayout, points the advert, web view and purchase modules at this activity, and
 * gives the purchase module the product ids read from resources. Analytics starts only when the
 * advert module calls PostConsentCallback, and ends in onDestroy. Lifecycle events go on to the
 * GameView, and the view sees activity results first.
 */
package lanvotec.GLUE;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.RelativeLayout;

import lanvotec.gegadvert.GEGAdvertJava;
import lanvotec.gegadvertprovider.AdMobProvider;
import lanvotec.geganalytics.GEGAnalyticsJava;
import lanvotec.gegwebviewjava.GEGWebViewJava;
import lanvotec.iapsystem.google.GoogleIAPSystemJava;

import java.util.HashMap;

// The app's start: joins the GL surface, the engine, ads, analytics, the web view and in-app purchases
public class AdSupportedActivity extends Activity implements GEGAdvertJava.GEGAdvertProviderInterface
{
	private RelativeLayout m_layoutView;
	private GameView m_gameView;
	private GEGAnalyticsJava m_analytics = new GEGAnalyticsJava();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Resources res = getResources();

		JNILib.SetActivityReference(this);
		JNILib.SetAssetManagerRefAndWritePath(getAssets(), getFilesDir().getAbsolutePath());

		m_gameView = new GameView(this, this, this, res.getBoolean(R.bool.landscape_for_phones), res.getBoolean(R.bool.landscape_for_tablets));
		// IsLandscape is read only after the constructor has been given both landscape flags, so
		// this call must stay after the GameView is built.
		setRequestedOrientation(GameView.IsLandscape() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		m_layoutView = new RelativeLayout(this);
		// The GameView is the layout's first child, which other code relies on when it looks it up
		// by index 0.
		m_layoutView.addView(m_gameView);
		setContentView(m_layoutView);

		GEGAdvertJava.SetProvider(new AdMobProvider());
		GEGAdvertJava.SetActivityReference(this);
		GEGAdvertJava.SetPostConsentCallback(this);
		new GEGWebViewJava().SetActivityReference(this);

		// Each id maps to true for consumable and false for non-consumable; an id listed in both
		// arrays ends up false, since the second loop overwrites it.
		HashMap<String, Boolean> products = new HashMap<String, Boolean>();
		for (String id : res.getStringArray(R.array.consumable_products))
		{
			products.put(id, true);
		}
		for (String id : res.getStringArray(R.array.non_consumable_products))
		{
			products.put(id, false);
		}
		m_gameView.InitIAPSystem(this, getApplicationContext(), getString(R.string.billing_public_key), products, new GoogleIAPSystemJava());
	}

	public RelativeLayout GetLayoutView()
	{
		return m_layoutView;
	}

	/**
	 * Called by the advert module once consent is settled; the analytics session starts here, not
	 * in onCreate.
	 */
	@Override
	public void PostConsentCallback()
	{
		m_analytics.StartSession(this, GEGAnalyticsJava.NetworkType.ANALYTICS_NETWORK_FIREBASE, "Firebase");
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		m_gameView.onResume();
	}

	@Override
	protected void onPause()
	{
		// The view is paused before the activity's own onPause, the reverse of onResume, where the
		// activity resumes first.
		m_gameView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		m_gameView.onDestroy();
		m_analytics.EndSession(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// HandleActivityResult returns true when the view took the result; only otherwise does the
		// default handling run.
		if (!m_gameView.HandleActivityResult(requestCode, resultCode, data))
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
