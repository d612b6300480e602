/*
 * Wraps the Facebook SDK login behind the ICmgeThirdLogin contract. init loads the SDK only when
 * LoginManager can be found through ReflexUtil, and it creates the CallbackManager. loginPrepare
 * logs out and registers a callback on the LoginManager singleton. The button click then starts a
 * read-permission login. The host must pass activity results into setActivityResult, because only
 * then does the CallbackManager deliver the outcome to the registered callback. On success, an
 * asynchronous Graph request asks for token_for_business, and the user id is reported together
 * with that token or with null.
 */
package com.peldevik.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.peldevik.reflex.tools.ICmgeThirdLogin;
import com.peldevik.reflex.tools.ILoginCallBack;
import com.peldevik.reflex.tools.ReflexUtil;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Face Book 三方登录工具类
 * 
 */
public class CmgeFbLoginUtil implements ICmgeThirdLogin {

	private String Tag = "FbLoginUtil";
	private static final String verison = "2.0.0";
	private Button loginButton = null;
	/**
	 * Created in init only when the SDK class is present and initialization does not throw;
	 * registerCallback and setActivityResult both use it without a null check, so init must have
	 * succeeded first.
	 */
	private CallbackManager fbCallbackManager = null;
	/**
	 * Filled from the access token inside the Graph callback, so it is set whether or not the
	 * Graph request succeeds.
	 */
	private String userId = null;
	/**
	 * Rebuilt on every loginPrepare call and registered on the shared LoginManager.
	 */
	private FacebookCallback<LoginResult> fbCall = null;
	private ILoginCallBack loginCallBack = null;

	@Override
	public boolean init(Application application) {
		boolean mNeedXmlConfig = false;
		// Returns true only when the class loads and neither sdkInitialize nor the factory throws;
		// otherwise false.
		if(ReflexUtil.getClass("com.facebook.login.LoginManager") != null) {
			try {
				FacebookSdk.sdkInitialize(application);
				mNeedXmlConfig = true;
				fbCallbackManager = CallbackManager.Factory.create();
			} catch (Exception e) {
				mNeedXmlConfig = false;
			}
		}
		return mNeedXmlConfig;
	}

	@Override
	public void loginPrepare(ILoginCallBack paramCallBack, String[] params) {
		clean();//注销之前的登陆信息
		loginCallBack = paramCallBack;
		fbCall = new  FacebookCallback<LoginResult>() {

			@Override
			public void onCancel() {
				// Cancel and error behave the same: they log out the shared session and report
				// failure with a null id and a null token.
				clean();//注销
				loginCallBack.loginResult(false, null, null);	
			}

			@Override
			public void onError(FacebookException error) {
				clean();//注销
				loginCallBack.loginResult(false, null, null);		
			}

			@Override
			public void onSuccess(LoginResult loginResult) {
				// Success is not reported here; the result is delayed until the Graph callback in
				// getBusinessId2 runs.
				getBusinessId2(loginResult.getAccessToken());
			}
		};
		// The callback fires only when setActivityResult passes the login activity's result into
		// fbCallbackManager.
		LoginManager.getInstance().registerCallback(fbCallbackManager, fbCall);
		
	}

	@Override
	public View getButtonView(final Activity paramActivity, int btnBackImgId) {
		loginButton = new LoginButton(paramActivity);
		// This listener sends the click to autoMaticallLogin, so every button press starts a new
		// read-permission login.
		loginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				autoMaticallLogin(paramActivity);
			}
		});
		return loginButton;
	}

	@Override
	public void setActivityResult(int requestCode, int resultCode, Intent data) {
		fbCallbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		clean();
	}

	private void getBusinessId(AccessToken accessToken) {
        Bundle params = new Bundle();
        params.putString("fields", "ids_for_business");
        GraphRequest request = new GraphRequest(accessToken, "/me/", params, HttpMethod.GET, new GraphRequest.Callback() {
            public void onCompleted(GraphResponse response) {
                if (response != null) {
                    final String userListString = response.getJSONObject().toString();
                    Log.e("TFB",userListString);
                }
            }
        });
        request.executeAsync();
    }
	
	/**
	 * Asks the /me/ Graph endpoint only for token_for_business and reports through loginCallBack
	 * from the asynchronous callback.
	 */
	private void getBusinessId2(AccessToken accessToken) {
        Bundle params = new Bundle();
        params.putString("fields", "token_for_business");
        GraphRequest request = new GraphRequest(accessToken, "/me/", params, HttpMethod.GET, new GraphRequest.Callback() {
            public void onCompleted(GraphResponse response) {
            	userId = accessToken.getUserId();
                if (response != null) {
                    JSONObject obj = response.getJSONObject();
                    if (obj != null) {
                    	obj.optString("id");
                    	String businessId = obj.optString("token_for_business", null);
                    	// A blank or whitespace-only token, such as " ", counts as missing and
                    	// falls through to the success report with a null token.
                    	if(businessId != null && !businessId.trim().equals("")) {
    						Log.e(Tag, "on...........FacebookCallback...." + "graphObject:" + obj.toString());
    						Log.e(Tag, "on...........FacebookCallback...." + "userid:" + userId);
    						loginCallBack.loginResult(true, userId, businessId);
                            return;                    		
                    	}
                    }
                    // Graph errors are only logged; they do not turn the outcome into a failure.
                    if (response.getError() != null) {
                        Log.e("CmgeFbLoginUtil","errMsg:" + response.getError().getErrorMessage() + "; errCode:" + response.getError().getErrorCode());
                    }
                }
                // Reached when the response is null, the JSON body is null, or the token is blank.
                // Login is still reported as successful, using the access token's user id and a
                // null business token.
                loginCallBack.loginResult(true, userId, null);
            }
        });
        request.executeAsync();
	} 
	
	
	@Override
	public void autoMaticallLogin(Activity paramActivity) {
		// Asks only for public_profile; the outcome comes back through the callback registered in
		// loginPrepare.
		LoginManager.getInstance().logInWithReadPermissions(paramActivity,
				Arrays.asList("public_profile"));
	}

	/**
	 * Static and acts on the LoginManager singleton, so calling it from any instance logs out the
	 * shared session.
	 */
	public static void clean() {
		LoginManager.getInstance().logOut();
	}

	@SuppressWarnings("deprecation")
	private void customizedLoginBtn(int drawableId) {
		loginButton.setCompoundDrawablesWithIntrinsicBounds(
				0, 0, 0, 0);
		loginButton.setCompoundDrawablePadding(0);
		loginButton.setPadding(0, 0, 0, 0);
		loginButton.setText("");
		loginButton.setTextSize(24.0f);
	}

	@Override
	public int getRequestCode() {
		return 0;
	}
	
}
