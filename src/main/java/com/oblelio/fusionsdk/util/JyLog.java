package com.oblelio.fusionsdk.util;

import android.util.Log;

import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;

/**
 * SDK log to android.util.Log; a message is printed when its priority (1 debug, 2 info, 3 warn,
 * 4 error) is at least the game's FsInitParams.logLevel.
 */
public class JyLog {

	private static final String TAG = "FusionSDK";

	private static boolean isPrint(int priority) {
		return priority >= FsLocalSaveHelper.getInstance().getLogLevel();
	}

	public static void d(String msg) {
		if (isPrint(1)) Log.d(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		if (isPrint(2)) Log.i(TAG, String.valueOf(msg));
	}

	public static void w(String msg, Throwable tr) {
		if (isPrint(3)) Log.w(TAG, String.valueOf(msg), tr);
	}

	public static void e(String msg) {
		if (isPrint(4)) Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String msg, Throwable tr) {
		if (isPrint(4)) Log.e(TAG, String.valueOf(msg), tr);
	}
}
