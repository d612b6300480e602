/*
 * Customer-service screen. launch packs the user and game details into intent extras, and onCreate
 * turns them into a JSON string, Base64- and URL-encodes it, appends it to the configured service
 * URL and shows that page in a SlyxServiceView. Without network, launch only shows a toast;
 * without a configured URL, the activity toasts and finishes at once. The key constants below are
 * shared by launch and onCreate, so both sides must use the same names.
 */
package com.peldevik.sdk.plug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.peldevik.sdk.plug.util.ConfigUtil;
import com.peldevik.sdk.plug.util.NetworkUtil;
import com.peldevik.sdk.plug.service.SlyxServiceView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.codec.binary.Base64;

/**
 * 客服界面。
 */
public class SlyxServicerActivity extends Activity {

    /**
     * The Constant KEY_ROLE_NAME.
     */
    /* 游戏用户角色名 */
    private static final String KEY_ROLE_NAME = "ROLE_NAME";
    /**
     * The Constant KEY_ACCOUNT_NAME.
     */
    /* 游戏用户的平台的帐号ID，用于区别用户 */
    private static final String KEY_ACCOUNT_NAME = "ACOUNT_NAME";
    /**
     * The Constant KEY_PARENT_ID.
     */
    /* 游戏Id */
    private static final String KEY_PARENT_ID = "PARENTID";
    /**
     * The Constant KEY_GAME_NAME.
     */
    /* 游戏名 */
    private static final String KEY_GAME_NAME = "GAME_NAME";
    /**
     * The Constant KEY_USER_ID.
     */

    /* 用户ID */
    private static final String KEY_USER_ID = "USER_ID";
    /**
     * The Constant KEY_CHANNEL.
     */

    /* 渠道标记 */
    private static final String KEY_CHANNEL = "CHANNEL_NAME";

    /**
     * Stays null when onCreate finds no service URL and finishes early.
     */
    private SlyxServiceView serviceView = null;
    private String accountName;
    private String roleName;
    private String parentId;
    private String gameName;
    private String channelName;
    private String userId;
    private String baseUrl = "";

    /**
     * 显示提示语。
     *
     * @param context
     *            上下文
     * @param log
     *            提示语句
     */
    public static void showToast(Context context, String log) {
        // Uses the application context so the toast does not hold on to a short-lived activity
        // context.
        Toast.makeText(context.getApplicationContext(), log, Toast.LENGTH_SHORT).show();
    }

    /**
     * Launch.
     *
     * @param context     上下文
     * @param userId      用户唯一的角色判断ID
     * @param accountName 游戏用户的平台的帐号ID
     * @param roleName    游戏用户角色名
     * @param parentId    游戏ID
     * @param gameName    游戏名字
     * @param channel     渠道标记
     */
    public static void launch(Context context, String userId, String accountName, String roleName, String parentId, String gameName, String channel) {
        boolean isNetAvailable = NetworkUtil.isNetworkAvailable(context);
        if (isNetAvailable) {
            Intent intent = new Intent(context, SlyxServicerActivity.class);
            // Needed because callers such as FloatingButton pass a context that is not an
            // Activity, and starting an activity from one requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(KEY_USER_ID, userId);
            intent.putExtra(KEY_ACCOUNT_NAME, accountName);
            intent.putExtra(KEY_ROLE_NAME, roleName);
            intent.putExtra(KEY_PARENT_ID, parentId);
            intent.putExtra(KEY_GAME_NAME, gameName);
            intent.putExtra(KEY_CHANNEL, channel);
            context.startActivity(intent);
        } else {
            showToast(context, "网络连接失败！");
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Forwards every result to the service view after the base class has handled it.
        serviceView.onActivityResult(arg0, arg1, arg2);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onAttachedToWindow()
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        accountName = intent.getStringExtra(KEY_ACCOUNT_NAME);
        roleName = intent.getStringExtra(KEY_ROLE_NAME);
        parentId = intent.getStringExtra(KEY_PARENT_ID);
        gameName = intent.getStringExtra(KEY_GAME_NAME);
        channelName = intent.getStringExtra(KEY_CHANNEL);
        userId = intent.getStringExtra(KEY_USER_ID);
        // A null or whitespace-only id, for example "  ", is replaced by "0" so the JSON always
        // carries a user id.
        if (userId == null || userId.trim().length() <= 0) {
            userId = "0";
        }
        // Values are inserted as they are, and parentId goes in without quotes, so it appears as a
        // JSON number. With userId 42, accountName a, roleName r, parentId 9, gameName g and
        // channelName c the result is
        // {"userInfo":{"userId":"42","username":"a","nick_name":"r"},"gameInfo":{"id":9,"game_name":"g"},"visitChannel":"7","channelName":"c"}.
        StringBuilder builder = new StringBuilder();
        builder.append("{\"userInfo\":{").append("\"userId\":\"")
                .append(userId).append("\",").append("\"username\":\"")
                .append(accountName).append("\",").append("\"nick_name\":\"")
                .append(roleName).append("\"").append("},").append("\"gameInfo\":{").append("\"id\":")
                .append(parentId).append(",").append("\"game_name\":\"")
                .append(gameName).append("\"},")
                .append("\"visitChannel\":\"7\",\"channelName\":\"")
                .append(channelName).append("\"}");
        String channel = builder.toString();
        try {
            // Base64 output can contain +, / and =, which is why it is URL-encoded next; if UTF-8
            // were unsupported, channel would keep the raw JSON.
            byte[] encoded = Base64.encodeBase64(channel.getBytes(
                    "utf-8"));
            channel = URLEncoder.encode(new String(encoded, "utf-8"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // keep the unencoded parameters
        }
        // Read through ConfigUtil; a null or empty value means no service URL is available, and
        // the screen closes with a prompt to initialize.
        baseUrl = ConfigUtil.getServiceUrl(getBaseContext());
        if (baseUrl != null && baseUrl.length() > 0) {
            // Plain concatenation, so the base URL must already end where the encoded payload
            // belongs.
            String url = baseUrl + channel;
            serviceView = new SlyxServiceView(this, url);
            setContentView(serviceView);
        } else {
            showToast(this, "请初始化客服！");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onDetachedFromWindow()
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

}
