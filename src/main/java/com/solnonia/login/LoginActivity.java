/*
 * An Activity that builds its login screen in code and runs one of two login flows for the
 * session's pending request: phone-number SSO through TWMAuth, or a Facebook OAuth web dialog.
 * onCreate finishes at once when TWMSession has no pending request; otherwise it builds the view
 * and starts the flow that matches the request's verify type. On the TWM path without Wi-Fi, with
 * the checkbox ticked, the server is first asked (IS_NET_IN) whether the device is on the carrier
 * network, and the answer picks the TWMAuth mode. Either success saves an AccessToken through the
 * session, sets sameRequest and finishes; onDestroy reports a cancel to the session while
 * sameRequest is still false.
 */
package com.solnonia.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnonia.android.ssoutil.LoginData;
import com.solnonia.android.ssoutil.TWMAuth;
import com.solnonia.android.ssoutil.TWMAuthListener;
import com.solnonia.login.constant.Behavior;
import com.solnonia.login.constant.ErrMsg;
import com.solnonia.login.constant.IdentityType;
import com.solnonia.login.constant.RequestBehavior;
import com.solnonia.login.constant.RequestCode;
import com.solnonia.login.constant.ReturnCode;
import com.solnonia.login.constant.Translator;
import com.solnonia.login.model.AccessToken;
import com.solnonia.login.operator.CachingOperator;
import com.solnonia.login.utils.EnumUtils;
import com.solnonia.login.utils.L;
import com.solnonia.login.utils.LoginUtils;

import java.util.Date;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 登入頁面類別
 * Login View class
 * 
 */
public class LoginActivity extends Activity {
	
	/**
	 * Shown only while the IS_NET_IN request is in flight and cleared to null when dismissed, so a
	 * null value means no dialog is up and a repeated check does not stack a second one.
	 */
	private ProgressDialog progress;
	/**
	 * Created in onCreate on the main thread; every closure in this class is handed to
	 * LoginUtils.runWithHandler together with it.
	 */
	private Handler mHandler;
	private Button twmLoginButton;
	private Button faceLoginButton;
	/**
	 * Exists only when Wi-Fi was off at initView time and is null otherwise, which
	 * checkNetInAndLogin tests before reading it.
	 */
	private CheckBox agreeBox;
	/**
	 * Set to true only just before finish() after a successful login, so onDestroy skips
	 * runLoginCancel for that case.
	 */
	private boolean sameRequest = false;
	/**
	 * Created on the first loginWithTWM call and reused after that, so the staging mode is applied
	 * once, at creation.
	 */
	private TWMAuth twmsso;
	private WebDialog loginDialog;

	/**
	 * Fixed view ids that the RelativeLayout rules (BELOW, LEFT_OF, RIGHT_OF, ALIGN_TOP) use to
	 * anchor siblings; they must stay distinct within this layout.
	 */
	private int toolBarId = 1;
	private int contentLayoutId = 2;
	private int loginViewId = 3;
	private int twmLoginButtonId = 4;
	private int faceLoginButtonId = 5;
	private int orloginViewId = 6;
	private int agreeBoxId = 7;
    
	//================================================================================
    // LifeCycle
    //================================================================================

