package com.peldevik.overseas.sdk.common.config;

public class ServerUrls {
    public static final int TYPE_LOGIN = 0;
    public static final int TYPE_PAY = 1;
    public static final int TYPE_OTHER = 2;
    
    public static final int ENV_RELEASE = 1;
    
    
    public static final String loginHost;// 登录地址
    public static final String cdnHost; // 计费地址
    public static final String backupLoginHost;// 备用登录地址
    public static final String backupCdnHost; // 备用计费地址
    public static final String loginBaseUrl; // 登录基础地址
    public static final String backupLoginBaseUrl; // 备用登录基础地址
    public static final String cdnBaseUrl; // 计费基础地址
    public static final String backupCdnBaseUrl; // 备用计费基础地址
    
    
    public static boolean useBackupServer = false;
    
    public static String channelCode = ""; 
    public static int apiVersion = 51228;

    /** System properties that point the login host and the pay host at another server, e.g. http://127.0.0.1:8080/ */
    public static final String LOGIN_URL_PROPERTY = "sdk.server.url";
    public static final String CDN_URL_PROPERTY = "sdk.server.cdn.url";

    /** baseUrl with its host replaced by the system property's value when that is set. */
    public static String localized(String baseUrl, String host, String property) {
        String local = System.getProperty(property);
        return local == null ? baseUrl : local + baseUrl.substring(host.length());
    }
    
    static {
        loginHost = "http://lo.sdkserver.example/";
        cdnHost = "http://c.sdkserver.example/";
        backupLoginHost = "http://lo.sdkserver.example/";
        backupCdnHost = "http://c.sdkserver.example/";

        loginBaseUrl = loginHost + "a?v=" + apiVersion;
        backupLoginBaseUrl = backupLoginHost + "a?v=" + apiVersion;
        cdnBaseUrl = cdnHost + "a?v=" + apiVersion;
        backupCdnBaseUrl = backupCdnHost + "a?v=" + apiVersion;
    }

}
