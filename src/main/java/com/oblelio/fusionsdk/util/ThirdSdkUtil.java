/*
 * Picks optional third-party statistics and payment adapters from the fusion config and forwards
 * role, login and payment events to them. init reads stat_3rd_sdk and pay_3rd_sdk, and only the
 * value "ddyouxi" creates an adapter. Each adapter is a separate ThirdSdkDdyouxi instance, and
 * both are set up with stat_app_id and stat_app_key. Each forwarding method does nothing while its
 * adapter is null, and logs exceptions instead of rethrowing them.
 */
package com.oblelio.fusionsdk.util;

import android.app.Activity;

import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.thirdsdk.IPay3rdSdk;
import com.oblelio.fusionsdk.thirdsdk.IStat3rdSdk;
import com.oblelio.fusionsdk.thirdsdk.ThirdSdkDdyouxi;

import org.json.JSONObject;

public class ThirdSdkUtil {

    /**
     * Created lazily on the first getInstance call.
     */
    private static ThirdSdkUtil _instance;

    private IPay3rdSdk pay3rdSdk = null;
    private IStat3rdSdk stat3rdSdk = null;

    private ThirdSdkUtil() {

    }

    public static ThirdSdkUtil getInstance() {
        if (_instance == null) {
            _instance = new ThirdSdkUtil();
        }
        return _instance;
    }

    public void init(Activity activity, String channelTag) {
        JyLog.i("ThirdSdkUtil, init");
        String fsSdkName = FusionConfigHelper.getInstance().getSdkName();
        String statThirdSdk = FusionConfigHelper.getInstance().getSdkParam("stat_3rd_sdk");
        String payThirdSdk = FusionConfigHelper.getInstance().getSdkParam("pay_3rd_sdk");
        // When neither adapter is configured, the app id and key are not read and both adapters
        // stay null.
        if(statThirdSdk != null || payThirdSdk != null) {
            String appId = FusionConfigHelper.getInstance().getSdkParam("stat_app_id");
            // The payment adapter is set up with these stat_ keys as well.
            String appKey = FusionConfigHelper.getInstance().getSdkParam("stat_app_key");
            try {
                if ("ddyouxi".equals(statThirdSdk)) {
                    stat3rdSdk = new ThirdSdkDdyouxi();
                    // The field is assigned before initStat runs. If initStat throws, stat3rdSdk
                    // stays non-null, and the payment setup below is skipped because the same try
                    // block is abandoned.
                    stat3rdSdk.initStat(activity, appId, appKey, channelTag, fsSdkName);
                }

                if ("ddyouxi".equals(payThirdSdk)) {
                    // A second, separate instance is created even when both settings are
                    // "ddyouxi".
                    pay3rdSdk = new ThirdSdkDdyouxi();
                    pay3rdSdk.initPay(appId, appKey, channelTag, fsSdkName);
                }
            } catch (Exception e) {
                JyLog.e("ThirdSdkUtil init exception=" + e.getMessage(), e);
            }
        }
    }

    /**
     * jsonObject is passed to the adapter unchanged.
     */
    public void pay3rdSdk(Activity activity, FsOrderInfo fsOrderInfo, GameRoleInfo gameRoleInfo, JSONObject jsonObject) {
        if (pay3rdSdk != null) {
            JyLog.i("ThirdSdkUtil, pay3rdSdk");
            try {
                pay3rdSdk.doPay(activity, fsOrderInfo, gameRoleInfo, jsonObject);
            } catch (Exception e) {
                JyLog.e("ThirdSdkUtil pay3rdSdk exception=" + e.getMessage(), e);
            }
        }
    }

    public void statCreateRole(Activity activity, GameRoleInfo gameRoleInfo) {
        if (stat3rdSdk != null) {
            JyLog.i("ThirdSdkUtil, statCreateRole");
            try {
                stat3rdSdk.statCreateRole(activity, gameRoleInfo);
            } catch (Exception e) {
                JyLog.e("ThirdSdkUtil statCreateRole exception=" + e.getMessage(), e);
            }
        }
    }

    public void statLoginAccount(Activity activity, String fsUuid, String account) {
        if (stat3rdSdk != null) {
            JyLog.i("ThirdSdkUtil, statLoginAccount");
            try {
                stat3rdSdk.statLoginAccount(activity, fsUuid, account);
            } catch (Exception e) {
                JyLog.e("ThirdSdkUtil statLoginAccount exception=" + e.getMessage(), e);
            }
        }
    }

    public void statLoginRole(Activity activity, GameRoleInfo gameRoleInfo) {
        if (stat3rdSdk != null) {
            JyLog.i("ThirdSdkUtil, statLoginRole");
            try {
                stat3rdSdk.statLoginRole(activity, gameRoleInfo);
            } catch (Exception e) {
                JyLog.e("ThirdSdkUtil statLoginRole exception=" + e.getMessage(), e);
            }
        }
    }
}
