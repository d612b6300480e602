package com.solnonia.login;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.solnonia.login.constant.IdentityType;
import com.solnonia.login.listener.LoginCallback;
import com.solnonia.login.model.AccessToken;
import com.solnonia.login.model.TWMLoginData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import stubserver.CarrierLoginServer;

@RunWith(RobolectricTestRunner.class)
public class TWMSessionTest {

    private CarrierLoginServer server;
    private Application app;
    private Activity host;
    private TWMSession session;

    static class Recorder implements LoginCallback {
        final List<String> calls = new ArrayList<String>();
        TWMLoginData data;

        @Override
        public void onComplete(TWMLoginData data) {
            this.data = data;
            calls.add("complete " + data.getRetCode());
        }

        @Override
        public void onError(int errorType, String errorDescription, Throwable t) {
            calls.add("error " + errorType + " " + errorDescription);
        }

        @Override
        public void onLogout(int retCode) {
            calls.add("logout " + retCode);
        }
    }

    /** The session keeps its first context in a static field: a new one each test, as at an app start. */
    @Before
    public void startSession() throws Exception {
        // Port 0 lets the system pick a free port; the URL goes to Request through a system
        // property that stop clears.
        server = new CarrierLoginServer(0);
        System.setProperty(Request.SERVER_URL_PROPERTY, server.url());
        Field staticContext = TWMSession.class.getDeclaredField("staticContext");
        staticContext.setAccessible(true);
        staticContext.set(null, null);
        app = RuntimeEnvironment.getApplication();
        // Login checks the INTERNET permission, so it is granted here and denied in one test.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        session = new TWMSession(host);
        TWMSession.setActiveSession(session);
    }

    @After
    public void stopServer() {
        System.clearProperty(Request.SERVER_URL_PROPERTY);
        server.stop();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // The short sleep gives worker threads time to post their replies before the next pass.
        Thread.sleep(10);
    }

    /** Runs the main looper (worker threads post their replies to it) until the callback is answered. */
    private static void await(Recorder recorder) throws InterruptedException {
        // The 10 second cap makes a missing reply fail the assertions instead of hanging the test.
        for (long end = System.currentTimeMillis() + 10000; recorder.calls.isEmpty() && System.currentTimeMillis() < end; ) {
            idle();
        }
    }

