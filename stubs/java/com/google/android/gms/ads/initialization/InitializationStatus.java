// Stand-in for the Google Mobile Ads SDK's InitializationStatus: the status of each mediation adapter, by adapter class name.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public class InitializationStatus
{
	private final Map<String, AdapterStatus> m_adapterStatusMap;

	public InitializationStatus(Map<String, AdapterStatus> adapterStatusMap)
	{
		m_adapterStatusMap = adapterStatusMap;
	}

	public Map<String, AdapterStatus> getAdapterStatusMap()
	{
		return m_adapterStatusMap;
	}
}
