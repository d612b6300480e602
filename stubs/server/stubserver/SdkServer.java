/*
 * Stand-in for the login and payment SDK's server (com.peldevik.overseas.sdk: GzipHttpClient posts
 * to http://lo.sdkserver.example/a and http://c.sdkserver.example/a). POST /a?v=51228&r=<code>&z=<uuid>
 * carries gzip(AES(JSON)) with the client's key, and the reply is encoded the same way; sections and
 * one-letter keys as the client reads them. It serves the game login (r=1) from its own settings,
 * account names (2), logins of its own accounts and of third-party ids (3), registration (4),
 * one-key accounts (5), password changes (7), e-mail binding and password mails (8), valid users
 * (12), role records (66) and ad status reports (71); the pay list (51) from its own settings, orders
 * (52) and their result reports (53); accounts, sessions, orders and what it was sent are kept in
 * memory. GET /ad.png is the ad image, GET /terms the terms page, GET /pay?order=<id> the web pay
 * page of an order: it stands in for the pay channels' sites and reports the order unpaid unless a
 * test has called payNextOrder before the order was made.
 * Run alone (with target/test-classes and fastjson on the class path):
 * java stubserver.SdkServer <port>
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class SdkServer {

    /** The protocol's AES key, as the client (AesCipher) uses it. */
    static final String KEY = "YOUR_AES_KEY_16B";

    public static class Account {
        public String name;
        public String password;
        public String email = "";
        public int userId;
        /** "own", or the platform of a third-party id ("facebook", "google", "vk", "twitter"). */
        public String platform = "own";
    }

    // settings of the game login (r=1) and of the logins' UserLoginCommon section
    public String qq = "800000001";
    public String supportEmail = "service@sdkserver.example";
    public String supportPhone = "+886-2-0000-0001";
    public String termsUrl;
    /** GameLoginResp.v: non-zero shows the SDK's logo and the terms row. */
    public int logo = 1;
    public String facebookAppId = "fb-app-1";
    public String googleSignInId = "google-client-1";
    public String vkAppId = "vk-app-1";
    public String twitterKey = "twitter-key-1";
    public String twitterSecret = "twitter-secret-1";
    public String adImageUrl;
    public String adClickUrl = "http://www.sdkserver.example/event";
    /** Customer-service web page (UserLoginCommon.b); empty: the hotline and e-mail view. */
    public String serviceUrl = "";
    /** Key of the login signs: md5(userId + timestamp + signKey). */
    public String signKey = "sdk-sign-key";

    // settings of the pay list (r=51) and of orders (r=52)
    /** ChargeStyleResp.a: the help text above the ways to pay; "" hides it. */
    public String payHelp = "Choose how to pay";
    /** ChargeStyleResp.e: 0 lists the ways to pay, any other value shows only the web page of 109. */
    public int payPageOnly = 0;
    /** The ways to pay, id to name, in the order r=51 lists them. */
    public final Map<Integer, String> payChannels = new LinkedHashMap<Integer, String>();
    /** Rebate ribbons by channel id (ChargeListsResult.m). */
    public final Map<Integer, String> payRebates = new HashMap<Integer, String>();
    /** The carrier game cash's pay code that orders of channel 61 carry (ChargeResp.l). */
    public String gameCashPayCode = "TWM-GOLD-01";

    {
        payChannels.put(51, "Google Play");
        payChannels.put(105, "MyCard");
        payChannels.put(61, "Game cash");
        payChannels.put(106, "MOL");
        payChannels.put(107, "BluePay");
        payChannels.put(110, "PayPal");
        payChannels.put(111, "Gash");
        payChannels.put(112, "MOL Bill");
        payChannels.put(56, "MyCard in-game card");
        payRebates.put(105, "+10%");
    }

    /** Accounts by lower-cased name; third-party ones by "<platform>:<id>". */
    public final Map<String, Account> accounts = Collections.synchronizedMap(new HashMap<String, Account>());
    /** Sessions: hash to account name key. */
    public final Map<String, String> sessions = Collections.synchronizedMap(new HashMap<String, String>());
    /** Sent to the player: e-mail address to reset mails (r=8, kind 5). */
    public final List<String> mailsSent = Collections.synchronizedList(new ArrayList<String>());
    /** Account names reported as valid users (r=12). */
    public final List<String> validUsers = Collections.synchronizedList(new ArrayList<String>());
    /** Role records (r=66): the Pay section as sent, plus "account" when the session is known. */
    public final List<JSONObject> roleRecords = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Ad status reports (r=71): the AdSplashPic section as sent. */
    public final List<JSONObject> adReports = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Orders (r=52) by id: the Pay and Charge sections as sent, "account" when the session is known, "paid". */
    public final Map<String, JSONObject> orders = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
    /** Charge result reports (r=53): the ChargeResult section as sent. */
    public final List<JSONObject> chargeResults = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** Request codes in the order they came. */
    public final List<Integer> received = Collections.synchronizedList(new ArrayList<Integer>());

    private final HttpServer server;
    private int nextUserId = 10001;
    private boolean payNext = false;

    public SdkServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        termsUrl = url() + "/terms";
        adImageUrl = url() + "/ad.png";
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body;
                int status = 200;
                try {
                    String path = exchange.getRequestURI().getPath();
                    if ("/ad.png".equals(path)) {
                        body = adImage();
                    } else if ("/terms".equals(path)) {
                        body = "<html><body>Terms of service</body></html>".getBytes(StandardCharsets.UTF_8);
                    } else if ("/pay".equals(path)) {
                        body = payPage(query(exchange.getRequestURI().getRawQuery(), "order"));
                    } else if ("/a".equals(path) && "POST".equals(exchange.getRequestMethod())) {
                        String r = query(exchange.getRequestURI().getRawQuery(), "r");
                        JSONObject request = JSON.parseObject(new String(crypt(Cipher.DECRYPT_MODE,
                                gunzip(exchange.getRequestBody())), StandardCharsets.UTF_8));
                        JSONObject reply;
                        synchronized (SdkServer.this) {
                            received.add(Integer.valueOf(r));
                            reply = answer(Integer.parseInt(r), request);
                        }
                        body = reply == null ? null : gzip(crypt(Cipher.ENCRYPT_MODE,
                                reply.toJSONString().getBytes(StandardCharsets.UTF_8)));
                    } else {
                        body = null;
                    }
                } catch (Exception e) {
                    body = null;
                    status = 400;
                }
                if (body == null) {
                    status = status == 200 ? 404 : status;
                    body = new byte[0];
                }
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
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

    /** Adds an own account (as a registration would). */
    public synchronized Account addAccount(String name, String password) {
        Account account = new Account();
        account.name = name;
        account.password = password;
        account.userId = nextUserId++;
        accounts.put(name.toLowerCase(), account);
        return account;
    }

    /** The reply to one request (r), or null for a code this server does not serve. */
    protected JSONObject answer(int r, JSONObject request) {
        switch (r) {
            case 1:
                return gameLogin();
            case 2:
                return section(result(0, "OK"), "GenerateAccountResp", "a", freeName());
            case 3:
                return userLogin(request.getJSONObject("UserLogin"));
            case 4:
                return register(request.getJSONObject("UserReg"));
            case 5:
                return oneKey();
            case 7:
                return modifyPassword(request.getJSONObject("UpdatePwd"), request.getJSONObject("Session"));
            case 8:
                return bind(request.getJSONObject("BindInfo"), request.getJSONObject("Session"));
            case 12:
                Account user = sessionAccount(request.getJSONObject("Session"));
                if (user == null) {
                    return result(1, "Not logged in");
                }
                validUsers.add(user.name);
                return result(0, "OK");
            case 51:
                return payList();
            case 52:
                return order(request.getJSONObject("Pay"), request.getJSONObject("Charge"), request.getJSONObject("Session"));
            case 53:
                chargeResults.add(request.getJSONObject("ChargeResult"));
                return result(0, "OK");
            case 66:
                JSONObject role = request.getJSONObject("Pay");
                Account player = sessionAccount(request.getJSONObject("Session"));
                if (player != null) {
                    role.put("account", player.name);
                }
                roleRecords.add(role);
                return result(0, "OK");
            case 71:
                adReports.add(request.getJSONObject("AdSplashPic"));
                return result(0, "OK");
            default:
                return null;
        }
    }

    /** Only for tests: the pay page of the next order (r=52) reports it paid. */
    public synchronized void payNextOrder() {
        payNext = true;
    }

    private JSONObject payList() {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Map.Entry<Integer, String> channel : payChannels.entrySet()) {
            JSONObject item = new JSONObject();
            item.put("a", channel.getKey());
            item.put("b", channel.getValue());
            item.put("m", payRebates.containsKey(channel.getKey()) ? payRebates.get(channel.getKey()) : "");
            list.add(item);
        }
        return section(result(0, "OK"), "ChargeStyleResp", "a", payHelp, "b", JSON.toJSONString(list), "e", payPageOnly);
    }

    /**
     * A new order of a listed channel: its id; for Google Play (51) the sku (the fee point) and the
     * payload as JSON text; for game cash (61) the pay code; for the web channels the pay page.
     */
    private JSONObject order(JSONObject pay, JSONObject charge, JSONObject session) {
        int type = pay.getIntValue("f");
        if (!payChannels.containsKey(type)) {
            return result(7, "This way to pay is not open");
        }
        String id = "ORD" + (orders.size() + 1001);
        JSONObject order = new JSONObject();
        order.put("Pay", pay);
        order.put("Charge", charge);
        Account account = sessionAccount(session);
        if (account != null) {
            order.put("account", account.name);
        }
        order.put("paid", payNext);
        payNext = false;
        orders.put(id, order);
        JSONObject resp = new JSONObject();
        resp.put("a", id);
        if (type == 51) {
            JSONObject token = new JSONObject();
            token.put("a", id);
            token.put("b", charge.getString("c"));
            token.put("c", "payload-" + id);
            resp.put("j", token.toJSONString());
        } else if (type == 61) {
            resp.put("l", gameCashPayCode);
        } else {
            resp.put("u", url() + "/pay?order=" + id);
        }
        JSONObject reply = result(0, "OK");
        reply.put("ChargeResp", resp);
        return reply;
    }

    /**
     * The web pay page of an order: it reports the result through the client's JsAndroid bridge,
     * or, for the embedded channel 109, by landing on the client's result host.
     */
    private byte[] payPage(String id) {
        JSONObject order = id == null ? null : orders.get(id);
        if (order == null) {
            return null;
        }
        boolean paid = order.getBooleanValue("paid");
        String script = order.getJSONObject("Pay").getIntValue("f") == 109
                ? "location.href = \"http://kf.shengli.com/wap/" + (paid ? "success" : "failed") + "?order=" + id + "\";"
                : "JsAndroid.callback(\"" + (paid ? "SUCCESS" : "FAILED") + "\", \"" + (paid ? "Paid" : "Unpaid")
                        + "%20order%20" + id + "\");";
        return ("<html><body><p>Order " + id + "</p><script>" + script + "</script></body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private JSONObject gameLogin() {
        JSONObject resp = new JSONObject();
        resp.put("a", qq);
        resp.put("b", supportEmail);
        resp.put("c", supportPhone);
        resp.put("g", termsUrl);
        resp.put("v", logo);
        putSection(resp, "k", "a", facebookAppId, null, null);
        putSection(resp, "ae", "a", googleSignInId, null, null);
        putSection(resp, "l", "a", vkAppId, null, null);
        putSection(resp, "ar", "a", twitterKey, "b", twitterSecret);
        putSection(resp, "aq", "a", adImageUrl, "b", adClickUrl);
        JSONObject reply = result(0, "OK");
        reply.put("GameLoginResp", resp);
        return reply;
    }

    private JSONObject userLogin(JSONObject login) {
        String name = login.getString("a");
        int type = login.getIntValue("c");
        if (name == null || name.isEmpty()) {
            return result(1, "Please enter an account");
        }
        Account account;
        boolean first = false;
        if (type == 1) {
            account = accounts.get(name.toLowerCase());
            if (account == null) {
                return result(2, "No such account");
            }
            if (!account.password.equals(login.getString("b"))) {
                return result(3, "Wrong password");
            }
        } else {
            String platform = type == 4 || type == 10 ? "facebook" : type == 5 ? "vk" : type == 6 ? "google"
                    : type == 9 ? "twitter" : null;
            if (platform == null) {
                return result(4, "Unknown login type");
            }
            account = accounts.get(platform + ":" + name);
            if (account == null) {
                first = true;
                account = new Account();
                account.name = platform + "_" + name;
                account.password = "";
                account.platform = platform;
                account.userId = nextUserId++;
                accounts.put(platform + ":" + name, account);
            }
        }
        JSONObject reply = login(account, "UserLoginResp");
        reply.getJSONObject("UserLoginResp").put("d", first ? 1 : 0);
        return reply;
    }

    private JSONObject register(JSONObject reg) {
        String name = reg.getString("a");
        String password = reg.getString("b");
        if (name == null || name.isEmpty() || password == null || password.isEmpty()) {
            return result(1, "Please enter an account and a password");
        }
        if (accounts.containsKey(name.toLowerCase())) {
            return result(5, "This account name is taken");
        }
        return login(addAccount(name, password), "UserRegResp");
    }

    private JSONObject oneKey() {
        Account account = addAccount(freeName(), UUID.randomUUID().toString().substring(0, 8));
        long now = System.currentTimeMillis();
        return section(login(account, null), "OneKeyGameResp", "a", account.name, "b", account.password,
                "c", String.valueOf(account.userId), "d", now, "e", sign(account, now));
    }

    private JSONObject modifyPassword(JSONObject update, JSONObject session) {
        Account account = accounts.get(String.valueOf(update.getString("a")).toLowerCase());
        if (account == null || !account.password.equals(update.getString("b"))) {
            return result(3, "Wrong account or password");
        }
        account.password = update.getString("c");
        return withSession(result(0, "OK"), account, session);
    }

    private JSONObject bind(JSONObject bind, JSONObject session) {
        String email = bind.getString("b");
        if (bind.getIntValue("d") == 5) {
            for (Account account : accounts.values()) {
                if (account.email.equalsIgnoreCase(email)) {
                    mailsSent.add(email);
                    return result(0, "OK");
                }
            }
            return result(6, "No account has this e-mail");
        }
        Account account = accounts.get(String.valueOf(bind.getString("a")).toLowerCase());
        if (account == null || !account.password.equals(bind.getString("e"))) {
            return result(3, "Wrong account or password");
        }
        for (Account other : accounts.values()) {
            if (other != account && other.email.equalsIgnoreCase(email)) {
                return result(435, "This e-mail is bound to another account");
            }
        }
        account.email = email;
        return withSession(result(0, "OK"), account, session);
    }

    /**
     * Result, a new session and the UserLoginCommon section of a login; and, when a section name is
     * given, that section with the user id, the time and their sign.
     */
    private JSONObject login(Account account, String section) {
        JSONObject reply = section(withSession(result(0, "OK"), account, null), "UserLoginCommon", "b", serviceUrl);
        long now = System.currentTimeMillis();
        return section == null ? reply
                : section(reply, section, "a", String.valueOf(account.userId), "b", now, "c", sign(account, now));
    }

    /** Adds the Session section: the caller's session when it is this account's, else a new one. */
    protected JSONObject withSession(JSONObject reply, Account account, JSONObject session) {
        String hash = session == null ? null : session.getString("h");
        if (hash == null || !key(account).equals(sessions.get(hash))) {
            hash = UUID.randomUUID().toString().replace("-", "");
            sessions.put(hash, key(account));
        }
        JSONObject s = new JSONObject();
        s.put("a", account.name);
        s.put("b", "refresh-" + hash.substring(0, 8));
        s.put("c", account.userId);
        s.put("d", account.name);
        s.put("e", 0);
        s.put("f", account.email);
        s.put("h", hash);
        reply.put("Session", s);
        return reply;
    }

    protected Account sessionAccount(JSONObject session) {
        String key = session == null ? null : sessions.get(session.getString("h"));
        return key == null ? null : accounts.get(key);
    }

    private static String key(Account account) {
        return "own".equals(account.platform) ? account.name.toLowerCase()
                : account.platform + ":" + account.name.substring(account.platform.length() + 1);
    }

    private String freeName() {
        int n = nextUserId;
        while (accounts.containsKey("player" + n)) {
            n++;
        }
        return "player" + n;
    }

    private String sign(Account account, long time) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    (account.userId + "" + time + signKey).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject result(int code, String message) {
        return section(new JSONObject(), "Result", "a", code, "b", message);
    }

    static JSONObject section(JSONObject reply, String name, Object... pairs) {
        JSONObject s = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            s.put((String) pairs[i], pairs[i + 1]);
        }
        reply.put(name, s);
        return reply;
    }

    private static void putSection(JSONObject parent, String name, String k1, String v1, String k2, String v2) {
        if (v1 != null && !v1.isEmpty()) {
            JSONObject s = new JSONObject();
            s.put(k1, v1);
            if (k2 != null) {
                s.put(k2, v2);
            }
            parent.put(name, s);
        }
    }

    private static byte[] adImage() throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, 0x8E24AA);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static byte[] crypt(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(mode, new SecretKeySpec(KEY.getBytes("ASCII"), "AES"));
        return cipher.doFinal(data);
    }

    static byte[] gunzip(InputStream in) throws IOException {
        return new GZIPInputStream(in).readAllBytes();
    }

    static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        GZIPOutputStream out = new GZIPOutputStream(bytes);
        out.write(data);
        out.close();
        return bytes.toByteArray();
    }

    private static String query(String query, String name) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        SdkServer server = new SdkServer(Integer.parseInt(args[0]));
        System.out.println("SDK server at " + server.url() + "/a");
    }
}
