/*
 * Builds the JSON request bodies for payment-related server calls from one shared instance. Each
 * build method first writes three common sections: device details from deviceInfo, run details
 * from systemInfo, and the session from SessionStore. It then adds one or two optional
 * request-specific sections. ServerApi calls these methods and posts the result's string form. A
 * JSONException is printed rather than thrown, so callers get an object back that may be missing
 * its later sections.
 */
package com.peldevik.overseas.sdk.login.account;

import android.content.Context;

import com.peldevik.overseas.sdk.common.info.DevBaseInfo;
import com.peldevik.overseas.sdk.common.info.DisplayInfo;
import com.peldevik.overseas.sdk.common.info.RunInfo;
import com.peldevik.overseas.sdk.common.info.SessionStore;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeRequest;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeResult;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeStyle;
import com.peldevik.overseas.sdk.payment.common.entity.MyCardIngameCharge;
import com.peldevik.overseas.sdk.payment.common.entity.PayRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RequestJson请求参数构建器
 *
 */
public class RequestParamsBuilder {
    /**
     * Created once in the constructor, but toJson is called again on every build, so no serialized
     * section is cached here.
     */
    private DevBaseInfo deviceInfo;
    private RunInfo systemInfo;
    private DisplayInfo networkInfo;
    private Context context;
    private static RequestParamsBuilder instance = null;

    private RequestParamsBuilder(Context context) {
        this.context = context;
        this.deviceInfo = new DevBaseInfo(this.context);
        this.systemInfo = new RunInfo();
        this.networkInfo = new DisplayInfo(this.context);
    }

    /**
     * Synchronized so two concurrent first calls cannot create two builders; only the Context from
     * the very first call is kept, and later contexts are ignored. ServerApi passes its
     * application context here.
     */
    public static synchronized RequestParamsBuilder getInstance(Context context) {
        if (instance == null) {
            instance = new RequestParamsBuilder(context);
        }
        return instance;
    }

    /**
     * 构建请求参数样例
     *
     * @return
     */
    public JSONObject buildBaseParams(ChargeStyle chargeStyle) {
        JSONObject defJson = null;
        JSONObject deviceJson = null;
        JSONObject systemJson = null;
        JSONObject sessionJson = null;
        try {
            // new JSONObject() cannot fail, so defJson is non-null from here on. If a later put
            // throws, the partly filled object is what gets returned.
            defJson = new JSONObject();
            deviceJson = deviceInfo.toJson();
            // Keys come from each entity's getSectionName; a later put under an equal key replaces
            // the earlier section.
            defJson.put(deviceInfo.getSectionName(), deviceJson);
            systemJson = systemInfo.toJson();
            defJson.put(systemInfo.getSectionName(), systemJson);
            // With org.json, putting a null value removes the key instead of storing null, so a
            // null session leaves no "Session" entry.
            sessionJson = SessionStore.getSessionJson();
            defJson.put("Session", sessionJson);
            // A null chargeStyle gives just the three common sections.
            if (chargeStyle != null) {
                JSONObject oneSection = chargeStyle.toJson();
                defJson.put(chargeStyle.getSectionName(), oneSection);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defJson;
    }

    /**
     * 构建请求参数样例
     *
     * @return
     */
    public JSONObject buildChargeParams(PayRequest payRequest, ChargeRequest chargeRequest) {
        JSONObject defJson = null;
        JSONObject deviceJson = null;
        JSONObject systemJson = null;
        JSONObject sessionJson = null;
        try {
            defJson = new JSONObject();
            deviceJson = deviceInfo.toJson();
            defJson.put(deviceInfo.getSectionName(), deviceJson);
            systemJson = systemInfo.toJson();
            defJson.put(systemInfo.getSectionName(), systemJson);
            sessionJson = SessionStore.getSessionJson();
            defJson.put("Session", sessionJson);
            // The pay request is written before the charge request. If both report the same
            // section name, the charge request's section wins because put overwrites.
            if (payRequest != null) {
                JSONObject oneSection = payRequest.toJson();
                defJson.put(payRequest.getSectionName(), oneSection);
            }
            if (chargeRequest != null) {
                JSONObject secondSection = chargeRequest.toJson();
                defJson.put(chargeRequest.getSectionName(), secondSection);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defJson;
    }

    /**
     * Same layout as buildChargeParams, with the charge result in the second slot; a null argument
     * is simply left out.
     */
    public JSONObject buildChargeResultParams(PayRequest payRequest, ChargeResult chargeResult) {
        JSONObject defJson = null;
        JSONObject deviceJson = null;
        JSONObject systemJson = null;
        JSONObject sessionJson = null;
        try {
            defJson = new JSONObject();
            deviceJson = deviceInfo.toJson();
            defJson.put(deviceInfo.getSectionName(), deviceJson);
            systemJson = systemInfo.toJson();
            defJson.put(systemInfo.getSectionName(), systemJson);
            sessionJson = SessionStore.getSessionJson();
            defJson.put("Session", sessionJson);
            if (payRequest != null) {
                JSONObject oneSection = payRequest.toJson();
                defJson.put(payRequest.getSectionName(), oneSection);
            }
            if (chargeResult != null) {
                JSONObject secondSection = chargeResult.toJson();
                defJson.put(chargeResult.getSectionName(), secondSection);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defJson;
    }


    /**
     * 构建MyCard游戏内计费接口请求参数
     *
     * @param payRequest    支付请求实体
     * @param myCardCharge  MyCard游戏内计费接口请求实体
     * @return
     */
    public JSONObject buildMyCardParams(PayRequest payRequest,
                                        MyCardIngameCharge myCardCharge) {
        JSONObject defJson = null;
        JSONObject deviceJson = null;
        JSONObject systemJson = null;
        JSONObject sessionJson = null;
        try {
            defJson = new JSONObject();
            deviceJson = deviceInfo.toJson();
            defJson.put(deviceInfo.getSectionName(), deviceJson);
            systemJson = systemInfo.toJson();
            defJson.put(systemInfo.getSectionName(), systemJson);
            sessionJson = SessionStore.getSessionJson();
            defJson.put("Session", sessionJson);
            if (payRequest != null) {
                JSONObject oneSection = payRequest.toJson();
                defJson.put(payRequest.getSectionName(), oneSection);
            }
            if (myCardCharge != null) {
                JSONObject secondSection = myCardCharge.toJson();
                // Unlike the other optional sections, this one uses the fixed key
                // "MyCardIngameCharge" and not the entity's getSectionName.
                defJson.put("MyCardIngameCharge", secondSection);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return defJson;
    }

}
