/*
 * Wraps each backend call as one blocking method. Each call builds a JSON request, picks a URL
 * from RequestType, and posts it through GzipHttpClient. It then parses the reply into a typed
 * result or returns the raw string. Account and login calls build with RequestBuilder and post to
 * a primary URL. Payment calls post to a secondary URL; all of them except recordUserRole build
 * with RequestParamsBuilder. Most methods return null when postData gives no reply. All calls
 * share one instance and the static application context it stores.
 */
package com.peldevik.overseas.sdk.login.account;

import android.content.Context;

import com.peldevik.overseas.sdk.common.config.RequestType;
import com.peldevik.overseas.sdk.common.info.GameLoginResult;
import com.peldevik.overseas.sdk.common.info.ResultInfo;
import com.peldevik.overseas.sdk.common.util.GzipHttpClient;
import com.peldevik.overseas.sdk.common.util.JsonParser;
import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.login.response.AccountResponse;
import com.peldevik.overseas.sdk.login.response.LoginResponse;
import com.peldevik.overseas.sdk.login.response.ModifyPasswordResponse;
import com.peldevik.overseas.sdk.login.response.OneKeyGameResponse;
import com.peldevik.overseas.sdk.login.response.RegisterResponse;
import com.peldevik.overseas.sdk.login.response.UserLoginResponse;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeRequest;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeResult;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeStyle;
import com.peldevik.overseas.sdk.payment.common.entity.MyCardChargeResult;
import com.peldevik.overseas.sdk.payment.common.entity.MyCardIngameCharge;
import com.peldevik.overseas.sdk.payment.common.entity.PayRequest;

import org.json.JSONObject;

/**
 * 与后台服务接口交互实现逻辑
 *
 */
public class ServerApi {
	/**
	 * Rebuilt by getInstance whenever it is null or appContext has been cleared.
	 */
	private static ServerApi instance = null;
	/**
	 * 系统上下文
	 */
	public static Context appContext = null;

	/**
	 * 服务器访问构造函数
	 */
	private ServerApi(Context context) {
		// Only the application context is stored, not the Activity or other Context passed in.
		// Every request below reuses it for the request builders and the HTTP client.
		appContext = context.getApplicationContext();
	}

	/**
	 * 单例方法
	 *
	 * @param context
	 * @return
	 */
	public synchronized static ServerApi getInstance(Context context) {
		// appContext is public and static, so if other code sets it to null, the next call builds
		// a fresh instance from the given context. Otherwise the given context is ignored.
		if (instance == null || appContext == null) {
			instance = new ServerApi(context);
		}

		return instance;
	}

	/**
	 * Sends only the session JSON and parses the reply's common fields into ResultInfo. Returns
	 * null when the client returns no reply.
	 */
	public ResultInfo validateUser() {
		JSONObject jsonRequest = RequestBuilder.getInstance(appContext)
				.buildSessionJson();// 构建请求JSON
		Logger.logErrorWithTag("doValidUser() - Request_Jason",
				jsonRequest.toString());
		String url = RequestType.VALID_USER.getPrimaryUrl();
		Logger.logErrorWithTag("doValidUser() - Request_Url", url);
		String jsonString = GzipHttpClient.getInstance(appContext).postData(
				url, jsonRequest.toString());
		// 解析返回Json公共头
		ResultInfo rspObj = null;
		if (jsonString != null) {
			Logger.logErrorWithTag("doValidUser() - Response_Jason_String",
					jsonString);
			rspObj = JsonParser.parseObject(ResultInfo.class, jsonString);
		}
		return rspObj;
	}

