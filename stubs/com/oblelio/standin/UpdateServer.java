/*
 * Stand-in for the 3733 update address that DexLoader.checkSDKUpdate asks (SdkConfig's C3733_UPDATE_URL):
 * "/c3733/update?version=N" answers whether a core newer than N exists, with its download address;
 * "/c3733/download?version=N" serves that core as a jar whose manifest names the core class and version.
 */
package com.oblelio.standin;

import com.c3733.sdk.core.CoreSDK;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

public final class UpdateServer {

    /** The newest core this server offers (the core shipped in assets is version 1). */
    public static final int LATEST_VERSION = 2;

    private UpdateServer() {
    }

    public static void register(HttpServer server) {
        server.createContext("/c3733/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                Map<String, String> query = StandInServer.parseForm(exchange.getRequestURI().getRawQuery());
                int version;
                try {
                    version = Integer.parseInt(query.get("version"));
                } catch (NumberFormatException e) {
                    StandInServer.sendJson(exchange, 400, "{\"error\":\"version missing\"}");
                    return;
                }
                if (path.equals("/c3733/update")) {
                    boolean newer = version < LATEST_VERSION;
                    String url = "http://" + exchange.getRequestHeaders().getFirst("Host")
                            + "/c3733/download?version=" + LATEST_VERSION;
                    StandInServer.sendJson(exchange, 200, "{\"update\":" + newer + ",\"version\":" + LATEST_VERSION
                            + (newer ? ",\"url\":\"" + url + "\"" : "") + "}");
                } else if (path.equals("/c3733/download") && version == LATEST_VERSION) {
                    StandInServer.send(exchange, 200, "application/java-archive", coreJar(version));
                } else {
                    StandInServer.sendJson(exchange, 404, "{\"error\":\"not found\"}");
                }
            }
        });
    }

    private static byte[] coreJar(int version) throws IOException {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().putValue("Core-Class", CoreSDK.class.getName());
        manifest.getMainAttributes().putValue("Core-Version", String.valueOf(version));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new JarOutputStream(out, manifest).close();
        return out.toByteArray();
    }
}
