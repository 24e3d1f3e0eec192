package com.oblelio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Stand-in for the QR login server of com.oblelio.qrlogin4sdk (QrLoginHandler's POST).
 * GET /qr/code[?account_name=&game_id=&agent_id=&server_id=&role_id=]: issues a fresh one-time code, as plain
 * text, for the account a web page would show it to (defaults: a new "qr_user_N", game 1, agent 0, server 1).
 * POST /qr/login (form qrcode, platform_name, ext, login_time, ver, sign): checks sign =
 * md5(qrcode + platform_name + login_time + API_KEY); answers {"code":0,...} with the account of a code it
 * issued (the code is then used up), or {"code":4001|4002,"msg":...} for a bad sign or a code it did not issue.
 * Any other path under /qr/ is 404.
 */
public final class QrServer {

    /** The key the server shares with the game (QrLoginPostParams.apiKey); setting "standin.qr.key". */
    public static final String API_KEY = System.getProperty("standin.qr.key", "qr-standin-key");

    private static final Map<String, Map<String, String>> CODES = new ConcurrentHashMap<String, Map<String, String>>();
    private static final AtomicInteger USERS = new AtomicInteger();

    private QrServer() {
    }

    static void register(HttpServer server) {
        server.createContext("/qr/", QrServer::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.equals("/qr/code")) {
            Map<String, String> q = StandInServer.parseForm(ex.getRequestURI().getRawQuery());
            q.putIfAbsent("account_name", "qr_user_" + USERS.incrementAndGet());
            q.putIfAbsent("game_id", "1");
            q.putIfAbsent("agent_id", "0");
            q.putIfAbsent("server_id", "1");
            q.putIfAbsent("role_id", "");
            String code = UUID.randomUUID().toString().replace("-", "");
            CODES.put(code, q);
            StandInServer.send(ex, 200, "text/plain; charset=utf-8", code.getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/qr/login") && ex.getRequestMethod().equals("POST")) {
            Map<String, String> f = StandInServer.parseForm(new String(StandInServer.readBody(ex), StandardCharsets.UTF_8));
            String code = f.getOrDefault("qrcode", "");
            String sign = StandInServer.md5(code + f.getOrDefault("platform_name", "") + f.getOrDefault("login_time", "") + API_KEY);
            if (!sign.equals(f.get("sign"))) {
                StandInServer.sendJson(ex, 200, "{\"code\":4001,\"msg\":\"签名错误\"}");
                return;
            }
            Map<String, String> a = CODES.remove(code);
            if (a == null) {
                StandInServer.sendJson(ex, 200, "{\"code\":4002,\"msg\":\"二维码无效或已使用\"}");
                return;
            }
            long expire = System.currentTimeMillis() / 1000 + 7200;
            StandInServer.sendJson(ex, 200, "{\"code\":0,\"msg\":\"登录成功\",\"game_id\":" + Integer.parseInt(a.get("game_id"))
                    + ",\"account_name\":" + JSONObject.quote(a.get("account_name")) + ",\"platform_name\":" + JSONObject.quote(f.get("platform_name"))
                    + ",\"agent_id\":" + Integer.parseInt(a.get("agent_id")) + ",\"server_id\":" + Integer.parseInt(a.get("server_id"))
                    + ",\"role_id\":" + JSONObject.quote(a.get("role_id")) + ",\"ext\":" + JSONObject.quote(f.getOrDefault("ext", ""))
                    + ",\"token\":" + JSONObject.quote(StandInServer.md5(code + expire)) + ",\"token_expire_time\":" + expire + "}");
        } else {
            StandInServer.send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }
}
