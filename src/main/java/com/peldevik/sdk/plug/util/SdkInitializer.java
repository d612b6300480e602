/*
 * Fetches the switch settings from the server and stores them through ConfigUtil; requestSwitch
 * blocks on VerifyClient's HTTP call.
 */
package com.peldevik.sdk.plug.util;

import android.content.Context;

import org.json.JSONObject;

import com.peldevik.sdk.plug.model.SwitchConfig;

public class SdkInitializer {
    private static SdkInitializer instance = null;
    public static Context appContext = null;

    private SdkInitializer(Context ctx) {
        appContext = ctx;
    }

    public static synchronized SdkInitializer getInstance(Context ctx) {
        // appContext is public and static, so a new instance is built whenever appContext has been
        // set to null, even if an instance already exists.
        if (instance == null || appContext == null) {
            instance = new SdkInitializer(ctx);
        }
        return instance;
    }

    /**
     * 获取开关
     */

    public int requestSwitch(String mygubot) {
        // Old settings are wiped first, so a failed request or parse leaves every flag off and no
        // service URL, and -1 is returned.
        ConfigUtil.clearPrefs(appContext);
        int type = -1;
        SwitchConfig config = new SwitchConfig(appContext, mygubot);
        JSONObject jObj = config.toJson();
        String responseText = VerifyClient.getInstance(appContext).postSwitchVerify(jObj.toString());
        try {
            jObj = new JSONObject(responseText);
            config = new SwitchConfig();
            config.parseJson(jObj);
            // Only a valid reply is saved, and an empty customer URL stores nothing under the URL
            // key.
            if (config.isValid()) {
                type = config.getSwitchType();
                ConfigUtil.saveType(appContext, type);
                String customerUrl = config.getCustomerUrl();
                if (customerUrl != null && customerUrl.length() > 0) {
                    ConfigUtil.saveServiceUrl(appContext, customerUrl);
                }
            }
        } catch (Exception e) {
        }
        return type;
    }

}
