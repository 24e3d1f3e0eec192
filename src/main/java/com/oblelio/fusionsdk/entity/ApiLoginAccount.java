package com.oblelio.fusionsdk.entity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The channel SDK's login answer as sent to the fusion server: the channel account and its details.
 */
public class ApiLoginAccount {

	public String accountName = "";

	/** sent as account_detail in the login request */
	public JSONObject accountDetail = new JSONObject();

	public ApiLoginAccount() {
	}

	/**
	 * Null extras keep the empty accountDetail, so this constructor never leaves it null. A null
	 * uid leaves accountName null.
	 */
	public ApiLoginAccount(String uid, HashMap<String, String> extras) {
		this.accountName = uid;
		if (extras != null) {
			this.accountDetail = new JSONObject(extras);
		}
	}
}
