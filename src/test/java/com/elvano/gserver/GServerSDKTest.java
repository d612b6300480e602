package com.elvano.gserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.elvano.gserver.entity.GSData;
import com.elvano.gserver.entity.GSGameRole;
import com.elvano.gserver.entity.GSResponse;
import com.elvano.gserver.utils.GSConvert;
import com.elvano.gserver.utils.GSDBUtil;
import com.elvano.gserver.utils.GSHttpsUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.RoleServer;

/**
 * The test is its own callback for role queries, deletes and raw HTTP answers. Each call is
 * recorded as a string in calls, so one list shows their order.
 */
@RunWith(RobolectricTestRunner.class)
public class GServerSDKTest implements GSRolesCallBack, GSDeleteCallBack, GSHttpsUtil.HBack {

    private static final String APP = "app1";
    private static final String KEY = "key1";
    private static final String GAME = "g1";
    private static final String OP = "op1";

    private final GServerSDK sdk = GServerSDK.getInstance();
    private final List<String> calls = new ArrayList<String>();
    private RoleServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the stub take a free port. It knows a single app, APP, whose key is KEY.
        server = new RoleServer(0, Collections.singletonMap(APP, KEY));
        // The requests go to the stub through this property, so it is set before any SDK call.
        System.setProperty("gserver.url", "http://127.0.0.1:" + server.getPort() + "/gameRole");
        app = RuntimeEnvironment.getApplication();
        // The singletons outlive a test: forget the app and the previous test's store.
        GSConfig.getInstance().setAppId(null);
        // Dropping the cached store makes GSDBUtil.getInstance open a new one, so no rows carry
        // over from the previous test.
        Field store = GSDBUtil.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        // A long interval, so an update that follows an upload at once is only stored. The create
        // and update test lowers it to 0 itself.
        sdk.setUpdateInterval(60);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Override
    public void onSuccess(List<GSGameRole> roles) {
        // Role ids in the order received, e.g. "roles:r1:r2", so assertions also check the order.
        StringBuilder ids = new StringBuilder("roles");
        for (GSGameRole role : roles) {
            ids.append(':').append(role.getRoleId());
        }
        calls.add(ids.toString());
    }

    @Override
    public void onFailure(int code, String msg) {
        calls.add("failure:" + code);
    }

    @Override
    public void onComplete(boolean success, int code, String msg) {
        calls.add("complete:" + success + "," + code + "," + msg);
    }

    @Override
    public void onSuccess(GSResponse response) {
        calls.add("response:" + response.getRetCode());
    }

    @Override
    public void onFailure(Exception e, String msg) {
        calls.add("error:" + msg);
    }

    private static GSGameRole role(String roleId, int level, String extend) {
        GSGameRole role = new GSGameRole();
        role.setGameId(GAME);
        role.setOpId(OP);
        role.setUserId("u1");
        role.setServerId("s1");
        role.setRoleId(roleId);
        role.setRoleName("name" + level);
        role.setRoleLevel(level);
        role.setExtend(extend);
        return role;
    }