	/**
	 * 登入頁面建立
	 * @param savedInstanceState
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(LoginUtils.getScreenOrientation(this));
        mHandler = new Handler();
        //防止進入無等待請求或判斷出錯
        if (TWMSession.getActiveSession().getPendingARequest() == null) {
        	finish();
		}else{
			initView();
			IdentityType verifyType = TWMSession.getActiveSession()
					.getPendingARequest().getVerifyType();
			// FB opens the web dialog at once and TWM starts the network check at once; any other
			// verify type just shows the screen and waits for a button click.
			if (verifyType == IdentityType.FB) {
				L.d("verifyCode - "
						+ TWMSession.getActiveSession().getPendingARequest()
								.getVerifyType().name());
				openWebDialog();
			} else if (verifyType == IdentityType.TWM) {
				checkNetInAndLogin();
			}
		}
    }
	
	/**
	 * 初始化登入控制項
	 */
	private void initView(){
		// Must run before setContentView at the end of initView, because Android rejects window
		// features requested after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Wi-Fi is read once here to decide whether the checkbox exists and where the TWM button
		// anchors; checkNetInAndLogin reads Wi-Fi again each time it runs.
		Boolean isWifiConnected = LoginUtils.isWifiConnected(this);
		
		//最外層
		ScrollView scrollView = Translator.createScrollView(this);
		
		//內部控制項
		RelativeLayout relativeLayout = new RelativeLayout(this);
		relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		
		//最外層添加子項目
		scrollView.addView(relativeLayout);
		//TopBar
		relativeLayout.addView(Translator.createToolBarView(this,"會員登入",toolBarId));
			
		//內容View
		RelativeLayout.LayoutParams contentLayoutParams = 
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Anchors the content box under the toolbar through toolBarId, the same id that was given
		// to createToolBarView.
		contentLayoutParams.addRule(RelativeLayout.BELOW, toolBarId);
		RelativeLayout contentLayout = new RelativeLayout(this);
		contentLayout.setId(contentLayoutId);
		contentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		contentLayoutParams.setMargins(Translator.dptopx(20), Translator.dptopx(40), Translator.dptopx(20), 0);
		contentLayout.setLayoutParams(contentLayoutParams); 
		contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		contentLayout.setPadding(0, Translator.dptopx(20), 0, Translator.dptopx(20));
		contentLayout.setBackgroundDrawable(Translator.getButtonDraw(true,
				Color.parseColor("#F4F4F4"), 
				Color.parseColor("#F4F4F4")));
		//最外層添加子項目
		relativeLayout.addView(contentLayout);
		
		//說明文
		RelativeLayout.LayoutParams loginTextParams = 
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		loginTextParams.setMargins(Translator.dptopx(20), 0, Translator.dptopx(20), 0);
		TextView loginText = new TextView(this);
		loginText.setId(loginViewId);
		loginText.setLayoutParams(loginTextParams);
		loginText.setTextColor(Color.parseColor("#2c2c2c"));
		loginText.setText("免註冊快速登入,以範例電信門號享電信帳單折抵!");
		loginText.setLineSpacing(0,1.2f);
		loginText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		contentLayout.addView(loginText);
		
		//Wifi 判斷
		if (!isWifiConnected) {
			RelativeLayout.LayoutParams checkBoxParams = 
					new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
			checkBoxParams.addRule(RelativeLayout.BELOW, loginViewId);
			checkBoxParams.setMargins(Translator.dptopx(20), 0, Translator.dptopx(20), 0);
			agreeBox = new CheckBox(this);
			agreeBox.setChecked(true);
			agreeBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			agreeBox.setTextColor(Color.parseColor("#2c2c2c"));
			agreeBox.setText("使用目前的電話號碼自動登入");
			agreeBox.setId(agreeBoxId);
			agreeBox.setLayoutParams(checkBoxParams);
			contentLayout.addView(agreeBox);
		}
		
		//門號登入按鈕Layout
		RelativeLayout.LayoutParams buttonLayoutParams = 
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		// With Wi-Fi no view has agreeBoxId, so the button anchors under the text and takes a 20dp
		// top margin in place of the checkbox's spacing.
		buttonLayoutParams.addRule(RelativeLayout.BELOW, isWifiConnected?loginViewId:agreeBoxId);
		buttonLayoutParams.setMargins(Translator.dptopx(20), 
				isWifiConnected?Translator.dptopx(20):0 , Translator.dptopx(20), 0);
		twmLoginButton = Translator.createButton(this, "範例電信門號登入",
				buttonLayoutParams, twmLoginButtonId,
				Color.parseColor("#ff9900"), Color.parseColor("#ff8600"));
		// Shares checkNetInAndLogin with the automatic TWM start in onCreate, so a click repeats
		// the same check-then-login path.
		twmLoginButton.setOnClickListener(onClickListener);
		contentLayout.addView(twmLoginButton);

		//或文字
		RelativeLayout.LayoutParams orloginTextParams = 
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		orloginTextParams.addRule(RelativeLayout.BELOW,
				twmLoginButtonId);
		// The centered "or" text sits under the TWM button; the two 1dp lines built next hang off
		// its id on either side.
		orloginTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		orloginTextParams.setMargins(0, Translator.dptopx(20), 0, 0);
		TextView orloginText = new TextView(this);
		orloginText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		orloginText.setLayoutParams(orloginTextParams);
		orloginText.setId(orloginViewId);
		orloginText.setTextColor(Color.parseColor("#2c2c2c"));
		orloginText.setText("或您也可以用以下的身份登入！");
		contentLayout.addView(orloginText);

		//左橫線
		RelativeLayout.LayoutParams leftRelativeParams = 
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						Translator.dptopx(1));
		// Width MATCH_PARENT is clipped by LEFT_OF, so the line runs from the left edge to the
		// text; a top margin of half the line height puts it near the text's middle, which relies
		// on the text size having been set above.
		leftRelativeParams.addRule(RelativeLayout.LEFT_OF, orloginViewId); 
		leftRelativeParams.addRule(RelativeLayout.ALIGN_TOP, orloginViewId);
		leftRelativeParams.setMargins(0, orloginText.getLineHeight() / 2, Translator.dptopx(5), 0);
		RelativeLayout leftRelativeLayout = new RelativeLayout(this);
		leftRelativeLayout.setLayoutParams(leftRelativeParams);
		leftRelativeLayout.setBackgroundDrawable(Translator
				.getButtonDraw(false, Color.parseColor("#595959"),
						Color.parseColor("#595959")));
		contentLayout.addView(leftRelativeLayout);

