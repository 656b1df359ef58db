package lanvotec.GLUE;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import java.util.HashSet;
import java.util.Set;

// Watches the device's network and tells the engine each time internet becomes available or is lost
public class ConnectionStateMonitor extends ConnectivityManager.NetworkCallback
{
	// The networks that serve internet now; a lost one leaves the others
	private final Set<Network> m_networks = new HashSet<Network>();

	public void enable(Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkRequest request = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
		connectivityManager.registerNetworkCallback(request, this);
	}

	@Override
	public void onAvailable(Network network)
	{
		m_networks.add(network);
		JNILib.SetInternetConnected(true);
	}

	@Override
	public void onLost(Network network)
	{
		m_networks.remove(network);
		JNILib.SetInternetConnected(!m_networks.isEmpty());
	}
}
