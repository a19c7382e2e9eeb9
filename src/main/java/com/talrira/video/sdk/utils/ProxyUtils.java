/*
 * Inspects the device's network path. On API 14 and later, isWifiProxy reads the JVM proxy system
 * properties; before that it reads the android.net.Proxy host and port. It reports whether an HTTP
 * or HTTPS proxy is configured. isVpnUsed walks the network interfaces and reports a VPN when an
 * interface named tun0 or ppp0 is up and has addresses. Both methods log what they find through
 * LogUtils.
 */
package com.talrira.video.sdk.utils;

import android.content.Context;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import com.android.sdk.common.toolbox.LogUtils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

public class ProxyUtils
{
	private static final String TAG = "ProxyUtils";

	/**
	 * 判断当前WiFi是否使用代理
	 * @param context 上下文
	 * @return 判断当前WiFi是否使用代理
	 */
	public static boolean isWifiProxy(Context context) {

		final boolean IS_ICE_CREAM_SANDWICH = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
		String proxyAddress = "";
		int proxyPort = -1;
		
		String httpsProxyAddress = "";
		int httpsProxyPort = -1;
		
		if(IS_ICE_CREAM_SANDWICH){
			proxyAddress = System.getProperty("http.proxyHost");
			String portStr = System.getProperty("http.proxyPort");
			// A missing property becomes -1, the same sentinel the final check uses for no port.
			proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
			
			httpsProxyAddress = System.getProperty("https.proxyHost");
			String httpsPortStr = System.getProperty("https.proxyPort");
			httpsProxyPort = Integer.parseInt((httpsPortStr != null ? httpsPortStr : "-1"));
		}else{
			// On this branch the HTTPS host and port stay empty and -1, so only the HTTP pair can
			// make the result true.
			proxyAddress = Proxy.getHost(context);
			proxyPort = Proxy.getPort(context);
		}
		
		LogUtils.d(TAG, "httpProxyAddress = " + proxyAddress + "~  httpsProxyAddress = " + httpsProxyAddress);
		LogUtils.d(TAG, "httpProxyPort = " + proxyPort + "~  httpsProxyPort = " + httpsProxyPort);
		
		// Each pair needs both a host and a port: a host with no port property gives -1 and fails,
		// while a host with port 8080 passes.
		return (!TextUtils.isEmpty(proxyAddress) && proxyPort != -1) || (!TextUtils.isEmpty(httpsProxyAddress) && httpsProxyPort != -1);
	}
	
	/**
	 * 检测VPN是否启用
	 * @return true VPN通道打开; false VPN通道关闭
	 */
	public static boolean isVpnUsed() {
	    try {
	        Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
	        if(niList != null) {
	            for (NetworkInterface intf : Collections.list(niList)) {
	                if(!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
	                    continue;
	                }
	                LogUtils.d(TAG, "isVpnUsed() NetworkInterface Name: " + intf.getName());
					if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
						return true; // The VPN is up
	                }
	            }
	        }
	    } catch (Throwable e) {
	    	// Any error while listing or querying interfaces, such as a SocketException, falls
	    	// through to false.
	    	e.printStackTrace();
	    }
	    return false;
	}
}
