/*
 * Connects the SFOnlineHelper channel SDK to BaseAdapter: initSDK registers the init and login
 * listeners, and their results flow back through the after* methods. A login success counts as an
 * account switch, and is routed to logout, when a role has been submitted (isInTheGame) and the
 * channel user id differs from the last one seen. Pay, exit and role submission call
 * SFOnlineHelper and, when a reyun_app_key is configured, also report to ReyunUtils. Each
 * overridden lifecycle hook calls super first, so ThirdComponentsUtil still receives it.
 */
package com.oblelio.fusionsdk.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineInitListener;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKyijieAdapter extends BaseAdapter {

	private Activity _activity;

	/**
	 * True once doInit finds a usable reyun_app_key; ReyunUtils still applies its own channel
	 * check on top of this.
	 */
	private boolean isReyun;

	/**
	 * Last channel user id from a login success, compared on the next success to detect an account
	 * switch.
	 */
	private String mUid = "";

	/**
	 * Set by submitGameRoleInfo and cleared by the channel's logout callback.
	 */
	protected boolean isInTheGame = false;

	// 初始化回调
	private void doInit(Activity activity) {
		SFOnlineHelper.onCreate(activity, new SFOnlineInitListener() {

			@Override
			public void onResponse(String status, String msg) {
				// Statuses other than success or fail (in any case) are ignored, so neither init
				// callback fires for them.
				if (status.equalsIgnoreCase("success")) {
					afterInitSDK();
				} else if (status.equalsIgnoreCase("fail")) {
					afterInitSDKFailed(-1, msg);
				}
			}
		});
		// The login listener is registered right after onCreate, ahead of any login the game
		// requests.
		setListener(activity);
		// 如果游戏包中配置了热云的appkey,就设置打开热云分析系统
		if (getSdkParam("reyun_app_key") != null
				&& !getSdkParam("reyun_app_key").equals("")
				&& !getSdkParam("reyun_app_key").equals("null")) {
			// The key must be non-null, non-empty and not the literal text "null".
			isReyun = true;
			ReyunUtils.init(activity, getSdkParam("reyun_app_key"));
		}
	}

	private void setListener(Activity activity) {
		SFOnlineHelper.setLoginListener(activity,
				new SFOnlineLoginListener() {

					@Override
					public void onLoginSuccess(SFOnlineUser user, Object obj) {
						String appId = user.getProductCode();
						String channel = user.getChannelId();
						String uid = user.getChannelUserId();
						String session = user.getToken();

						// 判断是切换账号登录，如果是，则去按登出流程走
						if (isInTheGame && !TextUtils.equals(mUid, uid)) {
							// In game with a different uid, the login is reported as a logout.
							// Otherwise afterLoginSDK receives the uid with appId, channelId and
							// token as extras.
							afterLogoutSDK();
						} else {
							HashMap<String,String> extras=new HashMap<String,String> ();
							extras.put("appId", appId);
							extras.put("channelId", channel);
							extras.put("token", session);
							afterLoginSDK(new ApiLoginAccount(uid,extras));
						}
						
						// Updated on both paths, so the next login compares against this uid.
						mUid = uid;
					}

					@Override
					public void onLoginFailed(String message, Object obj) {
						afterLoginSDKFailed(-1, message);
					}
					
					@Override
					public void onLogout(Object obj) {
						isInTheGame = false;
						afterLogoutSDK();
					}
				});
	}

	/**
	 * "继续" only closes the dialog; "退出游戏" reports ReyunUtils.onExit without checking isReyun,
	 * relying on ReyunUtils's own flag, and then calls afterExitSDK.
	 */
	private void showGameExitDialog(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("退出确认");
		builder.setMessage("确定要退出游戏吗？");
		builder.setCancelable(true);
		builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				ReyunUtils.onExit();
				afterExitSDK();
			}
		});
		builder.show();
	}

	@Override
	public void exit(final Activity activity) {
		// With no channel-supplied exit dialog the local one is shown; with one, only a successful
		// exit reaches afterExitSDK.
		SFOnlineHelper.exit(activity, new SFOnlineExitListener() {

			// 无SDK提供的退出框，需要调用参考示例框
			@Override
			public void onNoExiterProvide() {
				showGameExitDialog(activity);
			}

			// SDK提供退出框，成功后调用
			@Override
			public void onSDKExit(boolean isSuccess) {

				if (isSuccess) {
					// 热云统计
					if (isReyun) {
						ReyunUtils.onExit();
					}
					afterExitSDK();
				}
			}
		});
	}

	@Override
	public void initSDK(Activity activity) {
		this._activity = activity;
		doInit(activity);
		this.setIsAdapterLoginDialog(true);
	}

	@Override
	public boolean isShowExitDialog() {
		return true;
	}

	@Override
	public void login(Activity activity, String extrasParams) {
			// The game's extrasParams is not passed on; the channel always receives the fixed
			// "Login" tag.
			SFOnlineHelper.login(activity,"Login");
	}

	@Override
	public void logout(Activity activity) {
			SFOnlineHelper.logout(activity,"LoginOut");
	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		SFOnlineHelper.onDestroy(activity);
	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		SFOnlineHelper.onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		super.onRestart(activity);
		SFOnlineHelper.onRestart(activity);
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		SFOnlineHelper.onResume(activity);
	}

	@Override
	public void onStop(Activity activity) {
		super.onStop(activity);
		SFOnlineHelper.onStop(activity);
	}

	@Override
	public void pay(Activity activity, FsOrderInfo orderInfo,
			GameRoleInfo gameRoleInfo, JSONObject extrasParams) {

		// The channel gets the amount as an int taken from getPayMoneyLong, and the goods count
		// fills its goods id argument, while Reyun gets getPayMoney as a float.
		int amount = (int) orderInfo.getPayMoneyLong();
		String productName = orderInfo.getGoodsName();
		int goodsId = orderInfo.getGoodsCount();
		String orderId = orderInfo.getFsBillNo();
		String notifyUrl = orderInfo.getFsNotifyUrl();

		SFOnlineHelper.pay(activity, amount,
				productName, goodsId, orderId, notifyUrl,new SFOnlinePayResultListener() {

					@Override
					public void onSuccess(String arg0) {
						afterPaySDK();
						if (isReyun) {
							ReyunUtils.onPaySucc(orderInfo.getFsBillNo(),
									(float) orderInfo.getPayMoney());
						}
					}

					@Override
					public void onFailed(String msg) {

						afterPaySDKFailed(-1,msg);

					}

					@Override
					public void onOderNo(String arg0) {

					}
				});

		// 热云统计
		if (isReyun) {
			// Payment start is reported right after pay is requested, before any result; the
			// success report comes from onSuccess.
			ReyunUtils.onPay(orderInfo.getFsBillNo(),(float) orderInfo.getPayMoney());
		}

	}

	@Override
	public void showFloatView(Activity activity, boolean isInit) {
	}

	@Override
	public void submitGameRoleInfo(Activity activity,
			GameRoleInfo gameRoleInfo) {
		
		isInTheGame = true;
		
		// Server ids of zero or below become 1, so 0 gives zone "1"; the same value feeds
		// setRoleData and the report JSON.
		int serverId = gameRoleInfo.getServerID()<=0?1:gameRoleInfo.getServerID();
		
		// Role data is set on the channel, and ReyunUtils.onLogin receives the role id, only for
		// login submissions.
		if (gameRoleInfo.getDataType() == GameRoleInfo.COMMIT_LOGIN) {
			
			// 提交游戏角色信息 dataType  1创建2升级3登录游戏
			SFOnlineHelper.setRoleData(activity,String.valueOf(gameRoleInfo.getRoleID()),
					gameRoleInfo.getRoleName(),
					String.valueOf(gameRoleInfo.getRoleLevel()),
					String.valueOf(serverId),
					gameRoleInfo.getServerName());

			// 热云统计
			ReyunUtils.onLogin(gameRoleInfo.getRoleID());
		}

		// 上报角色数据
		try {
			JSONObject jsonObj = new JSONObject();

			// Missing fields get defaults: a null name becomes "", a level of 0 or below becomes
			// 1, and an empty server or family name becomes "一服" or "无帮派".
			String roleName = gameRoleInfo.getRoleName() == null ? ""
					: gameRoleInfo.getRoleName();
			int roleLevel = gameRoleInfo.getRoleLevel() <= 0 ? 1
					: gameRoleInfo.getRoleLevel();
			String serverName = gameRoleInfo.getServerName() == null
					|| "".equals(gameRoleInfo.getServerName()) ? "一服"
					: gameRoleInfo.getServerName();
			int balance = Integer.valueOf(gameRoleInfo.getCoinNum());
			String familyName = gameRoleInfo.getFamilyName() == null
					|| "".equals(gameRoleInfo.getFamilyName()) ? "无帮派"
					: gameRoleInfo.getFamilyName();

			long roleCreateTime = gameRoleInfo.getCreateRoleTime();
			// 毫秒时间戳转为秒
			if (roleCreateTime > Math.pow(10, 10)) {
				// Values above 10^10 are treated as milliseconds, so 1700000000000 becomes
				// 1700000000; smaller values are kept as seconds.
				roleCreateTime = roleCreateTime / 1000;
			}
			jsonObj.put("roleId", gameRoleInfo.getRoleID() + "");
			jsonObj.put("roleName", roleName);
			jsonObj.put("roleLevel", roleLevel + "");
			jsonObj.put("zoneId", serverId + "");
			jsonObj.put("zoneName", serverName);
			jsonObj.put("balance", balance + "");
			jsonObj.put("vip", gameRoleInfo.getVipLevel() + "");
			jsonObj.put("partyName", familyName);
			jsonObj.put("roleCTime", roleCreateTime + "");
			// The level time is always the current time in seconds, whatever the data type.
			jsonObj.put("roleLevelMTime",System.currentTimeMillis() / 1000+ "");

			String reportType = "";
			// Only create-role submissions reach ReyunUtils.onRegister.
			if (gameRoleInfo.getDataType() == GameRoleInfo.COMMIT_CREATE_ROLE) {
				reportType = "createrole";
				// 热云统计
				ReyunUtils.onRegister(gameRoleInfo.getRoleID());
			} else if (gameRoleInfo.getDataType() == GameRoleInfo.COMMIT_LEVEL_UP) {
				reportType = "levelup";
			} else if (gameRoleInfo.getDataType() == GameRoleInfo.COMMIT_LOGIN) {
				reportType = "enterServer";
			}

			// Data types other than create, level-up and login build the JSON but never send it.
			if (!"".equals(reportType)) {
				SFOnlineHelper.setData(activity, reportType,
						jsonObj.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
