package com.oblelio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the fusion SDK server, under "/fusion/": sdk/activate, sdk/check, user/login,
 * pay/request, pay/notify, sdk/ext_info; POST form body (or GET query) {@code ver}, {@code data},
 * {@code sign}. Every answer is HTTP 200 with JSON {@code code} (0 = success) and {@code msg}.
 *
 * <p>Rules, applied in this order, all computed from what was posted:
 * <ul>
 * <li>1001: {@code data}, URL-decoded once more after the form, is no JSON object.</li>
 * <li>1002: {@code fs_app_id} is posted but not a known app. Known: "1001" (app key
 * "fs_demo_key_1001"); with no {@code fs_app_id} the sign is checked against that one key.</li>
 * <li>1003: {@code sign} is not md5(signString + appKey + "FUSION_SDK_SECRET_PLACEHOLDER"), the
 * sign string being the posted keys sorted, {@code key=value} joined by "&amp;", each value as the
 * client's JSONObject.optString gives it ({@code pay_money}, a double on the client, as Java prints
 * a double: 6 is signed "6.0").</li>
 * <li>user/login: 1010 when {@code account_name} is empty. Else code 0 with {@code login_account}
 * (the fusion account of sdk_name + account_name, "fs" + a number, the same on every login of
 * that uid), {@code login_uuid} and {@code token} (new on each login), {@code platform_uid} (the
 * account_name sent), {@code platform_token} (account_detail's "token", else ""),
 * {@code platform_time} (server time, seconds) and {@code fs_login_exts} (object: channel_tag
 * sent, first_login "1" on the uid's first login else "0").</li>
 * <li>pay/request: 1018 with {@code pay_args} {"need_relogin":1} when {@code login_uuid} was not
 * issued by user/login or was issued to another account_name than the one posted; 1012 when
 * {@code pay_money} is not above 0; 1018 with {@code pay_args} {"need_relogin":0,
 * "max_pay_money":10000} when it is above 10000. Else code 0 with a new {@code fs_bill_no},
 * {@code pay_type} 3 (third-party pay) when {@code cp_3rd_pay_sdk} is not empty else 2 (the
 * channel SDK pays), {@code enc_type} as posted, and {@code pay_args}: a JSON object of
 * fs_bill_no, fs_notify_url (http://host/fusion/pay/callback/sdk_name, for channel servers; not
 * served here), pay_money, goods_id, goods_name, goods_count, cp_order_id, role_id, server_id,
 * account_name as sent; when enc_type is "AES" it is that object's text AES-128/ECB/PKCS5Padding
 * encrypted with the MD5 digest of "YOUR_PAY_ARGS_AES_KEY", as standard Base64.</li>
 * <li>pay/notify: 1013 when {@code fs_bill_no} was not issued by pay/request; 1014 when
 * {@code pay_money} differs from the bill's. Else code 0 with {@code fs_bill_no} and
 * {@code notify_times} (how often this bill was notified).</li>
 * <li>sdk/activate: code 0 with {@code is_new} 1 on the first activation of pkg_name + fac_no +
 * imei, else 0, and {@code activate_time}.</li>
 * <li>sdk/check: code 0 with {@code sdk_params}: an object of the posted keys other than
 * req_time, fs_app_id, channel_tag and the device statistics, and {@code channel_tag} sent.</li>
 * <li>sdk/ext_info: code 0 with {@code ext_info} {fs_app_id, sdk_name, server_time}.</li>
 * <li>Any other path under /fusion/: HTTP 404.</li>
 * </ul>
 */
public final class FusionServer {

    static final String SECRET = "FUSION_SDK_SECRET_PLACEHOLDER";
    static final String PAY_ARGS_KEY = "YOUR_PAY_ARGS_AES_KEY";
    static final double MAX_PAY_MONEY = 10000;

    private static final List<String> PATHS = Arrays.asList("sdk/activate", "sdk/check", "user/login",
            "pay/request", "pay/notify", "sdk/ext_info");
    private static final Map<String, String> APP_KEYS = Collections.singletonMap("1001", "fs_demo_key_1001");
    private static final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
    private static final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private static final Map<String, JSONObject> bills = new ConcurrentHashMap<String, JSONObject>();
    private static final Map<String, Boolean> devices = new ConcurrentHashMap<String, Boolean>();
    private static final AtomicInteger seq = new AtomicInteger();

    private FusionServer() {
    }

    public static void register(HttpServer server) {
        server.createContext("/fusion/", FusionServer::handle);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/fusion/".length());
            String form = "GET".equals(exchange.getRequestMethod()) ? exchange.getRequestURI().getRawQuery()
                    : new String(StandInServer.readBody(exchange), StandardCharsets.UTF_8);
            JSONObject answer = null;
            try {
                if (PATHS.contains(path)) {
                    answer = answer(path, StandInServer.parseForm(form), exchange.getRequestHeaders().getFirst("Host"));
                }
            } catch (JSONException | IllegalArgumentException e) {
                answer = result(1001, "data is no JSON object: " + e.getMessage());
            }
            if (answer == null) {
                StandInServer.send(exchange, 404, "text/plain", ("no " + path).getBytes(StandardCharsets.UTF_8));
            } else {
                StandInServer.sendJson(exchange, 200, answer.toString());
            }
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            exchange.close();
        }
    }

    private static JSONObject answer(String path, Map<String, String> form, String host) throws JSONException {
        String dataText = form.get("data");
        JSONObject data = new JSONObject(URLDecoder.decode(dataText == null ? "" : dataText, StandardCharsets.UTF_8));
        String appKey = APP_KEYS.get(data.has("fs_app_id") ? data.optString("fs_app_id") : "1001");
        if (appKey == null) {
            return result(1002, "unknown fs_app_id " + data.optString("fs_app_id"));
        }
        if (!StandInServer.md5(signString(data) + appKey + SECRET).equals(form.get("sign"))) {
            return result(1003, "bad sign");
        }
        long now = System.currentTimeMillis() / 1000;
        switch (path) {
            case "user/login":
                return login(data, now);
            case "pay/request":
                return payRequest(data, host);
            case "pay/notify":
                return payNotify(data);
            case "sdk/activate": {
                String device = data.optString("pkg_name") + "|" + data.optString("fac_no") + "|" + data.optString("imei");
                boolean isNew = devices.putIfAbsent(device, Boolean.TRUE) == null;
                return result(0, "ok").put("is_new", isNew ? 1 : 0).put("activate_time", now);
            }
            case "sdk/check": {
                JSONObject params = new JSONObject();
                for (String key : keys(data)) {
                    if (!key.matches("req_time|fs_app_id|channel_tag|client_ip|app_name|pkg_name|pkg_ver")) {
                        params.put(key, data.get(key));
                    }
                }
                return result(0, "ok").put("sdk_params", params).put("channel_tag", data.optString("channel_tag"));
            }
            case "sdk/ext_info":
                return result(0, "ok").put("ext_info", new JSONObject().put("fs_app_id", data.optString("fs_app_id"))
                        .put("sdk_name", data.optString("sdk_name")).put("server_time", now));
            default:
                return null;
        }
    }

    private static JSONObject login(JSONObject data, long now) throws JSONException {
        String uid = data.optString("account_name");
        if (uid.isEmpty()) {
            return result(1010, "account_name is empty");
        }
        final boolean[] isNew = {false};
        String account = accounts.computeIfAbsent(data.optString("sdk_name") + "|" + uid, k -> {
            isNew[0] = true;
            return "fs" + (100000 + seq.incrementAndGet());
        });
        String uuid = UUID.randomUUID().toString();
        sessions.put(uuid, account);
        JSONObject detail = data.optJSONObject("account_detail");
        return result(0, "ok").put("login_account", account).put("login_uuid", uuid)
                .put("token", StandInServer.md5(uuid + account)).put("platform_uid", uid)
                .put("platform_token", detail == null ? "" : detail.optString("token"))
                .put("platform_time", String.valueOf(now))
                .put("fs_login_exts", new JSONObject().put("channel_tag", data.optString("channel_tag"))
                        .put("first_login", isNew[0] ? "1" : "0"));
    }

    private static JSONObject payRequest(JSONObject data, String host) throws JSONException {
        String account = data.optString("account_name");
        if (!account.equals(sessions.get(data.optString("login_uuid")))) {
            return result(1018, "login session unknown, log in again").put("pay_args",
                    new JSONObject().put("need_relogin", 1));
        }
        double money = data.optDouble("pay_money", 0);
        if (!(money > 0)) {
            return result(1012, "pay_money must be above 0");
        }
        if (money > MAX_PAY_MONEY) {
            return result(1018, "pay_money above the limit of one order").put("pay_args",
                    new JSONObject().put("need_relogin", 0).put("max_pay_money", (int) MAX_PAY_MONEY));
        }
        String billNo = "FS" + System.currentTimeMillis() + String.format("%04d", seq.incrementAndGet() % 10000);
        String sdkName = data.optString("sdk_name");
        JSONObject args = new JSONObject().put("fs_bill_no", billNo)
                .put("fs_notify_url", "http://" + host + "/fusion/pay/callback/" + sdkName)
                .put("pay_money", money).put("account_name", account);
        for (String key : new String[] {"goods_id", "goods_name", "goods_count", "cp_order_id", "role_id", "server_id"}) {
            args.putOpt(key, data.opt(key));
        }
        bills.put(billNo, new JSONObject().put("pay_money", money).put("notify_times", 0));
        String encType = data.optString("enc_type");
        JSONObject answer = result(0, "ok").put("fs_bill_no", billNo)
                .put("pay_type", data.optString("cp_3rd_pay_sdk").isEmpty() ? 2 : 3).put("enc_type", encType);
        return answer.put("pay_args", "AES".equals(encType) ? aesEncrypt(args.toString()) : args);
    }

    private static JSONObject payNotify(JSONObject data) throws JSONException {
        String billNo = data.optString("fs_bill_no");
        JSONObject bill = bills.get(billNo);
        if (bill == null) {
            return result(1013, "fs_bill_no " + billNo + " was not issued");
        }
        if (bill.getDouble("pay_money") != data.optDouble("pay_money", Double.NaN)) {
            return result(1014, "pay_money differs from the bill's");
        }
        synchronized (bill) {
            bill.put("notify_times", bill.getInt("notify_times") + 1);
            return result(0, "ok").put("fs_bill_no", billNo).put("notify_times", bill.getInt("notify_times"));
        }
    }

    private static JSONObject result(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static List<String> keys(JSONObject json) {
        List<String> keys = new ArrayList<String>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        Collections.sort(keys);
        return keys;
    }

    /** The sign string as the client makes it from its own JSONObject (see the class comment). */
    static String signString(JSONObject json) {
        StringBuilder sb = new StringBuilder();
        for (String key : keys(json)) {
            Object value = json.opt(key);
            sb.append(sb.length() > 0 ? "&" : "").append(key).append('=').append(
                    "pay_money".equals(key) && value instanceof Number ? String.valueOf(((Number) value).doubleValue())
                            : json.optString(key));
        }
        return sb.toString();
    }

    static String aesEncrypt(String plain) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(PAY_ARGS_KEY.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