		//右橫線
		RelativeLayout.LayoutParams rightRelativeParams = 
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						Translator.dptopx(1));
		// Mirror of the left line, running from the text to the right edge, with a 5dp gap next to
		// the text.
		rightRelativeParams.addRule(RelativeLayout.RIGHT_OF, orloginViewId);
		rightRelativeParams.addRule(RelativeLayout.ALIGN_TOP, orloginViewId);
		rightRelativeParams.setMargins(Translator.dptopx(5), orloginText.getLineHeight() / 2,0, 0);
		RelativeLayout rightRelativeLayout = new RelativeLayout(this);
		rightRelativeLayout.setLayoutParams(rightRelativeParams);
		rightRelativeLayout.setBackgroundDrawable(Translator
				.getButtonDraw(false,Color.parseColor("#595959"),
						Color.parseColor("#595959")));
		
		contentLayout.addView(rightRelativeLayout);

		//Facebook按鈕 Layout
		RelativeLayout.LayoutParams faceLoginbuttonLayoutParams = 
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

		// The Facebook button sits under the "or" text and not under the lines, because the lines
		// align to the text's top.
		faceLoginbuttonLayoutParams.addRule(RelativeLayout.BELOW,
				orloginViewId);
		faceLoginbuttonLayoutParams.setMargins(Translator.dptopx(20), 
				Translator.dptopx(20), Translator.dptopx(20), 0);
		faceLoginButton = Translator.createButton(this, "Facebook 登入",faceLoginbuttonLayoutParams, faceLoginButtonId,
				Color.parseColor("#f7e235"),Color.parseColor("#eebd2c"));
		faceLoginButton.setOnClickListener(onFacebookClickListener);
		contentLayout.addView(faceLoginButton);
		// The ScrollView becomes the content only after every child is added, which also satisfies
		// the window-feature order needed at the top of the method.
		setContentView(scrollView);
	}

	/**
	 * 頁面進入
	 */
	@Override
	protected void onResume(){
		super.onResume();
	}
	
	/**
	 * 保存資訊回呼函示
	 * @param outState
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	      
	@Override
	public void onPause() {
		super.onPause();

	}
	
	@Override
	public void onDestroy() {
	    // The dialog is dismissed before destruction; if dismiss throws, the error is logged and
	    // the reference is cleared anyway.
	    try {
	    	if (progress != null) {
				progress.dismiss();
				progress = null;
			}
		} catch (Exception e) {
			L.e(e.getMessage(),e);
			progress = null;
		}
	    
	    super.onDestroy();
        // Any destroy before a successful login counts as a cancel, including the back key and the
        // early finish in onCreate.
        if (!sameRequest) {
        	TWMSession.getActiveSession().runLoginCancel();
		}
	}
	
    //================================================================================
    // Control Action
    //================================================================================
	
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			checkNetInAndLogin();
		}
	};
	
	/**
	 * Click handler for the Facebook button; each click builds a new WebDialog.
	 */
	View.OnClickListener onFacebookClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			openWebDialog();
		}
	};
	
	//================================================================================
    // Data
    //================================================================================
	 	
	/**
	 * 儲存 Token 並通知 Session
	 */
	private void setToken(AccessToken accessToken,
			int requestCode, int resultCode, Intent data) {
		// Order matters: the token is saved to the session's cache first, reloadToken then reads
		// it back, and only then is the result forwarded to the session with this activity and the
		// request code; data is null from both callers.
		TWMSession twmSession = TWMSession.getActiveSession();
		CachingOperator operator = twmSession.getTokenCachingOperator();
		operator.save(accessToken.toCacheBundle());
		twmSession.reloadToken();
		twmSession.onActivityResult(this, requestCode, resultCode, data);
	}

	//================================================================================
    // Stateful
    //================================================================================
	
    /**
     * 判斷Wifi是否通
     */
	private void checkNetInAndLogin(){
		// The server check runs only when Wi-Fi is off and the checkbox exists and is ticked;
		// otherwise loginWithTWM(false) runs directly. Exceptions are only logged, so a failure
		// leaves the screen as it is.
		Runnable closure = new Runnable() {
			
			@Override
			public void run() {
				try {
					if (!LoginUtils.isWifiConnected(
							LoginActivity.this) && agreeBox != null && agreeBox.isChecked()) {
						if (progress == null) {
							progress = ProgressDialog.show(LoginActivity.this, "", "Wait", true);	
						}
						TWMSession sesison = TWMSession.getActiveSession();
			        	// The answer arrives in requestCallBack, which dismisses the progress
			        	// dialog and chooses the TWMAuth mode.
			        	sesison.doRequest(RequestBehavior.IS_NET_IN,requestCallBack,null);
					}else{
			        	loginWithTWM(false);
					}
				}catch(NullPointerException e){
					L.e(e.getMessage(),e);
				} catch(RuntimeException e){
					L.e(e.getMessage(),e);
				} catch (Exception e) {
					L.e(e.getMessage(),e);
				}
				
			}
		};
		LoginUtils.runWithHandler(mHandler, closure);
	}
	
	/**
	 * 透過門號認證登入
	 */
	private void loginWithTWM(boolean isTWM) {
		if (twmsso == null) {
			twmsso = new TWMAuth(0);
			if (TWMSession.getActiveSession().isStaging()) {
				twmsso.setStagingMode(this, "Staging");
			}
		}
		// The flag maps to the mode string: true passes "0" and false passes "1". For example, a
		// device on Wi-Fi skips the server check and always gets "1"; results come back through a
		// new MyListener.
		twmsso.getLoginData(this,new MyListener(),isTWM?"0":"1");
	}

	/**
	 * 透過FB認證登入
	 */
	private void openWebDialog() {
		Runnable closure = new Runnable() {
			@Override
			public void run() {
				try {
					Bundle bundle = new Bundle();
					bundle.putString("client_id", TWMSession.getActiveSession().LOGIN_APPID);
					bundle.putString("redirect_uri", "https://"+TWMSession.getActiveSession().getServerUrl()+"/facebooklogined");
					bundle.putString("response_type", "token");
					bundle.putString("scope", "email");
					// The dialog gets the host, the path, the parameters and the session's staging
					// flag; its outcome goes to webDialogListener.
					loginDialog = new WebDialog(LoginActivity.this,
							"www.facebook.com", "dialog/oauth", bundle,
							TWMSession.getActiveSession().isStaging(),
							android.R.style.Theme_Translucent_NoTitleBar,
							webDialogListener);
					loginDialog.show();
				}catch(NullPointerException e){
					L.e(e.getMessage(),e);
				} catch(RuntimeException e){
					L.e(e.getMessage(),e);
				} catch (Exception e) {
					L.e(e.getMessage(),e);
				}
			}
		};
		
		LoginUtils.runWithHandler(mHandler, closure);
	}
	
	/**
	 * Facebook 登入 Dialog
	 */
	WebDialog.OnCompleteListener webDialogListener = new WebDialog.OnCompleteListener() {
		@Override
		public void onComplete(String access_token,Date expirs) {
			// Unlike the SSO path, the Facebook token carries the expiry date that the dialog
			// supplies.
			AccessToken accessToken = new AccessToken(access_token, expirs, IdentityType.FB,null);
			setToken(accessToken, RequestCode.FB_LOGIN.getRequestCode(), RESULT_OK, null);
			// sameRequest is set before finish() so that onDestroy, which runs after it, does not
			// also report a cancel.
			sameRequest = true;
			setResult(RESULT_OK);
			finish();
		}
		
		@Override
		public void onCancel() {
			// A cancelled dialog is only logged; the activity stays open so the user can try
			// either button again.
			L.e("onCancel");
		}
	};
	
    //================================================================================
    // Callback
    //================================================================================
	
	class MyListener implements TWMAuthListener {

		@Override
		public void onComplete(LoginData logindata) {
			// Only retCode "0" counts as success; any other code does nothing here, leaving the
			// screen open without an alert.
			if ("0".equals(logindata.getRetCode())) {
				// The SSO token is read from the login data's extra info under the session's
				// SSO_TOKEN_KEY and stored with no expiry.
				String token = logindata.getExtraInfo(TWMSession.getActiveSession().SSO_TOKEN_KEY);
				AccessToken accessToken = new AccessToken(token, null, IdentityType.TWM, null);
				
				setToken(accessToken, RequestCode.SSO_LOGIN.getRequestCode(), RESULT_OK, null);	
				sameRequest = true;
				setResult(RESULT_OK);
				finish();
			}
		}

		@Override
		public void onError(final int error_type, final String error_description, final Throwable t) {
			L.d("onError, error_type=" + error_type + ", description=[" + error_description + "]");
			 Runnable closure = new Runnable() {
					@Override
					public void run() {
						try {
							// Error type 1 shows the throwable's message; every other type shows
							// the description string.
							if (error_type == 1) {
								L.d(t.getMessage(), t);
								LoginUtils.showAlert(LoginActivity.this, "SSO 登入失敗", t.getMessage());
							} else {
								LoginUtils.showAlert(LoginActivity.this, "SSO 登入失敗", error_description);
							}
						}catch(NullPointerException e){
							L.e(e.getMessage(),e);
						} catch(RuntimeException e){
							L.e(e.getMessage(),e);
						} catch (Exception e) {
							L.e(e.getMessage(),e);
						}
					}				
				};
				LoginUtils.runWithHandler(mHandler, closure);
		}	

		@Override
		public void onLogout(int ret_code) {
		}
	}
	
	/**
	 * Request Callback
	 */
	private Request.Callback requestCallBack = new Request.Callback() {
		@Override
		public void onCompleted(Response response,Behavior behavior) {
			Runnable closure = new Runnable() {

				@Override
				public void run() {
					try {
						// The progress dialog is dismissed before any branch, so every outcome
						// clears it, including a failed parse.
						if (progress != null) {
							progress.dismiss();
							progress = null;
						}
						
						// Any response error is shown as the same socket-timeout alert, whatever
						// its actual cause.
						if (response.getError()!=null) {
							L.d("requestCallBack - runLoginCallBackError - "
									+ ErrMsg.SOCKET_TIME_OUT);
			            	LoginUtils.showAlert(LoginActivity.this, 
			            			ErrMsg.SOCKET_TIME_OUT, 
			            			ErrMsg.CHECK_CONNECTION_STATUS);
						}else{
							RequestBehavior requestBehavior = (RequestBehavior) behavior;
							// The raw body is tokenized, and only a top-level JSON object is
							// accepted; an array or a bare value falls through to the format-error
							// alert.
							JSONTokener connectionJsonTknr = new JSONTokener(response.getRawResponse());
							Object responseObject = connectionJsonTknr.nextValue();
							if (responseObject instanceof JSONObject) {
								JSONObject jsonResponse = null;
								ReturnCode returnCode = null;
								jsonResponse = new JSONObject( responseObject.toString() );
								// The string returnCode is mapped to the ReturnCode enum through
								// EnumUtils before the comparison.
								returnCode = (ReturnCode) EnumUtils.getEnumByValue(ReturnCode.class, jsonResponse.getString("returnCode"));
								if (returnCode == ReturnCode.OK) {
									switch (requestBehavior) {
									case IS_NET_IN:
										// For IS_NET_IN, isTWM "Y" leads to loginWithTWM(true) and
										// mode "0"; any other value leads to mode "1". Other
										// behaviors always use mode "1".
										loginWithTWM("Y".equals(jsonResponse.getString("isTWM")));
										break;
									default:
										loginWithTWM(false);
										break;
									}
								}else{
									L.d("requestCallBack - runLoginCallBackError - "
											+ returnCode
											+ jsonResponse.getString("returnDesc"));
				                	// A non-OK code shows the server's returnDesc to the user.
				                	LoginUtils.showAlert(LoginActivity.this,"錯誤",jsonResponse.getString("returnDesc"));
								}
							}else{
								L.d("requestCallBack - runLoginCallBackError - 伺服器回傳格式錯誤");
								LoginUtils.showAlert(LoginActivity.this, "格式錯誤", "伺服器回傳格式錯誤");
							}
						}
					}catch(NullPointerException e){
						L.e(e.getMessage(),e);
					} catch(RuntimeException e){
						L.e(e.getMessage(),e);
					} catch (Exception e) {
						// A missing key in getString throws JSONException, a checked exception
						// that lands here and shows the format alert; null-pointer and runtime
						// errors above are only logged.
						L.e(e.getMessage(),e);
						LoginUtils.showAlert(LoginActivity.this, "格式錯誤", "伺服器回傳格式錯誤");
					}
					
				}
				
			};
			LoginUtils.runWithHandler(mHandler, closure);	
		}
	};
}
