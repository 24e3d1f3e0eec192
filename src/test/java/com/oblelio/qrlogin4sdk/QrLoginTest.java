/*
 * Runs the QR login flow end to end under Robolectric. QrLogin4SDKManager.qrLogin on a host
 * activity starts StartQRActivity, and the test builds that screen from the recorded intent. It
 * then presses scan, answers the scanner intent with a code, and waits for the callback. Codes are
 * issued by, and logins posted to, the shared local server whose base URL setUp reads, so the
 * login path and key decide the answer. Each callback is stored as its three arguments in results,
 * which scan drains one at a time.
 */
package com.oblelio.qrlogin4sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.oblelio.qrlogin4sdk.info.AccountInfo;
import com.oblelio.qrlogin4sdk.info.QrConstant;
import com.oblelio.qrlogin4sdk.info.QrLoginPostParams;
import com.oblelio.qrlogin4sdk.info.QrLoginSDKInfo;
import com.oblelio.qrlogin4sdk.ui.StartQRActivity;
import com.oblelio.standin.QrServer;
import com.oblelio.standin.StandInServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class QrLoginTest {

    private Activity host;
    private String base;
    /**
     * Each entry is {code, message, account} from one callback; scan expects exactly one entry per
     * login.
     */
    private final List<Object[]> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        base = StandInServer.shared().baseUrl();
    }

    private StartQRActivity open(QrLoginPostParams p, Boolean portrait) {
        // A null portrait uses the qrLogin overload without an orientation; otherwise true asks
        // for portrait and false for landscape, as the orientation asserts show.
        if (portrait == null) {
            QrLogin4SDKManager.getInstance().qrLogin(host, p, (c, m, a) -> results.add(new Object[] {c, m, a}));
        } else {
            QrLogin4SDKManager.getInstance().qrLogin(host, p, portrait, (c, m, a) -> results.add(new Object[] {c, m, a}));
        }
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(StartQRActivity.class, started).setup().get();
    }

    private void click(Activity a, String id) {
        a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName())).performClick();
    }

    /** Presses scan, answers the scanner intent with the text, waits for the login result. */
    private Object[] scan(StartQRActivity a, String text) throws Exception {
        click(a, "scan_button");
        // Pressing scan must start the zxing SCAN action for a result with QR_REQUESTCODE; the
        // shadow then returns the text as SCAN_RESULT.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", req.intent.getAction());
        assertEquals(QrConstant.QR_REQUESTCODE, req.requestCode);
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
        // Idles the main looper with 10 ms sleeps, for up to 1000 rounds (about 10 s), until a
        // callback is recorded.
        for (int i = 0; i < 1000 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, results.size());
        // Every outcome, success or error, is expected to finish the scan screen.
        assertTrue(a.isFinishing());
        return results.remove(0);
    }

    private String issueCode(String query) throws Exception {
        // The body of qr/code is the code text a scanner would read.
        try (InputStream in = new URL(base + "qr/code" + query).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private QrLoginPostParams params(String path, String key) {
        QrLoginPostParams p = new QrLoginPostParams(base + path, key);
        p.setPlatformName("demo");
        p.setExt("e1");
        return p;
    }

    @Test
    public void issuedCodeLogsInTheServersAccount() throws Exception {
        // The query fixes the account and ids tied to the code; the resulting AccountInfo must
        // echo them, plus the params' platform name and ext, with a 32-character token expiring in
        // the future.
        String code = issueCode("?account_name=web_tom&game_id=7&agent_id=3&server_id=12&role_id=r9");
        StartQRActivity a = open(params("qr/login", QrServer.API_KEY), true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        Object[] r = scan(a, code);
        assertEquals(0, r[0]);
        AccountInfo acc = (AccountInfo) r[2];
        assertEquals("web_tom", acc.account_name);
        assertEquals("demo", acc.platform_name);
        assertEquals("e1", acc.ext);
        assertEquals("r9", acc.role_id);
        assertEquals(7, acc.game_id);
        assertEquals(3, acc.agent_id);
        assertEquals(12, acc.server_id);
        assertEquals(32, acc.token.length());
        assertTrue(acc.token_expire_time > System.currentTimeMillis() / 1000);
    }

    @Test
    public void errorsReachTheCallback() throws Exception {
        // Null params, default-constructed params and empty scanned text give 102, 103 and 104.
        assertEquals(102, scan(open(null, null), "x")[0]);
        assertEquals(103, scan(open(new QrLoginPostParams(), null), "x")[0]);
        assertEquals(104, scan(open(params("qr/login", QrServer.API_KEY), null), "")[0]);
        Object[] r = scan(open(params("qr/login", QrServer.API_KEY), null), "never-issued");
        assertEquals(4002, r[0]);
        assertEquals("二维码无效或已使用", r[1]);
        // An unknown path gives 201 with the HTTP status ending the message; logging in against
        // qr/code gives 106.
        r = scan(open(params("qr/nowhere", QrServer.API_KEY), null), "x");
        assertEquals(201, r[0]);
        assertTrue(((String) r[1]).endsWith("code=404"));
        assertEquals(106, scan(open(params("qr/code", QrServer.API_KEY), null), "x")[0]);
    }

    @Test
    public void otherLoginCallsTheGameAndLogoutClosesTheScreen() {
        int[] calls = {0};
        QrLoginSDKInfo.setiOtherLoginCallBack(() -> calls[0]++);
        StartQRActivity a = open(params("qr/login", QrServer.API_KEY), false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        click(a, "other_login_button");
        assertEquals(1, calls[0]);
        assertTrue(a.isFinishing());

        StartQRActivity b = open(params("qr/login", QrServer.API_KEY), null);
        assertFalse(b.isFinishing());
        QrLogin4SDKManager.getInstance().qrLogout();
        assertTrue(b.isFinishing());

        // a support-library host may open the scan screen for a result with the SDK's request code
        FragmentActivity compat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Only the request code is checked here, as recorded by the shadow of a FragmentActivity
        // host.
        compat.startActivityForResult(new Intent(compat, StartQRActivity.class), QrConstant.QR_REQUESTCODE);
        assertEquals(QrConstant.QR_REQUESTCODE, shadowOf(compat).getNextStartedActivityForResult().requestCode);
    }
}
