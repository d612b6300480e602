/*
 * Stand-in for the customer-service plug's switch server (switchVerify.action, posted to by
 * VerifyClient from CmgeManager.init) and for its customer-service page (/kf). It checks the
 * request's md5str and answers its own type and customerUrl, signed the way SwitchConfig checks
 * them. Run alone: java stubserver.SwitchServer [port [type]], with fastjson on the class path.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SwitchServer {

    public static final String TAG = "cmgeSdkSwitch";

    /** The switch type it answers (1 turns customer service on). */
    public volatile int type = 1;
    /** The customer-service URL it answers; null: its own /kf page. */
    public volatile String customerUrl;
    /** The salt it signs with; the client knows only SWITCH_SIGN_SALT. */
    public volatile String salt = "SWITCH_SIGN_SALT";

    private final HttpServer server;

    public SwitchServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/switchVerify.action", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answerSwitch(exchange);
            }
        });
        server.createContext("/kf", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, 200, "text/html", "<html><body>Customer service</body></html>");
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for the system property cmge.switch.url. */
    public String switchUrl() {
        return "http://127.0.0.1:" + getPort() + "/switchVerify.action";
    }

    public void stop() {
        server.stop(0);
    }

    private void answerSwitch(HttpExchange exchange) throws IOException {
        JSONObject request;
        try {
            request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            request = null;
        }
        if (request == null) {
            send(exchange, 400, "text/plain", "bad request");
            return;
        }
        String timesTp = request.getString("timesTp");
        String packageName = request.getString("packageName");
        String os = request.getString("os");
        String sign = TAG + "#" + timesTp + "#" + os + "#" + packageName + "#";
        if (!md5(sign + "SWITCH_SIGN_SALT").equalsIgnoreCase(request.getString("md5str"))) {
            send(exchange, 403, "text/plain", "bad md5str");
            return;
        }
        int answerType = type;
        JSONObject answer = new JSONObject();
        answer.put("timesTp", timesTp);
        answer.put("packageName", packageName);
        answer.put("type", answerType);
        answer.put("md5str", md5(sign + answerType + "#" + salt));
        answer.put("customerUrl", customerUrl != null ? customerUrl : "http://127.0.0.1:" + getPort() + "/kf?data=");
        send(exchange, 200, "application/json", answer.toJSONString());
    }

    private static void send(HttpExchange exchange, int code, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        SwitchServer server = new SwitchServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        if (args.length > 1) {
            server.type = Integer.parseInt(args[1]);
        }
        System.out.println("switch server: " + server.switchUrl());
    }
}
