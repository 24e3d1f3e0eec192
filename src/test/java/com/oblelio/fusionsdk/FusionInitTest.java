/*
 * Tests FusionSDK.init against the shared local server using the base class's helpers. Each test
 * sets config params with param and calls init with a listener that records callbacks. It then
 * idles the main looper with waitFor or waitUntil until the expected callback, log line or
 * preference appears. The tests cover the server address taken from config, activation being sent
 * once, third-party startup driven by config, adapter lookup by sdk_name, and the check-sdk call.
 * The base class's @Before has already inited once, so every init here is at least the second.
 */
package com.oblelio.fusionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblelio.fsthirdcomponents.FsThirdUtils;
import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.adapter.BaseAdapter;
import com.oblelio.fusionsdk.constant.JyMiYue;
import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.thirdsdk.ThirdSdkDdyouxi;
import com.oblelio.standin.StandInServer;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FusionInitTest extends FusionTestBase {

    @Test
    public void initSucceedsWhenTheChannelAnswersAndTakesTheConfiguredServer() throws Exception {
        // The configured address has no trailing slash; the assertion below expects it stored as
        // JyMiYue.FS_SDK_URL with one added.
        param("fs_sdk_url", server() + "fusion");
        // Clearing the recorded channel calls first means the list checked below holds only this
        // init's calls.
        SFOnlineHelper.clearCalls();
        init(initParams());
        // init returns before the channel answers, so success is not yet set right after the call.
        assertFalse(FusionSDK.getInstance().isSdkInitSucc());
        waitFor("initSuccess");
        assertTrue(FusionSDK.getInstance().isSdkInitSucc());
        assertEquals(server() + "fusion/", JyMiYue.FS_SDK_URL);
        assertEquals(Arrays.asList("onCreate", "setLoginListener"), SFOnlineHelper.calls());
        JSONObject third = FsThirdUtils.lastData("init");
        assertEquals("test_tag", third.getString("channel_tag"));
        assertTrue(third.has("USE_THIRD_COMPONENTS"));
    }

    @Test
    public void withoutServerAddressActivationIsSentOnceAndRemembered() throws Exception {
        // With fs_sdk_url empty, the static address is set by hand on the next line so requests
        // still reach the local server.
        param("fs_sdk_url", "");
        JyMiYue.FS_SDK_URL = server() + "fusion/";
        FsInitParams p = initParams();
        p.isSendActivation = true;
        init(p);
        SharedPreferences sp = activity.getSharedPreferences("OBLELIO_ACTIVATION_INFO", Context.MODE_PRIVATE);
        // The activation flag in shared preferences is the sign that the activation request
        // finished; this waits up to 10 s for it.
        waitUntil(() -> sp.getBoolean("isActivation", false), 10);
        assertEquals(1, logs("activate{"));
        // A second init with isSendActivation still true must not send again: after its
        // initSuccess and another second of idling, the count stays at 1.
        init(p);
        waitFor("initSuccess");
        settle(1000);
        assertEquals(1, logs("activate{"));
    }

    @Test
    public void configStartsBuglyDdyouxiAndTheDebugDialog() throws Exception {
        // Bugly reports to this machine, not to its own server
        CrashReport.setServerUrl(StandInServer.shared().baseUrl() + "bugly");
        param("is_bugly", "1");
        param("stat_3rd_sdk", "ddyouxi");
        param("pay_3rd_sdk", "ddyouxi");
        param("is_debug", "true");
        init(initParams());
        // The expected channel is the game name, sdk name and app id joined by underscores.
        assertEquals("FusionSDK Demo_yijie_1001", CrashReport.getAppChannel());
        assertTrue(ThirdSdkDdyouxi.calls().containsAll(Arrays.asList("initStat", "initPay")));
        // The argument positions are fixed: the channel tag is index 2 of initStat and the sdk
        // name is index 3 of initPay.
        assertEquals("test_tag", ThirdSdkDdyouxi.lastArgs("initStat")[2]);
        assertEquals("yijie", ThirdSdkDdyouxi.lastArgs("initPay")[3]);
        // The warning dialog comes from is_debug being "true".
        assertEquals("现在是debug模式,请勿上线！否则后果自负!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void sdkNameFindsItsAdapterInATurkishLocaleAndOneWithoutAdapterFailsInit() {
        Locale locale = Locale.getDefault();
        // In a Turkish locale, lowercasing "YIJIE" with the default locale gives a dotless i, so
        // the adapter is found only if the lookup does not depend on the locale.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            param("sdk_name", "YIJIE");
            init(initParams());
            waitFor("initSuccess");
        } finally {
            // The locale is restored in finally so a failed wait cannot leave Turkish rules for
            // later tests.
            Locale.setDefault(locale);
        }
        // A name with no adapter makes init fail with type 1 and code -1 instead of answering
        // success.
        param("sdk_name", "nochannel");
        init(initParams());
        assertEquals("initFailed 1 -1 初始化SDK适配器失败", waitFor("initFailed"));
    }

    @Test
    public void checkSdkAnswersItsCallbackAndAnErrorCodeFailsInit() throws Exception {
        // The adapter returned is the one chosen by the base class's init.
        BaseAdapter adapter = (BaseAdapter) AdapterManager.getAdapter();
        // A one-element array lets the lambda hand its answer back to the test thread.
        Object[] got = new Object[1];
        adapter.callCheckSdk(activity, Collections.singletonMap("sdk_ver", "3.1"), m -> got[0] = m);
        waitUntil(() -> got[0] != null, 10);
        Map<?, ?> answer = (Map<?, ?>) got[0];
        // Code 0 is success, and the params sent are echoed back under sdk_params.
        assertEquals(0, answer.get("code"));
        assertEquals("3.1", ((JSONObject) answer.get("sdk_params")).getString("sdk_ver"));
        // an sdk param named fs_app_id replaces the app's own: the server knows no app 999
        adapter.callCheckSdk(activity, Collections.singletonMap("fs_app_id", "999"), m -> fail());
        // The failure goes to the init listener as type 2 with the server's code 1002; the check
        // callback must not run.
        assertEquals("initFailed 2 1002 unknown fs_app_id 999", waitFor("initFailed"));
    }
}
