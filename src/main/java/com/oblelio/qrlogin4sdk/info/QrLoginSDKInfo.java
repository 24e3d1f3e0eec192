/*
 * Static holder shared by the SDK entry point and the login handler: the QR login callback, the
 * request parameters and the other-login callback. Values stay until they are overwritten, and
 * each read returns whatever was stored last.
 */
package com.oblelio.qrlogin4sdk.info;

import com.oblelio.qrlogin4sdk.inf.IOtherLoginCallBack;
import com.oblelio.qrlogin4sdk.inf.IQrLoginCallBack;

public class QrLoginSDKInfo {

	//扫码登录回调
	public static IQrLoginCallBack iQrLoginCallBack;
	//传参
	public static QrLoginPostParams loginPostParams;
	//其他账号登录回调
	public static IOtherLoginCallBack iOtherLoginCallBack;
	
	// --------------------------以下为属性访问权限---------------------------------
	
	public static IOtherLoginCallBack getiOtherLoginCallBack() {
		return iOtherLoginCallBack;
	}

	public static IQrLoginCallBack getiQrLoginCallBack() {
		return iQrLoginCallBack;
	}

	public static void setiOtherLoginCallBack(
			IOtherLoginCallBack iOtherLoginCallBack) {
		QrLoginSDKInfo.iOtherLoginCallBack = iOtherLoginCallBack;
	}

	public static void setiQrLoginCallBack(IQrLoginCallBack iQrLoginCallBack) {
		QrLoginSDKInfo.iQrLoginCallBack = iQrLoginCallBack;
	}
	
}
