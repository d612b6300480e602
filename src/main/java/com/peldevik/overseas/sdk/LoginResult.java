package com.peldevik.overseas.sdk;

/**
 * 登录返回的基本结果信息数据。
 */
public class LoginResult {
	/**
	 * 用户id
	 */
	public String userId = null;

	/**
	 * 用户名称
	 */
	public String userName = null;

	/**
	 * 用户是否为VIP用户。 0 表示非VIP用户， 1 表示是VIP用户。
	 */
	public int isVIP = Integer.MIN_VALUE;

	/**
	 * 是否为新注册账号。
	 */
	public int isNewAccount = 0;

	/**
	 * 支持的短信计费点信息
	 */
	public String supportSmsPrices = null;
	
	/*
	 * 登录时间戳与签名
	 */
	public long timestamp = Long.MIN_VALUE;
	public String sign = null;
	
	public LoginResult(String userId,String userName,int isVIP, int isNewAccount,String supportSmsPrices, long timestamp,String sign) {
		this.userId = userId;
		this.userName = userName;
		this.isVIP = isVIP;
		this.isNewAccount = isNewAccount;
		this.supportSmsPrices = supportSmsPrices;
		this.timestamp = timestamp;
		this.sign = sign;
	}

	@Override
	public String toString() {
		return "LoginResult(userId=" + this.userId + ",userName=" + this.userName + ",isVIP=" + this.isVIP 
				+ ",isNewAccount" +this.isNewAccount + ",supportSmsPrices=" + this.supportSmsPrices 
				+ ",timestamp="+this.timestamp +",sign="+ this.sign + ")";
	}
}
