/*
 * Asks the server for an order through JyApiManager, hands the result to the current adapter's pay
 * method, and reports failures to the listener stored in FsLocalSaveHelper. fusionSdkPay first
 * reads the adapter's pay tokens. On the SDK_MSDK platform it may make a bare adapter pay call and
 * stop there. Otherwise it sends the pay request and branches on the returned code. Code 0 decodes
 * pay_args, 1018 may start a re-login pay call, and any other code fails. All state lives in
 * static fields, so callers use the static methods.
 */
package com.oblelio.fusionsdk.fspyment;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.adapter.IAdapter;
import com.oblelio.fusionsdk.define.FusionPlatform;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.ApiPayRequestCallback;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.net.JyApiManager;
import com.oblelio.fusionsdk.util.CryptAES;
import com.oblelio.fusionsdk.util.JyLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付处理类，处理服务端阶段逻辑<br/>
 * <p><b>请使用静态方法进行调用</b></p>
 * 
 */
public class PayManagement {
	/**
	 * pay_type values from the server: type 3 fails at once, while type 1, type 2 and any other
	 * value all go to pay4Adapter.
	 */
	public static final int FUSION_PAY_TYPE_3RD_SDK = 3;
	public static final int FUSION_PAY_TYPE_OBLELIO = 1;
	public static final int FUSION_PAY_TYPE_SDK_SELF = 2;
	/**
	 * Set only by createManagement; fusionSdkPay uses the Activity passed to it, not this field.
	 */
	public static Activity activityInstance = null;
	public static String WXPackageName = "com.tencent.mm";

	public static final String SWIFTPASS_WXPAY_URL = "https://paya.swiftpass.cn/pay/gateway";

	
	/**
	 * 执行支付失败后，回调SDK的支付监听器回调方法
	 * 
	 * @param code
	 * @param msg
	 */
	private static void afterPaySDKFailed(int code, String msg) {
		FsListener listener = FsLocalSaveHelper.getInstance().getFsListener();
		if (listener != null) {
			listener.onPayFailed(2, code, msg);
		} else {
			JyLog.e("afterPaySDKFailed，未设置SDK支付监听器,无法回调支付结果");
		}
	}

	/***
	 * 保存当前Activity
	 * 
	 * @param activity
	 */
	public static void createManagement(Activity activity) {
		activityInstance = activity;
	}

	/**
	 * 《请不要直接调用 由FusionSdk框架内部调用》<br/>
	 * 
	 * 处理支付，非第三方sdk支付的相关充值逻辑<br/>
	 * <p>
	 * 
	 * @param act
	 * @param callbackInfo
	 * @param fsPayParam
	 * @param gameRoleInfo
	 */
	public static void fusionSdkPay(Activity act, final String callbackInfo, final FsPayParams fsPayParam,
			final GameRoleInfo gameRoleInfo) {

		// Tokens are read here and read again inside the MSDK check, which parses them as JSON.
		String tokens = getAdapterPayTokens();
		// A true result means the check has already called adapter pay itself, so no server
		// request is sent.
		if (isCancelAuthorization4MSDK(act)) {
			return;
		}

		JyApiManager.getInstance().callPayRequest(act, callbackInfo, fsPayParam, gameRoleInfo, tokens, new ApiPayRequestCallback() {
			@Override
			public void onPayRequestCallback(Map<String, Object> ret) {
				// A null result ends the flow without any listener callback.
				if (ret != null) {
					// The map must hold "code" as an Integer; the unboxing cast throws otherwise.
					int code = (Integer) ret.get("code");
					if (code == 0) {
						int paytype = (Integer) ret.get("pay_type");
						String enc_type = (String) ret.get("enc_type");
						String fsBillNo = (String) ret.get("fs_bill_no");
						String payargs = "";
						// With enc_type "AES", pay_args arrives as an encrypted string. Otherwise
						// it is a JSONObject turned into text. Both paths then parse the same
						// string below.
						if (!TextUtils.isEmpty(enc_type) && enc_type.equals("AES")) {
							payargs = (String) ret.get("pay_args");
							payargs = CryptAES.AES_Decrypt("YOUR_PAY_ARGS_AES_KEY", payargs);
						} else {
							payargs = ((JSONObject) ret.get("pay_args")).toString();

						}
						try {
							// Here code is still 0, so the listener receives (2, 0, message).
							if (TextUtils.isEmpty(payargs)) {
								JyLog.e("onPayRequestCallback,api error,payArgs is empty");
								afterPaySDKFailed(code, "充值API参数不能为空！");
								return;
							}
							JSONObject payArgs = new JSONObject(payargs);
							// Example: pay_type 2 falls to the final else and is handled just like
							// type 1.
							if (FUSION_PAY_TYPE_OBLELIO == paytype) {
								pay4Adapter(act, fsBillNo, payArgs, fsPayParam, gameRoleInfo);
							} else if (FUSION_PAY_TYPE_3RD_SDK == paytype) {
								Toast.makeText(act, "无third方式,请联系客服.", Toast.LENGTH_LONG).show();						
								afterPaySDKFailed(code, "无third方式,请联系客服.");
							} else {
								pay4Adapter(act, fsBillNo, payArgs, fsPayParam, gameRoleInfo);
							}
						} catch (JSONException e) {
							JyLog.e("fusionSdkPay exception=" + e.getMessage(), e);
							afterPaySDKFailed(code, e.getMessage());
						}
					} else if (code == 1018) {
						try {
							JSONObject argsjb = (JSONObject) ret.get("pay_args");
							String strJsonObj = argsjb.toString();
							// Round-tripping through text gives a separate JSONObject, which is
							// what the adapter receives.
							JSONObject payParam = new JSONObject(strJsonObj);
							int realNeedLogin = payParam.optInt("need_relogin");
							// need_relogin 1 sends pay_args to the adapter with an empty order and
							// role; any other value reports the server's msg as a failure with
							// code 1018.
							if (realNeedLogin == 1) {
								IAdapter adt = AdapterManager.getAdapter();

								if (null != adt) {
									adt.pay(act, new FsOrderInfo(), new GameRoleInfo(), payParam);
								}
							} else {
								afterPaySDKFailed(code, (String) ret.get("msg"));
							}
						} catch (Exception e) {
							JyLog.e(e.getMessage());
							afterPaySDKFailed(code, e.getMessage());
						}

					} else {
						afterPaySDKFailed(code, (String) ret.get("msg"));
					}
				}

			}
		});
	}

