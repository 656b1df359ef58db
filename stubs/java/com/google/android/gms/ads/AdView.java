// Stand-in for the Google Mobile Ads SDK's AdView: a plain View whose loads succeed for a non-empty ad unit id, reported to its AdListener.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View
{
	private AdSize m_adSize = null;
	private String m_adUnitId = "";
	private AdListener m_adListener = null;
	private ResponseInfo m_responseInfo = null;

	public AdView(Context context)
	{
		super(context);
	}

	public void setAdSize(AdSize adSize)
	{
		m_adSize = adSize;
	}

	public void setAdUnitId(String adUnitId)
	{
		m_adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener)
	{
		m_adListener = adListener;
	}

	public ResponseInfo getResponseInfo()
	{
		return m_responseInfo;
	}

	public void loadAd(AdRequest request)
	{
		LoadAdError error = LoadAdError.forAdUnitId(m_adUnitId);
		new Handler(Looper.getMainLooper()).post(() ->
		{
			m_responseInfo = error == null ? new ResponseInfo() : null;
			if (m_adListener == null)
				return;
			if (error == null)
				m_adListener.onAdLoaded();
			else
				m_adListener.onAdFailedToLoad(error);
		});
	}
}
