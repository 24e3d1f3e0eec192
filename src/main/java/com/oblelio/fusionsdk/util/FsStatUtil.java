package com.oblelio.fusionsdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device and app data sent with the fusion requests. A value the device refuses (no permission,
 * no such data) is "".
 */
public class FsStatUtil {

	private static boolean hasPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	@SuppressWarnings({ "deprecation", "MissingPermission", "HardwareIds" })
	public static String getPhoneIMEI(Context context) {
		try {
			if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
				return "";
			}
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm == null ? null : tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			JyLog.w("getPhoneIMEI " + e.getMessage(), e);
			return "";
		}
	}

	@SuppressWarnings("HardwareIds")
	public static String getAndroidId(Context context) {
		try {
			String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			return id == null ? "" : id;
		} catch (Exception e) {
			JyLog.w("getAndroidId " + e.getMessage(), e);
			return "";
		}
	}

	/** 设备序列号 */
	@SuppressWarnings({ "deprecation", "MissingPermission", "HardwareIds" })
	public static String getFacNo(Context context) {
		try {
			String serial;
			if (Build.VERSION.SDK_INT >= 26) {
				if (!hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
					return "";
				}
				serial = Build.getSerial();
			} else {
				serial = Build.SERIAL;
			}
			return serial == null || Build.UNKNOWN.equals(serial) ? "" : serial;
		} catch (Exception e) {
			JyLog.w("getFacNo " + e.getMessage(), e);
			return "";
		}
	}

	/** The first IPv4 address of an interface that is up and not loopback. */
	public static String getIpAddress(Context context) {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.isUp() || ni.isLoopback()) {
					continue;
				}
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					if (addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			JyLog.w("getIpAddress " + e.getMessage(), e);
		}
		return "";
	}

	public static String getAppName(Context context) {
		return JyUtil.getAppName(context, context.getPackageName());
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getPackageVersion(Context context) {
		try {
			String ver = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return ver == null ? "" : ver;
		} catch (Exception e) {
			JyLog.w("getPackageVersion " + e.getMessage(), e);
			return "";
		}
	}

	public static String getDeviceInfo() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getSysVersion() {
		return Build.VERSION.RELEASE;
	}
}
