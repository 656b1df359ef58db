// Stand-in for the Mintegral SDK's MBridgeSDKFactory: hands out one shared MBridgeSDK.
package com.mbridge.msdk.out;

import com.mbridge.msdk.MBridgeSDK;

public class MBridgeSDKFactory
{
	private static final MBridgeSDK s_sdk = new MBridgeSDK();

	public static MBridgeSDK getMBridgeSDK()
	{
		return s_sdk;
	}
}