	/**
	 * Builds the body with RequestBuilder's payment JSON but, like the other payment calls, posts
	 * to the secondary URL.
	 */
	public ResultInfo recordUserRole(PayRequest payRequest) {
		JSONObject jsonRequest = RequestBuilder.getInstance(appContext)
				.buildPaymentJson(payRequest);
		Logger.logErrorWithTag("doRecordUserRole() - Request_Jason",
				jsonRequest.toString());
		String url = RequestType.RECORD_USERROLE.getSecondaryUrl();
		Logger.logErrorWithTag("doRecordUserRole() - Request_Url", url);
		String jsonString = GzipHttpClient.getInstance(appContext).postData(
				url, jsonRequest.toString());
		// 解析返回Json公共头
		ResultInfo rspObj = null;
		if (jsonString != null) {
			Logger.logErrorWithTag(
					"doRecordUserRole() - Response_Jason_String", jsonString);
			rspObj = JsonParser.parseObject(ResultInfo.class, jsonString);
		}
		return rspObj;
	}

	/**
	 * SplashAdTask calls this from its doInBackground. A missing reply yields null, which reaches
	 * the task's result handling as is.
	 */
	public ResultInfo fetchSplashPic(String appId, String channel) {
		JSONObject jsonRequest = RequestBuilder.getInstance(appContext)
				.buildSplashAdJson(appId, channel);// 构建请求JSON
		Logger.logErrorWithTag("doAdSplashPic() - Request_Jason",
				jsonRequest.toString());
		String url = RequestType.AD_SPLASH_PIC.getPrimaryUrl();
		Logger.logErrorWithTag("doAdSplashPic() - Request_Url", url);
		String jsonString = GzipHttpClient.getInstance(appContext).postData(
				url, jsonRequest.toString());
		// 解析返回Json公共头
		ResultInfo rspObj = null;
		if (jsonString != null) {
			Logger.logErrorWithTag(
					"doAdSplashPic() - Response_Jason_String", jsonString);
			rspObj = JsonParser.parseObject(ResultInfo.class, jsonString);
		}
		return rspObj;
	}

	/**
	 * 通过邮箱找回密码
	 *
	 * @param email
	 *            邮箱
	 * @return
	 */
	public LoginResponse findPasswordByEmail(String email) {
		// 构建请求JSON
		JSONObject jsonRequest = RequestBuilder.getInstance(appContext)
				.buildBindJson("", email, "", 5, "");
		Logger.logErrorWithTag("doFindPasswrodByEmail - Request_Jason",
				jsonRequest.toString());
		// Shares buildBindJson and the BIND_RELATED URL with accountBindToEmail. Here only the
		// email is filled, the other strings are empty, and the fourth argument is 5 where the
		// bind call passes 3.
		String url = RequestType.BIND_RELATED.getPrimaryUrl();
		Logger.logErrorWithTag("doFindPasswrodByEmail - Request_Url", url);
		String jsonString = GzipHttpClient.getInstance(appContext).postData(
				url, jsonRequest.toString());
		LoginResponse rspObj = null;
		if (jsonString != null) {
			Logger.logErrorWithTag("doFindPasswrodByEmail - Response_Jason_String", jsonString);
			rspObj = JsonParser.parseObject(LoginResponse.class, jsonString);
		}
		return rspObj;
	}

	/**
	 * 端用户登陆
	 *
	 * @param emailOrUserName
	 *            邮箱或用户名
	 * @param password
	 *            登陆密码
	 * @return
	 */
	public UserLoginResponse userLogin(String emailOrUserName, String password,
			int userType) {
		UserLoginResponse rspObj = null;// 用于解析返回JSON的对象，可以换成各个接口需要返回的类型
		JSONObject jsonRequest = RequestBuilder.getInstance(appContext)
				.buildUserLoginJson(emailOrUserName, password, userType);// 构建请求JSON
		// The post happens only when the builder returned an object; a null request skips the
		// network and the method returns null. Only the reply is logged, not the request body.
		if (jsonRequest != null) {
			String url = RequestType.USER_LOGIN.getPrimaryUrl();
			String jsonString = GzipHttpClient.getInstance(appContext)
					.postData(url, jsonRequest.toString());
			// 解析返回Json公共头
			if (jsonString != null) {
				Logger.logErrorWithTag("doUserLogin() - Response_Jason_String",
						jsonString);
				rspObj = JsonParser.parseObject(UserLoginResponse.class,
						jsonString);
			}
		}
		return rspObj;
	}

