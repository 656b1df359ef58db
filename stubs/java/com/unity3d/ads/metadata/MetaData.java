// Stand-in for the Unity Ads SDK's MetaData: values set on it go into the shared committed values on commit().
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MetaData
{
	public static final Map<String, Object> committed = new HashMap<>();

	private final Map<String, Object> m_values = new HashMap<>();

	public MetaData(Context context)
	{
	}

	public boolean set(String key, Object value)
	{
		m_values.put(key, value);
		return true;
	}

	public void commit()
	{
		committed.putAll(m_values);
	}
}
