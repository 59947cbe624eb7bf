/*
 * Finds the device's network address by walking its network interfaces, skipping any that are down
 * or loopback. It returns the first non-loopback IPv4 address, or "" if there is none.
 */
package com.app.star.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtils
{
	/** The device's IPv4 address on its network (not loopback), or "". */
	public static String getNetIp()
	{
		try
		{
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
			{
				if (!ni.isUp() || ni.isLoopback())
				{
					continue;
				}
				for (InetAddress addr : Collections.list(ni.getInetAddresses()))
				{
					if (addr instanceof Inet4Address && !addr.isLoopbackAddress())
					{
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e)
		{
			// Any exception while listing interfaces is logged here and ends in the empty result.
			LogUtils.i("DeviceUtils", "no address: " + e);
		}
		return "";
	}
}
