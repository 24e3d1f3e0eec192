package com.oblelio.qrlogin4sdk.info;

/**
 * 登录返回的结果
 * 如果是登录失败时，只有 code msg
 * 如果登录成功，有 code msg account三个字段
 */
public class LoginResult {
	
	//返回的码
	public int code;
	
	//返回的说明
	public String msg;
	
	/**
	 * Null unless the login succeeded with code 0.
	 */
	public AccountInfo account;
	
	public LoginResult(int code,String msg)
	{
		this.code = code;
		this.msg = msg;
	}

	public LoginResult(int code,String msg,AccountInfo account)
	{
		this.code = code;
		this.msg = msg;
		this.account = account;
	}
}
