package com.peldevik.overseas.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.peldevik.overseas.sdk.payment.CmgePayListener;
import com.peldevik.overseas.sdk.payment.PayActivity;
import com.peldevik.overseas.sdk.payment.PayCbJsInterface;
import com.peldevik.overseas.sdk.payment.WebViewActivity;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeListsResult;
import com.peldevik.overseas.sdk.payment.common.entity.PayCallbackInfo;
import com.peldevik.overseas.sdk.payment.common.views.PayWebView;
import com.peldevik.overseas.sdk.payment.googleplay.PurchaseActivity;
import com.peldevik.overseas.sdk.payment.googleplay.util.BillingHelper;
import com.solnonia.pt.gamecashflow.TWMGameCash;
import com.solnonia.pt.gamecashflow.model.Result;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.SdkServer;

/** The SDK's payment as a game calls it, against the stand-in server and the billing stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {

    final LoginScreensTest screens = new LoginScreensTest();
    SdkServer server;
    final CmgeSdkManager sdk = CmgeSdkManager.getInstance();
    final HashMap<String, String> order = new HashMap<String, String>();
    final List<PayCallbackInfo> results = new ArrayList<PayCallbackInfo>();
    final CmgePayListener listener = new CmgePayListener() {
        public void onPayFinish(PayCallbackInfo info) {
            results.add(info);
        }
    };

    @Before
    public void start() throws Exception {
        screens.start();
        server = screens.server;
        PayActivity.payListener = null;
        LoginScreensTest.set(BillingHelper.class, "payNext", false);
        TWMGameCash.setNextResult(Result.PAY_FAIL);
        order.put(CmgeSdkManager.EXTRA_TITLE, "60 gold");
        order.put(CmgeSdkManager.EXTRA_SERVERID, "s1");
        order.put(CmgeSdkManager.EXTRA_ROLEID, "r7");
        order.put(CmgeSdkManager.EXTRA_FEEPOINTID, "gold60");
        order.put(CmgeSdkManager.EXTRA_CALLBACKINFO, "cb-1");
    }

    @After
    public void stop() throws Exception {
        screens.stop();
    }

    PayActivity open() throws Exception {
        sdk.pay(screens.game, order, listener);
        return screens.next(PayActivity.class);
    }

    GridView grid(PayActivity pay) throws Exception {
        return (GridView) screens.view(pay, "cmge_paylist");
    }

    /** Taps the way to pay of that name in the pay list. */
    void pick(PayActivity pay, String name) throws Exception {
        GridView grid = grid(pay);
        for (int i = 0; i < grid.getCount(); i++) {
            if (name.equals(((ChargeListsResult) grid.getItemAtPosition(i)).getPaymentName())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                LoginScreensTest.idle();
                return;
            }
        }
        fail(name);
    }

    /** Taps OK on the result dialog that shows the text. */
    void confirm(String text) throws Exception {
        screens.click(screens.dialog(text).findViewById(screens.id("cmge_paysuccess_comfirm")));
    }

    /** The n-th charge result report (r=53) the server got. */
    JSONObject report(final int n) throws Exception {
        LoginScreensTest.await(new LoginScreensTest.Check() {
            public boolean done() {
                return server.chargeResults.size() >= n;
            }
        });
        return server.chargeResults.get(n - 1);
    }

    PayCallbackInfo result() throws Exception {
        LoginScreensTest.await(new LoginScreensTest.Check() {
            public boolean done() {
                return !results.isEmpty();
            }
        });
        return results.remove(0);
    }

    void networkOff() {
        shadowOf((ConnectivityManager) screens.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the script of the pay page the web view loaded, as the browser would. */
    void runPage(WebView web) throws Exception {
        String page = new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream().readAllBytes(),
                StandardCharsets.UTF_8);
        Matcher js = Pattern.compile("JsAndroid\\.callback\\(\"(\\w+)\", \"([^\"]*)\"\\)").matcher(page);
        Matcher href = Pattern.compile("location\\.href = \"([^\"]+)\"").matcher(page);
        if (js.find()) {
            ((PayCbJsInterface) shadowOf(web).getJavascriptInterface("JsAndroid")).callback(js.group(1), js.group(2));
        } else {
            assertTrue(page, href.find());
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, href.group(1));
        }
        LoginScreensTest.idle();
    }

    static void assertReport(JSONObject report, int type, String orderId, String status) {
        assertEquals(type, report.getIntValue("a"));
        assertEquals(orderId, report.getString("b"));
        assertEquals(status, report.getString("c"));
    }

    /** The game got the payment of its fee point, and the server the result of the second order. */
    void assertSecondOrderPaid(int type, String remark) throws Exception {
        PayCallbackInfo paid = result();
        assertEquals(0, paid.statusCode);
        assertEquals("gold60", paid.feePointId);
        assertReport(report(2), type, "ORD1002", "0");
        assertEquals(remark, report(2).getString("f"));
    }

    @Test
    public void payListsTheKnownChannelsAndBackGivesUp() throws Exception {
        PayActivity pay = open();
        GridView grid = grid(pay);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            names.add(((ChargeListsResult) grid.getItemAtPosition(i)).getPaymentName());
        }
        assertEquals(Arrays.asList("Google Play", "MyCard", "Game cash", "MOL", "BluePay", "PayPal", "Gash", "MOL Bill"),
                names);
        assertEquals("Choose how to pay", screens.text(pay, "cmge_paylist_des"));
        assertEquals("60 gold", screens.text(pay, "cmge_pay_title"));

        screens.click(pay, "cmge_pay_back");
        PayCallbackInfo back = result();
        assertEquals(-1, back.statusCode);
        assertEquals("Payment not completed", back.desc);
        assertEquals("gold60", back.feePointId);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void webChannelPaysOnItsPageAndReportsTheResult() throws Exception {
        PayActivity pay = open();
        pick(pay, "MyCard");
        WebViewActivity web = screens.next(WebViewActivity.class);
        WebView page = (WebView) screens.view(web, "cmge_pay_wv");
        assertEquals(server.url() + "/pay?order=ORD1001", shadowOf(page).getLastLoadedUrl());
        assertEquals("MyCard", screens.text(web, "cmge_pay_title"));
        runPage(page);
        assertTrue(web.isFinishing());
        confirm("Unpaid order ORD1001");
        assertReport(report(1), 105, "ORD1001", "-1");
        assertTrue(results.isEmpty());
        assertFalse(pay.isFinishing());

        server.payNextOrder();
        pick(pay, "MyCard");
        web = screens.next(WebViewActivity.class);
        runPage((WebView) screens.view(web, "cmge_pay_wv"));
        confirm("Payment succeeded");
        assertEquals(0, result().statusCode);
        assertTrue(pay.isFinishing());
        assertReport(report(2), 105, "ORD1002", "0");
    }

    @Test
    public void cancellingAPayPageWhileItLoadsReportsTheCancel() throws Exception {
        PayActivity pay = open();
        ShadowDialog.getLatestDialog().cancel();
        LoginScreensTest.idle();
        assertEquals(-1, result().statusCode);
        assertTrue(pay.isFinishing());

        pay = open();
        pick(pay, "MyCard");
        WebViewActivity web = screens.next(WebViewActivity.class);
        ShadowDialog.getLatestDialog().cancel();
        LoginScreensTest.idle();
        assertTrue(web.isFinishing());
        assertReport(report(1), 105, "ORD1001", "-1");
        assertTrue(results.isEmpty());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void embeddedWebPayLandsOnTheResultHost() throws Exception {
        server.payChannels.put(109, "Web pay");
        server.payPageOnly = 1;
        server.payNextOrder();
        final LinearLayout content = (LinearLayout) screens.view(open(), "cmge_webview_content");
        LoginScreensTest.await(new LoginScreensTest.Check() {
            public boolean done() {
                return shadowOf(((PayWebView) content.getChildAt(0)).webView).getLastLoadedUrl() != null;
            }
        });
        runPage(((PayWebView) content.getChildAt(0)).webView);
        confirm("Payment succeeded");
        assertEquals(0, result().statusCode);
        assertReport(report(1), 109, "ORD1001", "0");
    }

    @Test
    public void embeddedWebPayWithoutANetworkSaysSo() throws Exception {
        server.payChannels.put(109, "Web pay");
        server.payPageOnly = 1;
        networkOff();
        open();
        assertEquals("No network connection", screens.toast());
        assertTrue(server.orders.isEmpty());
    }

    @Test
    public void googlePlayIsUnpaidUnlessTheStandInPays() throws Exception {
        PayActivity pay = open();
        pick(pay, "Google Play");
        PurchaseActivity purchase = screens.next(PurchaseActivity.class);
        confirm("The purchase failed");
        assertTrue(purchase.isFinishing());
        assertReport(report(1), 51, "ORD1001", "-1");
        screens.click(pay, "cmge_pay_back");
        assertEquals(-1, result().statusCode);

        pay = open();
        BillingHelper.payNextPurchase();
        pick(pay, "Google Play");
        purchase = screens.next(PurchaseActivity.class);
        final Collection<?> owned = (Collection<?>) LoginScreensTest.get(LoginScreensTest.get(purchase, "billingHelper"), "owned");
        confirm("Payment succeeded");
        LoginScreensTest.await(new LoginScreensTest.Check() {
            public boolean done() {
                return owned.isEmpty();
            }
        });
        assertSecondOrderPaid(51, "GPA");
    }

    @Test
    public void gameCashIsUnpaidUnlessTheStandInPays() throws Exception {
        PayActivity pay = open();
        pick(pay, "Game cash");
        confirm("The purchase failed");
        assertReport(report(1), 61, "ORD1001", "-1");
        assertTrue(results.isEmpty());

        TWMGameCash.setNextResult(Result.PAY_SUCCESS);
        pick(pay, "Game cash");
        confirm("Payment succeeded");
        assertSecondOrderPaid(61, "TWM-ORD1002");
    }

    @Test
    public void gameCashOrderRefusedShowsWhy() throws Exception {
        PayActivity pay = open();
        grid(pay);
        server.payChannels.remove(61);   // listed, but no longer open when the order is asked
        pick(pay, "Game cash");
        confirm("This way to pay is not open");
        assertTrue(results.isEmpty());
    }

    @Test
    public void singleGamePayLogsInFirstAndNeedsANetwork() throws Exception {
        sdk.singleGamePay(screens.game, order, listener);
        screens.skipAd();
        screens.next(PayActivity.class);
        assertTrue(server.received.contains(5));

        sdk.singleGamePay(screens.game, order, listener);
        assertEquals(PayActivity.class.getName(), shadowOf(screens.app).getNextStartedActivity().getComponent().getClassName());

        networkOff();
        sdk.singleGamePay(screens.game, order, listener);
        PayCallbackInfo offline = result();
        assertEquals(-1, offline.statusCode);
        assertEquals("No network connection", offline.desc);
    }
}
