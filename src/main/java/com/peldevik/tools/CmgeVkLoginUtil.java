/*
 * Wraps the VK SDK login behind ICmgeThirdLogin. init initializes the SDK only when VKAccessToken
 * can be loaded. autoMaticallLogin reports a stored, unexpired token's user id at once. Otherwise
 * it logs out and starts VKSdk.login with sMyScope. The host passes activity results to
 * setActivityResult, which gives them to VKSdk.onActivityResult along with a callback that reports
 * the user id.
 */
package com.peldevik.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.peldevik.reflex.tools.ICmgeThirdLogin;
import com.peldevik.reflex.tools.ILoginCallBack;
import com.peldevik.reflex.tools.ReflexUtil;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.VKScope;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKServiceActivity;
import com.vk.sdk.api.VKError;

public class CmgeVkLoginUtil implements ICmgeThirdLogin {
	/**
	 * Permissions requested by doVkLogin on each new login.
	 */
	private static final String[] sMyScope = new String[]{VKScope.FRIENDS,VKScope.WALL,VKScope.PHOTOS,VKScope.NOHTTPS};
	private ILoginCallBack loginCallBack = null;
	private Button loginButton = null;

	public CmgeVkLoginUtil() {

	}

	@Override
	public boolean init(Application application) {
		boolean mNeedXmlConfig = false;
		// Returns true only when the class loads and VKSdk.initialize does not throw.
		if(ReflexUtil.getClass("com.vk.sdk.VKAccessToken") != null) {
			try {
				VKSdk.initialize(application);
				mNeedXmlConfig = true;
			} catch (Exception e) {
				mNeedXmlConfig = false;
			}
		}
		return mNeedXmlConfig;
	}

	@Override
	public void loginPrepare(ILoginCallBack paramCallBack, String[] params) {
		loginCallBack = paramCallBack;
	}

	@Override
	public View getButtonView(Activity paramActivity, int btnBackImgId) {
		loginButton = new Button(paramActivity);
		// The button gets only styling and no click listener, so login starts through
		// autoMaticallLogin.
		customizedLoginBtn(btnBackImgId);
		return loginButton;	
	}

	@Override
	public void setActivityResult(int requestCode, int resultCode, Intent data) {
		try {

			VKCallback<VKAccessToken> callback = new VKCallback<VKAccessToken>() {
				@Override
				public void onResult(VKAccessToken res) {
					// User passed Authorization
					if(res != null){
						// Only an unexpired token with a non-empty user id is reported; a null,
						// expired or id-less token leaves loginCallBack uncalled.
						if(!res.isExpired() && res.userId != null && !"".equals(res.userId)){
							loginCallBack.loginResult(true, res.userId, null);
						}
					}
				}

				@Override
				public void onError(VKError error) {
					// User didn't pass Authorization
					loginCallBack.loginResult(false, null, null);
				}
			};
			// VKSdk checks whether the result belongs to it; any exception is printed and nothing
			// is reported.
			VKSdk.onActivityResult(requestCode, resultCode, data, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		VKSdk.logout();
	}

	@Override
	public void autoMaticallLogin(Activity paramActivity) {
		// Reuses a stored session without showing UI when its token is unexpired and has a
		// non-empty user id.
		if (VKSdk.isLoggedIn() && !VKSdk.getAccessToken().isExpired()) {
			String vkUserId = VKSdk.getAccessToken().userId;
			if (vkUserId != null && !"".equals(vkUserId)) {
				loginCallBack.loginResult(true, vkUserId, null);
				return;
			}
		}
		// Clears any stale or expired session before a fresh login, whose result returns through
		// setActivityResult.
		VKSdk.logout();
		doVkLogin(paramActivity);

	}

	/**
	 * 执行VK登陆登陆
	 */
	private void doVkLogin(Activity paramActivity) {
		try {
			VKSdk.login(paramActivity, sMyScope);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private void customizedLoginBtn(int btnBackImgId) {
		loginButton.setCompoundDrawablesWithIntrinsicBounds(
				0, 0, 0, 0);
		loginButton.setCompoundDrawablePadding(0);
		loginButton.setPadding(0, 0, 0, 0);
		loginButton.setText("");
		loginButton.setTextColor(0);
		// A positive id replaces the background; 0 means no resource, so the default stays.
		if(btnBackImgId > 0) {
			loginButton.setBackgroundResource(btnBackImgId);
		}
	}

	@Override
	public int getRequestCode() {
		// Uses the VK authorization request code so the host can send matching results to
		// setActivityResult.
		return VKServiceActivity.VKServiceType.Authorization.getOuterCode();
	}
}
