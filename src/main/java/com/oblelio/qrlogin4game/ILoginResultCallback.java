/*
 * Receives the LoginResult of a QR-code login started through ILoginHandler.
 */
package com.oblelio.qrlogin4game;

import com.oblelio.qrlogin4sdk.info.LoginResult;

public interface ILoginResultCallback {

	public void handleLoginResult(LoginResult loginResult);
	
}
