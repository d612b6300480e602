package com.peldevik.overseas.sdk.common.config;

public enum RequestType {
	GAME_LOGIN(1), // 游戏登录
	GET_GENERATED_ACCOUNT(2), // 获取生成账号
	USER_LOGIN(3), // 账号登录
	USER_REGISTER(4), // 账号注册
	ONE_KEY_GAME(5), // 一键游戏
	GET_VERIFY_CODE(6), // 获取验证码
	MODIFY_PASSWORD(7), // 修改密码
	BIND_RELATED(8), // 帐号关联
	GET_MORE_GAME(9), // 获取更多游戏
	MORE_GAME_DETAIL(10), // 更多游戏详情
	MORE_GAME_OPER(11), // 更多游戏操作
	VALID_USER(12), //有效用户接口
	
	
    GET_PAYLIST(51),// 获取计费点集合
    GET_CHARGE(52),//获取订单 
    MYCARD_INGAME_CHARGE(56),//MyCard游内结算
    RETURN_CHARGERESULT(53),//返回充值结果
    
    RECORD_USERROLE(66), // 记录用户角色
    
    AD_SPLASH_PIC(71),// 闪屏广告信息
    ;
    
	private int code;
    private RequestType(int code) {
        this.code = code;
    }
    
    public String getPrimaryUrl() {
        String url = ServerUrls.localized(ServerUrls.loginBaseUrl, ServerUrls.loginHost, ServerUrls.LOGIN_URL_PROPERTY) + "&r=" + code + "&z=" + ServerUrls.channelCode;
        if (ServerUrls.useBackupServer) {
            url = ServerUrls.localized(ServerUrls.backupLoginBaseUrl, ServerUrls.backupLoginHost, ServerUrls.LOGIN_URL_PROPERTY) + "&r=" + code + "&z=" + ServerUrls.channelCode;
        }
        return url;
    }

    public String getSecondaryUrl() {
        String url = ServerUrls.localized(ServerUrls.cdnBaseUrl, ServerUrls.cdnHost, ServerUrls.CDN_URL_PROPERTY) + "&r=" + code + "&z=" + ServerUrls.channelCode;
        if (ServerUrls.useBackupServer) {
            url = ServerUrls.localized(ServerUrls.backupCdnBaseUrl, ServerUrls.backupCdnHost, ServerUrls.CDN_URL_PROPERTY) + "&r=" + code + "&z=" + ServerUrls.channelCode;
        }
        return url;
    }
}
