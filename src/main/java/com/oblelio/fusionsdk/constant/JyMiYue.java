package com.oblelio.fusionsdk.constant;

/**
 * FS_SDK_URL is not final, so JyConstanst takes whatever value it holds at first load.
 */
public class JyMiYue {

	/** Base address of the fusion server; FusionSDK.init replaces it with the config's fs_sdk_url. */
	public static String FS_SDK_URL = "http://127.0.0.1:18090/fusion/";
}