    /** Starts the next screen the session opened on the host activity; it must be of the given type. */
    private <T extends Activity> ActivityController<T> next(Class<T> type) throws InterruptedException {
        ShadowActivity.IntentForResult started = null;
        for (long end = System.currentTimeMillis() + 10000; started == null && System.currentTimeMillis() < end; ) {
            idle();
            started = shadowOf(host).getNextStartedActivityForResult();
        }
        Intent intent = started.intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built with the intent the session sent, so the screen sees its extras.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** login, then the carrier button on the login screen. */
    private Recorder ssoLogin() throws InterruptedException {
        Recorder recorder = new Recorder();
        // login gives null here; the result comes through the callback.
        assertNull(session.login(host, recorder));
        next(LoginActivity.class).get().findViewById(4).performClick();
        await(recorder);
        return recorder;
    }

    @Test
    public void loginWithTheCarrierSsoGivesTheMember() throws Exception {
        Recorder recorder = ssoLogin();

        assertEquals(asList("complete 0"), recorder.calls);
        String userId = server.members.values().iterator().next().userId;
        assertEquals(userId, recorder.data.getUserId());
        assertEquals(IdentityType.TWM, recorder.data.getIdentityType());
        assertTrue(recorder.data.isFirstTime());
        assertTrue(server.authCodes.containsKey(recorder.data.getAuthCode()));
        assertEquals(userId, session.getUserId());
        assertTrue(session.isLogin());
        assertEquals(recorder.data.getAuthCode(), session.getLoginData().getAuthCode());
    }

    @Test
    public void loginWithFacebookGoesThroughPhoneAndSms() throws Exception {
        Recorder recorder = new Recorder();
        session.login(host, recorder);
        next(LoginActivity.class).get().findViewById(5).performClick();
        idle();
        WebDialog dialog = (WebDialog) ShadowDialog.getLatestDialog();
        ShadowWebView webView = shadowOf(dialog.webView);
        assertTrue(webView.getLastLoadedUrl().startsWith("https://www.facebook.com/dialog/oauth?"));
        // The redirect's fragment hands the token to the session, which goes on to the phone
        // screen.
        webView.getWebViewClient().shouldOverrideUrlLoading(dialog.webView,
                "https://api.login.example/facebooklogined#access_token=fb-token&expires_in=3600");

        EntryPhoneActivity phone = next(EntryPhoneActivity.class).get();
        ((EditText) phone.findViewById(4)).setText("0911222333");
        phone.findViewById(5).performClick();
        VerifySmsActivity sms = next(VerifySmsActivity.class).get();
        ((EditText) sms.findViewById(4)).setText(server.smsSent.get("0911222333"));
        sms.findViewById(5).performClick();
        await(recorder);

        assertEquals(asList("complete 0"), recorder.calls);
        assertEquals(IdentityType.FB, recorder.data.getIdentityType());
        assertEquals("fb-token", recorder.data.getAccessToken());
        assertEquals("0911222333", server.members.get("FB:fb-token").phone);
        assertEquals(server.members.get("FB:fb-token").userId, session.getUserId());
    }

    @Test
    public void verifyCodeConfirmsACachedLogin() throws Exception {
        String userId = ssoLogin().data.getUserId();
        Recorder recorder = new Recorder();
        session.verifyCode(host, recorder);
        await(recorder);
        assertEquals(asList("complete 0"), recorder.calls);
        assertEquals(userId, recorder.data.getUserId());
    }

    @Test
    public void verifyCodeSendsAnExpiredCodeBackToTheLoginScreen() throws Exception {
        String userId = ssoLogin().data.getUserId();
        // A lifetime of 0 makes the stored code expire at once.
        server.authCodeLifetimeMillis = 0;
        Recorder recorder = new Recorder();
        session.verifyCode(host, recorder);
        // the login screen signs in again through the SSO app by itself, and must find the same member
        next(LoginActivity.class);
        await(recorder);
        assertEquals(asList("complete 0"), recorder.calls);
        assertEquals(userId, recorder.data.getUserId());
    }

    @Test
    public void verifyCodeLogsOutADisabledMember() throws Exception {
        server.disable(ssoLogin().data.getUserId());
        Recorder recorder = new Recorder();
        session.verifyCode(host, recorder);
        next(LoginActivity.class);
        assertFalse(session.isLogin());
        // A disabled member is logged out with an empty token and no callback.
        assertEquals("", session.getAccessToken());
        assertTrue(recorder.calls.isEmpty());
    }

    @Test
    public void logOutRevokesTheCodeAndEmptiesTheCaches() throws Exception {
        String authCode = ssoLogin().data.getAuthCode();
        Recorder recorder = new Recorder();
        session.logOut(host, recorder);
        await(recorder);
        assertEquals(asList("logout 0"), recorder.calls);
        assertFalse(session.isLogin());
        assertEquals("", session.getAuthCode());
        assertTrue(session.getTokenCachingOperator().load().isEmpty());
        // The code may leave the server after the logout callback, so this polls for it.
        for (long end = System.currentTimeMillis() + 10000; server.authCodes.containsKey(authCode) && System.currentTimeMillis() < end; ) {
            idle();
        }
        assertFalse(server.authCodes.containsKey(authCode));
    }

    @Test
    public void loginWithoutInternetPermissionAlertsAndGivesNull() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.INTERNET);
        Recorder recorder = new Recorder();
        assertNull(session.login(host, recorder));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        idle();
        assertNull(shadowOf(host).getNextStartedActivityForResult());
        assertTrue(recorder.calls.isEmpty());
    }

    @Test
    public void aSecondLoginErrsToThePendingOne() throws Exception {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        session.login(host, first);
        session.login(host, second);
        idle();
        // The pending login gets error 2 and the second one gets nothing.
        assertEquals(asList("error 2 進行登入操作中"), first.calls);
        assertTrue(second.calls.isEmpty());
    }

    @Test
    public void aDisabledMemberGetsAnError() throws Exception {
        server.disable(ssoLogin().data.getUserId());
        Recorder logout = new Recorder();
        session.logOut(host, logout);
        await(logout);
        // After logging out, a disabled member's next login ends in error 2.
        assertEquals(asList("error 2 會員已停用!"), ssoLogin().calls);
    }

    @Test
    public void leavingTheLoginScreenCancels() throws Exception {
        Recorder recorder = new Recorder();
        session.login(host, recorder);
        // Destroying the login screen ends the login with return code 11.
        next(LoginActivity.class).pause().stop().destroy();
        idle();
        assertEquals(asList("complete 11"), recorder.calls);
    }

    @Test
    public void aNewSessionKeepsOnlyACachedTokenThatHasNotExpired() {
        // A token that expires in a minute is loaded by a new session; one with no expiry date
        // gives an empty token.
        session.getTokenCachingOperator().save(
                new AccessToken("fb", new Date(System.currentTimeMillis() + 60000), IdentityType.FB, null).toCacheBundle());
        assertEquals("fb", new TWMSession(host).getAccessToken());
        session.getTokenCachingOperator().save(new AccessToken("sso", null, IdentityType.TWM, null).toCacheBundle());
        assertEquals("", new TWMSession(host).getAccessToken());
    }
}
