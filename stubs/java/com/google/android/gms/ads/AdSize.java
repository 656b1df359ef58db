// Stand-in for the Google Mobile Ads SDK's AdSize: an anchored adaptive banner is the width asked for and 50 dp high.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize
{
	public static final int BANNER_HEIGHT_DP = 50;

	private final int m_widthDp;
	private final int m_heightDp;

	public AdSize(int widthDp, int heightDp)
	{
		m_widthDp = widthDp;
		m_heightDp = heightDp;
	}

	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp)
	{
		return new AdSize(widthDp, BANNER_HEIGHT_DP);
	}

	public int getWidthInPixels(Context context)
	{
		return toPixels(context, m_widthDp);
	}

	public int getHeightInPixels(Context context)
	{
		return toPixels(context, m_heightDp);
	}

	private static int toPixels(Context context, int dp)
	{
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
