/*
 * One-method callback that delivers the logged-in user as a LoginUserInfo.
 */
package com.oblelio.fusionsdk.inf;

import com.oblelio.fusionsdk.entity.LoginUserInfo;

public interface ApiLoginAccountCallback {

	public void onLoginAccountCallback(LoginUserInfo loginUser);
}
