/*
 * Holds one process-wide set of four third-party login helpers, fbLogin, googleLogin, vkLogin and
 * twitterLogin, each made by CmgeCallTool.init. getInstance creates the single instance lazily
 * under the class lock. init takes effect only on the first call with a non-null Application;
 * later calls are ignored. Until then every getter returns null.
 */
package com.peldevik.overseas.sdk.login.thirdparty;

import android.app.Application;

import com.peldevik.reflex.tools.CmgeCallTool;
import com.peldevik.reflex.tools.ICmgeThirdLogin;

public class LoginCallbackRegistry {

	private ICmgeThirdLogin fbLogin = null;
	private ICmgeThirdLogin googleLogin = null;
	private ICmgeThirdLogin vkLogin = null;
	private ICmgeThirdLogin twitterLogin = null;
	private Application application = null;
	
	private static LoginCallbackRegistry instance = null;
	
	public static synchronized LoginCallbackRegistry getInstance(){
		if(instance == null){
			instance = new LoginCallbackRegistry();
		}
		
		return instance;
	}
	
	public void init(Application app){
		// The application field doubles as the has-run flag, so the helpers are created at most
		// once.
		if(application == null && app != null){
			application = app;
			
			fbLogin = CmgeCallTool.init(CmgeCallTool.THIRD_LOGIN_TYPE.FB_LOGIN_UTIL, null, app);
			googleLogin = CmgeCallTool.init(CmgeCallTool.THIRD_LOGIN_TYPE.GS_LOGIN_UTIL, null, app);
			vkLogin = CmgeCallTool.init(CmgeCallTool.THIRD_LOGIN_TYPE.VK_LOGIN_UTIL, null, app);
			twitterLogin = CmgeCallTool.init(CmgeCallTool.THIRD_LOGIN_TYPE.TW_LOGIN_UTIL, null, app);
		}
	}
	
	public ICmgeThirdLogin getFbLogin(){
		return fbLogin;
	}
	
	public ICmgeThirdLogin getGoogleLogin(){
		return googleLogin;
	}
	
	public ICmgeThirdLogin getVkLogin(){
		return vkLogin;
	}
	
	public ICmgeThirdLogin getTwitterLogin(){
		return twitterLogin;
	}
	
}
