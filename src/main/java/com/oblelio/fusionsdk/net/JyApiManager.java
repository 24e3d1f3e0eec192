/*
 * Wraps the SDK's server calls: the channel SDK check, activation, login, the pay-order request,
 * the pay-result notification and the extra-info fetch. Each public method builds an anonymous
 * ApiRequestCallback and passes it to JyNetWorker.requestData. That callback supplies the JSON
 * payload in getDataJson from saved config, login state and device stats. It then handles the
 * server code in onApiRequestCallback, and the user's choice after a network error in the OK and
 * cancel hooks. Login saves the login UUID and account in FsLocalSaveHelper, and callPayRequest
 * refuses to run without that UUID. Two pieces of state are shared: a static flag that drops
 * overlapping pay requests, and a counter that limits pay-notification retries, which wait on a
 * background thread and then re-run on the UI thread.
 */
package com.oblelio.fusionsdk.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.oblelio.fusionsdk.constant.JyConstanst;
import com.oblelio.fusionsdk.entity.ApiLoginAccount;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.LoginUserInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.inf.ApiCheckSdkCallback;
import com.oblelio.fusionsdk.inf.ApiLoginAccountCallback;
import com.oblelio.fusionsdk.inf.ApiPayRequestCallback;
import com.oblelio.fusionsdk.inf.ApiRequestCallback;
import com.oblelio.fusionsdk.inf.ApiSendActivationCallback;
import com.oblelio.fusionsdk.inf.JyRequestCallback;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.fusionsdk.util.FsStatUtil;
import com.oblelio.fusionsdk.util.JyJsonObject;
import com.oblelio.fusionsdk.util.JyLog;
import com.oblelio.fusionsdk.util.JyUtil;
import com.oblelio.fusionsdk.util.LoadingProgressDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used as a process-wide singleton, so the retry counter for pay notifications is shared by every
 * notification started through it.
 */
public class JyApiManager {

    /**
     * Delay in milliseconds, passed straight to Thread.sleep before each pay-notification retry.
     */
    private static final int CALL_PAY_NOTIFY_INTERVAL = 5 * 1000; // 5s
    /**
     * Retry limit compared with payNotifyTimes after it is incremented, so up to three delayed
     * retries follow the first attempt (four requests in all) before giving up.
     */
    private static final int CALL_PAY_NOTIFY_TIMES = 3;

    /**
     * Created eagerly when the class loads, so getInstance normally just returns this object.
     */
    private static JyApiManager instance = new JyApiManager();
    private static String TIP_CHECK_SDK = "正在初始化SDK，请稍候....";
    private static String TIP_LOGIN = "正在请求登录数据，请稍候....";
    private static String TIP_PAY = "正在请求充值数据，请稍候....";
    private static String TIP_PAY_NOTIFY = "正在请求充值结果，请稍候....";
    /**
     * Message passed to FsListener failure callbacks whenever the user cancels after a network
     * error.
     */
    private static String TIP_NETWORK_ERR_CANCEL = "调用SDK的API函数发生网络错误";

    /**
     * 充值请求是否正在进行中
     */
    private static int IS_AGAIN_REQUEST = 0;

    // 支付通知次数
    private int payNotifyTimes = 0;

    /**
     * Falls back to creating the instance only if the static field has been cleared; otherwise it
     * returns the eagerly built one.
     */
    public static JyApiManager getInstance() {
        if (instance == null) {
            instance = new JyApiManager();
        }
        return instance;
    }

