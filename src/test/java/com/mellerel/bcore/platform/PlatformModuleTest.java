package com.mellerel.bcore.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.base.BCoreModuleManager;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.base.OnModuleListener;
import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.module.stat.StatsInternal;
import com.mellerel.framework.CallBackListenerManager;
import com.mellerel.framework.platform.StandInChannel;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PlatformModuleTest {

    /**
     * The single sdk_list entry names StandInChannel, so the module loads that adapter. The
     * adapter records each call in asked.
     */
    private static final String CONFIG = "{\"sdk_list\":[{\"sdk_id\":\"1\",\"sdk_type\":\"0\","
            + "\"jar_name\":\"com.mellerel.framework.platform.StandInChannel\"}]}";

    private final PlatformModule module = PlatformModule.getInstance();
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = Collections.synchronizedList(new ArrayList<String>());
    private Activity activity;

    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    @Before
    public void reset() throws Exception {
        PlatformHandler handler = PlatformHandler.getInstance();
        // Calls that come soon after an earlier one are dropped. Zeroing these times keeps an
        // earlier test's calls from dropping this test's first call.
        for (String last : new String[] {"mLastInitTime", "mLastLoginTime", "mLastLogoutTime", "mLastForumTime",
                "mLastUserCenterTime", "mLastCustomerServiceTime", "mLastPayTime"}) {
            set(handler, last, 0L);
        }
        set(handler, "isLogo", true);
        set(module, "flag", true);
        // An empty config, and the cleared hosts below, make BCoreUrls pick its hosts again.
        ConfigHandler.getInstance().setConfigInfo(new HashMap<String, String>());
        set(BCoreUrls.getInstance(), "mURLS", null);
        StandInChannel.asked.clear();
        StatsInternal.reports.clear();
        // A fresh activity has an empty content view, so a logo shows up as one child.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The host's part, as the README example does it. */
    private void host(Map<String, String> initParams) {
        // Same order as the adapter must see it: attach, application create, init.
        module.attachBaseContext(app, app, CONFIG);
        module.appOnCreate(app);
        module.init(activity, initParams, new OnModuleListener() {
            @Override
            public void onModule(String name, String func, String resultJson) {
                results.add(func + " " + resultJson);
            }
        });
    }

    private Object call(String func, Object... keyValues) {
        // The arguments are key, value pairs.
        Map<String, Object> params = new HashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        return module.callFunction(func, params);
    }

    /** Waits for the listener's result of func (it comes 150 ms later through the UI thread). */
    private JSONObject result(String func) throws InterruptedException {
        // The main looper is moved 50 ms per round so the delayed result can arrive. A matched
        // result is removed, so a later call of the same func waits for its own result.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            synchronized (results) {
                for (String r : results) {
                    if (r.startsWith(func + " ")) {
                        results.remove(r);
                        return JSON.parseObject(r.substring(func.length() + 1));
                    }
                }
            }
            Thread.sleep(20);
        }
        fail("no result for " + func + " in " + results);
        // fail always throws; this return is never reached.
        return null;
    }

    private Object[] payParams() {
        // Key, value pairs. The value of productName, "Gems", is at index 5.
        return new Object[] {"price", "600", "productId", "gem60", "productName", "Gems", "productDesc", "60 gems",
            "pointRate", "10", "pointName", "Diamond", "orderTitle", "Buy gems", "payExtra", "x1"};
    }

    @Test
    public void attachLoadsTheAdapterAndInitShowsTheLogo() {
        host(new HashMap<String, String>());
        assertEquals(Arrays.asList("attachBaseContext", "applicationOnCreate", "init"), StandInChannel.asked);
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertEquals(Arrays.asList("OpenGame 打开游戏", "InitCallBack 初始化回调成功"), StatsInternal.reports);
    }

    @Test
    public void closeLogoHidesTheLogoAndAnEmptySdkListForbidsTheModule() throws Exception {
        host(Collections.singletonMap("closeLogo", "true"));
        assertTrue(StandInChannel.asked.contains("init"));
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());

        // An empty sdk_list puts "platform" among the forbidden modules.
        module.attachBaseContext(app, app, "{\"sdk_list\":[]}");
        Field forbid = BCoreModuleManager.class.getDeclaredField("mForbidModules");
        forbid.setAccessible(true);
        assertTrue(((Set<?>) forbid.get(BCoreModuleManager.getInstance())).contains("platform"));
    }

    @Test
    public void loginGivesTheAdapterResultAndASecondLoginWithin2sIsDropped() throws Exception {
        host(null);
        call("login");
        // The second login falls within 2 s of the first, so only one loginMode2 reaches the
        // adapter.
        call("login");
        JSONObject login = result("login");
        assertEquals(1, login.getIntValue("code"));
        assertEquals("loginMode2", login.getJSONObject("data").getString("asked"));
        assertEquals(1, Collections.frequency(StandInChannel.asked, "loginMode2"));
        assertTrue(StandInChannel.asked.contains("openFloatWindow"));
    }

    @Test
    public void payReachesTheAdapterAndAMissingFieldIsRefused() throws Exception {
        host(null);
        call("pay", payParams());
        assertTrue(StandInChannel.asked.contains("pay 600 gem60 Gems 60 gems 10 Diamond Buy gems x1 0"));
        assertEquals(0, result("pay").getIntValue("code"));

        set(PlatformHandler.getInstance(), "mLastPayTime", 0L);
        // The pay time was cleared above so this pay is not dropped as too soon. An empty
        // productName is then refused with -10204.
        Object[] params = payParams();
        params[5] = "";
        call("pay", params);
        JSONObject refused = result("pay");
        assertEquals(-10204, refused.getIntValue("code"));
        assertEquals("productName is empty", refused.getString("msg"));

        // The order id is passed on under "payOrderId".
        CallBackListenerManager.getInstance().callGetOrderIdSuccessResult("", 1, "order-7");
        assertEquals("order-7", result("payOrderId").getString("data"));
    }

    @Test
    public void logoutAndConfirmedExitReachTheAdapter() throws Exception {
        host(null);
        call("logout");
        assertEquals(1, result("logout").getIntValue("code"));
        assertTrue(StandInChannel.asked.contains("closeFloatWindow"));

        call("exit");
        // Exit asks first. Only the positive button passes it to the adapter.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(StandInChannel.asked.contains("onExitGame"));
        JSONObject exit = result("exit");
        assertEquals(1, exit.getIntValue("code"));
        assertEquals("exit success", exit.getString("msg"));
    }

    @Test
    public void extrasAndRoleEventsReachTheAdapterAndTheStats() throws Exception {
        host(null);
        for (String has : new String[] {"hasLogout", "hasForum", "hasUserCenter", "hasCustomerService",
                "hasFloatWindow", "hasGuest"}) {
            assertEquals(has, Boolean.TRUE, call(has));
        }
        StandInChannel.asked.clear();
        StatsInternal.reports.clear();
        for (String open : new String[] {"openForum", "openUserCenter", "openCustomerService", "openFloatWindow",
                "closeFloatWindow", "openLoginPage", "openHomePage", "guestUpgrade"}) {
            call(open);
        }
        call("enterGame", "roleId", "r1");
        call("createRole", "roleId", "r1");
        call("levelUp", "roleLevel", 3);
        // Several names change on the way, e.g. openUserCenter becomes enterPlatformCenter. Role
        // events carry their params, with roleId from enterGame kept for levelUp.
        assertEquals(Arrays.asList("openForum", "enterPlatformCenter", "enterCustomerService", "openFloatWindow",
                "closeFloatWindow", "onEnterLoginView", "onOpenMainPage", "upGradeGuest", "onEnterGame {roleId=r1}",
                "onCreatRole {roleId=r1}", "onLevelUp {roleId=r1, roleLevel=3}"), StandInChannel.asked);
        assertEquals(1, result("guestUpgrade").getIntValue("code"));
        assertEquals(Arrays.asList("OpenLoginPage 打开游戏登录页面", "OpenMainPage 打开游戏主页面", "EnterGame 进入游戏",
                "CreateRole 创建角色", "LevelUp 角色升级"), StatsInternal.reports);
    }

    @Test
    public void otherFunctionAndReportGiveTheirCallbacks() throws Exception {
        host(null);
        call("otherFunction", "otherFuncName", "share", "otherFuncParams", "{\"to\":\"x\"}");
        assertTrue(StandInChannel.asked.contains("callOtherFunction share {\"to\":\"x\"}"));
        JSONObject other = result("otherFunction");
        assertEquals(1, other.getIntValue("code"));
        assertEquals("share", other.getJSONObject("data").getString("otherFuncName"));

        StatsInternal.reports.clear();
        call("report", "event_id", "tutorial_done", "desc", "step 3");
        // With an event_id the report is recorded as "id desc". Without one it fails with -143.
        assertEquals(Arrays.asList("tutorial_done step 3"), StatsInternal.reports);
        call("report", "desc", "no id");
        assertEquals(-143, result("report").getIntValue("code"));
    }

    @Test
    public void lifecycleReachesTheAdapter() {
        host(null);
        StandInChannel.asked.clear();
        module.onStart();
        module.onResume();
        module.onPause();
        module.onStop();
        module.onRestart();
        module.onNewIntent(new Intent());
        // -1 is Activity.RESULT_OK.
        module.onActivityResult(7, Activity.RESULT_OK, null);
        module.onSaveInstanceState(new Bundle());
        module.onConfigurationChanged(new Configuration());
        assertEquals(Arrays.asList("onStartGame", "onResumeGame", "onPauseGame", "onStopGame", "onRestartGame",
                "onNewIntent", "onActivityResult 7 -1", "onSaveInstanceState", "onConfigurationChanged"),
                StandInChannel.asked);
    }

    @Test
    public void aCallbackWaitsWhileTheActivityIsPaused() throws Exception {
        host(null);
        // While paused a result is held back. 8 rounds of 100 ms is 800 ms of main looper time,
        // well past the 150 ms delay, and still nothing arrives until onResume.
        module.onPause();
        call("report");
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertFalse(results.toString(), results.toString().contains("report"));
        module.onResume();
        assertEquals(-143, result("report").getIntValue("code"));
    }
}
