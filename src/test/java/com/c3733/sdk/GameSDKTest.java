package com.c3733.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;

import com.c3733.sdk.core.CoreSDK;
import com.c3733.sdk.listener.OnExitListener;
import com.c3733.sdk.listener.OnInitListener;
import com.c3733.sdk.listener.OnLoginListener;
import com.c3733.sdk.listener.OnLogoutNotifyListener;
import com.c3733.sdk.listener.OnPaymentListener;
import com.c3733.sdk.params.PayParams;
import com.c3733.sdk.params.RoleInfo;
import com.c3733.sdk.utils.DexLoader;
import com.c3733.sdk.utils.LightBroadcastManager;
import com.c3733.sdk.utils.SdkConfig;
import com.oblelio.standin.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

@RunWith(RobolectricTestRunner.class)
public class GameSDKTest {

    private final List<String> events = new ArrayList<String>();
    private final Listener listener = new Listener();
    private Application app;
    private Activity activity;
    private GameSDK sdk;

    @Before
    public void setUp() throws Exception {
        for (Class<?> c : Arrays.asList(GameSDK.class, LightBroadcastManager.class, DexLoader.class, SdkConfig.class)) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        packageInfo().applicationInfo.metaData.putString("C3733_UPDATE_URL", StandInServer.shared().baseUrl() + "c3733/update");
        CoreSDK.setPaid(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = GameSDK.defaultSDK();
    }

    @Test
    public void initLoadsTheUpdatedCoreAndAnswersASecondInitAtOnce() throws Exception {
        sdk.init(activity, listener);
        await("initSuccess");
        assertTrue(sdk.core instanceof CoreSDK);
        assertEquals("2", coreVersion());
        assertFalse(libsFile("update.jar").exists());
        sdk.init(activity, listener);
        assertEquals(Arrays.asList("initSuccess", "initSuccess"), events);
    }

    @Test
    public void initWithoutNetworkLoadsTheWaitingUpdateAndASecondInitKeepsTheCoreAndLogin() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        writeCoreJar("update.jar", "com.c3733.sdk.core.CoreSDK");
        initAndLogin();
        assertEquals("2", coreVersion());
        SDKInterface core = sdk.core;
        sdk.init(activity, listener);
        assertEquals("initSuccess", events.get(2));
        assertSame(core, sdk.core);
        sdk.pay(activity, new PayParams("o1", 6, "p1", "gems", "60 gems", "x"), listener);
        assertEquals("payError unpaid: o1", events.get(3));
    }

    @Test
    public void initFailsWithoutRecordAudioDeclared() {
        packageInfo().requestedPermissions = new String[] {"android.permission.INTERNET"};
        sdk.init(activity, listener);
        idle();
        assertEquals(Arrays.asList("initFailure 请在AndroidManifest.xml中配置android.permission.RECORD_AUDIO权限"), events);
        assertNull(sdk.core);
    }

    @Test
    public void coreThatCannotLoadIsDeletedAndTheNextInitRetries() throws Exception {
        writeCoreJar("core.jar", "com.c3733.sdk.core.Missing");
        sdk.init(activity, listener);
        await("initFailure 动态库加载失败");
        assertNull(sdk.core);
        InputStream shipped = app.getAssets().open("c3733/core.jar");
        assertTrue(Arrays.equals(shipped.readAllBytes(), Files.readAllBytes(libsFile("core.jar").toPath())));
        sdk.init(activity, listener);
        await("initSuccess");
        assertTrue(sdk.core instanceof CoreSDK);
    }

    @Test
    public void loginMadeBeforeInitRunsAfterInitSuccessThenReachesTheCore() {
        sdk.init(activity, listener);
        sdk.login(activity, listener);
        assertTrue(events.isEmpty());
        await("initSuccess");
        assertTrue(events.get(1).matches("login \\d{8} .{36}"));
        sdk.login(activity, listener);
        assertTrue(events.get(2).matches("login \\d{8} .{36}"));
    }

    @Test
    public void payIsRefusedBeforeInitAndAfterItTheCoreAnswers() {
        sdk.pay(activity, new PayParams("o1", 6, "p1", "gems", "60 gems", "x"), listener);
        assertEquals(Arrays.asList("payError SDK尚未初始化完成"), events);
        initAndLogin();
        sdk.pay(activity, "o2", 6, "p1", "gems", "60 gems", "x", listener);
        CoreSDK.setPaid(true);
        sdk.pay(activity, new PayParams("o3", 6, "p1", "gems", "60 gems", "x"), listener);
        assertEquals(Arrays.asList("payError unpaid: o2", "paySuccess o3"), events.subList(3, 5));
    }

    @Test
    public void submitRoleInfoReachesTheCoreAndANullRoleShowsItsToast() {
        initAndLogin();
        RoleInfo role = new RoleInfo("1", "S1", "r1", "hero", 3);
        sdk.submitRoleInfo(role);
        assertSame(role, ((CoreSDK) sdk.core).getRole());
        sdk.submitRoleInfo(null);
        idle();
        assertEquals("游戏角色信息不能为空", ShadowToast.getTextOfLatestToast());
        assertSame(role, ((CoreSDK) sdk.core).getRole());
    }

    @Test
    public void extendReturnsTheCoresAnswer() {
        initAndLogin();
        assertEquals("share(wx,2)", sdk.extend("share", "wx", 2));
    }

    @Test
    public void theCoresLogoutReachesTheRegisteredListener() {
        initAndLogin();
        sdk.registerOnLogoutNotifyListener(listener);
        sdk.logout();
        await("logout");
    }

    @Test
    public void exitWithACoreAnswersTheListenerAndWithoutOneEndsTheProcess() {
        initAndLogin();
        sdk.exit(activity, listener);
        assertEquals("exit", events.get(2));
        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        sdk.core = null;
        sdk.exit(activity, listener);
        assertEquals("exit", events.get(3));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private void initAndLogin() {
        sdk.init(activity, listener);
        await("initSuccess");
        sdk.login(activity, listener);
        assertTrue(events.get(events.size() - 1).startsWith("login "));
    }

    private PackageInfo packageInfo() {
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    }

    private File libsFile(String name) {
        return new File(DexLoader.getLibsDir(app), name);
    }

    private void writeCoreJar(String name, String coreClass) throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().putValue("Core-Class", coreClass);
        manifest.getMainAttributes().putValue("Core-Version", "2");
        new JarOutputStream(new FileOutputStream(libsFile(name)), manifest).close();
    }

    private String coreVersion() throws Exception {
        try (JarFile jar = new JarFile(libsFile("core.jar"))) {
            return jar.getManifest().getMainAttributes().getValue("Core-Version");
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void await(String event) {
        for (int i = 0; i < 1000 && !events.contains(event); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(events + " lacks " + event, events.contains(event));
    }

    private class Listener implements OnInitListener, OnLoginListener, OnPaymentListener, OnExitListener, OnLogoutNotifyListener {
        public void initSuccess() { events.add("initSuccess"); }
        public void initFailure(String msg) { events.add("initFailure " + msg); }
        public void loginSuccess(String uid, String token) { events.add("login " + uid + " " + token); }
        public void loginError(String msg) { events.add("loginError " + msg); }
        public void paySuccess(String orderId) { events.add("paySuccess " + orderId); }
        public void payError(String msg) { events.add("payError " + msg); }
        public void onExit() { events.add("exit"); }
        public void onLogout() { events.add("logout"); }
    }
}
