package com.elvano.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.elvano.push.apollo.packages.ApolloPushPacketS2C;
import com.elvano.push.common.utils.IpPort;
import com.elvano.push.common.utils.Tools;
import com.elvano.push.util.IHttpRequestJsonCallBack;
import com.elvano.push.util.UpushHttpApi;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import stubserver.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PushInterfaceTest {

    private static final int APP_ID = 1234; // the manifest's UPUSH_APPID
    private static final String USER = "player-000123456"; // its set-user frame outgrows 32 bytes

    private Application app;
    private PushServer server;
    private ServiceController<PushService> service;
    private int startId;
    private int pushesHandled;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new PushServer(0, 0);
        System.setProperty("push.gate.url", server.gateUrl());
        Tools.setPushState(app, false);
        Tools.setLastHttpIPTime(app, 0);
        Tools.setConnectIPPort(new ArrayList<IpPort>());
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            service.destroy();
        }
        server.stop();
    }

    /** Runs each service start the app asked for, in PushService as Android resolves it. */
    private void deliverStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ResolveInfo target = app.getPackageManager().resolveService(intent, 0);
            assertEquals(PushService.class.getName(), target.serviceInfo.name);
            if (service == null) {
                service = Robolectric.buildService(PushService.class).create();
            }
            if (intent.getSerializableExtra(PushService.KEY_RECEIVE_PACKET) instanceof ApolloPushPacketS2C) {
                pushesHandled++;
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
    }

    /** Polls, running started services and the main looper, until the condition holds. */
    private void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 20_000_000_000L;
        while (true) {
            deliverStartedServices();
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    private void connectAs(final String user) throws Exception {
        PushInterface.setPushState(app, true);
        PushInterface.init(app);
        PushInterface.setTag(app, user);
        waitFor("set-user " + user, new Callable<Boolean>() {
            public Boolean call() {
                return user.equals(server.users.get(APP_ID));
            }
        });
    }

    private Callable<Boolean> receipt(final int messageId, final int state) {
        return new Callable<Boolean>() {
            public Boolean call() {
                for (Cs.C2S_PushMessage r : server.receipts) {
                    if (r.getAppId() == APP_ID && r.getMessageId() == messageId && r.getState() == state
                            && r.getUserId().equals(USER)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    private Callable<Boolean> pushesHandled(final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return pushesHandled == count;
            }
        };
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void setTagConnectsThroughTheGateAndSetsTheUser() throws Exception {
        connectAs(USER);

        assertEquals(1, server.connections.get());
        assertEquals(0, server.closed.get());
        assertEquals("127.0.0.1_" + server.gateList.split(":")[1],
                app.getSharedPreferences("upush_" + app.getPackageName(), 0).getString("ip", null));
    }

    @Test
    public void everyAddressTheGateListsIsKept() {
        app.getSharedPreferences("upush_" + app.getPackageName(), 0).edit()
                .putString("ip", "127.0.0.1_4001|127.0.0.1_4002").commit();
        Tools.setConnectIPPortFromPre(app);
        assertEquals(2, Tools.getConnectIPPort().size());
        assertEquals(4001, Tools.getConnectIPPort().get(0).getPort());
    }

    @Test
    public void aPushIsAcknowledgedAndShownOnce() throws Exception {
        connectAs(USER);

        assertTrue(server.push(APP_ID, USER, 77,
                "{\"type\":\"1\",\"msg\":{\"id\":7,\"title\":\"Gift\",\"content\":\"Come and get it\"}}"));
        waitFor("receipt 1", receipt(77, 1));
        waitFor("the push handled", pushesHandled(1));
        Notification shown = shadowOf(notifications()).getNotification(7);
        assertEquals("Gift", shadowOf(shown).getContentTitle());
        assertEquals("Come and get it", shadowOf(shown).getContentText());
        assertNull(shown.fullScreenIntent);

        server.push(APP_ID, USER, 77,
                "{\"type\":\"1\",\"msg\":{\"id\":8,\"title\":\"Again\",\"content\":\"x\"}}");
        waitFor("the repeat handled", pushesHandled(2));
        assertEquals(1, shadowOf(notifications()).size());
    }

    @Test
    public void tappingANotificationReportsItAndRunsItsAction() throws Exception {
        connectAs(USER);
        server.push(APP_ID, USER, 81, "{\"type\":\"1\",\"msg\":{\"id\":1,\"title\":\"A\",\"content\":\"a\","
                + "\"extra\":\"gift=5\",\"action\":{\"type\":\"open_game\"}}}");
        server.push(APP_ID, USER, 82, "{\"type\":\"1\",\"msg\":{\"id\":2,\"title\":\"B\",\"content\":\"b\","
                + "\"action\":{\"type\":\"web\",\"url\":\"http://127.0.0.1/News?Id=AbC\"}}}");
        waitFor("both pushes handled", pushesHandled(2));

        shadowOf(notifications()).getNotification(1).contentIntent.send();
        waitFor("receipt 2 of the first", receipt(81, 2));
        Intent game = shadowOf(app).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), game.getComponent().getClassName());
        Intent message = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(UPushReceiver.GAME_MESSAGE_RECEIVED, message.getAction());
        assertEquals(app.getPackageName(), message.getPackage());
        assertEquals("gift=5", message.getStringExtra(UPushReceiver.KEY_GAME_MESSAGE));

        shadowOf(notifications()).getNotification(2).contentIntent.send();
        waitFor("receipt 2 of the second", receipt(82, 2));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://127.0.0.1/News?Id=AbC", web.getDataString());
    }

    @Test
    public void heartbeatKeepsTheConnectionAndSilenceReconnects() throws Exception {
        connectAs(USER);
        final ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(60 * 1000, alarm.interval);

        alarm.operation.send();
        waitFor("a ping answered", new Callable<Boolean>() {
            public Boolean call() {
                return server.pings.get() == 1;
            }
        });
        assertEquals(0, server.closed.get());

        // the service's thread is done with that ping and its reply; then no frame for 181 s
        Field looper = PushService.class.getDeclaredField("mLooper");
        looper.setAccessible(true);
        shadowOf((Looper) looper.get(service.get())).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        alarm.operation.send();
        waitFor("the silent connection dropped", new Callable<Boolean>() {
            public Boolean call() {
                return server.closed.get() == 1;
            }
        });
        alarm.operation.send();
        waitFor("a new connection with the user set", new Callable<Boolean>() {
            public Boolean call() {
                return server.connections.get() == 2 && server.pings.get() == 2;
            }
        });
        assertEquals(USER, server.users.get(APP_ID));
    }

    @Test
    public void pushOffStopsTheHeartbeatAndCloses() throws Exception {
        connectAs(USER);
        assertFalse(alarms().getScheduledAlarms().isEmpty());

        PushInterface.setPushState(app, false);
        waitFor("the connection closed", new Callable<Boolean>() {
            public Boolean call() {
                return server.closed.get() == 1;
            }
        });
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void networkChangeReconnectsOnlyWhilePushIsOn() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());

        PushInterface.setPushState(app, true);
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Intent init = shadowOf(app).getNextStartedService();
        assertNull(init.getAction());
        assertEquals(PushService.class.getName(), app.getPackageManager().resolveService(init, 0).serviceInfo.name);
    }

    @Test
    public void httpApiGivesTheJsonOrItsOwnErrorStatus() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        String dead = "http://127.0.0.1:" + closed.getLocalPort() + "/device/setUser.json";
        closed.close();
        String live = server.apiUrl() + "device/setUser.json";
        UpushHttpApi api = new UpushHttpApi();

        assertEquals(0, api.sendSync(UpushHttpApi.UpushHttpMethod.GET, live, null).getInt("status"));
        assertEquals(-101, api.sendSync(UpushHttpApi.UpushHttpMethod.GET, dead, null).getInt("status"));
        assertEquals(0, api.sendSync(UpushHttpApi.UpushHttpMethod.GET, new String[] {dead, live}, null).getInt("status"));

        final JSONObject[] got = new JSONObject[2];
        api.send(UpushHttpApi.UpushHttpMethod.POST, live, null, new IHttpRequestJsonCallBack() {
            public void callBack(JSONObject json) {
                got[0] = json;
            }
        });
        api.send(UpushHttpApi.UpushHttpMethod.POST, dead, null, new IHttpRequestJsonCallBack() {
            public void callBack(JSONObject json) {
                got[1] = json;
            }
        });
        waitFor("both answers", new Callable<Boolean>() {
            public Boolean call() {
                return got[0] != null && got[1] != null;
            }
        });
        assertEquals("/device/setUser.json", got[0].getString("path"));
        assertEquals(-101, got[1].getInt("status"));
    }
}
