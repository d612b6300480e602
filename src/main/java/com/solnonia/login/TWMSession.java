/*
 * Runs a multi-step login against a remote login server for an Android app, keeping the access
 * token, auth code and user info both in memory and in three caching operators. A caller starts
 * with login or verifyCode. The session stores the in-flight AuthorizationRequest in
 * pendingARequest, then moves through steps with nextLoginStep, which either opens one of the
 * login activities or posts a server request whose reply lands in requestCallBack. Activity
 * results come back through onActivityResult, which picks the next step by request code. Each path
 * ends in runLoginCallBack, which clears pendingARequest and calls the caller's LoginCallback on
 * the main thread, while logout goes through closeAndClear.
 */
package com.solnonia.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.solnonia.android.ssoutil.LoginData;
import com.solnonia.android.ssoutil.TWMAuth;
import com.solnonia.android.ssoutil.TWMAuthListener;
import com.solnonia.login.constant.Behavior;
import com.solnonia.login.constant.ErrMsg;
import com.solnonia.login.constant.IdentityType;
import com.solnonia.login.constant.Permission;
import com.solnonia.login.constant.RequestBehavior;
import com.solnonia.login.constant.RequestCode;
import com.solnonia.login.constant.ReturnCode;
import com.solnonia.login.listener.LoginCallback;
import com.solnonia.login.model.AccessToken;
import com.solnonia.login.model.AuthCode;
import com.solnonia.login.model.TWMLoginData;
import com.solnonia.login.model.UserInfo;
import com.solnonia.login.operator.AuthCodeCachingOperator;
import com.solnonia.login.operator.CachingOperator;
import com.solnonia.login.operator.TokenCachingOperator;
import com.solnonia.login.operator.UserInfoCachingOperator;
import com.solnonia.login.utils.EnumUtils;
import com.solnonia.login.utils.L;
import com.solnonia.login.utils.LoginUtils;
import com.solnonia.login.utils.Settings;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * <p>The TWMSession class provides key TWM Login functionality such as login, logout, and
 *    accessing cached TWM Login account information such as getLoginData, getAccessToken, getAuthCode.</p>
 *
 * <p>Most applications need to create a single TWMSession object, which they can do by calling
 *    {@link #setActiveSession(TWMSession) setActiveSession} with a new TWMSession. The active
 *    session can later be retrieved by calling {@link #getActiveSession() getActiveSession}.</p>
 */
public class TWMSession {
    /**
     * Manifest meta-data keys read by initLoginParas; a non-empty value under a key replaces the
     * matching built-in host or app id.
     */
    public static final String PRODUCTION_SERVER_URL_PROPERTY = "com.solnonia.login.ProductionServerUrl";
    public static final String STAGING_SERVER_URL_PROPERTY = "com.solnonia.login.StagingServerUrl";
    public static final String PRODUCTION_LOGIN_APP_ID_PROPERTY = "com.solnonia.login.ProductionAppId";
    public static final String STAGING_LOGIN_APP_ID_PROPERTY = "com.solnonia.login.StagingAppId";
    public static final String IS_ENABLE_DEBUG_PROPERTY = "com.solnonia.login.isEnableDebug";
    
    private static final long serialVersionUID = 1L;
    /**
     * Guards activeSession only; per-instance state uses the separate lock field below.
     */
    private static final Object STATIC_LOCK = new Object();
    private static TWMSession activeSession;
    /**
     * Holds the application context from the first non-null context seen; volatile so every thread
     * sees the one assignment made by initializeStaticContext.
     */
    private static volatile Context staticContext;

    /**
     * Result codes handed to TWMLoginData: success for completed logins, cancel when the SSO step
     * or the user backs out.
     */
    private final String LOGIN_SUCCESS = "0";
    private final String LOGIN_CANCEL = "11";
    /**
     * Default hosts, used unless the manifest meta-data supplies a non-empty replacement in
     * initLoginParas.
     */
    private String STAGING_URL = "api.staging-login.example";
    private String PRODUCTION_URL = "api.login.example";

    /**
     * Staging and production app ids, each overwritten by non-empty manifest meta-data;
     * LOGIN_APPID starts as the production id and switches to the staging id in setStaging(true).
     */
    String STAGE_LOGIN_APPID = "YOUR_STAGING_LOGIN_APP_ID";
    String PROD_LOGIN_APPID = "YOUR_PRODUCTION_LOGIN_APP_ID";
    String LOGIN_APPID = "";

    /**
     * Created lazily on the first logout of a TWM-typed token and then reused for later logouts.
     */
    private TWMAuth twmsso;
    /**
     * Host passed to every Request built in doRequest; production unless setStaging(true) was
     * called.
     */
    private String serverUrl;
    private String channel = "login";
    private Boolean isStaging = false;
    /**
     * Blocking "Wait" dialog shown before START_LOGIN and VERIFY_AUTH_CODE requests;
     * closeProgressDialog dismisses it and resets this to null so the next step can show a new
     * one.
     */
    private ProgressDialog progress;
    /**
     * Main-thread handler, so step closures and caller callbacks run on the UI thread whatever
     * thread the network reply arrives on.
     */
    private Handler handler;

    private UserInfo userInfo;
    private AccessToken accessToken;
    private AuthCode authCode;

    private CachingOperator tokenCachingOperator;
    private CachingOperator authCodeCachingOperator;
    private CachingOperator userInfoCachingOperator;

    /**
     * The login or logout request now in progress; a non-null value makes login and verifyCode
     * refuse a second request with an error. It is cleared when a callback is dispatched or a step
     * fails.
     */
    private AuthorizationRequest pendingARequest;
    private final Object lock = new Object();
    /**
     * When true, logout paths clear state without calling onLogout; set by closeWithoutCallBack
     * and reset only by logOut.
     */
    private boolean noCallBack = false;

    /**
     * Key under which the SSO library's LoginData carries the token, read in
     * TWMCallBackListener.onComplete.
     */
    String SSO_TOKEN_KEY = "w96j0 284ek 284";

    /**
     * Initializes a new TWM Login session based on the passed in context.
     *
     * @param currentContext The current context.
     */
    public TWMSession(Context currentContext) {
        // Must run first: initLoginInfo and initLoginParas both read staticContext, and it stays
        // null until a non-null context has been seen.
        initializeStaticContext(currentContext);

        // Bound to the main looper explicitly so the session works even when built on a background
        // thread.
        this.handler = new Handler(Looper.getMainLooper());

        // Loads the cached login state before the meta-data settings; neither step depends on the
        // other.
        initLoginInfo();
        initLoginParas();
    }

    public static String getVersionName(){
    	return String.valueOf("1.1.30");
    }
    
    public void setChannel(String channel){
    	this.channel = channel;
    }
    
    public String getChannel(){
    	return this.channel;
    }

    /**
     * Rebuilds the in-memory login state from the three caches. A token past its expiry is cleared
     * and replaced by an empty token. An auth code is dropped when it is expired or when the token
     * is not valid, so it never outlives its token. User info has no expiry check and is kept
     * whenever the cache has it.
     */
    private void initLoginInfo() {
        tokenCachingOperator = new TokenCachingOperator(staticContext);
        authCodeCachingOperator = new AuthCodeCachingOperator(staticContext);
        userInfoCachingOperator = new UserInfoCachingOperator(staticContext);
        Bundle cachedToken = tokenCachingOperator.load();
        Bundle cachedAuthCode = authCodeCachingOperator.load();
        Bundle cachedUserInfo = userInfoCachingOperator.load();
        if (TokenCachingOperator.hasInformation(cachedToken)) {
            if (isExpired(cachedToken)) {
                tokenCachingOperator.clear();
                accessToken = AccessToken.createEmptyToken();
            } else {
                accessToken = AccessToken.createFromCache(cachedToken);
            }
        } else {
            accessToken = AccessToken.createEmptyToken();
        }
        if (AuthCodeCachingOperator.hasInformation(cachedAuthCode)) {
            // For example, with an unexpired cached code but an expired token, the token branch
            // above has already made an empty token, isValid fails, and the code is cleared too.
            if (isExpired(cachedAuthCode) || !accessToken.isValid()) {
                authCodeCachingOperator.clear();
                authCode = AuthCode.createEmptyCode();
            } else {
                authCode = AuthCode.createFromCache(cachedAuthCode);
            }
        } else {
            authCode = AuthCode.createEmptyCode();
        }
        if (UserInfoCachingOperator.hasInformation(cachedUserInfo)) {
            userInfo = UserInfo.createFromCache(cachedUserInfo);
        } else {
            userInfo = UserInfo.createEmptyUserInfo();
        }
    }

    private void initLoginParas() {
    	// Each meta-data value replaces the built-in default only when it is non-null and
    	// non-empty; an empty string keeps the default.
    	String server_url = Settings.getMetaData(staticContext, PRODUCTION_SERVER_URL_PROPERTY, String.class);
    	if (server_url != null && !server_url.isEmpty()) {
    		PRODUCTION_URL = server_url;
    	}
    	server_url = Settings.getMetaData(staticContext, STAGING_SERVER_URL_PROPERTY, String.class);
    	if (server_url != null && !server_url.isEmpty()) {
    		STAGING_URL = server_url;
    	}
    	// Starts on production; only setStaging(true) switches the host and app id.
    	serverUrl = PRODUCTION_URL;

    	// Debug logging is turned on only by the exact string "Y"; a missing value or any other
    	// text turns it off.
    	L.setDebugEnable("Y".equals(Settings.getMetaData(staticContext, IS_ENABLE_DEBUG_PROPERTY, String.class)));
    	
    	String appId = Settings.getMetaData(staticContext, STAGING_LOGIN_APP_ID_PROPERTY, String.class);
    	if (appId != null && !appId.isEmpty()) {
    		STAGE_LOGIN_APPID = appId;
    	}
    	appId = Settings.getMetaData(staticContext, PRODUCTION_LOGIN_APP_ID_PROPERTY, String.class);
    	if (appId != null && !appId.isEmpty()) {
    		PROD_LOGIN_APPID = appId;
    	}
        LOGIN_APPID = PROD_LOGIN_APPID;
    }
    
    /**
     * Records the mode, but only true changes serverUrl and LOGIN_APPID; passing false keeps
     * whatever host and app id are already set.
     */
    public void setStaging(boolean staging_mode){
    	this.isStaging = staging_mode;
    	if(staging_mode){
    		serverUrl = STAGING_URL;
    		LOGIN_APPID = STAGE_LOGIN_APPID;
    	}
    }
    
    String getServerUrl(){
    	return serverUrl;
    }
    
    Boolean isStaging(){
    	return isStaging;
    }

    /**
     * A bundle with no expiration date counts as expired, so it is treated the same as one whose
     * date is before now.
     */
    private boolean isExpired(Bundle bundle) {
        Date now = new Date();
        Date expires = CachingOperator.getExpirationDate(bundle);
        return ((expires == null) || expires.before(now));
    }

    /**
     * Only the first non-null context is kept, and its application context is preferred so an
     * Activity is not held for the life of the process; later calls do nothing.
     */
    static void initializeStaticContext(Context currentContext) {
        if ((currentContext != null) && (TWMSession.staticContext == null)) {
            Context applicationContext = currentContext.getApplicationContext();
            applicationContext = (applicationContext != null) ? applicationContext : currentContext;

            TWMSession.staticContext = applicationContext;
        }
    }

    // **************************************************
    // for login app data

    public final String getAccessToken() {
        // Reads happen under the same lock that login and closeAndClear hold, so a caller never
        // sees a half-replaced token.
        synchronized (lock) {
            return accessToken == null ? null : accessToken.getToken();
        }
    }

    public final String getAuthCode() {
        synchronized (lock) {
            return authCode == null ? null : authCode.getCode();
        }
    }

    public final IdentityType getIdentityType() {
        synchronized (lock) {
            return accessToken == null ? null : accessToken.getType();
        }
    }

    public final String getIdentityId() {
        synchronized (lock) {
            return userInfo == null ? null : userInfo.getIdentityId();
        }
    }

    public final String getUserId() {
        synchronized (lock) {
            return userInfo == null ? null : userInfo.getUserId();
        }
    }

    /**
     * Logged in means user info exists with a non-empty user id; a token alone does not count.
     */
    public final Boolean isLogin() {
        synchronized (lock) {
            return !(userInfo == null) && (userInfo.getUserId().length() > 0);
        }
    }

    public final TWMLoginData getLoginData() {
        synchronized (lock) {
            // Calling isLogin while holding lock works because Java monitors are reentrant.
            return isLogin() ? new TWMLoginData(userInfo, authCode, accessToken, LOGIN_SUCCESS) : null;
        }
    }

    public final String getUserName() {
        synchronized (lock) {
            return userInfo == null ? null : userInfo.getUserName();
        }
    }

    // **************************************************
    // for active session

    public static final void setActiveSession(TWMSession session) {
        // Replaces any previous active session; passing null makes getActiveSession throw until a
        // session is set again.
        synchronized (STATIC_LOCK) {
            TWMSession.activeSession = session;
        }
    }

    public static final TWMSession getActiveSession() {
        synchronized (STATIC_LOCK) {
            if (TWMSession.activeSession == null) {
                // Fails fast with setup instructions instead of returning null.
                throw new UnsupportedOperationException(
                        "TWMSession: ActiveSession is null - Must setActiveSession using 'TWMSession.setActiveSession(new TWMSession(context))' first.");
            }
            return TWMSession.activeSession;
        }
    }

    final void closeWithoutCallBack(RequestBehavior requestBehavior) {
        // Sets the flag before closing so the FB and NONE branch of closeAndClear and
        // TWMCallBackListener.onLogout skip onLogout; it reuses the current pendingARequest.
        this.noCallBack = true;
        closeAndClear(pendingARequest, requestBehavior);
    }

    AuthorizationRequest getPendingARequest() {
        return pendingARequest;
    }

    /**
     * Clears the persisted caches and resets the in-memory objects to empty ones, so the getters
     * and isLogin report a logged-out state right away.
     */
    private void emptyAllCachies() {
        tokenCachingOperator.clear();
        authCodeCachingOperator.clear();
        userInfoCachingOperator.clear();
        accessToken = AccessToken.createEmptyToken();
        authCode = AuthCode.createEmptyCode();
        userInfo = UserInfo.createEmptyUserInfo();

    }

    /**
     * Stores the given request as pending, tells the server about the logout when there is a live
     * session, then clears local state in a way chosen by the prior token's identity type. The
     * type is read before any clearing, because emptyAllCachies resets it.
     */
    final void closeAndClear(AuthorizationRequest arequest, RequestBehavior requestBehavior) {
        synchronized (lock) {
            pendingARequest = arequest;
            IdentityType priorType = accessToken.getType();

            // A server logout is sent only for a non-NONE, valid token with a known user id, and
            // never during auth-code verification (VERIFY_AUTH_CODE).
            if ((priorType != IdentityType.NONE) && (requestBehavior != RequestBehavior.VERIFY_AUTH_CODE)
                    && accessToken.isValid()) {
                if (userInfo.getUserId() != null && (userInfo.getUserId().length() > 0)) {
                    Bundle logoutParameters = new Bundle();
                    logoutParameters.putString("userId", userInfo.getUserId());
                    logoutParameters.putString("authCode", authCode.getCode());
                    logoutParameters.putString("token", getAccessToken());
                    // Sent with no callback, so the server's reply is not read and the local
                    // clearing below goes ahead either way.
                    doRequest(RequestBehavior.LOG_OUT, null, logoutParameters);
                }
            }

            switch (priorType) {
                case TWM:
                    // TWM tokens log out through the SSO library on the UI thread; caches are
                    // cleared later in TWMCallBackListener.onLogout, and only when it reports code
                    // 0.
                    pendingARequest.getActivityContext().runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                	try {
	                                    if (twmsso == null) {
	                                        // Looper.prepare throws if the thread already has a
	                                        // Looper, so it is called only when none exists.
	                                        if (Looper.myLooper() == null) {
	                                            Looper.prepare();
	                                        }
	                                        twmsso = new TWMAuth(0);
	                                        if(isStaging){
	                                        	twmsso.setStagingMode(pendingARequest.getActivityContext(), "Staging");
	                                        }
	                                    }
	                                    twmsso.logout(pendingARequest.getActivityContext(), new TWMCallBackListener());
                                	} catch (NullPointerException e){
                                		L.e(e.getMessage(), e);
                                	} catch (RuntimeException e){
                                		L.e(e.getMessage(), e);
                                	} catch (Exception e){
                                		L.e(e.getMessage(), e);
                                	}
                                }
                            }
                    );
                    break;
                case FB:
                // The FB and NONE branch clears the cookies under four spellings of the
                // social-login domain, then empties the caches at once and reports logout code 0
                // unless noCallBack is set.
                case NONE:
                    LoginUtils.clearCookiesForDomain(pendingARequest.getActivityContext(), "facebook.com");
                    LoginUtils.clearCookiesForDomain(pendingARequest.getActivityContext(), ".facebook.com");
                    LoginUtils.clearCookiesForDomain(pendingARequest.getActivityContext(), "https://facebook.com");
                    LoginUtils.clearCookiesForDomain(pendingARequest.getActivityContext(), "https://.facebook.com");

                    emptyAllCachies();

                    if (!noCallBack) {
                        L.d("closeAndClear - runLoginCallBackLogout - \u767b\u51fa");
                        runLoginCallBackLogout(0);
                    }
                    break;
            }
        }
    }

    /**
     * Each reload replaces the in-memory object with whatever the cache now holds; setAccessToken
     * uses reloadToken right after saving.
     */
    final void reloadToken() {
        Bundle tokenCached = tokenCachingOperator.load();
        accessToken = AccessToken.createFromCache(tokenCached);
    }

    final void reloadAuthCode() {
        Bundle authCodeCached = authCodeCachingOperator.load();
        authCode = AuthCode.createFromCache(authCodeCached);
    }

    final void reloadUserInfo() {
        Bundle userInfoCached = userInfoCachingOperator.load();
        userInfo = UserInfo.createFromCache(userInfoCached);
    }

    // *************************************************
    // Here are top entry points, which decide which login path to take
    // *************************************************


    static Context getStaticContext() {
        return staticContext;
    }

    /**
     * Returns true when the result was handled, including any cancel, which is only logged and
     * starts no step. Otherwise it maps the request code to the next step: LOGIN clears all caches
     * and reopens the login screen, FB_LOGIN and SSO_LOGIN start the server login, and ENTRY_PHONE
     * moves on to SMS verification. Unknown codes return false.
     */
    final boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            L.d("Canceled!!!");
        } else {
            initializeStaticContext(activity);

            if (requestCode == RequestCode.LOGIN.getRequestCode()) {
                emptyAllCachies();
                nextLoginStep(RequestBehavior.PREPARE_LOGIN);
            } else if (requestCode == RequestCode.FB_LOGIN.getRequestCode()) {
                nextLoginStep(RequestBehavior.START_LOGIN);
            } else if (requestCode == RequestCode.ENTRY_PHONE.getRequestCode()) {
                nextLoginStep(RequestBehavior.VERIFY_SMS);
            } else if (requestCode == RequestCode.SSO_LOGIN.getRequestCode()) {
                nextLoginStep(RequestBehavior.START_LOGIN);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Posts the step to the main thread instead of running it inline, so activities and dialogs
     * are opened on the UI thread. Any exception in the step clears pendingARequest so a new login
     * can start.
     */
    private void nextLoginStep(final RequestBehavior behavior) {
        synchronized (lock) {
            Runnable closure =
                    new Runnable() {
                        @Override
                        public void run() {
                        	try {
	                            if(pendingARequest == null) {
	                                L.d("pendingRequest is null ");
	                            }else {
									switch (behavior){
										case PREPARE_LOGIN:
											LoginUtils.openActivity(pendingARequest, RequestCode.LOGIN, staticContext, LoginActivity.class, null);
											break;
										case START_LOGIN:
											L.d("START LOGIN");
											// Keeps an existing dialog instead of stacking a
											// second one.
											if (progress == null) {
												progress = ProgressDialog.show(pendingARequest.getActivityContext(), "", "Wait", true);
											}
											doRequest(RequestBehavior.START_LOGIN, requestCallBack, null);
											break;
										case ENTRY_PHONE:
											L.d("網外輸入電話");
											Bundle parameter = new Bundle();
											// Passes the user name saved by the last START_LOGIN
											// reply to the phone-entry screen.
											parameter.putString("userName", userInfo.getUserName());
											LoginUtils.openActivity(pendingARequest, RequestCode.ENTRY_PHONE, staticContext, EntryPhoneActivity.class, parameter);
											break;
										case VERIFY_SMS:
											L.d("網外驗證手機");
											LoginUtils.openActivity(pendingARequest, RequestCode.VERIFY_SMS, staticContext, VerifySmsActivity.class, null);
											break;
										default:
											break;
									}
	                            }
                        	} catch (NullPointerException e){
                        		L.e(e.getMessage(), e);
                        		pendingARequest = null;
                        	} catch (RuntimeException e){
                        		L.e(e.getMessage(), e);
                        		pendingARequest = null;
                        	} catch (Exception e){
                        		L.e(e.getMessage(), e);
                        		pendingARequest = null;
                        	}
                        }
                    };
            runWithHandler(closure);
        }
    }

    /**
     * Builds a POST to serverUrl for the given behavior, copying the staging flag and any
     * parameters; a null callback means the reply is not handled.
     */
    void doRequest(Behavior behavior, Request.Callback requestCallBack, Bundle parameters) {
        Request request = Request.newPostRequest(activeSession, serverUrl, behavior, requestCallBack);
        request.setStaging(isStaging());
        if (parameters != null) {
            request.setParameters(parameters);
        }
        request.startRequest();
    }

    /**
     * Handles every server reply from doRequest. It parses the JSON body, maps its returnCode, and
     * on OK branches on the behavior that sent the request. Server-level failures report error
     * type 2, while JSON or other exceptions report type 1.
     */
    Request.Callback requestCallBack = new Request.Callback() {
        @Override
        public void onCompleted(Response response, Behavior behavior) {
            try {
                if (response.getError() == null) {
                    RequestBehavior requestBehavior = (RequestBehavior) behavior;

                    JSONTokener tokener = new JSONTokener(response.getRawResponse());
                    Object jsonResult = tokener.nextValue();

                    if (jsonResult instanceof JSONObject) {
                        JSONObject jsonObject = new JSONObject(jsonResult.toString());
                        // Text codes are turned into ReturnCode values by EnumUtils; only OK goes
                        // into the behavior switch.
                        ReturnCode returnCode = (ReturnCode) EnumUtils.getEnumByValue(ReturnCode.class, jsonObject.getString("returnCode"));

                        if (returnCode == ReturnCode.OK) {
                            switch (requestBehavior) {
                                case START_LOGIN:{
                                    String userStatus = jsonObject.getString("userStatus");
                                    String userId = "";
                                    if(!jsonObject.isNull("userId")){
                                        userId = jsonObject.getString("userId");
                                    }
                                    // A JSON null userId becomes "", which later makes isLogin
                                    // false. User info is cached before the same-user check below.
                                    userInfo = new UserInfo(userId, jsonObject.getString("userName"), jsonObject.getString("identityId"));
                                    userInfoCachingOperator.save(userInfo.toCacheBundle());

                                    // A re-login after a failed verification must be the same
                                    // user. With verifyType FB and verifyUserId "A", a reply for
                                    // user "B" closes the session silently and reports an error,
                                    // while a reply for "A" continues. A verifyType of NONE skips
                                    // the check.
                                    if(!(pendingARequest.getVerifyType() == IdentityType.NONE ||
                                            (pendingARequest.getVerifyUserId() != null && pendingARequest.getVerifyUserId().equals(userInfo.getUserId())))) {
                                        closeWithoutCallBack(null);
                                        runLoginCallBackError(2, "\u8a8d\u8b49\u5931\u6557\uff0d\u4e0d\u540c\u4f7f\u7528\u8005", null);
                                        return;
                                    }

                                    // userStatus "1" moves to phone entry, but only for FB-typed
                                    // tokens; "2" saves the auth code and completes the login;
                                    // "0", "3" and any other value report type-2 errors.
                                    switch (userStatus){
                                        case "1":
                                            if(accessToken.getType() == IdentityType.FB) {
                                                nextLoginStep(RequestBehavior.ENTRY_PHONE);
                                            }
                                            break;
                                        case "2":
                                            authCode = new AuthCode(jsonObject.getString("authCode"));
                                            authCodeCachingOperator.save(authCode.toCacheBundle());
                                            L.d("requestCallBack - runLoginCallBackComplete - 會員已啟用");

                                            // A missing or null isFirstTime counts as false,
                                            // giving a normal success result.
                                            if (!jsonObject.isNull("isFirstTime") && jsonObject.getBoolean("isFirstTime") == true) {
                                                runFirstLoginSuccess();
                                            } else {
                                                runLoginSuccess();
                                            }
                                            break;
                                        case "0":
                                            L.d("requestCallBack - runLoginCallBackError - 會員已停用");
                                            runLoginCallBackError(2, "會員已停用!", null);
                                            break;
                                        case "3":
                                            L.d("requestCallBack - runLoginCallBackError - 認證失敗");
                                            runLoginCallBackError(2, "認證失敗", null);
                                            break;
                                        default:
                                            L.d("requestCallBack - runLoginCallBackError - 不知名錯誤");
                                            runLoginCallBackError(2, "不知名錯誤!", null);
                                    }
                                    break;
                                }
                                case VERIFY_AUTH_CODE:
                                    // Any isAuthenticated value other than "Y" counts as failed
                                    // verification.
                                    if("Y".equals(jsonObject.getString("isAuthenticated"))){
                                        L.d("requestCallBack - runLoginCallBackComplete - VERIFY_AUTH_CODE 成功");
                                        runLoginSuccess();
                                    } else {
                                        L.d("requestCallBack - runLoginCallBackComplete - VERIFY_AUTH_CODE 失敗");
                                        // A forced logout closes the session without a logout
                                        // callback. Otherwise the current identity type and user
                                        // id are saved on the pending request before the caches
                                        // are wiped, so the next START_LOGIN can apply the
                                        // same-user check. Both paths then reopen the login
                                        // screen.
                                        if(!jsonObject.isNull("forceLogout") && "Y".equals(jsonObject.getString("forceLogout"))){
                                            L.d("forceLogout " + jsonObject.getString("forceLogout"));
                                            closeWithoutCallBack(null);
                                        } else {
                                            IdentityType identityType = accessToken.getType();
                                            pendingARequest.setVerifyType(identityType);
                                            pendingARequest.setVerifyUserId(userInfo.getUserId());
                                            emptyAllCachies();
                                        }
                                        nextLoginStep(RequestBehavior.PREPARE_LOGIN);
                                    }
                                    break;
                                default:
                                    runLoginCallBackError(2, "不知名操作錯誤", null);
                                    break;
                            }
                            // Runs after every OK branch, including the paths that already closed
                            // the dialog through a callback; closeProgressDialog tolerates a null
                            // dialog.
                            closeProgressDialog();
                        } else {
                            L.d("requestCallBack - runLoginCallBackError - " + returnCode + " " + jsonObject.getString("returnDesc"));
                            // These two codes also end the local session silently before the error
                            // is reported; other codes leave the cached login in place.
                            if(returnCode == ReturnCode.LOGIN_USER_NOT_LEGAL
                                    || returnCode == ReturnCode.LOGIN_FAIL){
                                L.i(returnCode.name());
                                closeWithoutCallBack(null);
                            }
                            runLoginCallBackError(2, jsonObject.getString("returnDesc"), null);
                        }
                    } else {
                        L.d("requestCallBack - runLoginCallBackError - 伺服器回傳格式錯誤");
                        runLoginCallBackError(2, "伺服器回傳格式錯誤", null);
                    }
                } else {
                    // Any transport error is reported with the socket-timeout message, whatever
                    // its cause.
                    L.d("requestCallBack - runLoginCallBackError - " + ErrMsg.SOCKET_TIME_OUT);
                    runLoginCallBackError(2, ErrMsg.SOCKET_TIME_OUT, response.getError());
                }
            } catch (JSONException e) {
                L.e(e.getMessage(), e);
                L.d("requestCallBack - runLoginCallBackError - 伺服器回傳格式錯誤");
                runLoginCallBackError(1, "伺服器回傳格式錯誤", e);
            } catch (Exception e) {
                L.e(e.getMessage(), e);
                L.d("requestCallBack - runLoginCallBackError - e.getMessage()");
                runLoginCallBackError(1, e.getMessage(), e);
            }
        }
    };

    /**
     * Resets noCallBack so this logout reports onLogout, and passes a null behavior so the
     * server-logout condition in closeAndClear applies normally.
     */
    public void logOut(Activity activity, LoginCallback loginCallback) {
        this.noCallBack = false;
        closeAndClear(new AuthorizationRequest(activity).setCallback(loginCallback), null);
    }

    /**
     * Requests TWM Login open with the application's ID
     *
     * @param activity The Activity that will have {@link android.app.Activity#onActivityResult onActivityResult} called once (if) login completes.
     * @return The login data if the user is already logged in; otherwise, null.
     */
    public TWMLoginData login(Activity activity, LoginCallback loginCallback) {
        return login(new AuthorizationRequest(activity).setCallback(loginCallback));
    }

    /**
     * Refuses with an alert when the INTERNET permission is missing, and with an error callback
     * when another request is pending. Otherwise it resumes at the first missing piece: no valid
     * token opens the login screen, no valid auth code starts the server login, and an empty user
     * id goes to phone entry. Only when all three are present are the login data returned at once.
     */
    private TWMLoginData login(AuthorizationRequest arequest) {
        TWMLoginData loginData = null;
        synchronized (lock) {
            if(!LoginUtils.hasPermission(Permission.INTERNET, arequest.getActivityContext())) {
                L.d(" has NO INTERNET permission in Login ");
                LoginUtils.showAlert(arequest.getActivityContext(), "\u7121\u4f7f\u7528\u7db2\u8def\u6b0a\u9650", "\u8acb\u958b\u555f\u61c9\u7528\u7a0b\u5f0f\u7db2\u8def\u6b0a\u9650!");
                return null;
            }
            if (pendingARequest != null) {
                L.d("login - runLoginCallBackError - 進行登入操作中");
                runLoginCallBackError(2, "進行登入操作中", null);
            } else {
                pendingARequest = arequest;

                if (!accessToken.isValid()) {
                    L.d("accessToken is inValid");
                    nextLoginStep(RequestBehavior.PREPARE_LOGIN);
                } else if (!authCode.isValid()) {
                    nextLoginStep(RequestBehavior.START_LOGIN);
                } else if (userInfo.getUserId() == null || userInfo.getUserId().length() == 0) {
                    nextLoginStep(RequestBehavior.ENTRY_PHONE);
                } else {
                    // The already-logged-in case both returns the data and delivers it through
                    // onComplete.
                    loginData = new TWMLoginData(userInfo, authCode, accessToken, LOGIN_SUCCESS);
                    L.d("login - runLoginCallBackComplete - 已經登入嘍");
                    runLoginCallBackComplete(loginData);
                }

            }
        }
        return loginData;
    }

    void runLoginCallBackLogout(int ret_code) {
        // Thin wrappers that fill in the callback type and zero or null for the arguments that
        // type does not use.
        runLoginCallBack(LoginCallback.callBackType.ONLOGOUT, null, ret_code, 0, null, null);
    }

    void runLoginCallBackComplete(TWMLoginData tWebLoginData) {
        runLoginCallBack(LoginCallback.callBackType.ONCOMPLETE, tWebLoginData, 0, 0, null, null);
    }

    void runLoginSuccess(){
        // Success and first-login results differ only in the extra true flag passed to
        // TWMLoginData.
        TWMLoginData tWebLoginData = new TWMLoginData(userInfo, authCode, accessToken, LOGIN_SUCCESS);
        runLoginCallBackComplete(tWebLoginData);
    }

    void runFirstLoginSuccess(){
        TWMLoginData tWebLoginData = new TWMLoginData(userInfo, authCode, accessToken, LOGIN_SUCCESS, true);
        runLoginCallBackComplete(tWebLoginData);
    }

    void runLoginCancel(){
        TWMLoginData tWebLoginData = new TWMLoginData(LOGIN_CANCEL);
        runLoginCallBackComplete(tWebLoginData);
    }

    void runLoginCallBackError(int error_type, String error_description, Throwable t) {
        runLoginCallBack(LoginCallback.callBackType.ONERROR, null, 0, error_type, error_description, t);
    }

    /**
     * With a callback, the call is posted to the main thread. The closure reads the callback and
     * clears pendingARequest before invoking it, so the caller may start a new login from inside
     * the callback. Without a callback, the pending request is just cleared at once.
     */
    private void runLoginCallBack(final LoginCallback.callBackType callBackType, final TWMLoginData tWebLoginData, final int ret_code, final int error_type, final String error_description, final Throwable t) {
        if (hasLoginCallBack()) {
            synchronized (lock) {
                Runnable closure = new Runnable() {
                    @Override
                    public void run() {
                    	try {
	                        // The dialog is closed before the caller sees any result, so each
	                        // outcome removes it.
	                        closeProgressDialog();
	                        LoginCallback callback = pendingARequest.getCallback();
	                        L.d("Clean pendingARequest - " + callBackType.name());
	                        pendingARequest = null;
	                        if (callBackType == LoginCallback.callBackType.ONCOMPLETE) {
	                            callback.onComplete(tWebLoginData);
	                        } else if (callBackType == LoginCallback.callBackType.ONERROR) {
	                            callback.onError(error_type, error_description, t);
	                        } else if (callBackType == LoginCallback.callBackType.ONLOGOUT) {
	                            callback.onLogout(ret_code);
	                        }
                    	} catch (NullPointerException e){
                    		L.e(e.getMessage(), e);
                    		pendingARequest = null;
                    	} catch (RuntimeException e){
                    		L.e(e.getMessage(), e);
                    		pendingARequest = null;
                    	} catch (Exception e){
                    		L.e(e.getMessage(), e);
                    		pendingARequest = null;
                    	}
                    }
                };
                runWithHandler(closure);
            }
        } else {
            pendingARequest = null;
        }
    }

    boolean hasLoginCallBack() {
        return pendingARequest != null && pendingARequest.getCallback() != null;
    }

    private void runWithHandler(Runnable closure) {
        // If the handler refuses the closure, the pending request is cleared so the session does
        // not stay busy forever.
        if (!LoginUtils.runWithHandler(handler, closure)) {
            pendingARequest = null;
        }
    }

    // *************************************************
    // If TOKEN is exist, call this function to check.
    // *************************************************
    public void verifyCode(Activity activity, LoginCallback loginCallback) {
        // Checks a cached session with the server: with both token and auth code valid it sends
        // VERIFY_AUTH_CODE under a progress dialog, and otherwise it falls back to a full login.
        // The same permission check and pending-request check as login apply first.
        synchronized (lock) {
            if(!LoginUtils.hasPermission(Permission.INTERNET, activity)) {
                L.d(" has NO INTERNET permission in verifyCode ");
                LoginUtils.showAlert(activity, "\u7121\u4f7f\u7528\u7db2\u8def\u6b0a\u9650", "\u8acb\u958b\u555f\u61c9\u7528\u7a0b\u5f0f\u7db2\u8def\u6b0a\u9650!");
                return;
            }
            if (pendingARequest != null) {
                L.d("verifyCode - runLoginCallBackError");
                runLoginCallBackError(2, "進行登入操作中", null);
            } else {
                if (accessToken.isValid() && authCode.isValid()) {
                    pendingARequest = new AuthorizationRequest(activity).setCallback(loginCallback);

                    if (progress == null) {
                        progress = ProgressDialog.show(pendingARequest.getActivityContext(), "", "Wait", true);
                    }

                    doRequest(RequestBehavior.VERIFY_AUTH_CODE, requestCallBack, null);
                } else {
                    login(activity, loginCallback);
                }
            }
        }
    }

    CachingOperator getTokenCachingOperator() {
        return tokenCachingOperator;
    }

    CachingOperator getAuthCodeCachingOperator() {
        return authCodeCachingOperator;
    }

    CachingOperator getUserInfoCachingOperator() {
        return userInfoCachingOperator;
    }

    public void closeProgressDialog() {
        // The finally block always resets the field, even if dismiss throws, so the next step can
        // show a fresh dialog.
        try {
			if(progress != null) {
			    progress.dismiss();
			}
		} catch (NullPointerException e){
			L.e(e.getMessage(), e);
		} catch (RuntimeException e){
			L.e(e.getMessage(), e);
		} catch (Exception e){
			L.e(e.getMessage(), e);
		} finally{
			progress = null;
		}
    }

    /**
     * Saves the new token, then reloads it from the cache, so the in-memory token is the one read
     * back from the cache rather than the object built here.
     */
    private void setAccessToken(String newToken, Date newExpire, IdentityType identityType, Date issueDate) {
        AccessToken accessToken = new AccessToken(newToken, newExpire, identityType, issueDate);
        tokenCachingOperator.save(accessToken.toCacheBundle());
        reloadToken();
    }

    /**
     * Receives SSO library results. A successful login stores the SSO token and continues to
     * START_LOGIN, while any other return code reports a cancel. Logout results finish the TWM
     * branch of closeAndClear.
     */
    class TWMCallBackListener implements TWMAuthListener {

        @Override
        public void onComplete(LoginData logindata) {
            String logMsg = "SSOClient.jar VersionInfo = [" + "1.0.3L" + "]\n";
            logMsg += "Login Data Info:\n";
            TWMLoginData tWebLoginData;
            // Only return code "0" counts as success. The token is saved with the TWM identity
            // type and no expiry or issue date before the server login starts.
            if ("0".equals(logindata.getRetCode())) {
                String token = logindata.getExtraInfo(SSO_TOKEN_KEY);
                setAccessToken(token, null, IdentityType.TWM, null);
                L.d("TWMSS 登入成功 準備進入START_LOGIN");
                nextLoginStep(RequestBehavior.START_LOGIN);
            } else {
                tWebLoginData = new TWMLoginData(LOGIN_CANCEL);
                L.d("TWMCallBack - runLoginCallBackComplete - 取消登入");
                runLoginCallBackComplete(tWebLoginData);
            }

            // Collects the SSO account fields into one debug log entry, written after the next
            // step is already under way.
            logMsg += ": getCompanyId() = " + logindata.getCompanyId() + "\n";
            logMsg += ": getHbgServiceStatus() = " + logindata.getHbgServiceStatus() + "\n";
            logMsg += ": getHbgUserStatus() = " + logindata.getHbgUserStatus() + "\n";
            logMsg += ": getIsAutoLogin() = " + logindata.getIsAutoLogin() + "\n";
            logMsg += ": getOp() = " + logindata.getOp() + "\n";
            logMsg += ": getPayMethod() = " + logindata.getPayMethod() + "\n";
            logMsg += ": getRetCode() = " + logindata.getRetCode() + "\n";
            logMsg += ": getServiceStatus() = " + logindata.getServiceStatus() + "\n";
            logMsg += ": getStatus() = " + logindata.getStatus() + "\n";
            logMsg += ": getSubscrId() = " + logindata.getSubscrId() + "\n";
            logMsg += ": getSubscrNo() = " + logindata.getSubscrNo() + "\n";
            logMsg += ": getUid() = " + logindata.getUid() + "\n";
            logMsg += ": getUserKind() = " + logindata.getUserKind() + "\n";
            // the token itself is masked so it never reaches the log
            logMsg += ": getToken() = " + (logindata.getExtraInfo(SSO_TOKEN_KEY) != null ? "***" : "null") + "\n";
            L.d(logMsg);
        }

        @Override
        public void onLogout(int ret_code) {
            // Caches are emptied only on code 0, but onLogout is still reported with any code
            // unless noCallBack is set.
            if (ret_code == 0) {
                emptyAllCachies();
            }
            if (!noCallBack) {
                L.d("TWMCallBack - runLoginCallBackLogout - 登出");
                runLoginCallBackLogout(ret_code);
            }
        }

        @Override
        public void onError(int errorType, String errorMsg, Throwable throwable) {
            // SSO errors are passed on unchanged to the caller's onError.
            L.d("TWMCallBack - runLoginCallBackError - 登入失敗");
            runLoginCallBackError(errorType, errorMsg, throwable);
        }
    }
}
