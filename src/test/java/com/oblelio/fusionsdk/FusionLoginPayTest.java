/*
 * Tests login and pay against the local server. Login stores the server's account and session uuid
 * in FsLocalSaveHelper. Pay asks the server for an order and then calls the recording channel
 * helper SFOnlineHelper, whose recorded arguments the tests inspect. Failures reach the listener
 * as "type code message" text. Where a test checks that something did not happen, settle idles for
 * a fixed time first.
 */
package com.oblelio.fusionsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblelio.fsthirdcomponents.FsThirdUtils;
import com.oblelio.fusionsdk.adapter.AdapterManager;
import com.oblelio.fusionsdk.adapter.BaseAdapter;
import com.oblelio.fusionsdk.entity.FsOrderInfo;
import com.oblelio.fusionsdk.entity.LoginUserInfo;
import com.oblelio.fusionsdk.helper.FsLocalSaveHelper;
import com.oblelio.fusionsdk.helper.JyGameHelper;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FusionLoginPayTest extends FusionTestBase {

    @Test
    public void loginAnswersTheServersAccountAndKeepsItsUuid() {
        login();
        // login() clears the events first, so exactly one callback is expected.
        assertEquals("[loginSuccess yijie]", rec.events.toString());
        LoginUserInfo user = rec.user;
        FsLocalSaveHelper saved = FsLocalSaveHelper.getInstance();
        // Accounts made by the server start with "fs", and the same account is kept locally.
        assertTrue(user.getLoginAccount().startsWith("fs"));
        assertEquals(saved.getLoginAccount(), user.getLoginAccount());
        // the server's token is md5(login_uuid + login_account): the uuid kept is that session's
        assertEquals(JyGameHelper.stringToMD5(saved.getLoginUUID() + user.getLoginAccount()), user.getToken());
        // The platform uid is the account name from the channel's login result.
        assertEquals(saved.getSdkUserLoginRet().accountName, user.getPlatformUid());
        // The platform time is in seconds and must be within a minute of the test clock.
        assertTrue(Math.abs(Long.parseLong(user.getPlatformTime()) - System.currentTimeMillis() / 1000) < 60);
    }

    @Test
    public void loginBeforeInitEndsIsMadeAgainAfterInit() {
        // login is called before this init answers: nothing arrives at once, then the events read
        // initSuccess followed by loginSuccess, so the login was held and made again after init.
        init(initParams());
        FusionSDK.getInstance().login(activity, "yijie");
        assertTrue(rec.events.isEmpty());
        waitFor("loginSuccess");
        assertEquals("[initSuccess, loginSuccess yijie]", rec.events.toString());
    }

    @Test
    public void loginServerErrorFailsLogin() {
        // A wrong app key makes the server reject the request sign with 1003; restoreConfig puts
        // the key back afterwards.
        param("fs_app_key", "not_the_app_key");
        FusionSDK.getInstance().login(activity, "yijie");
        assertEquals("loginFailed yijie 2 1003 bad sign", waitFor("loginFailed"));
    }

    @Test
    public void payReachesTheChannelWhichAnswersUnpaidOrPaid() throws Exception {
        login();
        // is_sandbox is set after login so only the pay sees it; it reaches the components' pay
        // data as 1.
        param("is_sandbox", "1");
        pay(6);
        // The channel answers unpaid by default, because restoreConfig resets setPaid to false, so
        // pay fails with type 2 and code -1.
        assertEquals("payFailed 2 -1 unpaid", waitFor("pay"));
        String[] order = SFOnlineHelper.lastArgs("pay");
        // An amount of 6 reaches the channel as "600", followed by the goods name and a count of
        // 1.
        assertEquals(Arrays.asList("600", "gold", "1"), Arrays.asList(order).subList(0, 3));
        // The fourth argument is the server's order id, which starts with "FS".
        assertTrue(order[3].startsWith("FS"));
        // the notify url comes only in the AES pay_args
        assertEquals(server() + "fusion/pay/callback/yijie", order[4]);
        assertEquals(1, FsThirdUtils.lastData("pay").getInt("is_sandbox"));

        rec.events.clear();
        // From here the channel reports success; the flag is reset after the test.
        SFOnlineHelper.setPaid(true);
        pay(6);
        assertEquals("paySuccess", waitFor("pay"));
        // The components receive the original amount 6.0, not the channel's "600".
        assertEquals(6.0, FsThirdUtils.lastData("onPaySuccess").getDouble("pay_money"), 0);
    }

    @Test
    public void payIsRefusedWithoutLoginOrBelowZeroAndNothingIsSent() {
        // Clearing the session uuid makes the SDK treat the user as not logged in.
        FsLocalSaveHelper.getInstance().setLoginUUID(null);
        rec.events.clear();
        SFOnlineHelper.clearCalls();
        pay(6);
        // A negative amount is refused locally with its own toast.
        pay(-1);
        // 500 ms gives 25 idle rounds for any late callback or channel call to show up.
        settle(500);
        assertTrue(ShadowToast.showedToast("暂未登录不可使用充值功能"));
        assertTrue(ShadowToast.showedToast("充值金额不能小于0"));
        assertEquals("[]", rec.events.toString());
        assertEquals("[]", SFOnlineHelper.calls().toString());
    }

    @Test
    public void secondPayWhileOneIsInFlightIsNotSent() {
        login();
        rec.events.clear();
        SFOnlineHelper.clearCalls();
        // The second pay is issued before the first has answered.
        pay(6);
        pay(6);
        waitFor("pay");
        settle(500);
        // Only one callback and one channel pay are allowed for the two requests.
        assertEquals(1, rec.events.size());
        assertEquals(Collections.singletonList("pay"), SFOnlineHelper.calls());
    }

    @Test
    public void payServerErrorCodesAndCode1018TakeTheirBranches() {
        login();
        pay(0);
        // The server rejects 0 with code 1012, reported as type 3.
        assertEquals("payFailed 3 1012 pay_money must be above 0", waitFor("pay"));
        rec.events.clear();
        pay(20000);
        // 20000 is above the per-order limit, so the server answers 1018, reported as type 2.
        assertEquals("payFailed 2 1018 pay_money above the limit of one order", waitFor("pay"));
        // 1018 with need_relogin 1 (a session the server never issued) goes to the channel's pay
        rec.events.clear();
        SFOnlineHelper.clearCalls();
        // A uuid the server never issued makes its 1018 answer carry need_relogin 1.
        FsLocalSaveHelper.getInstance().setLoginUUID("not-a-session");
        pay(6);
        assertEquals("payFailed 2 -1 unpaid", waitFor("pay"));
        // In this branch the channel's pay gets "0", null, "1", null, null: no amount, order id or
        // notify url from a server order.
        assertEquals("[0, null, 1, null, null]", Arrays.toString(SFOnlineHelper.lastArgs("pay")));
    }

    @Test
    public void payNotifyReachesTheServerAndAFailureIsSentThreeTimesMore() {
        login();
        pay(6);
        waitFor("pay");
        // The finished pay leaves the server's order id at index 3 and the notify url at index 4.
        String[] order = SFOnlineHelper.lastArgs("pay");
        BaseAdapter adapter = (BaseAdapter) AdapterManager.getAdapter();
        // The notify is built from the server's order id and url, so the server accepts it and
        // logs code 0 once.
        adapter.afterPayNotify(activity, new FsOrderInfo(6, "gold", "", "g1", order[3], order[4]), "");
        waitUntil(() -> logs("通知游戏服务器，code=0") == 1, 10);

        // a bill the server never issued: 1013, sent again 3 times 5 s apart (real sleeps), then the tip
        long start = System.nanoTime();
        // "FS0" is an order id the server never issued.
        adapter.afterPayNotify(activity, new FsOrderInfo(6, "gold", "", "g1", "FS0", order[4]), "");
        String tip = "充值成功后，通知游戏服务器发生错误，code=1013";
        // The wait is 25 s because the three resends alone take 15 s.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(tip), 25);
        // 15_000_000_000 ns is 15 s: three gaps of 5 s before the final tip.
        assertTrue(System.nanoTime() - start >= 15_000_000_000L);
        // Four logs of 1013 are the first send plus three resends.
        assertEquals(4, logs("code=1013"));
    }
}
