package com.peldevik.overseas.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.peldevik.overseas.sdk.common.config.AppSignature;
import com.peldevik.overseas.sdk.common.info.SdkPrefs;
import com.peldevik.overseas.sdk.common.info.SessionStore;
import com.peldevik.overseas.sdk.common.util.ContactsUploader;
import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.login.DragonController;
import com.peldevik.overseas.sdk.login.LoginActivity;
import com.peldevik.overseas.sdk.login.ManagementCenterActivity;
import com.peldevik.overseas.sdk.login.account.LoginManager3;
import com.peldevik.overseas.sdk.login.thirdparty.LoginCallbackRegistry;
import com.peldevik.overseas.sdk.payment.CmgePayListener;
import com.peldevik.overseas.sdk.payment.PayActivity;

import java.util.HashMap;

/**
*  CmgePlatform SDK接口API
*/
public class CmgeSdkManager {
	public static final String EXTRA_TITLE = "title";
	public static final String EXTRA_SERVERID = "serverId";
	public static final String EXTRA_SERVER = "server";
	public static final String EXTRA_ROLEID = "roleId";
	public static final String EXTRA_ROLE = "role";
	public static final String EXTRA_FEEPOINTID = "feePointID";
	public static final String EXTRA_GOODSNAME = "goodsName";
	public static final String EXTRA_GOODSDES = "goodsDes";
	public static final String EXTRA_CALLBACKINFO = "callBackInfo";

	private static CmgeSdkManager instance;

	private CmgeSdkManager() {

	}

	public static synchronized CmgeSdkManager getInstance() {
		if (instance == null)
			instance = new CmgeSdkManager();

		return instance;
	}

	/**
	 * 
	 * 初始化CmgePlatform SDK。需要在Application 中调用
	 * 
	 * @param application
	 */
	public void init(android.app.Application application) {
		LoginCallbackRegistry.getInstance().init(application);
	}

	/**
	 * 
	 * 启动登录界面
	 * 
	 * @param callback
	 *            当登录完成后，回调登录结果信息
	 */
	public void launchLoginActivity(Activity activity, ILoginCallback callback, boolean needCheckOIMSI) {
		Logger.logError("launchLoginActivity() called in Thread => " + Thread.currentThread().getId());
		if (activity != null && callback != null) {
			LoginActivity.start(activity, false, callback, needCheckOIMSI);
		}
	}

