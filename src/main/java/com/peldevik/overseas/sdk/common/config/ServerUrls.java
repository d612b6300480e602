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
