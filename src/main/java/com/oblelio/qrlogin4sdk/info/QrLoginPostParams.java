/*
 * Serializable request settings: API URL, signing key, platform name and extra game data. With the
 * empty-string default, an unset URL fails QrLoginHandler's length check with code 103.
 */
package com.oblelio.qrlogin4sdk.info;

import java.io.Serializable;

/**
 * 调用此类内部变量传入服务器登录参数
 */
public class QrLoginPostParams implements Serializable{

	private static final long serialVersionUID = 1L;
	
	//网络访问地址
	public String apiUrl = "";
	
	//签名密钥
	public String apiKey = "";

	//平台名称，作为参数传进来
	public String platformName = "default";

	//登录时游戏携带的参数
	public String ext = "";

	public QrLoginPostParams(){};

	public QrLoginPostParams(String url,String key)
	{
		apiUrl = url;
		apiKey = key;
	}


	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}
}
