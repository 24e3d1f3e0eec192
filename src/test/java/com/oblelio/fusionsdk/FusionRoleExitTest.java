/*
 * Tests the remaining public calls of FusionSDK, starting from the state left by the base class's
 * init. These are role submission, logout and account switching, the exit dialog, ext info,
 * lifecycle forwarding, local notifications, adapter queries and the raw GET helper. Each test
 * checks what the recording helpers noted: SFOnlineHelper for the channel, FsThirdUtils for the
 * components, ReYunTrack and ThirdSdkDdyouxi. Callbacks from the server are awaited with waitFor
 * on the recorder.
 */
package com.oblelio.fusionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;

import com.oblelio.fsthirdcomponents.FsThirdUtils;
import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.adapter.BaseAdapter;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.net.JyNetUtil;
import com.oblelio.fusionsdk.net.JyNetWorker;
import com.oblelio.fusionsdk.thirdsdk.ThirdSdkDdyouxi;
import com.oblelio.fusionsdk.util.JyJsonObject;
import com.reyun.sdk.ReYunTrack;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FusionRoleExitTest extends FusionTestBase {

    /**
     * Builds the same role each time (id r7, name hero, level 5), changing only the data type.
     */
    private static GameRoleInfo role(int dataType) {
        GameRoleInfo role = new GameRoleInfo();
        role.setDataType(dataType);
        role.setRoleID("r7");
        role.setRoleName("hero");
        role.setRoleLevel(5);
        return role;
    }

    @Test
    public void submitRoleReachesChannelReyunDdyouxiAndComponents() throws Exception {
        param("reyun_app_key", "rk1");
        param("stat_3rd_sdk", "ddyouxi");
        // Puts a channel id into the app's meta-data; the ReYun init event asserted below includes
        // it.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("com.snowfish.channelid", "{44812dc5-583a86fc}");
        // A new init is needed so that reyun_app_key and stat_3rd_sdk take effect.
        init(initParams());
        waitFor("initSuccess");
        SFOnlineHelper.clearCalls();
        // Indexed by data type, with index 0 unused: type 1 reports "createrole", 2 "levelup" and
        // 3 "enterServer".
        String[] reportTypes = {null, "createrole", "levelup", "enterServer"};
        for (int type = 1; type <= 3; type++) {
            GameRoleInfo role = role(type);
            FusionSDK.getInstance().submitGameRoleInfo(activity, role);
            // The SDK fills in the game name on the role object that was passed in.
            assertEquals("FusionSDK Demo", role.getGameName());
            String[] data = SFOnlineHelper.lastArgs("setData");
            assertEquals(reportTypes[type], data[0]);
            // The role level reaches the channel as the string "5" inside the JSON.
            assertEquals("5", new JSONObject(data[1]).getString("roleLevel"));
            assertEquals(type, FsThirdUtils.lastData("submitData").getInt("data_type"));
        }
        // Only one of the three submissions sends setRoleData; its arguments end with the server
        // id "S1".
        assertEquals(1, Collections.frequency(SFOnlineHelper.calls(), "setRoleData"));
        assertEquals("[r7, hero, 5, 1, S1]", Arrays.toString(SFOnlineHelper.lastArgs("setRoleData")));
        // ReYun is inited with the key and the channel id in upper case, then told register and
        // login, both with the role id.
        assertTrue(ReYunTrack.events().containsAll(
                Arrays.asList("init:rk1,{44812DC5-583A86FC}", "register:r7", "login:r7")));
        assertTrue(ThirdSdkDdyouxi.calls().containsAll(Arrays.asList("statCreateRole", "statLoginRole")));
    }

    @Test
    public void logoutIsKeptAndTheNextLoginSwitches() {
        login();
        String first = rec.user.getLoginAccount();
        // Submitting type 3 puts the player in game before the logout.
        FusionSDK.getInstance().submitGameRoleInfo(activity, role(3));
        FusionSDK.getInstance().logout(activity);
        waitFor("logoutSuccess");
        // The logout state is kept in FsLocalSaveHelper, so the next login is not taken as a
        // switch.
        assertTrue(FsLocalSaveHelper.getInstance().isLogoutState());
        // after a logout, another channel user's login is a login, not an account switch
        SFOnlineHelper.switchUser();
        login();
        assertNotEquals(first, rec.user.getLoginAccount());
        // A successful login clears the kept logout state.
        assertFalse(FsLocalSaveHelper.getInstance().isLogoutState());
        // in game, a login answering another channel user is taken as a logout
        FusionSDK.getInstance().submitGameRoleInfo(activity, role(3));
        SFOnlineHelper.switchUser();
        rec.events.clear();
        FusionSDK.getInstance().login(activity, "yijie");
        // The prefix "log" matches logout and login callbacks alike; the first one is expected to
        // be the logout.
        assertEquals("logoutSuccess", waitFor("log"));
    }

    @Test
    public void exitShowsTheSdkConfirmDialogWhoseQuitAnswersExit() {
        FusionSDK.getInstance().exit(activity);
        // The dialog is shown through the main looper, so it exists only after idling.
        idle();
        // The neutral button is the quit button; clicking it answers the listener with
        // exitSuccess.
        Button quit = ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("退出游戏", quit.getText().toString());
        quit.performClick();
        assertEquals("exitSuccess", waitFor("exit"));
    }

    @Test
    public void extInfoAnswersTheServersJson() throws Exception {
        // The call returns null at once; the server's answer arrives later through onExtendResult
        // with type 2.
        assertNull(FusionSDK.getInstance().getFsExtInfo());
        waitFor("extend 2");
        // rec.ext holds the raw result text, which has the ext info under "ext_info".
        JSONObject ext = new JSONObject(rec.ext).getJSONObject("ext_info");
        assertEquals("yijie", ext.getString("sdk_name"));
        assertEquals("1001", ext.getString("fs_app_id"));
    }

    @Test
    public void lifecycleReachesAdapterChannelAndComponents() {
        FusionSDK sdk = FusionSDK.getInstance();
        SFOnlineHelper.clearCalls();
        // Only the components' calls made after this point are compared.
        int before = FsThirdUtils.calls().size();
        sdk.onCreate(activity);
        sdk.onStart(activity);
        sdk.onRestart(activity);
        sdk.onResume(activity);
        sdk.onNewIntent(new Intent());
        sdk.onActivityResult(activity, 1, Activity.RESULT_OK, null);
        sdk.onConfigurationChanged(new Configuration());
        sdk.onSaveInstanceState(new Bundle());
        sdk.onBackPressed();
        sdk.onPause(activity);
        sdk.onStop(activity);
        sdk.onDestroy(activity);
        // The channel sees only five of the twelve calls, in the same order they were made.
        assertEquals(Arrays.asList("onRestart", "onResume", "onPause", "onStop", "onDestroy"), SFOnlineHelper.calls());
        List<String> third = FsThirdUtils.calls();
        // The components get onStart but not onRestart, and the same last four calls as the
        // channel.
        assertEquals(Arrays.asList("onStart", "onResume", "onPause", "onStop", "onDestroy"),
                third.subList(before, third.size()));
    }

    @Test
    public void localNotificationIsPosted() {
        // The time string is parsed into the notification's when value.
        FusionSDK.getInstance().addLocalNotification(activity, "Energy full", "Come back", "1700000000000");
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // This is the first notification posted in this test.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Energy full", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(1700000000000L, n.when);
    }

    @Test
    public void queriesAnswerFromTheAdapterAndGetRequestReachesTheServer() throws Exception {
        FusionSDK sdk = FusionSDK.getInstance();
        // These answers come from the yijie adapter, not from the server.
        assertTrue(sdk.isShowExitDialog());
        assertTrue(sdk.checkNeedLoginView());
        assertFalse(sdk.isShowUserCenter());
        assertFalse(sdk.isSupportMethod("pay"));
        assertNull(sdk.callFunction(activity, 1, ""));
        assertNull(sdk.queryUserInfo());
        assertEquals("yijie", sdk.getSdkName());
        assertEquals("2.0", FusionSDK.getVersion());
        sdk.setIsLandScape(false);
        // The landscape flag is passed on to the adapter.
        assertFalse(((BaseAdapter) AdapterManager.getAdapter()).isLandScape());

        // These are the same query params the SDK uses for its ext_info request.
        JyJsonObject json = new JyJsonObject();
        json.put("fs_app_id", 1001);
        json.put("sdk_name", "yijie");
        String[] got = new String[1];
        // getPostData builds the query string from the JSON for a fusion request.
        String answer = JyNetUtil.getRequest(server() + "fusion/sdk/ext_info?"
                + JyNetWorker.getPostData(json, JyNetWorker.FUSION_REQUEST), (what, ok, result) -> {
                    got[0] = what + " " + ok;
                    return false;
                }, 7);
        // The callback receives the request code 7 and true, and the body is also returned.
        assertEquals("7 true", got[0]);
        assertEquals("yijie", new JSONObject(answer).getJSONObject("ext_info").getString("sdk_name"));
        // an address the server does not serve is tried three times
        assertEquals("响应码：404", JyNetUtil.getRequest(server() + "none", null, 7));
        // One log per try, so three logs mean three tries.
        assertEquals(3, logs("request net error"));
    }
}
