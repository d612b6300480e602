package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldevik.sdk.plug.SlyxServicerActivity;
import com.peldevik.sdk.plug.util.ConfigUtil;
import com.peldevik.sdk.plug.util.SdkInitializer;
import com.peldevik.sdk.plug.util.VerifyClient;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.Base64;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.SwitchServer;

/** The customer-service switch and page, driven as Lua drives them. */
@RunWith(RobolectricTestRunner.class)
public class CmgeManagerTest {

    /**
     * Handle Lua registers with lua_setCallBack. Every message Lua receives starts with it and a
     * space, e.g. "7 {...}".
     */
    private static final int LUA_FN = 7;

    private Application app;
    private SwitchServer server;

    @Before
    public void startGameAndServer() throws Exception {
        // Static state outlives a test in the same JVM, so it is reset here so that each test
        // inits from scratch.
        setStatic(CmgeManager.class, "thirdSwitch", 0);
        setStatic(VerifyClient.class, "instance", null);
        SdkInitializer.appContext = null;
        Cocos2dxLuaJavaBridge.received.clear();
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(AppActivity.class).setup();
        server = new SwitchServer(0);
        // Init finds the local server through this property. stopServer clears it so it cannot
        // reach a later test.
        System.setProperty("cmge.switch.url", server.switchUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("cmge.switch.url");
    }

    /**
     * Writes a static field, private or not. The field must be declared on owner itself, because
     * getDeclaredField does not look at superclasses.
     */
    static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Lua's calls: set the callback, init; returns what Lua receives. */
    private String initAsLua() throws InterruptedException {
        CmgeManager.lua_setCallBack(LUA_FN);
        CmgeManager.init("p1");
        // Init answers asynchronously. This polls for up to 15 s and idles the main looper every
        // 20 ms so that posted callbacks run.
        long end = System.currentTimeMillis() + 15000;
        while (Cocos2dxLuaJavaBridge.received.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If nothing arrived, this throws and fails the test. Removing the message lets a second
        // call in the same test read the next one.
        return Cocos2dxLuaJavaBridge.received.remove(0);
    }

    private SlyxServicerActivity openKeFu() {
        CmgeManager.openKeFu("u1", "acc1", "Hero", "Fairy", "op7");
        // This is null when openKeFu started nothing, which the failure test relies on.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SlyxServicerActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(SlyxServicerActivity.class, started).setup().get();
    }

    private static WebView webViewOf(SlyxServicerActivity page) {
        ViewGroup content = page.findViewById(android.R.id.content);
        // This depends on the page's layout: the WebView is the first child of the content's first
        // child.
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void initGivesTheServersTypeAndOpenKeFuOpensTheServicePage() throws Exception {
        assertEquals(LUA_FN + " {\"event\":\"onInitCallBack\",\"param\":\"1\"}", initAsLua());
        String customerUrl = "http://127.0.0.1:" + server.getPort() + "/kf?data=";
        assertEquals(customerUrl, ConfigUtil.getServiceUrl(app));

        String url = shadowOf(webViewOf(openKeFu())).getLastLoadedUrl();
        assertTrue(url, url.startsWith(customerUrl));
        // The data parameter is URL-encoded Base64 of UTF-8 JSON, so it is decoded in that reverse
        // order.
        byte[] json = Base64.getDecoder().decode(URLDecoder.decode(url.substring(customerUrl.length()), "utf-8"));
        JSONObject info = JSON.parseObject(new String(json, "utf-8"));
        assertEquals("u1", info.getJSONObject("userInfo").getString("userId"));
        assertEquals("acc1", info.getJSONObject("userInfo").getString("username"));
        assertEquals("Hero", info.getJSONObject("userInfo").getString("nick_name"));
        assertEquals(123, info.getJSONObject("gameInfo").getIntValue("id"));
        assertEquals("Fairy", info.getJSONObject("gameInfo").getString("game_name"));
        assertEquals("op7", info.getString("channelName"));
    }

    @Test
    public void aWrongSignatureOrNoServerFailsInitAndKeepsOpenKeFuShut() throws Exception {
        // With a different salt the server's signature no longer matches, so init must fail.
        server.salt = "OTHER_SALT";
        assertEquals(LUA_FN + " {\"event\":\"onInitFailCallBack\",\"param\":\"0\"}", initAsLua());
        CmgeManager.openKeFu("u1", "acc1", "Hero", "Fairy", "op7");
        assertNull(shadowOf(app).getNextStartedActivity());

        // With no server at all, init fails and the service url falls back to "".
        server.stop();
        assertEquals(LUA_FN + " {\"event\":\"onInitFailCallBack\",\"param\":\"0\"}", initAsLua());
        assertEquals("", ConfigUtil.getServiceUrl(app));
    }

    @Test
    public void servicePageWithoutAUrlToastsAndFinishes() throws Exception {
        // The switch succeeds but hands out an empty service url.
        server.customerUrl = "";
        assertEquals(LUA_FN + " {\"event\":\"onInitCallBack\",\"param\":\"1\"}", initAsLua());
        SlyxServicerActivity page = openKeFu();
        assertEquals("请初始化客服！", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void servicePageDialsTelLinksAndClosesOnTheHomeMarker() throws Exception {
        initAsLua();
        SlyxServicerActivity page = openKeFu();
        WebView webView = webViewOf(page);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Other links are loaded in the same WebView, so the override returns true.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1/faq"));
        assertEquals("http://127.0.0.1/faq", shadowOf(webView).getLastLoadedUrl());

        // A tel link goes to a dialer through ACTION_VIEW and leaves the page open.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:12345"));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals(Uri.parse("tel:12345"), dial.getData());
        assertFalse(page.isFinishing());

        // The home marker is not overridden: it clears the history and finishes the page.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://kf.vendor.example/wap/index"));
        assertTrue(shadowOf(webView).wasClearHistoryCalled());
        assertTrue(page.isFinishing());
    }
}
