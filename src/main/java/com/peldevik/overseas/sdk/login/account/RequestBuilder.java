/*
 * Builds the JSON bodies of the SDK's server requests from one shared set of device sections. A
 * single instance, created on the first getInstance call, holds the device base, run and display
 * info objects. Each build method makes a new JSONObject, adds the base and run sections, and then
 * adds the display, session or request sections that request needs. Session data is read from
 * SessionStore each time a body is built. On a JSONException the stack trace is printed and the
 * object built so far is returned.
 */
package com.peldevik.overseas.sdk.login.account;

import android.content.Context;

import com.peldevik.overseas.sdk.common.info.DevBaseInfo;
import com.peldevik.overseas.sdk.common.info.DisplayInfo;
import com.peldevik.overseas.sdk.common.info.RunInfo;
import com.peldevik.overseas.sdk.common.info.SessionStore;
import com.peldevik.overseas.sdk.login.requests.AdSplashPicRequest;
import com.peldevik.overseas.sdk.login.requests.BindInfoRequest;
import com.peldevik.overseas.sdk.login.requests.UpdatePwdRequest;
import com.peldevik.overseas.sdk.login.requests.UserLoginRequest;
import com.peldevik.overseas.sdk.login.requests.UserRegRequest;
import com.peldevik.overseas.sdk.payment.common.entity.PayRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {

    private Context context;

    private static RequestBuilder instance = null;
    /**
     * The device sections are created once per instance and reused by every build; each build
     * calls their toJson again.
     */
    private DevBaseInfo baseInfo = null;
    private RunInfo runInfo;
    private DisplayInfo extInfo;

    /** RequestBuilder 构造方法 */
    private RequestBuilder(Context paramContext) {
        context = paramContext;
        baseInfo = new DevBaseInfo(paramContext);
        runInfo = new RunInfo();
        extInfo = new DisplayInfo(paramContext);
    }

    /** 获得RequestBuilder实例 */
    public static synchronized RequestBuilder getInstance(Context paramContext) {
        if (instance == null) {
            // The first caller's context builds the instance. Later calls keep that instance and
            // only refresh the base info through refreshFirstImsi with the new context.
            instance = new RequestBuilder(paramContext);
        } else {
            instance.baseInfo.refreshFirstImsi(paramContext);
        }
        return instance;
    }

    /** 创建 DevJson, 包含DevBase, DevExt,DevRun 三部分 */
    public JSONObject buildDeviceJson() {
        JSONObject localJSONObject = null;
        try {
            // The object is assigned before the puts, so after a JSONException the caller gets the
            // sections added so far, not null.
            localJSONObject = new JSONObject();
            // Keys here are the fixed names DevBase, DevRun and DevExt, while the other builders
            // use each section's getSectionName.
            localJSONObject.put("DevBase", baseInfo.toJson());
            localJSONObject.put("DevRun", runInfo.toJson());
            localJSONObject.put("DevExt", extInfo.toJson());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return localJSONObject;
    }

    /** 创建支付请求JSON, 包含DevBase, DevRun, Session 和各支付通道的支付参数Json */
    public JSONObject buildPaymentJson(PayRequest settings) {
        JSONObject localJSONObject = null;
        try {
            localJSONObject = new JSONObject();
            localJSONObject.put(baseInfo.getSectionName(), baseInfo.toJson());
            localJSONObject.put(runInfo.getSectionName(), runInfo.toJson());
            // The session section is read from SessionStore at call time.
            localJSONObject.put("Session", SessionStore
                    .getSessionJson());

            // A null settings leaves out the payment section, giving base, run and session only.
            if (settings != null)
                localJSONObject.put(settings.getSectionName(), settings.toJson());

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return localJSONObject;
    }

    /** Splash图片请求, 包含DevBase, DevRun 和 AdSplashPic 部分 */
    public JSONObject buildSplashAdJson(String channel, String order) {
        JSONObject localJSONObject = null;
        try {
            localJSONObject = new JSONObject();
            localJSONObject.put(baseInfo.getSectionName(), baseInfo.toJson());
            localJSONObject.put(runInfo.getSectionName(), runInfo.toJson());
            // channel comes before order, in the order AdSplashPicRequest takes them.
            localJSONObject.put("AdSplashPic",
                    new AdSplashPicRequest(channel, order).toJson());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return localJSONObject;
    }

    /** 用户登录，包含DevBase, DevRun 和 UserLogin 部分 */
    public JSONObject buildUserLoginJson(String accountName, String password,
            int actionType) {
        JSONObject localJSONObject = null;
        try {
            localJSONObject = new JSONObject();
            localJSONObject.put(baseInfo.getSectionName(), baseInfo.toJson());
            localJSONObject.put(runInfo.getSectionName(), runInfo.toJson());
            // Always includes a UserLogin section, unlike buildLoginJson, which also takes silent
            // and can return null.
            localJSONObject.put("UserLogin",
                    new UserLoginRequest(accountName, password, actionType)
                            .toJson());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return localJSONObject;
    }

    /** 用户注册, 包含DevBase, DevRun, DevExt 和 UserReg 部分 */
    public JSONObject buildUserRegJson(String accountName, String password,
            String email) {
        JSONObject localJSONObject = null;
        try {
            localJSONObject = new JSONObject();
            localJSONObject.put(baseInfo.getSectionName(), baseInfo.toJson());
            localJSONObject.put(runInfo.getSectionName(), runInfo.toJson());
            // Registration is the only body here that adds the display section together with a
            // request section.
            localJSONObject.put(extInfo.getSectionName(), extInfo.toJson());

            localJSONObject.put("UserReg",
                    new UserRegRequest(accountName, password, email).toJson());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return localJSONObject;
    }

    /** 用户登录, 包含DevBase, DevRun 和 UserLogin 部分; 登录数据为空时返回null */
    public JSONObject buildLoginJson(String accountName, String password,
            String silent, int actionType) {
        JSONObject localJSONObject = null;
        try {
            localJSONObject = new JSONObject();
            localJSONObject.put(baseInfo.getSectionName(), baseInfo.toJson());
            localJSONObject.put(runInfo.getSectionName(), runInfo.toJson());

            UserLoginRequest request = new UserLoginRequest(accountName,
                    password, silent, actionType);
            JSONObject jsonRequest = request.toJson();
            // A null UserLogin body makes the whole result null, so callers get null rather than a
            // body with no login data.
            if (jsonRequest != null) {
                localJSONObject.put("UserLogin",
                        jsonRequest);
            } else {
                localJSONObject = null;
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return localJSONObject;
    }

    /** 账号绑定。 */
    public JSONObject buildBindJson(String clientCode, String clientOrder,
            String accountName, int actionMode, String silent) {
        JSONObject localJSONObject = null;
        try {
            localJSONObject = new JSONObject();
            localJSONObject.put(baseInfo.getSectionName(), baseInfo.toJson());
            localJSONObject.put(runInfo.getSectionName(), runInfo.toJson());
            // Binding sends the current session alongside the bind data.
            localJSONObject.put("Session", SessionStore
                    .getSessionJson());
            // The arguments pass through in the order BindInfoRequest takes them.
            localJSONObject.put("BindInfo",
                    new BindInfoRequest(clientCode, clientOrder, accountName,
                            actionMode, silent).toJson());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return localJSONObject;
    }

    /** 获取基础Json串 */
    public JSONObject buildBaseJson() {
        JSONObject localJSONObject = null;
        try {
            localJSONObject = new JSONObject();
            // Base and run only; every other builder's body also contains these two sections.
            localJSONObject.put(baseInfo.getSectionName(), baseInfo.toJson());
            localJSONObject.put(runInfo.getSectionName(), runInfo.toJson());

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return localJSONObject;
    }

    /** 更新密码Json串 */
    public JSONObject buildUpdatePwdJson(String accountName, String oldPassword,
            String newPassword) {
        JSONObject localJSONObject = null;
        try {
            localJSONObject = new JSONObject();
            localJSONObject.put(baseInfo.getSectionName(), baseInfo.toJson());
            localJSONObject.put(runInfo.getSectionName(), runInfo.toJson());
            // A password change is sent with the session, as binding and payment are.
            localJSONObject.put("Session", SessionStore
                    .getSessionJson());
            localJSONObject.put("UpdatePwd",
                    new UpdatePwdRequest(accountName, oldPassword, newPassword)
                            .toJson());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return localJSONObject;
    }

    /**
     * 获取拓展信息Json串
     */
    public JSONObject buildExtJson() {
        JSONObject localJSONObject = null;
        try {
            localJSONObject = new JSONObject();
            localJSONObject.put(baseInfo.getSectionName(), baseInfo.toJson());
            localJSONObject.put(runInfo.getSectionName(), runInfo.toJson());
            // The same sections as the registration body, without UserReg.
            localJSONObject.put(extInfo.getSectionName(), extInfo.toJson());

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return localJSONObject;
    }

    /** 获取Session信息 */
    public JSONObject buildSessionJson() {
        JSONObject localJSONObject = null;
        try {
            localJSONObject = new JSONObject();
            localJSONObject.put(baseInfo.getSectionName(), baseInfo.toJson());
            localJSONObject.put(runInfo.getSectionName(), runInfo.toJson());
            // The same result as buildPaymentJson with null settings.
            localJSONObject.put("Session", SessionStore
                    .getSessionJson());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return localJSONObject;
    }
}