	/**
	 * 端用户登陆
	 *
	 * @param emailOrUserName
	 *            邮箱或用户名
	 * @param password
	 *            登陆密码
	 * @return
	 */
	public UserLoginResponse userLoginWithExtra(String emailOrUserName,
			String password, String extra, int userType) {
		UserLoginResponse rspObj = null;// 用于解析返回JSON的对象，可以换成各个接口需要返回的类型
		JSONObject jsonRequest;
		// A non-blank extra selects buildLoginJson. A null, empty or whitespace-only extra (e.g. "
		// ", which trims to "") falls back to the request userLogin sends. Both variants post to
		// the same USER_LOGIN URL and parse into UserLoginResponse.
		if (extra != null && !extra.trim().equals("")) {
			jsonRequest = RequestBuilder.getInstance(appContext)
					.buildLoginJson(emailOrUserName, password, extra, userType);// 构建请求JSON
		} else {
			jsonRequest = RequestBuilder.getInstance(appContext)
					.buildUserLoginJson(emailOrUserName, password, userType);// 构建请求JSON
		}
		if (jsonRequest != null) {
			String url = RequestType.USER_LOGIN.getPrimaryUrl();
			String jsonString = GzipHttpClient.getInstance(appContext)
					.postData(url, jsonRequest.toString());
			// 解析返回Json公共头
			if (jsonString != null) {
				Logger.logErrorWithTag("doUserLogin() - Response_Jason_String",
						jsonString);
				rspObj = JsonParser.parseObject(UserLoginResponse.class,
						jsonString);
			}
		}
		return rspObj;
	}


	/**
	 * 用户注册
	 *
	 * @param username
	 * @param password
	 * @param email
	 * @return
	 */
	public RegisterResponse userRegister(String username, String password,
			String email) {
		JSONObject jsonRequest = RequestBuilder.getInstance(appContext)
				.buildUserRegJson(username, password, email);// 构建请求JSON
		String url = RequestType.USER_REGISTER.getPrimaryUrl();
		Logger.logErrorWithTag("doUserRegister() - Request_Url", url);
		String jsonString = GzipHttpClient.getInstance(appContext).postData(
				url, jsonRequest.toString());
		RegisterResponse rspObj = null;
		// 解析返回Json公共头
		Logger.logErrorWithTag("doUserRegister() - Response_Jason_String",
				jsonString);
		rspObj = JsonParser.parseObject(RegisterResponse.class, jsonString);
		return rspObj;
	}

	/**
	 * 用户游戏内计费
	 *
	 * @param payRequest    支付请求实体
	 * @param myCardCharge  MyCard游戏内计费接口请求实体
	 * @return
	 */
	public MyCardChargeResult myCardIngameCharge(PayRequest payRequest, MyCardIngameCharge myCardCharge) {
		// RequestParamsBuilder puts the MyCard entity under the fixed key MyCardIngameCharge. The
		// request goes to the secondary URL, and the reply is parsed into MyCardChargeResult.
		JSONObject jsonRequest = RequestParamsBuilder.getInstance(appContext).buildMyCardParams(payRequest, myCardCharge);
		Logger.logErrorWithTag("doMyCardIngameCharge() - Request_Jason", jsonRequest.toString());
		String url = RequestType.MYCARD_INGAME_CHARGE.getSecondaryUrl();
		Logger.logErrorWithTag("doMyCardIngameCharge() - Request_Url", url);
		String jsonString = GzipHttpClient.getInstance(appContext).postData(url, jsonRequest.toString());

		MyCardChargeResult rspObj = null;
		if (jsonString == null) {
			return null;
		} else {
			Logger.logErrorWithTag("doMyCardIngameCharge() - Response_Jason_String", jsonString);
			rspObj = JsonParser.parseObject(MyCardChargeResult.class, jsonString);
		}
		return rspObj;
	}

