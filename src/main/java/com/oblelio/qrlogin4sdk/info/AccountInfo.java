/*
 * Holds the account fields parsed from a successful login reply.
 */
package com.oblelio.qrlogin4sdk.info;

/**
 * SDK此引用框架返回需要在此写信息
 */
public class AccountInfo {
	
	public int game_id;
	public String platform_name;
	public String account_name;
	public int agent_id;
	public int server_id;
	public String role_id;
	public String ext;
	public String token;
	public int token_expire_time;

	/**
	 * account_name comes before platform_name here, unlike the field order; QrLoginHandler passes
	 * them in this order.
	 */
	public AccountInfo(int game_id,String account_name,String platform_name
			,int agent_id,int server_id,String role_id
			,String ext,String token,int token_expire_time ) {
		super();
		this.game_id = game_id;
		this.account_name = account_name;
		this.platform_name = platform_name;
		this.agent_id = agent_id;
		this.server_id = server_id;
		this.role_id = role_id;
		this.ext = ext;
		this.token = token;
		this.token_expire_time = token_expire_time;
	}

	
}
