package lanvotec.GLUE;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

// Watches the device's network and tells the engine each time internet becomes available or is lost
public class ConnectionStateMonitor extends ConnectivityManager.NetworkCallback
{
	public void enable(Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkRequest request = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build();
		connectivityManager.registerNetworkCallback(request, this);
	}

	@Override
	public void onAvailable(Network network)
	{
		JNILib.SetInternetConnected(true);
	}

	@Override
	public void onLost(Network network)
	{
		JNILib.SetInternetConnected(false);
	}
}
