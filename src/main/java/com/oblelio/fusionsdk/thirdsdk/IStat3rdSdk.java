package com.oblelio.fusionsdk.thirdsdk;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.GameRoleInfo;

/** A third-party statistics SDK (config stat_3rd_sdk). */
public interface IStat3rdSdk {

	public void initStat(Activity activity, String appId, String appKey, String channelTag, String fsSdkName);

	public void statCreateRole(Activity activity, GameRoleInfo gameRoleInfo);

	public void statLoginRole(Activity activity, GameRoleInfo gameRoleInfo);

	public void statLoginAccount(Activity activity, String fsUuid, String account);
}
