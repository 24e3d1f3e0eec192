package com.oblelio.fusionsdk.thirdsdk;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;

import org.json.JSONObject;

/** A third-party payment SDK (config pay_3rd_sdk). */
public interface IPay3rdSdk {

	public void initPay(String appId, String appKey, String channelTag, String fsSdkName);

	public void doPay(Activity activity, FsOrderInfo fsOrderInfo, GameRoleInfo gameRoleInfo, JSONObject payArgs);
}
