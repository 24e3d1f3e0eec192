package com.oblelio.qrlogin4sdk.info;

import org.apache.http.NameValuePair;

/**
 * 登录请求的表单参数
 */
public class PostParam implements NameValuePair {

	private final String name;
	private final String value;

	public PostParam(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}
}
