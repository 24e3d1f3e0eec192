package com.oblelio.fusionsdk.constant;

/**
 * Fusion server addresses, made from JyMiYue.FS_SDK_URL when this class first loads (at the first
 * request, after init has set the base).
 */
public class JyConstanst {

	/**
	 * These static fields copy FS_SDK_URL once when the class loads. A later change to the base
	 * leaves them unchanged.
	 */
	public static String ACTIVATE_URL = JyMiYue.FS_SDK_URL + "sdk/activate";

	public static String CHECK_SDK_URL = JyMiYue.FS_SDK_URL + "sdk/check";

	public static String LOGIN_ACCOUNT_URL = JyMiYue.FS_SDK_URL + "user/login";

	public static String PAY_REQUEST_URL = JyMiYue.FS_SDK_URL + "pay/request";

	public static String PAY_NOTIFY_URL = JyMiYue.FS_SDK_URL + "pay/notify";

	public static String REQUEST_FS_EXT_INFO = JyMiYue.FS_SDK_URL + "sdk/ext_info";
}
