/*
 * Holds the four string results of a login, all set once by the constructor and without setters.
 * The toString method prints every field, token included.
 */
package com.oblelio.fusionsdk.entity;

public class LoginUserInfo {

	private String loginAccount;
	private String token;
	private String platformUid;
	private String platformTime;

	public LoginUserInfo(String loginAccount, String token, String platformUid,
			String platformTime) {
		this.loginAccount = loginAccount;
		this.token = token;
		this.platformUid = platformUid;
		this.platformTime = platformTime;
	}

	public String getLoginAccount() {
		return this.loginAccount;
	}

	public String getPlatformTime() {
		return this.platformTime;
	}

	public String getPlatformUid() {
		return this.platformUid;
	}

	public String getToken() {
		return this.token;
	}

	/**
	 * Prints the token in full, so anything that logs this object also writes the token to the
	 * log.
	 */
	public String toString() {
		return "[LoginUserInfo, loginAccount=" + this.loginAccount + 
				",token=" + this.token + 
				",platformUid=" + this.platformUid + 
				",platformTime=" + this.platformTime + 
				"]";
	}

}
