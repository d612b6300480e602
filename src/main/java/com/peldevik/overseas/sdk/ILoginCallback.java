package com.peldevik.overseas.sdk;

/**
 * 
 * Login 接口的回调接口
 * 
 */
public interface ILoginCallback {

	/* 返回登录成功 */
	public static final int SUCCEEDED = 0;
	public static String SUCCEEDED_DES = "SUCCEEDED";

	/* 用户取消登录 */
	public final static int USER_QUIT = -2;
	public final static String USER_QUIT_DES = "USER_QUIT";

	/* SDK 初始化失败 */
	public final static int SDK_INIT_FAILED = -1;
	public final static String SDK_INIT_FAILED_DES = "SDK_INIT_FAILED";

	/**
	 * 
	 * 当登录完成后，回调该接口
	 * 
	 * @param resultCode
	 *            登录结果 SUCCEEDED 代表登录成功，USER_QUIT 代表用户取消登录, 其它值代表登录错误
	 * @param resultMessage
	 *            登录结果描述信息
	 * @param resultData
	 *            登录结果信息 当登录成功时，含有登录成功用户基础信息。
	 */
	public void callback(int resultCode, String resultMessage, LoginResult resultData);
}
