package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jalneto.ftm.gp.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Local notifications, scheduled as Lua schedules them. */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    private AppActivity activity;
    private ShadowAlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void startGame() {
        // These statics survive between tests. isFirst must start true because the tap test counts
        // on the first tap.
        PushManager.messages.clear();
        PushManager.times.clear();
        PushManager.piManager.clear();
        PushManager.hm.clear();
        PushManager.isFirst = true;
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        alarms = shadowOf(PushManager.alarmManager);
        notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void addThree() {
        // These are added out of time order. messages and times end up sorted by time, earliest
        // first.
        PushManager.addPush("", "late", 300, "c");
        PushManager.addPush("", "early", 100, "a");
        PushManager.addPush("", "middle", 200, "b");
    }

    /** The earliest alarm fires; its broadcast reaches PushReceiver through the manifest. */
    private Notification fireEarliest() {
        ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        alarms.fireAlarm(next);
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> shown = shadowOf(notifications).getAllNotifications();
        // The newest notification is the one the fired alarm just posted.
        return shown.get(shown.size() - 1);
    }

    @Test
    public void theEarliestAlarmShowsItsMessageWithTheAppNameAndIcon() {
        addThree();
        assertEquals(Arrays.asList("early", "middle", "late"), PushManager.messages);
        assertEquals(3, alarms.getScheduledAlarms().size());

        Notification shown = fireEarliest();
        assertEquals("FAIRY TAIL", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("early", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.mipmap.ic_launcher, shown.getSmallIcon().getResId());
        assertNotNull(shown.getLargeIcon());
        // A fired message leaves the lists; the other two stay in time order.
        assertEquals(Arrays.asList("middle", "late"), PushManager.messages);

        PushManager.removeNotifyPushAll();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void removalsCancelTheirAlarmsAndAnUnknownKeyChangesNothing() {
        addThree();
        // An unknown key cancels nothing and leaves the lists as they are.
        PushManager.removePushByKey("nokey");
        assertEquals(3, alarms.getScheduledAlarms().size());
        assertEquals(Arrays.asList("early", "middle", "late"), PushManager.messages);

        PushManager.removePushByKey("b");
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertEquals(Arrays.asList("early", "late"), PushManager.messages);
        assertEquals(Arrays.asList(100, 300), PushManager.times);

        PushManager.removePushAll();
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(0, PushManager.messages.size());
    }

    @Test
    public void aTapAfterTheFirstOneOpensTheGame() throws Exception {
        PushManager.addPush("", "early", 100, "a");
        Notification shown = fireEarliest();
        // Only activity starts caused by the taps below should be seen.
        shadowOf(activity.getApplication()).clearNextStartedActivities();

        // The first tap starts nothing.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());

        // The second tap opens the game in a new task.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
