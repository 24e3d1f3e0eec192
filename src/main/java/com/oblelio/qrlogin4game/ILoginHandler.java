/*
 * Declares a QR-code login whose scan starts here and whose outcome goes to ILoginResultCallback.
 */
package com.oblelio.qrlogin4game;

public interface ILoginHandler {

	public void scanQrCode(int loginType, String appId, String appKey, int serverId,
			String channelTag, String version,
			String accountName, String ext,
			ILoginResultCallback loginResultCallback);

	public void onScanResult(String scanResult);
	
}
