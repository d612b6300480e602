/*
 * Status codes sent in the ad report, as the strings "-1" for fail and "1" for success.
 */
package com.peldevik.overseas.sdk.login.account;

public enum AdStatus {
    /** 广告状态: 失败 */
    ADVERTISMENT_STATUS_FAIL("-1"),
    /** 广告状态: 成功 */
    ADVERTISMENT_STATUS_SUCCESS("1");

    private String value;

    AdStatus(String value) {
        this.value = value;
    }
    
    public String getValue() {
        return value;
    }
}
