package com.peldevik.overseas.sdk;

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
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.peldevik.overseas.sdk.common.config.AppSignature;
import com.peldevik.overseas.sdk.common.config.ServerUrls;
import com.peldevik.overseas.sdk.common.config.StoragePaths;
import com.peldevik.overseas.sdk.common.info.SessionStore;
import com.peldevik.overseas.sdk.common.util.DeviceStorage;
import com.peldevik.overseas.sdk.login.DragonController;
import com.peldevik.overseas.sdk.login.LoginActivity;
import com.peldevik.overseas.sdk.login.ManagementCenterActivity;
import com.peldevik.overseas.sdk.login.account.AccountDbHelper;
import com.peldevik.overseas.sdk.login.account.AccountStore;
import com.peldevik.overseas.sdk.login.account.RequestBuilder;
import com.peldevik.overseas.sdk.login.account.ServerApi;
import com.peldevik.overseas.sdk.login.thirdparty.LoginCallbackRegistry;
import com.peldevik.overseas.sdk.login.views.LoginView;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.SdkServer;

/** The SDK's login, account and service screens as a game drives them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    SdkServer server;
    Application app;
    Activity game;
    final CmgeSdkManager sdk = CmgeSdkManager.getInstance();
    final List<String> calls = new ArrayList<String>();
    LoginResult result;
    final ILoginCallback callback = new ILoginCallback() {
        public void callback(int code, String message, LoginResult data) {
            calls.add(code + " " + message + (data == null ? "" : " " + data.userName));
            result = data;
        }
    };

    interface Check {
        boolean done();
    }

    /** Static state of the SDK outlives a test: each starts as a fresh app start. */
    @Before
    public void start() throws Exception {
        server = new SdkServer(0);
        System.setProperty(ServerUrls.LOGIN_URL_PROPERTY, server.url() + "/");
        System.setProperty(ServerUrls.CDN_URL_PROPERTY, server.url() + "/");
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        forgetSingletons();
        app.onCreate();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        forgetSingletons();
        System.clearProperty(ServerUrls.LOGIN_URL_PROPERTY);
        System.clearProperty(ServerUrls.CDN_URL_PROPERTY);
        server.stop();
    }

    /** The singletons that hold the context (and so the database) of the app they were made in. */
    static void forgetSingletons() throws Exception {
        ServerApi.appContext = null;
        for (Class<?> type : new Class<?>[] {RequestBuilder.class, AccountDbHelper.class, DragonController.class,
                LoginCallbackRegistry.class}) {
            set(type, "instance", null);
        }
        set(DeviceStorage.class, "lastCallTime", 0L);
        LoginView.lastLoginName = "";
        AppSignature.debugEnabled = false;
        AppSignature.facebookAppId = AppSignature.googleSignInAppId = AppSignature.vkAppId = AppSignature.twitterAuthKey = null;
        AppSignature.pendingOrder = "";
        ServerUrls.useBackupServer = false;
    }

    static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static Object get(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Runs the main looper, where worker threads post their results, until the check holds. */
    static void await(Check check) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !check.done(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    String awaitCall() throws InterruptedException {
        await(new Check() {
            public boolean done() {
                return !calls.isEmpty();
            }
        });
        return calls.remove(0);
    }

    int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** The view of that id once the activity shows it. */
    View view(final Activity activity, final String name) throws InterruptedException {
        await(new Check() {
            public boolean done() {
                View v = activity.findViewById(id(name));
                return v != null && v.isShown();
            }
        });
        return activity.findViewById(id(name));
    }

    String text(Activity activity, String name) throws InterruptedException {
        return ((TextView) view(activity, name)).getText().toString();
    }

    void type(Activity activity, String name, String text) throws InterruptedException {
        ((EditText) view(activity, name)).setText(text);
    }

    /** A tap (the screens ignore taps within 2 s of the last one). */
    void click(View v) throws Exception {
        set(DeviceStorage.class, "lastCallTime", 0L);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(Activity activity, String name) throws Exception {
        click(view(activity, name));
    }

    /** Starts the activity the SDK started next, which must be of that type. */
    <T extends Activity> T next(Class<T> type) throws InterruptedException {
        final Intent[] started = new Intent[1];
        await(new Check() {
            public boolean done() {
                return (started[0] = shadowOf(app).getNextStartedActivity()) != null;
            }
        });
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    String toast() throws InterruptedException {
        await(new Check() {
            public boolean done() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** Waits for a shown dialog that holds the text. */
    android.app.Dialog dialog(final String text) throws InterruptedException {
        await(new Check() {
            public boolean done() {
                android.app.Dialog d = ShadowDialog.getLatestDialog();
                StringBuilder shown = new StringBuilder();
                if (d != null && d.isShowing()) {
                    collect(d.getWindow().getDecorView(), shown);
                }
                return shown.toString().contains(text);
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    static void collect(View v, StringBuilder text) {
        if (v instanceof TextView) {
            text.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    /** The login screen on its form, as switchLoginAccount opens it. */
    LoginActivity form() throws InterruptedException {
        sdk.switchLoginAccount(game, callback, false);
        return next(LoginActivity.class);
    }

    /** Logs in on the login screen's form with an own account. */
    void login(LoginActivity screen, String name, String password) throws Exception {
        if (view(screen, "cmge_login_submit_bt") != null && screen.findViewById(id("cmge_onekey_bt")).isShown()) {
            click(screen, "cmge_login_submit_bt");
        }
        type(screen, "cmge_login_username_et", name);
        type(screen, "cmge_login_password_et", password);
        click(screen, "cmge_login_submit_bt");
    }

    void loginAs(String name, String password) throws Exception {
        login(form(), name, password);
        assertEquals("0 SUCCEEDED " + name, awaitCall());
    }

    @Test
    public void launchLoginShowsTheStartScreenThenLogsInOrQuits() throws Exception {
        server.addAccount("alice", "secret1");
        sdk.launchLoginActivity(game, callback, false);
        LoginActivity screen = next(LoginActivity.class);
        // the start screen (gone as soon as the game login answers) showed the manifest's contact
        assertEquals("Hotline: +886-2-0000-0000", ((TextView) get(screen, "phoneTv")).getText().toString());
        view(screen, "cmge_login_submit_bt");
        assertEquals(1, server.received.get(0).intValue());
        screen.onBackPressed();
        assertEquals("-2 USER_QUIT", awaitCall());
        assertTrue(screen.isFinishing());

        sdk.launchLoginActivity(game, callback, false);
        screen = next(LoginActivity.class);
        login(screen, "alice", "wrong");
        click(screen, "cmge_login_eye_img");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((EditText) view(screen, "cmge_login_password_et")).getInputType());
        assertEquals("Wrong password", toast());
        assertTrue(calls.isEmpty());
        type(screen, "cmge_login_password_et", "secret1");
        click(screen, "cmge_login_submit_bt");
        assertEquals("0 SUCCEEDED alice", awaitCall());
        assertEquals(SessionStore.getSessionHash(app), result.userId);
        assertEquals("alice", server.accounts.get(server.sessions.get(result.userId)).name);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void registerOneKeyFindPasswordAndThirdPartyButtonsLogIn() throws Exception {
        sdk.launchLoginActivity(game, callback, false);
        LoginActivity screen = next(LoginActivity.class);
        click(screen, "cmge_onekey_bt");
        String name = text(screen, "cmge_account_info_account");
        assertEquals(server.accounts.get(name).password, text(screen, "cmge_account_info_password"));
        click(screen, "cmge_user_account_info_btn");
        assertEquals("0 SUCCEEDED " + name, awaitCall());

        screen = form();
        click(screen, "cmge_register_btn");
        await(new Check() {
            public boolean done() {
                return calls.isEmpty() && server.received.contains(2);
            }
        });
        final LoginActivity register = screen;
        await(new Check() {
            public boolean done() {
                return ((TextView) register.findViewById(id("cmge_reg_user_input"))).length() > 0;
            }
        });
        String generated = text(screen, "cmge_reg_user_input");
        type(screen, "cmge_reg_passwd_input", "pass9");
        type(screen, "cmge_reg_cpasswd_input", "pass9");
        click(screen, "cmge_reg_submit_bt");
        assertEquals("0 SUCCEEDED " + generated, awaitCall());
        assertEquals("pass9", server.accounts.get(generated).password);

        server.accounts.get(generated).email = "new@mail.example";
        screen = form();
        click(screen, "cmge_find_password_tv");
        type(screen, "cmge_find_email_et", "new@mail.example");
        click(screen, "cmge_find_email_submit_bt");
        dialog("A mail to reset your password was sent");
        assertEquals("new@mail.example", server.mailsSent.get(0));
        screen.finish();

        com.facebook.login.LoginManager.signInUserId = "fb1";
        com.google.android.gms.common.api.GoogleApiClient.signInAccountId = "g1";
        com.vk.sdk.VKSdk.signInUserId = "vk1";
        com.twitter.sdk.android.core.identity.TwitterLoginButton.signInUserId = 7L;
        String[] users = {"facebook_fb1", "google_g1", "vk_vk1", "twitter_7"};
        for (int i = 0; i < users.length; i++) {
            screen = form();
            ViewGroup buttons = (ViewGroup) screen.findViewById(id("third_login_btn_view"));
            assertEquals(4, buttons.getChildCount());
            click(buttons.getChildAt(i));
            assertEquals("0 SUCCEEDED " + users[i], awaitCall());
        }
    }

    @Test
    public void savedAccountsListDeleteQuickPopupAndSwitch() throws Exception {
        server.addAccount("alice", "secret1");
        LoginActivity screen = form();
        assertTrue(screen.findViewById(id("cmge_login_submit_bt")).isShown());
        login(screen, "alice", "secret1");
        assertEquals("0 SUCCEEDED alice", awaitCall());
        assertTrue(server.received.toString(), !server.received.contains(1));

        sdk.launchLoginActivity(game, callback, false);
        dialog("Logging in as alice");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("0 SUCCEEDED alice", awaitCall());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("[3, 1, 3]", server.received.toString());

        screen = form();
        assertEquals("alice", text(screen, "cmge_login_username_et"));
        click(screen, "cmge_login_down_container");
        android.widget.ListView list = (android.widget.ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("alice", ((TextView) row.findViewById(id("cmge_account_name"))).getText().toString());
        click(row.findViewById(id("cmge_account_dele")));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("", ((TextView) screen.findViewById(id("cmge_login_username_et"))).getText().toString());
        assertTrue(screen.findViewById(id("cmge_onekey_bt")).isShown());
        assertNull(AccountStore.loadLoginAccount(app));
    }

    @Test
    public void backOnTheQuickPopupOpensTheLoginScreenOnce() throws Exception {
        server.addAccount("alice", "secret1");
        loginAs("alice", "secret1");
        sdk.launchLoginActivity(game, callback, false);
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(popup.isShowing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withoutStoragePermissionTheAccountStaysOffTheCard() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.addAccount("alice", "secret1");
        loginAs("alice", "secret1");
        assertEquals("alice", AccountStore.loadLoginAccount(app).name);
        assertFalse(new File(Environment.getExternalStorageDirectory(), StoragePaths.ylctsFilePath).exists());
    }

    @Test
    public void accountCenterChangesPasswordBindsEmailAndSwitchesAutoLogin() throws Exception {
        server.addAccount("bob", "pw").email = "bob@mail.example";
        server.addAccount("alice", "secret1");
        loginAs("alice", "secret1");
        sdk.openUserManagementCenter(game);
        ManagementCenterActivity center = next(ManagementCenterActivity.class);
        click(center, "cmge_mc_modify_go");
        assertEquals("alice", text(center, "cmge_modify_username"));
        type(center, "cmge_modify_old_password_et", "secret1");
        type(center, "cmge_modify_new_password_et", "secret2");
        type(center, "cmge_modify_confirm_password_et", "secret2");
        click(center, "cmge_modify_submit_bt");
        assertEquals("Password changed", toast());
        assertEquals("secret2", server.accounts.get("alice").password);

        click(center, "cmge_mc_bind_go");
        type(center, "cmge_bind_email_et", "bob@mail.example");
        click(center, "cmge_bind_submit_btn");
        dialog("This e-mail is bound to another account").dismiss();
        type(center, "cmge_bind_email_et", "alice@mail.example");
        click(center, "cmge_bind_submit_btn");
        click(dialog("alice@mail.example").findViewById(id("cmge_base_dialog_btn")));
        assertEquals("alice@mail.example", server.accounts.get("alice").email);
        assertEquals("alice@mail.example", text(center, "cmge_mc_binded_email_txt"));

        assertTrue(DeviceStorage.isAutoLogin(app));
        click(center, "cmge_mc_autologin_go");
        assertFalse(DeviceStorage.isAutoLogin(app));
    }

    @Test
    public void onlineServiceShowsHotlineAndEmailOrTheServicePage() throws Exception {
        server.addAccount("alice", "secret1");
        sdk.launchLoginActivity(game, callback, false);
        login(next(LoginActivity.class), "alice", "secret1");
        assertEquals("0 SUCCEEDED alice", awaitCall());
        sdk.openOnlineServer(game);
        ManagementCenterActivity service = next(ManagementCenterActivity.class);
        assertEquals("Hotline: +886-2-0000-0001", text(service, "cmge_s_hotline_tv"));
        assertEquals("E-mail: service@sdkserver.example", text(service, "cmge_s_email_tv"));

        server.serviceUrl = server.url() + "/kf";
        loginAs("alice", "secret1");
        sdk.openOnlineServer(game);
        service = next(ManagementCenterActivity.class);
        assertEquals(server.serviceUrl, shadowOf((WebView) view(service, "cmge_bbs_webview")).getLastLoadedUrl());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
    }

    @Test
    public void floatingIconShowsOpensItsMenuAndHides() throws Exception {
        server.addAccount("alice", "secret1");
        loginAs("alice", "secret1");
        sdk.showDragonController(game, 0, 100);
        idle();
        DragonController icon = DragonController.getInstance(game);
        assertTrue(icon.isAttachedToWindow());
        View menu = (View) get(icon, "menu");
        tap(icon);
        assertTrue(menu.isAttachedToWindow());
        click(menu.findViewById(id("cmge_dragon_item_account")));
        assertFalse(menu.isAttachedToWindow());
        assertFalse(next(ManagementCenterActivity.class).getIntent().hasExtra("mc_view_id"));
        tap(icon);
        click(menu.findViewById(id("cmge_dragon_item_services")));
        assertEquals(2, next(ManagementCenterActivity.class).getIntent().getIntExtra("mc_view_id", 0));
        sdk.hideDragonController(game);
        idle();
        assertFalse(icon.isAttachedToWindow());
    }

    @Test
    public void roleAndValidUserRecordsReachTheServer() throws Exception {
        server.addAccount("alice", "secret1");
        loginAs("alice", "secret1");
        sdk.recordUserRole(game, "s1", "Server One", "r7", "Hero", "12");
        sdk.recordValidUser(game);
        await(new Check() {
            public boolean done() {
                return !server.roleRecords.isEmpty() && !server.validUsers.isEmpty();
            }
        });
        assertEquals("alice", server.roleRecords.get(0).get("account"));
        assertTrue(server.roleRecords.get(0).values().containsAll(Arrays.asList("s1", "Server One", "r7", "Hero", "12")));
        assertEquals(Arrays.asList("alice"), server.validUsers);
    }

    /** Waits for the ad the image cache shows, then lets its countdown run out. */
    void skipAd() throws InterruptedException {
        dialog("Skip (");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void singleGameCallsLogInThroughTheAdAndQuitAfterIt() throws Exception {
        Button button = new Button(game);
        sdk.singleGameLunchLogin(game, button, false, callback);
        idle();
        assertTrue(server.received.isEmpty());
        click(button);
        skipAd();
        String oneKey = awaitCall();
        assertTrue(oneKey, oneKey.startsWith("0 SUCCEEDED player"));
        assertEquals(1, server.received.get(0).intValue());
        assertTrue(server.received.containsAll(Arrays.asList(71, 5)) && server.received.size() == 3);
        assertEquals("1", server.adReports.get(0).getString("a"));

        sdk.singleGameLunchLogin(game, callback);
        skipAd();
        assertEquals(oneKey, awaitCall());
        assertEquals(3, server.received.get(server.received.size() - 1).intValue());

        sdk.singleGameSwitchLoginAccount(game, callback);
        click(next(LoginActivity.class), "cmge_login_submit_bt");
        assertEquals(oneKey, awaitCall());

        final int[] quits = new int[1];
        sdk.singleGameQuit(game, new ICmgeGameQuitCallBack() {
            public void callback() {
                quits[0]++;
            }
        });
        skipAd();
        idle();
        assertEquals(1, quits[0]);
        assertEquals("", SessionStore.getAccessToken(app));
    }

    @Test
    public void gameQuitEndsTheProvidersHidesTheIconAndClearsTheSession() throws Exception {
        sdk.launchLoginActivity(game, callback, false);
        LoginActivity screen = next(LoginActivity.class);
        com.vk.sdk.VKSdk.signInUserId = "vk1";
        click(((ViewGroup) view(screen, "third_login_btn_view")).getChildAt(2));
        assertEquals("0 SUCCEEDED vk_vk1", awaitCall());
        assertTrue(com.vk.sdk.VKSdk.isLoggedIn());
        sdk.showDragonController(game, 0, 100);
        idle();
        DragonController icon = DragonController.getInstance(game);
        assertTrue(icon.isAttachedToWindow());

        sdk.onGameQuit(game);
        idle();
        assertFalse(com.vk.sdk.VKSdk.isLoggedIn());
        assertFalse(icon.isAttachedToWindow());
        assertEquals("", SessionStore.getAccessToken(app));
    }
}
