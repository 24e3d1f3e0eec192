// Stand-in for the DDyouxi statistics and payment service (com.oblelio.fusionsdk.thirdsdk.ThirdSdkDdyouxi),
// which ThirdSdkUtil makes when config stat_3rd_sdk / pay_3rd_sdk is "ddyouxi". Every call is kept
// (calls(), lastArgs(name)); doPay answers the current adapter unpaid unless a test called setPaid(true).
package com.oblelio.fusionsdk.thirdsdk;

import android.app.Activity;

import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.adapter.IAdapter;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.GameRoleInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdSdkDdyouxi implements IStat3rdSdk, IPay3rdSdk {

    private static final List<String> calls = new ArrayList<String>();
    private static final Map<String, Object[]> lastArgs = new HashMap<String, Object[]>();
    private static boolean paid;

    /** Test switch: true makes doPay answer paid, false (the start) unpaid. */
    public static synchronized void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** The names of the calls received, oldest first. */
    public static synchronized List<String> calls() {
        return new ArrayList<String>(calls);
    }

    /** The arguments (the Activity left out) of the last call of that name, or null. */
    public static synchronized Object[] lastArgs(String name) {
        return lastArgs.get(name);
    }

    private static synchronized void record(String name, Object... args) {
        calls.add(name);
        lastArgs.put(name, args);
    }

    @Override
    public void initStat(Activity activity, String appId, String appKey, String channelTag, String fsSdkName) {
        record("initStat", appId, appKey, channelTag, fsSdkName);
    }

    @Override
    public void statCreateRole(Activity activity, GameRoleInfo gameRoleInfo) {
        record("statCreateRole", gameRoleInfo);
    }

    @Override
    public void statLoginRole(Activity activity, GameRoleInfo gameRoleInfo) {
        record("statLoginRole", gameRoleInfo);
    }

    @Override
    public void statLoginAccount(Activity activity, String fsUuid, String account) {
        record("statLoginAccount", fsUuid, account);
    }

    @Override
    public void initPay(String appId, String appKey, String channelTag, String fsSdkName) {
        record("initPay", appId, appKey, channelTag, fsSdkName);
    }

    @Override
    public void doPay(Activity activity, FsOrderInfo orderInfo, GameRoleInfo gameRoleInfo, JSONObject extras) {
        record("doPay", orderInfo, gameRoleInfo, extras);
        final boolean isPaid;
        synchronized (ThirdSdkDdyouxi.class) {
            isPaid = paid;
        }
        final IAdapter adapter = AdapterManager.getAdapter();
        if (adapter == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isPaid) {
                    adapter.afterPaySDK();
                } else {
                    adapter.afterPaySDKFailed(-1, "unpaid");
                }
            }
        });
    }
}