	/**
	 * 请求支付列表
	 *
	 * @return JSON字符串
	 */
	public String getPayList(ChargeStyle chargeStyle) {
		// 构建请求JSON
		JSONObject jsonRequest = RequestParamsBuilder.getInstance(appContext)
				.buildBaseParams(chargeStyle);
		Logger.logDebug("请求支付列表 Request_Jason：" + jsonRequest.toString());
		String url = RequestType.GET_PAYLIST.getSecondaryUrl();
		Logger.logDebug("Request_Url:" + url);
		// The reply string comes back unparsed, so callers do their own JSON parsing and must
		// handle null when no reply came back.
		String rsp = GzipHttpClient.getInstance(appContext).postData(url,
				jsonRequest.toString());
		Logger.logDebug(rsp);
		return rsp;
	}

	/**
	 * 非卡类获取订单号
	 *
	 * @return JSON字符串
	 */
	public String getChargeOrder(PayRequest payRequest,
			ChargeRequest chargeRequest) {
		// 构建请求JSON
		JSONObject jsonRequest = RequestParamsBuilder.getInstance(appContext)
				.buildChargeParams(payRequest, chargeRequest);
		// Either the pay request or the charge request may be null, and a null one is left out of
		// the body. The raw reply is returned without parsing.
		Logger.logDebug("非卡类获取订单号 Request_Jason：" + jsonRequest.toString());
		String url = RequestType.GET_CHARGE.getSecondaryUrl();
		Logger.logDebug("Request_Url：" + url);
		String rsp = GzipHttpClient.getInstance(appContext).postData(url,
				jsonRequest.toString());
		Logger.logDebug("response:  >>>>> " + rsp);
		return rsp;
	}

	/**
	 * 向服务器返回支付结果
	 *
	 * @return JSON字符串
	 */
	public String returnChargeResult(PayRequest payRequest,
			ChargeResult chargeResult) {
		// 构建请求JSON
		JSONObject jsonRequest = RequestParamsBuilder.getInstance(appContext)
				.buildChargeResultParams(payRequest, chargeResult);
		// The charge result call logs through Logger.logDebug and not the error-tag logger, and returns
		// the raw reply or null.
		Logger.logDebug("支付返回结果 Request_Jason：" + jsonRequest.toString());
		String url = RequestType.RETURN_CHARGERESULT.getSecondaryUrl();
		Logger.logDebug("Request_Url：" + url);
		String rsp = GzipHttpClient.getInstance(appContext).postData(url,
				jsonRequest.toString());
		Logger.logDebug("rsp：" + rsp);
		return rsp;
	}

	/**
	 * 游戏启动登陆
	 *
	 * @return
	 */
	public GameLoginResult gameLogin() {
		GameLoginResult rspObj = null;
		// The body comes from buildDeviceJson alone, with no arguments from the caller.
		JSONObject jsonRequest = RequestBuilder.getInstance(appContext)
				.buildDeviceJson();
		Logger.logErrorWithTag("doGameLogin() - Request_Jason",
				jsonRequest.toString());
		String url = RequestType.GAME_LOGIN.getPrimaryUrl();
		Logger.logErrorWithTag("doGameLogin() - Request_Url", url);
		String jsonString = GzipHttpClient.getInstance(appContext).postData(
				url, jsonRequest.toString());

		if (jsonString == null) {
			return null;
		} else {
			Logger.logErrorWithTag("doGameLogin() - Response_Jason_String",
					jsonString);
			rspObj = JsonParser.parseObject(GameLoginResult.class, jsonString);
		}
		return rspObj;
	}

	/**
	 * 端用户游戏内修改密码
	 *
	 * @param emailOrUserName
	 * @param oldPassword
	 * @param newPassword
	 * @return
	 */
	public ModifyPasswordResponse modifyPassword(String emailOrUserName,
			String oldPassword, String newPassword) {
		ModifyPasswordResponse rspObj = null;// 用于解析返回JSON的对象，可以换成各个接口需要返回的类型
		// Old and new password travel in one request; only the URL and the reply are logged.
		JSONObject jsonRequest = RequestBuilder.getInstance(appContext)
				.buildUpdatePwdJson(emailOrUserName, oldPassword, newPassword);// 构建请求JSON
		String url = RequestType.MODIFY_PASSWORD.getPrimaryUrl();
		Logger.logErrorWithTag("doModifyPassword() - Request_Url", url);
		String jsonString = GzipHttpClient.getInstance(appContext).postData(
				url, jsonRequest.toString());
		// 解析返回Json公共头
		if (jsonString == null) {
			return null;
		} else {
			Logger.logErrorWithTag("doModifyPassword() - Response_Jason_String",
					jsonString);
			rspObj = JsonParser.parseObject(ModifyPasswordResponse.class,
					jsonString);
		}
		return rspObj;
	}