    /** Idles the main looper until done holds, for at most 10 s. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Callbacks are posted to the main looper, so it is idled each round. The test fails once
        // 10000 ms have passed.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void awaitCalls(final int count) throws InterruptedException {
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return calls.size() >= count;
            }
        });
    }

    private void awaitUploaded() throws InterruptedException {
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Uploading is done when no row for GAME and OP still waits to be sent.
                return GSDBUtil.getInstance(app).queryUpdateData(GAME, OP).isEmpty();
            }
        });
    }

    private JSONObject serverRole() {
        List<JSONObject> roles = server.roles(APP, GAME, "u1");
        // Each test writes one role for one user, so exactly one must be on the server.
        assertEquals(1, roles.size());
        return roles.get(0);
    }

    private List<GSData> seed(String roleId, long createTime) {
        return Collections.singletonList(GSConvert.gameRole2Data(role(roleId, 1, null), createTime, "0_0_0", true, false));
    }

    @Test
    public void queryGivesTheDeviceRolesFirstAndStoresTheServers() throws Exception {
        assertTrue(sdk.init(APP, KEY));
        // Roles are put on the server directly, not through the device store, so this first query
        // has to ask the server. It gets r1 then r2.
        GSHttpsUtil.getInstance().updateRoles(GAME, OP, true, Arrays.asList(seed("r1", 100).get(0), seed("r2", 200).get(0)), this);
        awaitCalls(1);
        sdk.queryGameRoles(app, GAME, OP, "u1", this);
        awaitCalls(2);
        assertEquals(Arrays.asList("response:0", "roles:r1:r2"), calls);

        // Stored now: the next query answers at once from the device, latest login first, and
        // then stores the role the server has gained meanwhile.
        GSHttpsUtil.getInstance().updateRoles(GAME, OP, true, seed("r3", 300), this);
        // Index 3 is read right after the call without waiting, so the device answer must arrive
        // before queryGameRoles returns.
        awaitCalls(3);
        sdk.queryGameRoles(app, GAME, OP, "u1", this);
        assertEquals("roles:r2:r1", calls.get(3));
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return GSDBUtil.getInstance(app).queryAllData(GAME, OP, "u1", true).size() == 3;
            }
        });
        // The role fetched from the server is only stored and gives no second callback.
        assertEquals(4, calls.size());
    }

    @Test
    public void queryReportsUninitEmptyIdNoRolesAndWrongKey() throws Exception {
        // Expected in order: before init -615, empty user id -604, no roles 0, wrong key -613.
        sdk.queryGameRoles(app, GAME, OP, "u1", this);
        sdk.init(APP, KEY);
        sdk.queryGameRoles(app, GAME, OP, "", this);
        sdk.queryGameRoles(app, GAME, OP, "u1", this);
        awaitCalls(3);
        sdk.init(APP, "wrong");
        sdk.queryGameRoles(app, GAME, OP, "u1", this);
        awaitCalls(4);
        assertEquals(Arrays.asList("failure:-615", "failure:-604", "failure:0", "failure:-613"), calls);
    }

    @Test
    public void createAndUpdateStoreAndUploadOncePerInterval() throws Exception {
        sdk.init(APP, KEY);
        sdk.createRole(app, 0, role("r1", 1, "e1"));
        awaitUploaded();
        assertEquals("e1", serverRole().getString("extend"));

        sdk.updateRole(app, role("r1", 2, "e2"));
        awaitUploaded();
        assertEquals(2, serverRole().getIntValue("grade"));
        assertEquals("e2", serverRole().getString("extend"));

        // Within the interval the change is only stored.
        sdk.updateRole(app, role("r1", 3, "e3"));
        // The pending row already holds level 3 and e3 while the server still has level 2.
        GSData stored = GSDBUtil.getInstance(app).queryUpdateData(GAME, OP).get(0);
        assertEquals(3, stored.getRoleLevel());
        assertEquals("e3", stored.getExtend());
        assertEquals(2, serverRole().getIntValue("grade"));

        // With interval 0 the same update is uploaded at once.
        sdk.setUpdateInterval(0);
        sdk.updateRole(app, role("r1", 3, "e3"));
        awaitUploaded();
        assertEquals(3, serverRole().getIntValue("grade"));
        assertEquals("e3", serverRole().getString("extend"));
    }

    @Test
    public void deleteRemovesTheRoleFromServerAndDevice() throws Exception {
        sdk.init(APP, KEY);
        sdk.createRole(app, 0, role("r1", 1, null));
        awaitUploaded();
        // The role is uploaded first, so the delete has something on the server to remove.
        sdk.deleteRole(app, role("r1", 1, null), this);
        awaitCalls(1);
        assertEquals("complete:true,1,success", calls.get(0));
        assertTrue(server.roles(APP, GAME, "u1").isEmpty());
        assertTrue(GSDBUtil.getInstance(app).queryAllData(GAME, OP, "u1", true).isEmpty());
    }

    @Test
    public void enterGameSendsTheLoginTime() throws Exception {
        sdk.init(APP, KEY);
        // The login time set by enterGame must be later than this 1000 and reach the server
        // unchanged.
        sdk.createRole(app, 1000, role("r1", 1, null));
        awaitUploaded();
        sdk.enterGame(app, role("r1", 1, null));
        await(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // The upload runs in the background, so the server is polled.
                return serverRole().containsKey("loginTime");
            }
        });
        long loginTime = GSDBUtil.getInstance(app).queryAllData(GAME, OP, "u1", true).get(0).getLoginTime();
        assertTrue(loginTime > 1000);
        assertEquals(loginTime, serverRole().getLongValue("loginTime"));
    }

    @Test
    public void versionIsTwo() {
        assertEquals("2.0.0", sdk.getVersion());
    }
}
