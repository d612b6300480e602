/*
 * Stand-in for the game-role server that com.elvano.gserver (GSHttpsUtil) talks to. It takes form
 * POSTs to /gameRole/queryGameRoleList, batchUpdateGameRoles, deleteGameRole and updateLoginTime,
 * each signed with the app's key: md5 of the sorted "&k=v" of every field but sign and data, less
 * the first "&", then the key. Its app keys are its settings; it keeps the roles in memory per
 * app, game and user (with the operator, matched unless isMix=1) and answers
 * {"retCode", "retMsg", "data"}: 0 ok, 401 no role, 200 bad params, 900 bad sign.
 * Run alone: java stubserver.RoleServer <port> <appId>=<appKey> ...
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class RoleServer {

    private final HttpServer server;
    private final Map<String, String> appKeys;
    /** roles by "appId|gameId|userId", then by "serverId|roleId" */
    private final Map<String, Map<String, JSONObject>> roles = new HashMap<String, Map<String, JSONObject>>();

    public RoleServer(int port, Map<String, String> appKeys) throws IOException {
        this.appKeys = appKeys;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/gameRole/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = new LinkedHashMap<String, String>();
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                for (String pair : body.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                                URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
                String action = exchange.getRequestURI().getPath().substring("/gameRole/".length());
                byte[] reply = answer(action, form).toJSONString().getBytes(StandardCharsets.UTF_8);
                String accept = exchange.getRequestHeaders().getFirst("Accept-Encoding");
                if (accept != null && accept.contains("gzip")) {
                    ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                    try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                        gzip.write(reply);
                    }
                    reply = zipped.toByteArray();
                    exchange.getResponseHeaders().set("Content-Encoding", "gzip");
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The roles kept for one user of one app and game. */
    public synchronized List<JSONObject> roles(String appId, String gameId, String userId) {
        Map<String, JSONObject> kept = roles.get(appId + "|" + gameId + "|" + userId);
        return kept == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(kept.values());
    }

    private synchronized JSONObject answer(String action, Map<String, String> form) {
        String appKey = appKeys.get(form.get("appId"));
        if (appKey == null || !sign(form, appKey).equals(form.get("sign"))) {
            return reply(900, "sign error", null);
        }
        String gameId = form.get("gameId");
        String opId = form.get("opId");
        if (gameId == null || gameId.isEmpty() || opId == null || opId.isEmpty()) {
            return reply(200, "gameId and opId are needed", null);
        }
        boolean mix = "1".equals(form.get("isMix"));
        String owner = form.get("appId") + "|" + gameId + "|";
        if (action.equals("batchUpdateGameRoles")) {
            String data = form.get("data");
            if (data == null || data.isEmpty()) {
                return reply(200, "no data", null);
            }
            for (Object item : JSON.parseArray(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8))) {
                JSONObject update = (JSONObject) item;
                Map<String, JSONObject> kept = roles.get(owner + update.getString("userId"));
                if (kept == null) {
                    kept = new LinkedHashMap<String, JSONObject>();
                    roles.put(owner + update.getString("userId"), kept);
                }
                String key = update.getString("serverId") + "|" + update.getString("roleId");
                JSONObject role = kept.containsKey(key) ? kept.get(key) : new JSONObject();
                role.putAll(update);
                role.put("opId", opId);
                kept.put(key, role);
            }
            return reply(0, "success", null);
        }
        List<JSONObject> listed = new ArrayList<JSONObject>();
        for (JSONObject role : roles(form.get("appId"), gameId, form.get("userId"))) {
            if (mix || opId.equals(role.getString("opId"))) {
                listed.add(role);
            }
        }
        if (action.equals("queryGameRoleList")) {
            return listed.isEmpty() ? reply(401, "no role", null) : reply(0, "success", listed);
        }
        JSONObject role = null;
        for (JSONObject each : listed) {
            if (each.getString("serverId").equals(form.get("serverId")) && each.getString("roleId").equals(form.get("roleId"))) {
                role = each;
            }
        }
        if (role == null) {
            return reply(401, "no role", null);
        }
        if (action.equals("deleteGameRole")) {
            roles.get(owner + form.get("userId")).values().remove(role);
            listed.remove(role);
            return reply(0, "success", listed);
        }
        if (action.equals("updateLoginTime")) {
            role.put("loginTime", Long.parseLong(form.get("loginTime")));
            return reply(0, "success", null);
        }
        return reply(200, "unknown request " + action, null);
    }

    private static JSONObject reply(int retCode, String retMsg, List<JSONObject> data) {
        JSONObject reply = new JSONObject();
        reply.put("retCode", retCode);
        reply.put("retMsg", retMsg);
        if (data != null) {
            reply.put("data", data);
        }
        return reply;
    }

    private static String sign(Map<String, String> form, String appKey) {
        List<String> fields = new ArrayList<String>();
        for (Map.Entry<String, String> field : form.entrySet()) {
            if (!field.getKey().equals("sign") && !field.getKey().equals("data")) {
                fields.add("&" + field.getKey() + "=" + field.getValue());
            }
        }
        Collections.sort(fields);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5")
                    .digest((String.join("", fields).substring(1) + appKey).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            return "";
        }
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> keys = new HashMap<String, String>();
        for (int i = 1; i < args.length; i++) {
            keys.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        }
        System.out.println("role server on port " + new RoleServer(Integer.parseInt(args[0]), keys).getPort());
    }
}