    /**
     * 通知游戏服务器，延时后异步重试
     */
    private void callPayNotifyAgain(final Activity context, final String sdkName, final FsOrderInfo fsOrderInfo,
                                    final String payTokens) {
        // 开启线程
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The sleep runs on a new thread, so the UI thread is not blocked during the 5 s
                // wait; the request itself is then posted back to the activity's UI thread.
                try {
                    // 等待
                    Thread.sleep(CALL_PAY_NOTIFY_INTERVAL);

                    // 回主UI线程
                    context.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Runs a fresh notification attempt; payNotifyTimes is not reset here,
                            // so the retry budget keeps counting down.
                            doCallPayNotify(context, sdkName, fsOrderInfo, payTokens);
                        }
                    });

                } catch (InterruptedException e) {
                    // If the wait is interrupted, the stack trace is printed and this retry is not
                    // sent.
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * 通知游戏实际的方法
     *
     * @param context     上下文
     * @param sdkName     sdk名字
     * @param payTokens   支付token参数（sdk自定义）
     */
    private void doCallPayNotify(final Activity context, final String sdkName, final FsOrderInfo fsOrderInfo,
                                 final String payTokens) {
        // Read once per attempt, before the request is built, so each retry picks up the currently
        // saved platform and listener.
        final String loginPlatform = FsLocalSaveHelper.getInstance().getLoginPlatform();
        final FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();

        // Posts the pay result to the notify endpoint; a non-zero code triggers a delayed retry
        // until the retry budget is used up.
        JyNetWorker.requestData(JyConstanst.PAY_NOTIFY_URL, new ApiRequestCallback(context, TIP_PAY_NOTIFY,
                        JyConstanst.PAY_NOTIFY_URL) {

                    @Override
                    public JyJsonObject getDataJson(FsInitParams fsInitParams) throws JSONException {
                        // Payload identifies the order by fs_bill_no and pay_money, together with
                        // the SDK name, login platform and caller-supplied pay tokens.
                        JyJsonObject jsonObject = new JyJsonObject();
                        jsonObject.put("fs_bill_no", fsOrderInfo.getFsBillNo());
                        jsonObject.put("req_time", JyUtil.now());
                        jsonObject.put("fs_app_id", FusionConfigHelper.getInstance().getFsAppID());
                        jsonObject.put("sdk_name", sdkName);
                        jsonObject.put("pay_money", fsOrderInfo.getPayMoney());
                        jsonObject.put("platform_name", loginPlatform);
                        jsonObject.put("pay_tokens", payTokens);
                        return jsonObject;
                    }

                    @Override
                    public void onApiRequestCallback(int code, String msg, Map<String, Object> map) {
                        JyLog.i("onApiRequestCallback 通知游戏服务器，code=" + code + ",msg=" + msg);
                        // Any non-zero code counts as a failed notification.
                        if (code != 0) {
                            // Shows the progress dialog while waiting out the retry delay, so the
                            // user sees that the result is still being fetched; it stays up until
                            // success or the final failure.
                            LoadingProgressDialog.getInstance().showProgressDialog(context, TIP_PAY_NOTIFY);

                            // 通知次数增加
                            payNotifyTimes++;
                            // Trace from callPayNotify (counter 0): failures one to three raise it
                            // to 1, 2 and 3 and each schedules a retry. The fourth failure makes
                            // it 4, which exceeds 3, so the code stops retrying.
                            if (payNotifyTimes > CALL_PAY_NOTIFY_TIMES) {
                                // N次错误，不再通知
                                payNotifyTimes = 0;
                                // After giving up, the counter is reset to 0, a short toast shows
                                // the last code and message, and the dialog is closed.
                                String errTip = "充值成功后，通知游戏服务器发生错误，code=" + code + ",msg=" + msg;
                                showErrorTip(context, errTip);

                                LoadingProgressDialog.getInstance().disProgressDialog();
                            } else {
                                // 再用不同的线程，延期执行
                                callPayNotifyAgain(context, sdkName, fsOrderInfo, payTokens);
                            }
                        } else {
                            // Success closes any dialog left open by earlier failed attempts.
                            LoadingProgressDialog.getInstance().disProgressDialog();
                        }
                    }

                    // After a network error, choosing OK resends immediately without the 5 s delay
                    // and without counting an attempt.
                    @Override
                    public void onNetworkErrOkCallback() {
                        // 重新发送通知
                        doCallPayNotify(context, sdkName, fsOrderInfo, payTokens);
                    }

                    // Choosing cancel reports a pay failure with codes 3 and 3; the order itself
                    // may already be paid, because this path only follows a payment.
                    @Override
                    public void onNetworkErrCancelCallback() {
                        if (fsListener != null) {
                            fsListener.onPayFailed(3, 3, TIP_NETWORK_ERR_CANCEL);
                        }
                    }
                }, 109);
    }


    /**
     * 显示错误提示
     */
    private void showErrorTip(Context context, String msg) {
        // Short toast used only for the final pay-notification failure.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取用户充值扩展参数的JSON字符串
     */
    private String getFsPayExtsJson(Map<String, String> fsPayExts) {
        // Flattens the saved pay extras into one JSON object string, e.g. {k1=v1} becomes
        // "{\"k1\":\"v1\"}", which is sent as a single string field.
        JyJsonObject jsonObject = new JyJsonObject();
        try {
            // A put failure is logged and stops the loop, so keys already added are still
            // returned; an empty map yields "{}".
            for (String key : fsPayExts.keySet()) {
                jsonObject.put(key, fsPayExts.get(key));
            }
        } catch (JSONException e) {
            JyLog.e("getFsPayExtArgsJson," + e.getMessage(), e);
        }
        return jsonObject.toString();
    }

    /**
     * 设置用户的登录扩展参数，字符串形式，{"k1":"v1"}
     */
    private void setFsLoginExts(String fsLoginExts) {
        // Null or blank input leaves the previously saved login extras untouched.
        if (fsLoginExts != null && fsLoginExts.trim().length() > 0) {
            try {
                // Expects a JSON object such as {"k1":"v1","n":2}; every value is stored as text
                // via optString, giving k1="v1" and n="2".
                JSONObject jsonObject = new JSONObject(fsLoginExts);
                Map<String, String> mapExts = new HashMap<String, String>();
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    mapExts.put(key, jsonObject.optString(key));
                }
                // Replaces the saved extras only after the whole object has been read; a parse
                // error is logged and the saved map is left unchanged.
                FsLocalSaveHelper.getInstance().setFsLoginExts(mapExts);
            } catch (JSONException e) {
                JyLog.e("setFsLoginExts," + e.getMessage(), e);
            }
        }
    }


    /**
     * 获取充值token与订单号
     */
    public void callPayRequest(final Activity context, final String sdkName, final FsPayParams fsPayParams,
                               final GameRoleInfo gameRoleInfo, final String payTokens,
                               final ApiPayRequestCallback apiPayRequestCallback) {
        // Static guard against overlapping pay requests: a second call while one is pending
        // returns at once, with no callback or listener event.
        if (IS_AGAIN_REQUEST == 0) {
            IS_AGAIN_REQUEST = 1;
        } else {
            return;
        }

        // Each early return below clears the flag, so a rejected call does not block the next one.
        if (fsPayParams == null) {
            JyLog.e("未设置获取支付参数所需数据，请检查所传递的参数");
            IS_AGAIN_REQUEST = 0;
            return;
        }

        // Only negative amounts are rejected, so a pay money of 0 passes through to the server.
        if (fsPayParams.getPayMoney() < 0) {
            JyUtil.showTip(context, "充值金额不能小于0");
            IS_AGAIN_REQUEST = 0;
            return;
        }

        // The UUID is saved by a successful callLoginAccount; an empty UUID, for example when the
        // server's login reply lacked login_uuid, blocks payment with a tip.
        if (TextUtils.isEmpty(FsLocalSaveHelper.getInstance().getLoginUUID())) {
            String tip = "暂未登录不可使用充值功能";
            JyUtil.showTip(context, tip);
            JyLog.e("未获取登录数据，请确认是否已经登录");
            IS_AGAIN_REQUEST = 0;
            return;
        }

        // Listener, platform and pay extras are read once here and captured by the callback,
        // including for its retry path.
        final String loginPlatform = FsLocalSaveHelper.getInstance().getLoginPlatform();
        final FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
        final Map<String, String> fsPayExts = FsLocalSaveHelper.getInstance().getFsPayExts();
        JyNetWorker.requestData(JyConstanst.PAY_REQUEST_URL, new ApiRequestCallback(context, TIP_PAY,
                        JyConstanst.PAY_REQUEST_URL) {

                    @Override
                    public JyJsonObject getDataJson(FsInitParams fsInitParams) throws JSONException {
                        JyJsonObject jsonObject = new JyJsonObject();
                        // Account and UUID are read again while the payload is built, so they
                        // reflect the latest login state at that moment.
                        final String accountName = FsLocalSaveHelper.getInstance().getLoginAccount();
                        jsonObject.put("login_uuid", FsLocalSaveHelper.getInstance().getLoginUUID());
                        jsonObject.put("req_time", JyUtil.now());
                        jsonObject.put("fs_app_id", FusionConfigHelper.getInstance().getFsAppID());
                        jsonObject.put("sdk_name", sdkName);
                        jsonObject.put("account_name", accountName);
                        jsonObject.put("role_id", gameRoleInfo.getRoleID());
                        jsonObject.put("role_name", gameRoleInfo.getRoleName());
                        jsonObject.put("role_level", gameRoleInfo.getRoleLevel());
                        jsonObject.put("vip_level", gameRoleInfo.getVipLevel());
                        jsonObject.put("family_name", gameRoleInfo.getFamilyName());
                        jsonObject.put("coin_num", gameRoleInfo.getCoinNum());
                        jsonObject.put("server_id", gameRoleInfo.getServerID());
                        jsonObject.put("server_name", gameRoleInfo.getServerName());
                        jsonObject.put("platform_name", loginPlatform);
                        jsonObject.put("pay_tokens", payTokens);
                        // fs_pay_exts is omitted entirely when no extras are saved, rather than
                        // being sent as an empty object.
                        if (fsPayExts != null && fsPayExts.size() > 0) {
                            jsonObject.put("fs_pay_exts", getFsPayExtsJson(fsPayExts));
                        }

                        jsonObject.put("pay_money", fsPayParams.getPayMoney());
                        jsonObject.put("goods_id", fsPayParams.getGoodsId());
                        jsonObject.put("goods_name", fsPayParams.getGoodsName());
                        jsonObject.put("goods_desc", fsPayParams.getGoodsDesc());
                        jsonObject.put("goods_count", fsPayParams.getGoodsCount());
                        jsonObject.put("pay_type", fsPayParams.getPayType());
                        jsonObject.put("exchange_gold_rate", fsPayParams.getExchangeGoldRate());
                        jsonObject.put("cp_order_id", fsPayParams.getCpOrderId());
                        jsonObject.put("cp_notify_url", fsPayParams.getCpNotifyUrl());
                        jsonObject.put("cp_ext", fsPayParams.getCpExt());
                        jsonObject.put("cp_3rd_pay_sdk", fsPayParams.getCp3rdPaySdk());
                        jsonObject.put("is_sandbox", fsPayParams.getIsSandbox());
                        // The payload always declares AES as the encoding type.
                        jsonObject.put("enc_type", "AES");
                        jsonObject.put("channel_tag", fsInitParams.channel_tag);
                        jsonObject.put("imei", FsStatUtil.getPhoneIMEI(context));
                        jsonObject.put("android_id", FsStatUtil.getAndroidId(context));

                        jsonObject.put("fac_no", FsStatUtil.getFacNo(context));
                        jsonObject.put("devc_info", FsStatUtil.getDeviceInfo());
                        // 发送统计设备数据
                        if (fsInitParams.isSendStat) {
                            // Network and app identity fields are added only when the init params
                            // enable stat sending; the device identifiers above are always sent.
                            jsonObject.put("client_ip", FsStatUtil.getIpAddress(context));
                            jsonObject.put("app_name", FsStatUtil.getAppName(context));
                            jsonObject.put("pkg_name", FsStatUtil.getPackageName(context));
                            jsonObject.put("pkg_ver", FsStatUtil.getPackageVersion(context));
                        }
                        return jsonObject;
                    }

                    @Override
                    public void onApiRequestCallback(int code, String msg, Map<String, Object> map) {
                        // The flag is cleared before any callback runs, so callers may start
                        // another pay request from inside their callback.
                        IS_AGAIN_REQUEST = 0;
                        if (code == 0) {
                            apiPayRequestCallback.onPayRequestCallback(map);
                        }else if (code == 1018) {  //  1018 同样交给支付回调处理
                            apiPayRequestCallback.onPayRequestCallback(map);
                        } else {
                            // Every other code is reported to the listener as a pay failure with
                            // category 3 and the server's own code and message.
                            if (fsListener != null) {
                                fsListener.onPayFailed(3,
                                        code, msg);
                            }
                        }
                    }

                    @Override
                    public void onNetworkErrCancelCallback() {
                        // Cancelling after a network error frees the guard and reports a pay
                        // failure with codes 3 and 3.
                        IS_AGAIN_REQUEST = 0;
                        if (fsListener != null) {
                            fsListener.onPayFailed(3, 3, TIP_NETWORK_ERR_CANCEL);
                        }
                    }

                    @Override
                    public void onNetworkErrOkCallback() {
                        // The flag must be cleared before the recursive call; otherwise the guard
                        // at the top would drop the retry.
                        IS_AGAIN_REQUEST = 0;
                        // 重新再来一遍
                        callPayRequest(context, sdkName, fsPayParams, gameRoleInfo, payTokens, apiPayRequestCallback);
                    }
                }, 108);
    }


    /**
     * 通知游戏服务器
     *
     * @param payTokens   用户自定义的token参数
     */
    public void callPayNotify(Activity context, String sdkName, FsOrderInfo fsOrderInfo, String payTokens) {
        // 初始化
        payNotifyTimes = 0;

        // 执行通知
        doCallPayNotify(context, sdkName, fsOrderInfo, payTokens);
    }

    /**
     * 请求登录账号，获取登录UUID
     */
    public void callLoginAccount(final Activity context, final String sdkName, final String platformName,
                                 final ApiLoginAccount loginAccountInfo, final ApiLoginAccountCallback apiLoginAccountCallback) {
        // The listener is captured once and reused by both the server-error and network-cancel
        // paths.
        final FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();

        // On success, the login identity is stored locally before the caller's callback is
        // invoked.
        JyNetWorker.requestData(JyConstanst.LOGIN_ACCOUNT_URL, new ApiRequestCallback(context, TIP_LOGIN,
                        JyConstanst.LOGIN_ACCOUNT_URL) {

                    @Override
                    public JyJsonObject getDataJson(FsInitParams fsInitParams) throws JSONException {
                        JyJsonObject jsonObject = new JyJsonObject();
                        jsonObject.put("req_time", JyUtil.now());
                        jsonObject.put("fs_app_id", FusionConfigHelper.getInstance().getFsAppID());
                        jsonObject.put("sdk_name", sdkName);
                        jsonObject.put("platform_name", platformName);

                        jsonObject.put("account_name", loginAccountInfo.accountName);
                        jsonObject.put("account_detail", loginAccountInfo.accountDetail);
                        jsonObject.put("channel_tag", fsInitParams.channel_tag);
                        jsonObject.put("imei", FsStatUtil.getPhoneIMEI(context));
                        jsonObject.put("android_id", FsStatUtil.getAndroidId(context));

                        jsonObject.put("fac_no", FsStatUtil.getFacNo(context));
                        jsonObject.put("devc_info", FsStatUtil.getDeviceInfo());
                        // 发送统计设备数据
                        if (fsInitParams.isSendStat) {
                            jsonObject.put("client_ip", FsStatUtil.getIpAddress(context));
                            jsonObject.put("app_name", FsStatUtil.getAppName(context));
                            jsonObject.put("pkg_name", FsStatUtil.getPackageName(context));
                            jsonObject.put("pkg_ver", FsStatUtil.getPackageVersion(context));
                        }
                        return jsonObject;
                    }

                    @Override
                    public void onApiRequestCallback(int code, String msg, Map<String, Object> map) {
                        // Only code 0 stores anything; on any failure the previously saved UUID
                        // and account remain.
                        if (code == 0) {
                            // 正确
                            String loginAccount = String.valueOf(map.get("login_account"));
                            String loginUUID = map.containsKey("login_uuid") ? String.valueOf(map.get("login_uuid"))
                                    : "";
                            String fsLoginExts = map.containsKey("fs_login_exts") ? String.valueOf(map
                                    .get("fs_login_exts")) : "";
                            String token = map.containsKey("token") ? String.valueOf(map.get("token")) : "";
                            String platform_uid = map.containsKey("platform_uid") ? String.valueOf(map
                                    .get("platform_uid")) : "";
                            String platform_token = map.containsKey("platform_token") ? String.valueOf(map
                                    .get("platform_token")) : "";
                            String platform_time = map.containsKey("platform_time") ? String.valueOf(map
                                    .get("platform_time")) : "";

                            // The UUID is saved first, and it is what unlocks callPayRequest.
                            FsLocalSaveHelper.getInstance().setLoginUUID(loginUUID);
                            FsLocalSaveHelper.getInstance().setLoginAccount(loginAccount);

                            // 登录后，记录用户的扩展参数
                            setFsLoginExts(fsLoginExts);

                            // The caller receives the account, token, platform uid and platform
                            // time; platform_token is read but not passed on.
                            LoginUserInfo loginUserInfo = new LoginUserInfo(loginAccount, token, platform_uid, platform_time);
                            apiLoginAccountCallback.onLoginAccountCallback(loginUserInfo);
                        } else {
                            if (fsListener != null) {
                                // Server-side login errors report category 2 with the server code;
                                // network cancel reports 3 and 3 with the fixed tip.
                                fsListener.onLoginFailed(platformName, 2,
                                        code, msg);
                            }
                        }
                    }

                    // OK after a network error reruns the whole login with the same arguments.
                    @Override
                    public void onNetworkErrOkCallback() {
                        // 重新再来一遍
                        callLoginAccount(context, sdkName, platformName, loginAccountInfo, apiLoginAccountCallback);
                    }

                    @Override
                    public void onNetworkErrCancelCallback() {
                        if (fsListener != null) {
                            fsListener.onLoginFailed(platformName, 3, 3, TIP_NETWORK_ERR_CANCEL);
                        }
                    }
                }, 107);
    }


    /**
     * 获取额外信息
     */
    public void callFsExtInfoRequest(final Activity context,final JyRequestCallback jyRequestCallback){
        // Uses the constructor that takes no tip text; the result is delivered through
        // onApiRequestJsonCallback as the raw JSON object, not through the map callback.
        JyNetWorker.requestData(JyConstanst.REQUEST_FS_EXT_INFO, new ApiRequestCallback(context, JyConstanst.REQUEST_FS_EXT_INFO) {
            @Override
            public JyJsonObject getDataJson(FsInitParams fsInitParams) throws JSONException {
                JyJsonObject jsonObject = new JyJsonObject();
                jsonObject.put("req_time", JyUtil.now());
                jsonObject.put("fs_app_id", FusionConfigHelper.getInstance().getFsAppID());
                // The SDK name comes from the saved config here, not from a caller argument.
                jsonObject.put("sdk_name", FusionConfigHelper.getInstance().getSdkName());
                return jsonObject;
            }

            @Override
            public void onApiRequestCallback(int code, String msg, Map<String, Object> map) {

            }

            @Override
            public void onNetworkErrCancelCallback() {
                JyLog.e("游戏获取额外信息  网络异常");
            }

            @Override
            public void onNetworkErrOkCallback() {
                callFsExtInfoRequest(context,jyRequestCallback);
            }

            // On code 0 the caller receives the full JSON text and true; other codes are only
            // logged and the caller is not called back.
            @Override
            public void onApiRequestJsonCallback(int code, String msg, JSONObject json) {
                if (code == 0){
                    JyLog.i("游戏获取额外信息" + json.toString());
                    if (jyRequestCallback != null) {
                        jyRequestCallback.onRequestCallback(code,true,json.toString());
                    }
                }else {
                    JyLog.e("游戏获取额外信息  网络异常");
                }
            }
        }, 119);
    }


    /**
     * 发送登录角色信息
     */
    public void sendLoginRoleInfo(final Activity activity, GameRoleInfo gameRoleInfo) {
    }

    /**
     * 发送创建角色信息
     */
    public void sendCreateRoleInfo(final Activity activity, GameRoleInfo gameRoleInfo) {
    }

    /**
     * 发送激活数据
     */
    public void sendActivationInfo(final Activity context, final ApiSendActivationCallback apiSendActivationCallback) {
        // Reports device activation; the SDK name comes from config and there is no listener
        // involved, so failures are only logged.
        JyNetWorker.requestData(JyConstanst.ACTIVATE_URL, new ApiRequestCallback(context,
                        JyConstanst.ACTIVATE_URL) {

                    @Override
                    public JyJsonObject getDataJson(FsInitParams fsInitParams) throws JSONException {
                        JyJsonObject jsonObject = new JyJsonObject();
                        jsonObject.put("req_time", JyUtil.now());
                        jsonObject.put("fs_app_id", FusionConfigHelper.getInstance().getFsAppID());
                        jsonObject.put("sdk_name", FusionConfigHelper.getInstance().getSdkName());

                        // These device fields are always sent; unlike the other requests,
                        // activation ignores the isSendStat setting.
                        jsonObject.put("fac_no", FsStatUtil.getFacNo(context));
                        jsonObject.put("pkg_name", FsStatUtil.getPackageName(context));
                        jsonObject.put("channel_tag",fsInitParams.channel_tag);
                        jsonObject.put("devc_info", FsStatUtil.getDeviceInfo());
                        jsonObject.put("imei", FsStatUtil.getPhoneIMEI(context));
                        jsonObject.put("os_ver", FsStatUtil.getSysVersion());
                        return jsonObject;
                    }

                    @Override
                    public void onApiRequestCallback(int code, String msg, Map<String, Object> map) {
                        // The activation callback is optional; on a non-zero code nothing is
                        // passed back.
                        if (code == 0) {
                            JyLog.d("activate" + map.toString());
                            if (apiSendActivationCallback != null) {
                                apiSendActivationCallback.onSendActivationCallback(map);
                            }
                        } else {
                            JyLog.e("发送激活数据 网络异常");
                        }
                    }

                    // OK after a network error resends the activation with the same callback.
                    @Override
                    public void onNetworkErrOkCallback() {
                        // 重新再来一遍
                        sendActivationInfo(context, apiSendActivationCallback);
                    }

                    @Override
                    public void onNetworkErrCancelCallback() {
                        // Cancel only logs the error; the caller's callback is never called on
                        // this path.
                        JyLog.e("发送激活数据 网络异常");
                    }
                }, 111);
    }

    /**
     * 调用渠道SDK检查
     */
    public void callCheckSdk(final Activity context, final Map<String, String> sdkParams,
                             final ApiCheckSdkCallback apiCheckSdkCallback) {
        // The listener is read once, before the request starts, and used only for server-side init
        // failures.
        final FsListener fsListener = FsLocalSaveHelper.getInstance().getFsListener();
        // Built as a local variable and then handed to JyNetWorker.requestData at the end; its
        // retry hook rebuilds a new one by calling callCheckSdk again.
        ApiRequestCallback apiRequestCallback = new ApiRequestCallback(context,TIP_CHECK_SDK,JyConstanst.CHECK_SDK_URL) {

            @Override
            public JyJsonObject getDataJson(FsInitParams fsInitParams) throws JSONException {
                JyJsonObject jsonObject = new JyJsonObject();
                jsonObject.put("req_time", JyUtil.now());
                jsonObject.put("fs_app_id", FusionConfigHelper.getInstance().getFsAppID());
                // Caller parameters are written after req_time and fs_app_id, so a key with the
                // same name replaces those values in the payload.
                for (String key : sdkParams.keySet()) {
                    jsonObject.put(key, sdkParams.get(key));
                }
                // channel_tag is written last, so it always overrides any channel_tag key in
                // sdkParams.
                jsonObject.put("channel_tag", fsInitParams.channel_tag);

                // 发送统计设备数据
                if (fsInitParams.isSendStat) {
                    jsonObject.put("client_ip", FsStatUtil.getIpAddress(context));
                    jsonObject.put("app_name", FsStatUtil.getAppName(context));
                    jsonObject.put("pkg_name", FsStatUtil.getPackageName(context));
                    jsonObject.put("pkg_ver", FsStatUtil.getPackageVersion(context));
                }
                return jsonObject;
            }

            @Override
            public void onApiRequestCallback(int code, String msg, Map<String, Object> map) {
                // Success hands the response map to the caller; any other code reports an init
                // failure with category 2 and the server's code.
                if (code == 0) {
                    apiCheckSdkCallback.onCheckSdkCallback(map);
                } else {
                    if (fsListener != null) {
                        fsListener.onInitFailed(2, code,
                                msg);
                    }
                }

            }

            @Override
            public void onNetworkErrOkCallback() {
                callCheckSdk(context, sdkParams, apiCheckSdkCallback);
            }

            // Cancelling after a network error ends the check without notifying the caller or the
            // listener.
            @Override
            public void onNetworkErrCancelCallback() {
            }
        };
        // The request is sent only after the callback has been fully built; the map passed in is
        // read later, when getDataJson runs.
        JyNetWorker.requestData(JyConstanst.CHECK_SDK_URL, apiRequestCallback, 118);
    }

}