	/**
	 * 绑定邮箱
	 *
	 * @param emailOrUserName
	 *            邮箱或用户名
	 * @param password
	 *            登陆密码
	 * @param email
	 *            邮箱
	 * @return
	 */
	public LoginResponse accountBindToEmail(String emailOrUserName,
			String password, String email) {
		// 构建请求JSON
		JSONObject jsonRequest = RequestBuilder.getInstance(appContext)
				.buildBindJson(emailOrUserName, email, "", 3, password);
		// Fills the account name, email and password into the bind request with fourth argument 3,
		// posting to the same URL as findPasswordByEmail.
		String url = RequestType.BIND_RELATED.getPrimaryUrl();
		Logger.logErrorWithTag("doAccountBindToEmail - Request_Url", url);
		String jsonString = GzipHttpClient.getInstance(appContext).postData(
				url, jsonRequest.toString());
		LoginResponse rspObj = null;
		if (jsonString == null) {
			return null;
		} else {
			Logger.logErrorWithTag(
					"doAccountBindToEmail - Response_Jason_String", jsonString);
			rspObj = JsonParser.parseObject(LoginResponse.class, jsonString);
		}
		return rspObj;
	}

	/**
	 * 产生账号
	 *
	 * @return
	 */
	public AccountResponse generateAccount() {
		AccountResponse rspObj = null;
		// Takes no caller input; the body is RequestBuilder's base JSON, and the reply is parsed
		// into AccountResponse.
		JSONObject jsonRequest = RequestBuilder.getInstance(appContext)
				.buildBaseJson();// 构建请求JSON
		Logger.logErrorWithTag("doGeneratedAccount() - Request_Jason",
				jsonRequest.toString());
		String url = RequestType.GET_GENERATED_ACCOUNT.getPrimaryUrl();
		Logger.logErrorWithTag("doGeneratedAccount() - Request_Url", url);
		String jsonString = GzipHttpClient.getInstance(appContext).postData(
				url, jsonRequest.toString());
		// 解析返回Json公共头
		if (jsonString == null) {
			return null;
		} else {
			Logger.logErrorWithTag("doGeneratedAccount() - Response_Jason_String",
					jsonString);
			rspObj = JsonParser.parseObject(AccountResponse.class, jsonString);
		}
		return rspObj;
	}

	/**
	 * 端用游戏内一键游戏
	 *
	 * @return
	 */
	public OneKeyGameResponse oneKeyGame() {
		OneKeyGameResponse rspObj = null;
		// Takes no caller input; the body comes from buildExtJson, and the reply is parsed into
		// OneKeyGameResponse.
		JSONObject jsonRequest = RequestBuilder.getInstance(appContext)
				.buildExtJson();// 构建请求JSON
		Logger.logErrorWithTag("doOneKeyGame() - Request_Jason",
				jsonRequest.toString());
		String url = RequestType.ONE_KEY_GAME.getPrimaryUrl();
		Logger.logErrorWithTag("doOneKeyGame() - Request_Url", url);
		String jsonString = GzipHttpClient.getInstance(appContext).postData(
				url, jsonRequest.toString());
		// 解析返回Json公共头
		if (jsonString == null) {
			return null;
		} else {
			Logger.logErrorWithTag("doOneKeyGame() - Response_Jason_String",
					jsonString);
			rspObj = JsonParser
					.parseObject(OneKeyGameResponse.class, jsonString);
		}
		return rspObj;
	}

}
