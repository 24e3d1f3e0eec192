/*
 * Request code that identifies the result returned by the QR login screen.
 */
package com.oblelio.qrlogin4sdk.info;

public class QrConstant {
	//扫码登录页面START返回的requestCode
	public static int QR_REQUESTCODE = 52010;
}
