package com.solnonia.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solnonia.login.constant.Behavior;
import com.solnonia.login.constant.ErrMsg;
import com.solnonia.login.constant.RequestBehavior;
import com.solnonia.login.constant.RequestCode;
import com.solnonia.login.constant.ReturnCode;
import com.solnonia.login.constant.Translator;
import com.solnonia.login.utils.EnumUtils;
import com.solnonia.login.utils.L;
import com.solnonia.login.utils.LoginUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 網外輸入電話: a Facebook member with no user ID yet enters a phone number, which ENTRY_PHONE
 * sends to the login server (it texts a code to that number); on OK the session goes on to
 * VerifySmsActivity. VerifySmsActivity is this page with its own texts, field and step.
 */
public class EntryPhoneActivity extends Activity {

	private final String title;
	private final String message;
	private final String parameterKey;
	private final RequestBehavior behavior;
	private final RequestCode nextRequestCode;
	private ProgressDialog progress;
	private EditText input;
	/**
	 * Becomes true only after the server answers OK, so onDestroy then does not report
	 * cancellation.
	 */
	private boolean sameRequest = false;

	/**
	 * These ids are local to this layout. The BELOW rules depend on them being distinct.
	 */
	private int toolBarId = 1;
	private int contentLayoutId = 2;
	private int textViewId = 3;
	private int inputId = 4;
	private int sendButtonId = 5;

	public EntryPhoneActivity() {
		this("輸入手機號碼", "請輸入您的手機號碼，我們將傳送簡訊驗證碼。", "phone",
				RequestBehavior.ENTRY_PHONE, RequestCode.ENTRY_PHONE);
	}

	/**
	 * Used by VerifySmsActivity to reuse this page with its own texts, field, behavior and next
	 * step.
	 */
	EntryPhoneActivity(String title, String message, String parameterKey, RequestBehavior behavior,
			RequestCode nextRequestCode) {
		this.title = title;
		this.message = message;
		this.parameterKey = parameterKey;
		this.behavior = behavior;
		this.nextRequestCode = nextRequestCode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(LoginUtils.getScreenOrientation(this));
		// With no pending request the page closes at once. onDestroy still runs and reports
		// cancellation.
		if (TWMSession.getActiveSession().getPendingARequest() == null) {
			finish();
			return;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ScrollView scrollView = Translator.createScrollView(this);
		RelativeLayout relativeLayout = new RelativeLayout(this);
		scrollView.addView(relativeLayout);
		relativeLayout.addView(Translator.createToolBarView(this, title, toolBarId));

		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentLayoutParams.addRule(RelativeLayout.BELOW, toolBarId);
		contentLayoutParams.setMargins(Translator.dptopx(20), Translator.dptopx(40), Translator.dptopx(20), 0);
		RelativeLayout contentLayout = new RelativeLayout(this);
		contentLayout.setId(contentLayoutId);
		contentLayout.setLayoutParams(contentLayoutParams);
		contentLayout.setPadding(Translator.dptopx(20), Translator.dptopx(20), Translator.dptopx(20), Translator.dptopx(20));
		contentLayout.setBackgroundDrawable(Translator.getButtonDraw(true,
				Color.parseColor("#F4F4F4"), Color.parseColor("#F4F4F4")));
		relativeLayout.addView(contentLayout);

		String userName = getIntent().getStringExtra("userName");
		TextView text = new TextView(this);
		text.setId(textViewId);
		text.setTextColor(Color.parseColor("#2c2c2c"));
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// When the intent carries a user name, it is put before the message with a full-width
		// comma.
		text.setText(userName == null || userName.isEmpty() ? message : userName + "，" + message);
		contentLayout.addView(text);

		RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		inputParams.addRule(RelativeLayout.BELOW, textViewId);
		input = new EditText(this);
		input.setId(inputId);
		input.setLayoutParams(inputParams);
		input.setInputType(InputType.TYPE_CLASS_PHONE);
		input.setTextColor(Color.parseColor("#2c2c2c"));
		contentLayout.addView(input);

		RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.addRule(RelativeLayout.BELOW, inputId);
		buttonParams.setMargins(0, Translator.dptopx(20), 0, 0);
		Button sendButton = Translator.createButton(this, "確定", buttonParams, sendButtonId,
				Color.parseColor("#ff9900"), Color.parseColor("#ff8600"));
		sendButton.setOnClickListener(onClickListener);
		contentLayout.addView(sendButton);
		setContentView(scrollView);
	}

	@Override
	public void onDestroy() {
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
		super.onDestroy();
		// Leaving the page without a finished step reports cancellation, as LoginActivity does.
		if (!sameRequest) {
			TWMSession.getActiveSession().runLoginCancel();
		}
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The open dialog is reused, but every tap still sends a request.
			if (progress == null) {
				progress = ProgressDialog.show(EntryPhoneActivity.this, "", "Wait", true);
			}
			Bundle parameters = new Bundle();
			// Trimmed. An empty field is sent as it is, with no check here.
			parameters.putString(parameterKey, input.getText().toString().trim());
			TWMSession.getActiveSession().doRequest(behavior, requestCallBack, parameters);
		}
	};

	private Request.Callback requestCallBack = new Request.Callback() {
		@Override
		public void onCompleted(Response response, Behavior behavior) {
			// Runs on the main thread, because Request posts its callback to the main looper.
			if (progress != null) {
				progress.dismiss();
				progress = null;
			}
			// Every transport or HTTP error gets the same timeout and connection message.
			if (response.getError() != null) {
				LoginUtils.showAlert(EntryPhoneActivity.this, ErrMsg.SOCKET_TIME_OUT, ErrMsg.CHECK_CONNECTION_STATUS);
				return;
			}
			try {
				JSONObject jsonResponse = new JSONObject(response.getRawResponse());
				// Any returnCode other than OK shows the server's returnDesc. A missing key falls
				// to the format-error alert.
				if (EnumUtils.getEnumByValue(ReturnCode.class, jsonResponse.getString("returnCode")) == ReturnCode.OK) {
					// Must be set before finish so that onDestroy does not report cancellation.
					sameRequest = true;
					// Hands the session the next step's request code as RESULT_OK, which moves the
					// login on.
					TWMSession.getActiveSession().onActivityResult(EntryPhoneActivity.this,
							nextRequestCode.getRequestCode(), RESULT_OK, null);
					setResult(RESULT_OK);
					finish();
				} else {
					LoginUtils.showAlert(EntryPhoneActivity.this, "錯誤", jsonResponse.getString("returnDesc"));
				}
			} catch (JSONException e) {
				L.e(e.getMessage(), e);
				LoginUtils.showAlert(EntryPhoneActivity.this, "格式錯誤", "伺服器回傳格式錯誤");
			}
		}
	};
}
