package com.elvano.gserver;

import android.text.TextUtils;

/**
 * The appId and appKey given to GServerSDK.init; every request is signed with them.
 */
public class GSConfig {

    private static GSConfig instance = null;

    private String appId;

    private String appKey;

    private GSConfig() {
    }

    /**
     * Synchronized so that two first calls cannot create two instances.
     */
    public static synchronized GSConfig getInstance() {
        if (instance == null) {
            instance = new GSConfig();
        }
        return instance;
    }

    /**
     * True once both appId and appKey are set.
     */
    public boolean checkConfig() {
        // TextUtils.isEmpty treats null and "" alike, so both fields need non-empty text.
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
