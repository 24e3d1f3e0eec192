/*
 * Each test gets a fresh activity and a FusionSDK inited against the shared local server before it
 * runs. param records a config value's original before changing it, and restoreConfig writes all
 * originals back afterwards. The wait helpers run on the test thread: they idle the main looper
 * and sleep 20 ms between checks, so that work posted from other threads gets run. The Rec
 * listener turns each callback into a line of text for tests to match by prefix.
 */
package com.oblelio.fusionsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.oblelio.fusionsdk.entity.FsInitParams;
import com.oblelio.fusionsdk.entity.FsPayParams;
import com.oblelio.fusionsdk.entity.GameRoleInfo;
import com.oblelio.fusionsdk.entity.LoginUserInfo;
import com.oblelio.fusionsdk.helper.FusionConfigHelper;
import com.oblelio.fusionsdk.listener.FsListener;
import com.oblelio.standin.StandInServer;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's side of the FusionSDK tests: a plain activity, FusionSDK inited against the shared
 * stand-in server before each test, and an FsListener that keeps each callback as text.
 * FusionSDK and the config are singletons of the JVM: config params a test changes are restored.
 */
public abstract class FusionTestBase {

    protected Activity activity;
    /**
     * JUnit makes a new instance per test method, so each test starts with an empty recorder.
     */
    protected final Rec rec = new Rec();
    /**
     * Holds the first original value of each param changed in this test.
     */
    private final Map<String, String> saved = new HashMap<String, String>();

    @Before
    public void initFusion() throws Exception {
        // Set before init so that init reads the local server's address.
        param("fs_sdk_url", server() + "fusion/");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        init(initParams());
        waitFor("initSuccess");
    }

    @After
    public void restoreConfig() {
        // Writes back every changed param, including values read back from getSdkParam at first
        // change.
        for (Map.Entry<String, String> e : saved.entrySet()) {
            FusionConfigHelper.getInstance().setSdkParam(e.getKey(), e.getValue());
        }
        // Puts the channel back to answering unpaid.
        SFOnlineHelper.setPaid(false);
    }

    static String server() throws IOException {
        // One server is shared by all tests in the JVM.
        return StandInServer.shared().baseUrl();
    }

    protected void param(String key, String value) {
        // Only the first change records the original, so repeated changes to a key still restore
        // the true start value.
        if (!saved.containsKey(key)) {
            saved.put(key, FusionConfigHelper.getInstance().getSdkParam(key));
        }
        FusionConfigHelper.getInstance().setSdkParam(key, value);
    }

    static FsInitParams initParams() {
        FsInitParams p = new FsInitParams();
        // Tests assert on this tag where it reaches the channel and the components.
        p.channel_tag = "test_tag";
        p.networkErrorReconnectType = 0;
        return p;
    }

    protected void init(FsInitParams p) {
        // Clearing first stops waitFor from matching an initSuccess left by an earlier init.
        rec.events.clear();
        FusionSDK.getInstance().init(activity, p, rec);
    }

    protected void login() {
        // Clearing first makes the loginSuccess found be this login's.
        rec.events.clear();
        FusionSDK.getInstance().login(activity, "yijie");
        waitFor("loginSuccess");
    }

    /**
     * Only the amount varies; goods g1/gold, cp order cp1 and role r1 are fixed.
     */
    protected void pay(double money) {
        FsPayParams p = new FsPayParams();
        p.setPayMoney(money);
        p.setGoodsId("g1");
        p.setGoodsName("gold");
        p.setCpOrderId("cp1");
        GameRoleInfo role = new GameRoleInfo();
        role.setRoleID("r1");
        FusionSDK.getInstance().pay(activity, p, role);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitUntil(BooleanSupplier done, int seconds) {
        // Each round sleeps at least 20 ms, so seconds × 50 rounds is about the limit: 10 gives
        // 500 rounds, about 10 s plus idle time.
        for (int i = 0; i < seconds * 50; i++) {
            idle();
            // The check comes after idling, so work posted just before it counts.
            if (done.getAsBoolean()) {
                return;
            }
            sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Idles the main looper until a callback starting with prefix came; returns it. */
    protected String waitFor(String prefix) {
        // A fixed 500 rounds of 20 ms, about 10 s.
        for (int i = 0; i < 500; i++) {
            idle();
            // The whole list is scanned from the start, so the earliest matching event is
            // returned; callers clear events so that older ones cannot match.
            for (String e : rec.events) {
                if (e.startsWith(prefix)) {
                    return e;
                }
            }
            sleep(20);
        }
        throw new AssertionError("no " + prefix + " in " + rec.events);
    }

    /** Idles the main looper for about ms milliseconds, for what must not come. */
    static void settle(int ms) {
        // Gives ms / 20 rounds: 500 gives 25, and anything under 20 gives none.
        for (int i = 0; i < ms / 20; i++) {
            idle();
            sleep(20);
        }
    }

    static int logs(String part) {
        int n = 0;
        // Each log item under the tag "FusionSDK" counts at most once, however often it contains
        // the text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FusionSDK")) {
            n += item.msg.contains(part) ? 1 : 0;
        }
        return n;
    }

    private static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt becomes a test failure instead of being ignored.
            throw new AssertionError(e);
        }
    }

    /**
     * Turns each callback into its name and arguments joined by spaces; for example,
     * onPayFailed(2, -1, "unpaid") becomes "payFailed 2 -1 unpaid".
     */
    static class Rec implements FsListener {
        /**
         * Callbacks can add entries from other threads while a test iterates, which a
         * copy-on-write list allows.
         */
        final List<String> events = new CopyOnWriteArrayList<String>();
        /**
         * Volatile so that a value set by a callback on another thread is seen by the test thread.
         */
        volatile LoginUserInfo user;
        volatile String ext;

        public void onInitSuccess() {
            events.add("initSuccess");
        }

        public void onInitFailed(int type, int code, String msg) {
            events.add("initFailed " + type + " " + code + " " + msg);
        }

        public void onLoginSuccess(String platform, LoginUserInfo u) {
            user = u;
            events.add("loginSuccess " + platform);
        }

        public void onLoginFailed(String platform, int type, int code, String msg) {
            events.add("loginFailed " + platform + " " + type + " " + code + " " + msg);
        }

        public void onLogoutSuccess() {
            events.add("logoutSuccess");
        }

        public void onLogoutFailed(int type, int code, String msg) {
            events.add("logoutFailed " + type + " " + code + " " + msg);
        }

        public void onPaySuccess() {
            events.add("paySuccess");
        }

        public void onPayFailed(int type, int code, String msg) {
            events.add("payFailed " + type + " " + code + " " + msg);
        }

        public void onExitSuccess() {
            events.add("exitSuccess");
        }

        public void onExtendResult(int type, String result) {
            ext = result;
            events.add("extend " + type);
        }
    }
}
