package org.cocos2dx.lua.webURL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.net.URLEncoder;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.FtToolsManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The in-app web page that Lua opens with FtToolsManager.loadWebURL. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    private AppActivity game;
    private WebActivity page;
    private WebLayout layout;
    private WebView webView;
    private WebViewClient client;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private static String withTitle(String url, String json) throws Exception {
        return url + "?from=game&extend_params=" + URLEncoder.encode(Base64.encodeToString(json.getBytes("utf-8"), Base64.NO_WRAP), "utf-8");
    }

    private void open(String url) {
        FtToolsManager.loadWebURL(url);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        page = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        layout = (WebLayout) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        webView = layout.getWebView();
        client = shadowOf(webView).getWebViewClient();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    private void load(String url) {
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
    }

    private static String titleText(WebLayout layout) {
        return ((TextView) ((android.view.ViewGroup) layout.getChildAt(0)).getChildAt(2)).getText().toString();
    }

    @Test
    public void pageTakesItsTitleBarFromExtendParamsAndCloseFinishes() throws Exception {
        String url = withTitle("http://127.0.0.1:1/shop", "{\"title\":\"Shop\",\"leftButton\":{\"style\":2},\"rightButton\":{\"style\":5}}");
        open(url);
        load(url);
        assertEquals("Shop", titleText(layout));
        assertEquals(View.GONE, layout.getBackView().getVisibility());
        assertEquals(View.VISIBLE, layout.getCloseView().getVisibility());
        ImageView right = layout.getRightImageView();
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(page.getResources().getIdentifier("yz_ic_web_share", "drawable", page.getPackageName()),
                shadowOf(right.getDrawable()).getCreatedFromResId());

        layout.getCloseView().performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aRightButtonWithoutStyleOnTheFirstPageIsHidden() throws Exception {
        String url = withTitle("http://127.0.0.1:1/help", "{\"title\":\"Help\",\"rightButton\":{\"text\":\"Pay\"}}");
        open(url);
        load(url);
        assertEquals("Help", titleText(layout));
        assertEquals(View.GONE, layout.getRightImageView().getVisibility());
    }

    @Test
    public void withHistoryBackShowsAndGoesBack() {
        open("http://127.0.0.1:1/a");
        shadowOf(webView).pushEntryToHistory("http://127.0.0.1:1/a");
        load("http://127.0.0.1:1/a");
        assertEquals(View.GONE, layout.getBackView().getVisibility());

        shadowOf(webView).pushEntryToHistory("http://127.0.0.1:1/b");
        load("http://127.0.0.1:1/b");
        assertEquals(View.VISIBLE, layout.getBackView().getVisibility());
        assertEquals(View.VISIBLE, layout.getCloseView().getVisibility());
        layout.getBackView().performClick();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
    }

    @Test
    public void anErrorShowsTheErrorViewAndRefreshReloads() {
        open("http://127.0.0.1:1/a");
        client.onReceivedError(webView, WebViewClient.ERROR_CONNECT, "refused", "http://127.0.0.1:1/a");
        WebErrorLayout error = layout.getErrorLayout();
        assertEquals(View.VISIBLE, error.getVisibility());
        webView.loadUrl("about:blank");
        ((Button) error.getChildAt(1)).performClick();
        assertEquals("http://127.0.0.1:1/a", shadowOf(webView).getLastLoadedUrl());
        load("http://127.0.0.1:1/a");
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void closeWinFinishesAndPaySchemesGoToAnOutsideApp() {
        open("http://127.0.0.1:1/a");
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:1/b"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1"));
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse("weixin://wap/pay?prepayid=1"), outside.getData());
        assertFalse(page.isFinishing());
        shadowOf(page.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "mqqapi://forward/url?src_type=web"));
        assertFalse(page.isFinishing());

        assertTrue(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1:1/closeWin"));
        assertTrue(page.isFinishing());
    }
}
