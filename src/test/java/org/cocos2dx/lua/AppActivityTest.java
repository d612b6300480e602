package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private AppActivity activity;

    /** Starts the game the way the launcher does: the package's MAIN/LAUNCHER entry. */
    @Before
    public void startGame() {
        Context app = RuntimeEnvironment.getApplication();
        // The class comes from the manifest's MAIN/LAUNCHER entry; asSubclass throws if it is not
        // an AppActivity.
        Class<?> launcher = PushReceiver.getLauncherActivityNameByPackageName(app, app.getPackageName());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, launcher);
        activity = Robolectric.buildActivity(launcher.asSubclass(AppActivity.class), intent).setup().get();
        // Cleared after startup, so the counts below see only this test's reports.
        CrashReport.posted.clear();
    }

    private static Object staticField(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    @Test
    public void startSetsTheManagersGoing() throws Exception {
        // Startup hands the alarm service and the activity to static managers.
        assertSame(activity.getSystemService(Context.ALARM_SERVICE), PushManager.alarmManager);
        assertTrue(PushManager.alarmManager instanceof AlarmManager);
        assertSame(activity, staticField(CmgeManager.class, "_activity"));
        assertSame(activity, staticField(FtToolsManager.class, "_activity"));
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.appId);
    }

    @Test
    public void reportExceptionPostsOneThrowableAndMayFinish() {
        // The message lists the fields one per line in argument order; the last argument says
        // whether the activity is finished.
        BuglyHelper.reportException(3, "LuaError", "nil value", "main.lua:12", "scene=battle", false);
        assertEquals(1, CrashReport.posted.size());
        String message = CrashReport.posted.get(0).getMessage();
        assertTrue(message, message.contains("category: 3\nname: LuaError\nreason: nil value\ncallStack: main.lua:12\nextraInfo: scene=battle"));
        assertFalse(activity.isFinishing());

        BuglyHelper.reportException(1, "n", "r", "s", "e", true);
        assertEquals(2, CrashReport.posted.size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void superPlayStaticsRunAndItIsUnavailable() {
        // Every call must return without throwing while the feature is unavailable.
        SuperPlayManager.lua_setCallBack(5);
        SuperPlayManager.setViewDidAppearBlock();
        SuperPlayManager.login("role", "s1", "op", "ticket", "icon");
        SuperPlayManager.show();
        SuperPlayManager.shareImage("/sdcard/a.png", "t", "d");
        SuperPlayManager.enterGamer("op", "s1", "http://icon", "role");
        SuperPlayManager.logout();
        SuperPlayManager.close();
        assertFalse(SuperPlayManager.isAvaliable());
        assertEquals("{\"event\":\"e\",\"param\":\"p\"}", SuperPlayManager.getManager().getFuncMsg("e", "p"));
    }
}