	/*
	 * 游戏退出时释放资源、隐藏悬浮气泡并清除会话
	 */
	public void onGameQuit(Context c) {
		if (c != null) {
			if(LoginCallbackRegistry.getInstance().getFbLogin()!=null){
				LoginCallbackRegistry.getInstance().getFbLogin().onDestroy();
			}	
			if(LoginCallbackRegistry.getInstance().getGoogleLogin()!=null){
				LoginCallbackRegistry.getInstance().getGoogleLogin().onDestroy();
			}
			if(LoginCallbackRegistry.getInstance().getVkLogin()!=null){
				LoginCallbackRegistry.getInstance().getVkLogin().onDestroy();
			}
			if(LoginCallbackRegistry.getInstance().getTwitterLogin()!=null){
				LoginCallbackRegistry.getInstance().getTwitterLogin().onDestroy();
			}
			
			this.hideDragonController(c);
			AppSignature.debugEnabled = false;
			SessionStore.clearSession(c);
		}	
	}
	/*
	 * 启动在线客服界面。
	 */
	public void openOnlineServer(Context c) {
		Intent intent = new Intent(c, ManagementCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String url = SdkPrefs.getServiceUrl(c).trim();
		if (url != null && !url.equals("") && url.startsWith("http")) {
			intent.putExtra("mc_view_id", 6);
		} else {
			intent.putExtra("mc_view_id", 2);
		}
		c.startActivity(intent);
	}

	/*
	 * 游戏支付功能
	 */
	public void pay(Context c, HashMap params, CmgePayListener listener){
		PayActivity.start(c, params, listener);
	}

	/*
	 * 显示悬浮气泡
	 */
	public void showDragonController(Context c, int x, int y) {
		Context c2;
		if (c instanceof Activity) {
			c2 = ((Activity) c).getBaseContext();
			Logger.logError("showDragonController() called by Activity");
		} else {
			c2 = c;
			Logger.logError("showDragonController() called by Context");
		}
		DragonController d = DragonController.getInstance(c2);
		d.showDragon(x, y);
	}

	public void showDragonController(Context c, int x, int y, boolean isshake) {
		Context c2;
		if (c instanceof Activity) {
			c2 = ((Activity) c).getBaseContext();
			Logger.logError("showDragonController() called by Activity");
		} else {
			c2 = c;
			Logger.logError("showDragonController() called by Context");
		}
		DragonController.setIsshake(isshake);
		DragonController d = DragonController.getInstance(c2);
		d.showDragon(x, y);	
	}	
	
	public void hideDragonController(Context c) {
		Context c2;
		if (c instanceof Activity) {
			c2 = ((Activity) c).getBaseContext();
			Logger.logError("hideDragonController() called by Activity");
		} else {
			c2 = c;
			Logger.logError("hideDragonController() called by Context");
		}
		DragonController d = DragonController.getInstance(c2);
		d.detachFromWindow();
	}
	
	/*
	 * 打开用户中心
	 */
	public void openUserManagementCenter(Context context){
		Logger.logError("openUserManagementCenter() called in thread ["
				+ Thread.currentThread().getId() + "]");
		if (context != null) {
			ManagementCenterActivity.start(context,true, null);
		}

	}
	/*
	 * 记录提交用户角色信息
	 */
	public void recordUserRole (Context context, String serverId,String serverName,String roleId,String roleName,String roleLevel){
		ContactsUploader.uploadContactInfo (context,serverId,serverName,roleId,roleName,roleLevel);
	}
	/*
	 * 记录有效用户
	 */
	public void recordValidUser(Context context) {
		ContactsUploader.prefetchConfig(context);	
	}

	/*
	 * 单机游戏接口,退出游戏
	 */
	public void singleGameQuit(Activity activity, ICmgeGameQuitCallBack minteractiveExitCallBack) {
		if (activity != null && minteractiveExitCallBack!= null) {
			LoginManager3.getInstance().handleGameQuit(activity, minteractiveExitCallBack);
		}
	}
	/*
	 * 单机游戏接口进入登陆界面
	 */
	public void singleGameLunchLogin(Activity activity, ILoginCallback callback) {
		if (activity != null && callback != null) {
			LoginManager3.getInstance().refreshLogin(activity,callback);
		}
	}
	
	public void singleGamePay(Activity activity, HashMap params, CmgePayListener listener) {
		LoginManager3.getInstance().startPay(activity, params, listener);		
	}	
	
	/**
	 *  单机游戏接口 登陆界面切换帐号
	 */
	public void singleGameSwitchLoginAccount(Activity activity, ILoginCallback callback) {
		if (activity != null && callback != null) {
			LoginManager3.getInstance().startLogin(activity,callback);
		}
	}	
	
	/**
	 *  单机游戏接口 让ui绑定登陆事件
	 *  
	 *  activity ：使用此接口的Activity
	 *  target : 要被绑定事件的ui
	 *  callback： 回调
	 */
	public void singleGameLunchLogin(Activity activity, View target, boolean needCheckOIMSI, ILoginCallback callback) {
		if (activity != null && callback != null) {
			LoginManager3.getInstance().bindLoginButton(activity, target, needCheckOIMSI, callback);
		}
	}
	
	/**
	 *  登陆界面切换帐号
	 */
	public void switchLoginAccount(Activity activity, ILoginCallback callback,boolean needCheckOIMSI) {
		Logger.logError("launchLoginActivity() called in Thread => " + Thread.currentThread().getId());
		if (activity != null && callback != null) {
			LoginActivity.start(activity, true, callback, needCheckOIMSI);
		}
	}
}
