package com.peldevik.overseas.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.peldevik.overseas.sdk.common.info.SdkPrefs;
import com.peldevik.overseas.sdk.login.LoginActivity;
import com.peldevik.overseas.sdk.login.ManagementCenterActivity;
import com.peldevik.overseas.sdk.login.thirdparty.LoginCallbackRegistry;
import com.peldevik.overseas.sdk.payment.CmgePayListener;
import com.peldevik.overseas.sdk.payment.PayActivity;
import com.peldevik.overseas.sdk.payment.common.entity.PayCallbackInfo;
import com.peldevik.tools.CmgeFbLoginUtil;
import com.peldevik.tools.CmgeGsLoginUtil;
import com.peldevik.tools.CmgeTwLoginUtil;
import com.peldevik.tools.CmgeVkLoginUtil;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class CmgeSdkManagerTest {

    @Test
    public void initFromTheApplicationAndEachCallReachesItsActivity() throws Exception {
        // The manifest's application class runs the SDK's init, which sets up the four providers.
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The SDK's own Application class, not the platform one, must be the manifest's
        // application class; the init below runs only through it.
        assertTrue(app instanceof Application);
        // The registry singleton outlives earlier tests in the same JVM, so it is cleared and the
        // providers checked below must come from this onCreate().
        Field instance = LoginCallbackRegistry.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Robolectric already ran onCreate() once; running it again after the reset makes the init
        // build a new registry.
        app.onCreate();
        LoginCallbackRegistry registry = LoginCallbackRegistry.getInstance();
        assertTrue(registry.getFbLogin() instanceof CmgeFbLoginUtil);
        assertTrue(registry.getGoogleLogin() instanceof CmgeGsLoginUtil);
        assertTrue(registry.getVkLogin() instanceof CmgeVkLoginUtil);
        assertTrue(registry.getTwitterLogin() instanceof CmgeTwLoginUtil);

        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowApplication started = shadowOf(app);
        CmgeSdkManager sdk = CmgeSdkManager.getInstance();
        ILoginCallback callback = new ILoginCallback() {
            public void callback(int code, String message, LoginResult result) {
            }
        };

        // The third argument becomes the THEME extra. launchLoginActivity leaves showLoginView
        // false, and switchLoginAccount sets it true.
        sdk.launchLoginActivity(game, callback, true);
        Intent login = started.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("THEME", false));
        assertFalse(LoginActivity.showLoginView);

        sdk.switchLoginAccount(game, callback, false);
        assertEquals(LoginActivity.class.getName(), started.getNextStartedActivity().getComponent().getClassName());
        assertTrue(LoginActivity.showLoginView);

        sdk.openUserManagementCenter(game);
        Intent center = started.getNextStartedActivity();
        assertEquals(ManagementCenterActivity.class.getName(), center.getComponent().getClassName());
        // The account center opens on its default view only when no mc_view_id extra is set.
        assertFalse(center.hasExtra("mc_view_id"));

        sdk.openOnlineServer(game);
        assertEquals(2, started.getNextStartedActivity().getIntExtra("mc_view_id", 0));
        // Once a service URL is stored, openOnlineServer opens view 6 instead of view 2.
        SdkPrefs.setServiceUrl(app, "http://kf.support.example/chat");
        sdk.openOnlineServer(game);
        Intent service = started.getNextStartedActivity();
        assertEquals(ManagementCenterActivity.class.getName(), service.getComponent().getClassName());
        assertEquals(6, service.getIntExtra("mc_view_id", 0));

        // The order's keys reach PayActivity under other extra names, e.g. EXTRA_FEEPOINTID
        // becomes "feePointID".
        HashMap<String, String> order = new HashMap<String, String>();
        order.put(CmgeSdkManager.EXTRA_SERVERID, "s1");
        order.put(CmgeSdkManager.EXTRA_ROLEID, "r7");
        order.put(CmgeSdkManager.EXTRA_FEEPOINTID, "gold60");
        order.put(CmgeSdkManager.EXTRA_CALLBACKINFO, "cb-1");
        CmgePayListener listener = new CmgePayListener() {
            public void onPayFinish(PayCallbackInfo info) {
            }
        };
        sdk.pay(game, order, listener);
        Intent pay = started.getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("s1", pay.getStringExtra("serverId"));
        assertEquals("r7", pay.getStringExtra("roleId"));
        assertEquals("gold60", pay.getStringExtra("feePointID"));
        assertEquals("cb-1", pay.getStringExtra("callBackInfo"));
        // The listener is handed over through a static field, so it is the same instance and not a
        // copy.
        assertSame(listener, PayActivity.payListener);
    }
}