	/**
	 * Returns "" when no adapter is registered. The MSDK check then fails to parse that as JSON,
	 * logs the error and returns false.
	 */
	private static String getAdapterPayTokens() {
		IAdapter adt = AdapterManager.getAdapter();
		String tokens;
		if (null != adt) {
			tokens = adt.getPayTokens();
		} else {
			tokens = "";
		}
		return tokens;
	}

	/**
	 * Acts only when sdk_name equals SDK_MSDK. If the tokens lack a pfkey, it sends a fixed
	 * payParam (need_pay 1, pay_gold 1, zoneid "1") and returns true to stop the pay flow. Any
	 * exception returns false, so payment goes ahead.
	 */
	private static boolean isCancelAuthorization4MSDK(Activity act) {
		if (FusionPlatform.SDK_MSDK.equals(FusionConfigHelper.getInstance().getSdkName())) {

			try {
				JSONObject jb = new JSONObject(getAdapterPayTokens());
				JyLog.e(jb.toString());
				if (TextUtils.isEmpty(jb.optString("pfkey"))) {
					JSONObject payParam = new JSONObject();
					payParam.put("need_pay", 1);
					payParam.put("pay_gold", 1);
					payParam.put("zoneid", "1");
					IAdapter adt = AdapterManager.getAdapter();
					if (null != adt) {
						adt.pay(act, new FsOrderInfo(), new GameRoleInfo(), payParam);
					}
					return true;
				}

			} catch (Exception e) {
				JyLog.e(e.getMessage());
			}
		}

		return false;
	}

	/**
	 * optString returns "" for a missing key, so a missing or empty fs_goods_id falls back to the
	 * game's own goods id. Example: fs_goods_id absent, so payparams.getGoodsId() is used. With no
	 * adapter nothing happens and no failure is reported.
	 */
	private static void pay4Adapter(Activity act, String billno, JSONObject payArgs, FsPayParams payparams,
			GameRoleInfo roleinfo) {
		JyLog.i("pay4Adapter");
		IAdapter adt = AdapterManager.getAdapter();

		if (null != adt) {
			String fsNotifyUrl = payArgs.optString("fs_notify_url");
			JyLog.i("fsNotifyUrl=" + fsNotifyUrl);
			JyLog.i("fsBillNo=" + billno);
			String fsGoodsId = payArgs.optString("fs_goods_id");
			String cpGoodsId = payparams.getGoodsId();
			String goodsId = (fsGoodsId == null || fsGoodsId.length() <= 0) ? cpGoodsId : fsGoodsId;
			FsOrderInfo orderinfo = new FsOrderInfo(payparams.getPayMoney(), payparams.getGoodsName(),
					payparams.getGoodsDesc(), goodsId, billno, fsNotifyUrl);
			orderinfo.setCpExt(payparams.getCpExt());
			orderinfo.setIsSandbox(payparams.getIsSandbox());
			orderinfo.setExchangeGoldRate(payparams.getExchangeGoldRate());
			orderinfo.setGoodsCount(payparams.getGoodsCount());
			adt.pay(act, orderinfo, roleinfo, payArgs);
		}
	}

}
