package com.solnonia.login;

import com.solnonia.login.constant.RequestBehavior;
import com.solnonia.login.constant.RequestCode;

/**
 * 網外驗證手機: the member enters the code texted to the phone, which VERIFY_SMS sends to the login
 * server. On OK the login goes back to START_LOGIN: TWMSession.onActivityResult has no VERIFY_SMS
 * branch, and this step only follows a Facebook login, so it answers as FB_LOGIN does.
 */
public class VerifySmsActivity extends EntryPhoneActivity {

	public VerifySmsActivity() {
		// The request code is FB_LOGIN, not RequestCode.VERIFY_SMS, for the reason given above.
		super("簡訊驗證", "請輸入簡訊中的驗證碼。", "smsCode", RequestBehavior.VERIFY_SMS, RequestCode.FB_LOGIN);
	}
}
