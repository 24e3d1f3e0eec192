package com.oblelio.fusionsdk.listener;

import com.oblelio.fusionsdk.entity.LoginUserInfo;

/**
 * Implemented by the game: the results of init, login, logout, pay, exit and extend requests.
 */
public interface FsListener {

	public void onInitSuccess();

	public void onInitFailed(int type, int code, String msg);

	public void onLoginSuccess(String platformName, LoginUserInfo loginUserInfo);

	public void onLoginFailed(String platformName, int type, int code, String msg);

	public void onLogoutSuccess();

	public void onLogoutFailed(int type, int code, String msg);

	public void onPaySuccess();

	public void onPayFailed(int type, int code, String msg);

	public void onExitSuccess();

	/**
	 * type is a FusionExtendListenerType code. getDesc(type) gives its key name, e.g. 2 gives
	 * "fs_ext_info".
	 */
	public void onExtendResult(int type, String result);
}
