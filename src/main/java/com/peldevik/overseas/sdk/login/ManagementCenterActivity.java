package com.peldevik.overseas.sdk.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.peldevik.overseas.sdk.common.config.PermissionFlags;
import com.peldevik.overseas.sdk.common.info.SdkPrefs;
import com.peldevik.overseas.sdk.common.views.BaseActivity;
import com.peldevik.overseas.sdk.common.views.ContainerLayout;
import com.peldevik.overseas.sdk.common.views.DialogHelper;
import com.peldevik.overseas.sdk.login.views.AccountManageView;
import com.peldevik.overseas.sdk.login.views.CustomerServiceView;
import com.peldevik.overseas.sdk.login.views.WebAuthView;
import com.peldevik.overseas.sdk.utils.ResUtil;

import java.util.Stack;

/**
 * User centre: account management (change password, bind e-mail, auto-login) and customer
 * service. The extra "mc_view_id" picks the first view: 6 the web customer service, 2 the
 * hotline/e-mail page, anything else the account page.
 */
public class ManagementCenterActivity extends BaseActivity implements View.OnClickListener {
	private static final String EXTRA_MANAGEABLE = "manageable";
	private static final String EXTRA_USERNAME = "username";
	private static final String EXTRA_VIEW_ID = "mc_view_id";

	Stack<ContainerLayout> viewStack = new Stack<ContainerLayout>();
	private boolean backEnabled = true;
	private View titleBar;
	private View logoBar;
	private TextView titleDesc;
	private View menuItems;
	private View menuAcct;
	private View menuServ;
	private ViewGroup content;
	private Dialog waitingDialog;

	public static void start(Context context, boolean manageable, String username) {
		Intent i = new Intent(context, ManagementCenterActivity.class);
		i.putExtra(EXTRA_MANAGEABLE, manageable);
		i.putExtra(EXTRA_USERNAME, username);
		// A context that is not an Activity has no task, so starting from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtil.getLayoutId(this, "cmge_management_center_activity"));
		titleBar = findViewById(ResUtil.getId(this, "cmge_title_bar_mc"));
		logoBar = findViewById(ResUtil.getId(this, "cmge_logo_bar"));
		titleDesc = (TextView) findViewById(ResUtil.getId(this, "cmge_title_desc"));
		menuItems = findViewById(ResUtil.getId(this, "cmge_menu_items"));
		menuAcct = findViewById(ResUtil.getId(this, "cmge_menu_acct"));
		menuServ = findViewById(ResUtil.getId(this, "cmge_menu_serv"));
		content = (ViewGroup) findViewById(ResUtil.getId(this, "cmge_m_content"));
		findViewById(ResUtil.getId(this, "cmge_back")).setOnClickListener(this);

		Intent intent = getIntent();
		// When the extra is missing, the default 0 opens the account page.
		int viewId = intent.getIntExtra(EXTRA_VIEW_ID, 0);
		if (viewId == 6) {
			setMainView(new WebAuthView(this, SdkPrefs.getServiceUrl(this), 6));
		} else if (viewId == 2) {
			setMainView(new CustomerServiceView(this, false));
		} else {
			setMainView(new AccountManageView(this, intent.getBooleanExtra(EXTRA_MANAGEABLE, false),
					intent.getStringExtra(EXTRA_USERNAME)));
		}
	}

	@Override
	public void setMainView(ContainerLayout view) {
		// Every new page is pushed, so Back returns to the page below it.
		viewStack.push(view);
		showTop();
	}

	private void showTop() {
		// Only the top page is ever attached to content.
		content.removeAllViews();
		content.addView(viewStack.peek(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * While false (a row of the account page is held down), Back is ignored.
	 */
	public void setBackEnabled(boolean enabled) {
		backEnabled = enabled;
	}

	@Override
	public void onBackPressed() {
		if (!backEnabled) {
			return;
		}
		// When the top page's isBackAllowed() returns true, Back stops here and the stack is left
		// unchanged.
		if (viewStack.size() > 0 && viewStack.peek().isBackAllowed()) {
			return;
		}
		if (viewStack.size() > 0) {
			viewStack.pop();
		}
		// Popping the last page finishes the activity.
		if (viewStack.size() > 0) {
			showTop();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(this, "cmge_back")) {
			onBackPressed();
		}
	}

	@Override
	public void dismissWaiting() {
		// Behaves exactly as Back: it pops the top page, or finishes when none is left.
		onBackPressed();
	}

	@Override
	public void hideLoading() {
		// Any open dialog is dismissed first, so waitingDialog holds at most one dialog.
		finishPage();
		waitingDialog = DialogHelper.showCancelableWaitingDialog(this, new ManagementCancelListener(this));
	}

	@Override
	public void finishPage() {
		DialogHelper.dismissDialog(waitingDialog);
		waitingDialog = null;
	}

	@Override
	public void setTitleRes(int visibility) {
		if (logoBar != null) {
			// While flagNetwork is 0, the logo bar stays hidden whatever visibility is asked.
			logoBar.setVisibility(PermissionFlags.flagNetwork == 0 ? View.GONE : visibility);
		}
	}

	@Override
	public void setLoading(boolean visible) {
		titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void showMessageAt(int visibility, String message) {
		titleDesc.setVisibility(visibility);
		// A null message changes only the visibility and keeps the old text.
		if (message != null) {
			titleDesc.setText(message);
		}
	}

	/**
	 * Shows or hides the tab bar; tab 1 is the account page, tab 2 the customer service.
	 */
	@Override
	public void setSize(int visibility, int tab) {
		menuItems.setVisibility(visibility);
		menuAcct.setSelected(tab == 1);
		menuServ.setSelected(tab == 2);
	}

	@Override
	public void showToast(String msg) {
		// Posted to the UI thread, so callers may be on any thread.
		runOnUiThread(new ManagementToastRunnable(this, msg));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are passed on only when a WebAuthView is the top page. Otherwise they are
		// dropped.
		if (viewStack.size() > 0 && viewStack.peek() instanceof WebAuthView) {
			((WebAuthView) viewStack.peek()).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		// The waiting dialog is dismissed before the activity goes away.
		finishPage();
		super.onDestroy();
	}
}
