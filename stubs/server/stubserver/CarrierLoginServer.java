/*
 * Stand-in for the carrier login SDK's login server (com.solnonia.login.Request POSTs to it; its
 * host is meta-data com.solnonia.login.ProductionServerUrl). One path per request behaviour takes
 * form fields and answers one JSON object: returnCode ("0000" OK, "1002" login failed, "1001" user
 * not legal, "9000" refused), returnDesc and the fields the SDK reads. Members, auth codes and the
 * SMS codes it "texts" (kept in smsSent, and printed) live in memory. It asks neither the SSO app
 * nor Facebook about a token: a token stands for the identity that presents it.
 * Run alone: java stubserver.CarrierLoginServer <port>
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CarrierLoginServer {

    public static class Member {
        public String userId;
        public String userName;
        public String identityId;
        public String phone;
        public boolean disabled;
        boolean firstTime;
    }

    /** Members by identity: "<identityType>:<token>". */
    public final Map<String, Member> members = Collections.synchronizedMap(new HashMap<String, Member>());
    /** Live auth codes and the user each belongs to; a logout removes one. */
    public final Map<String, String> authCodes = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<String, Long> codeIssued = new HashMap<String, Long>();
    /** The last SMS code texted to each phone number: what its owner reads. */
    public final Map<String, String> smsSent = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<String, String> phoneToVerify = new HashMap<String, String>();
    /** Caller addresses on the carrier's own network: IS_NET_IN answers isTWM "Y" to them. */
    public final Set<String> carrierAddresses = new HashSet<String>();
    public volatile long authCodeLifetimeMillis = 24L * 60 * 60 * 1000;

    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private int nextId = 1;

    public CarrierLoginServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = readForm(exchange.getRequestBody());
                String reply;
                synchronized (CarrierLoginServer.this) {
                    reply = answer(exchange.getRequestURI().getPath(), form,
                            exchange.getRemoteAddress().getAddress().getHostAddress());
                }
                byte[] body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void disable(String userId) {
        for (Member member : members.values()) {
            if (userId.equals(member.userId)) {
                member.disabled = true;
            }
        }
    }

    private String answer(String path, Map<String, String> form, String address) {
        String identity = form.get("identityType") + ":" + form.get("token");
        Member member = members.get(identity);
        String userId = form.get("userId");
        if ("/isNetIn".equals(path)) {
            return reply("0000", "OK", "isTWM", carrierAddresses.contains(address) ? "Y" : "N");
        } else if ("/startLogin".equals(path)) {
            if (!"TWM".equals(form.get("identityType")) && !"FB".equals(form.get("identityType"))) {
                return reply("1002", "無效的登入憑證");
            }
            if (member == null) {
                member = new Member();
                member.identityId = form.get("identityType") + "-" + nextId;
                member.userName = "member" + nextId++;
                if ("TWM".equals(form.get("identityType"))) {
                    newUserId(member);
                }
                members.put(identity, member);
            }
            String status = member.disabled ? "0" : member.userId == null ? "1" : "2";
            String authCode = null;
            boolean firstTime = false;
            if ("2".equals(status)) {
                authCode = UUID.randomUUID().toString();
                authCodes.put(authCode, member.userId);
                codeIssued.put(authCode, System.currentTimeMillis());
                firstTime = member.firstTime;
                member.firstTime = false;
            }
            return reply("0000", "OK", "userStatus", status, "userId", member.userId, "userName", member.userName,
                    "identityId", member.identityId, "authCode", authCode, "isFirstTime", firstTime);
        } else if ("/verifyAuthCode".equals(path)) {
            if (member == null || userId == null || !userId.equals(member.userId)) {
                return reply("1001", "會員與登入憑證不符");
            }
            String code = form.get("authCode");
            boolean live = userId.equals(authCodes.get(code))
                    && System.currentTimeMillis() - codeIssued.get(code) < authCodeLifetimeMillis;
            return reply("0000", "OK", "isAuthenticated", live && !member.disabled ? "Y" : "N",
                    "forceLogout", member.disabled ? "Y" : "N");
        } else if ("/logout".equals(path)) {
            if (member != null && userId != null && userId.equals(member.userId)
                    && userId.equals(authCodes.get(form.get("authCode")))) {
                authCodes.remove(form.get("authCode"));
            }
            return reply("0000", "OK");
        } else if ("/entryPhone".equals(path)) {
            String phone = form.get("phone");
            if (member == null || member.userId != null) {
                return reply("9000", "不需要驗證手機");
            }
            if (phone == null || !phone.matches("\\d{8,15}")) {
                return reply("9000", "手機號碼格式錯誤");
            }
            String sms = String.format("%06d", random.nextInt(1000000));
            smsSent.put(phone, sms);
            phoneToVerify.put(identity, phone);
            System.out.println("SMS to " + phone + ": " + sms);
            return reply("0000", "OK");
        } else if ("/verifySms".equals(path)) {
            String phone = phoneToVerify.get(identity);
            if (member == null || phone == null || !smsSent.get(phone).equals(form.get("smsCode"))) {
                return reply("9000", "驗證碼錯誤");
            }
            phoneToVerify.remove(identity);
            member.phone = phone;
            newUserId(member);
            return reply("0000", "OK");
        }
        return null;
    }

    private void newUserId(Member member) {
        member.userId = String.format("U%05d", nextId++);
        member.firstTime = true;
    }

    /** {"returnCode":code,"returnDesc":desc, name:value...}; values are text, booleans or null. */
    private static String reply(String code, String desc, Object... fields) {
        StringBuilder json = new StringBuilder("{\"returnCode\":\"" + code + "\",\"returnDesc\":" + quote(desc));
        for (int i = 0; i < fields.length; i += 2) {
            Object value = fields[i + 1];
            json.append(",\"").append(fields[i]).append("\":")
                    .append(value instanceof String ? quote((String) value) : String.valueOf(value));
        }
        return json.append('}').toString();
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        CarrierLoginServer server = new CarrierLoginServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("carrier login server at " + server.url());
    }
}
