/*
 * Account settings screen hosted in a BaseActivity. It picks an info panel or an operations panel
 * from the stored login type and the manageable flag. Taps go to a password-change or
 * email-binding screen, which gets the session access token when manageable and the caller's
 * username otherwise. While attached it changes the host activity's title, loading state and size,
 * and it reverts them on detach. The email label is refreshed from the cached session value on
 * each attach, and the auto-login switch is wired to AutoLoginCheckListener.
 */
package com.peldevik.overseas.sdk.login.views;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldevik.overseas.sdk.common.config.AppSignature;
import com.peldevik.overseas.sdk.common.info.SdkPrefs;
import com.peldevik.overseas.sdk.common.info.SessionStore;
import com.peldevik.overseas.sdk.common.util.DeviceStorage;
import com.peldevik.overseas.sdk.common.views.BaseActivity;
import com.peldevik.overseas.sdk.common.views.ContainerLayout;
import com.peldevik.overseas.sdk.login.dialogs.EmailDialogs;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class AccountManageView extends ContainerLayout {

    BaseActivity activity;
    LinearLayout modifyLayout;
    LinearLayout bindLayout;
    /**
     * switch button
     */
    SwitchButton autoLoginSwitch;
    private Button modifyButton;
    private Button bindButton;
    private LinearLayout operationLayout;
    private RelativeLayout infoLayout;
    private TextView boundEmailText;
    private TextView bindText;
    /**
     * Defaults to true, but the constructor always overwrites it; when false, the child screens
     * receive accountName instead of the access token.
     */
    private boolean manageable = true;
    /**
     * Username from the caller; only read when manageable is false.
     */
    private String accountName = null;

    public AccountManageView(BaseActivity activity, boolean manageable,
                             String username) {
        super(activity,
                ResUtil.getLayoutId(activity, "cmge_account_manage_view"));
        this.activity = activity;
        this.manageable = manageable;
        this.accountName = username;
        initViews();
    }

    private void initViews() {
        operationLayout = (LinearLayout) findViewById(ResUtil.getId(
                getContext(), "cmge_mc_acct_operation_layout"));
        infoLayout = (RelativeLayout) findViewById(ResUtil.getId(getContext(),
                "cmge_mc_acct_info_layout"));

        // 可管理且当前登录类型不是该类型时，显示账号信息布局
        if (SdkPrefs.getLoginType(getContext()) != AppSignature.accountLoginType && manageable) {
            infoLayout.setVisibility(View.VISIBLE);
            operationLayout.setVisibility(View.GONE);

        } else {
            infoLayout.setVisibility(View.GONE);
            operationLayout.setVisibility(View.VISIBLE);
        }

        // 绑定邮箱
        bindLayout = ((LinearLayout) findViewById(ResUtil.getId(getContext(),
                "cmge_mc_bind_layout")));
        // The row and its button share this view as click handler; onClick tells them apart by
        // resource id.
        bindLayout.setOnClickListener(this);
        bindLayout
                .setOnTouchListener(new TouchHighlightListener(this));
        bindButton = (Button) findViewById(ResUtil.getId(getContext(),
                "cmge_mc_bind_go"));
        bindButton.setOnClickListener(this);

        boundEmailText = (TextView) findViewById(ResUtil.getId(getContext(),
                "cmge_mc_binded_email_txt"));
        bindText = (TextView) findViewById(ResUtil.getId(getContext(),
                "cmge_mc_bind_txt"));

        // 修改密码
        modifyLayout = (LinearLayout) findViewById(ResUtil.getId(getContext(),
                "cmge_mc_modify_layout"));
        // Same pattern as the bind row: the row and its button both route to onClick.
        modifyLayout.setOnClickListener(this);
        modifyLayout.setOnTouchListener(new TouchHighlightListener2(this));
        modifyButton = (Button) findViewById(ResUtil.getId(getContext(),
                "cmge_mc_modify_go"));
        modifyButton.setOnClickListener(this);

        // switch
        autoLoginSwitch = (SwitchButton) findViewById(ResUtil.getId(activity,
                "cmge_mc_autologin_go"));
        // Seeded from DeviceStorage before the change listener is attached.
        autoLoginSwitch.setChecked(DeviceStorage.isAutoLogin(activity));
        autoLoginSwitch
                .setOnCheckedChangeListener(new AutoLoginCheckListener(this));
    }

    /**
     * Runs on every attach, so the email label reflects the session value at that moment.
     */
    protected void onAttachedToWindow() {
        // The matching calls in onDetachedFromWindow revert these host-activity settings, so the
        // two sets stay paired.
        activity.setTitleRes(0);
        activity.setLoading(true);
        activity.setSize(0, 1);
        // 更新已绑定邮箱信息
        String cached = SessionStore.getSessionExtra(getContext());
        // A null or empty cached value counts as no bound email and resets the label to the bind
        // prompt.
        if (null != cached && !"".equals(cached)) {
            boundEmailText.setText(cached);
            bindText.setText(ResUtil.getStringId(getContext(),
                    "cmge_m_bind_email_already"));
        } else {
            boundEmailText.setText("");
            bindText.setText(ResUtil.getStringId(getContext(),
                    "cmge_m_bind_email"));
        }

        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Resource ids are resolved by name on each click; the row and its button lead to the same
        // action.
        if (viewId == ResUtil.getId(getContext(), "cmge_mc_modify_layout")
                || viewId == ResUtil.getId(getContext(), "cmge_mc_modify_go")) {
            // Manageable mode passes the session access token with false, and the other mode
            // passes the caller's username with true.
            if (manageable) {
                activity.setMainView(new ModifyPasswordView(
                        activity, SessionStore.getAccessToken(getContext()),
                        false, manageable));
            } else {
                activity.setMainView(new ModifyPasswordView(
                        activity, accountName, true, manageable));
            }
        } else if (viewId == ResUtil.getId(getContext(),
                "cmge_mc_bind_layout")
                || viewId == ResUtil.getId(getContext(), "cmge_mc_bind_go")) {

            String cached = SessionStore.getSessionExtra(getContext());
            // An already bound email only opens a dialog; no bind screen is shown.
            if (null != cached && !"".equals(cached)) {
                EmailDialogs.showEmailAlreadyBound(activity);
            } else {
                // Same choice as the password screen: access token when manageable, caller's
                // username otherwise.
                if (manageable) {
                    activity.setMainView(new BindEmailView(activity,
                            SessionStore.getAccessToken(getContext()),
                            manageable));
                } else {
                    activity.setMainView(new BindEmailView(activity,
                            accountName, manageable));
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {

        // Reverses the title, loading and size settings applied in onAttachedToWindow.
        activity.setTitleRes(8);
        activity.setLoading(false);
        activity.setSize(8, 0);

        super.onDetachedFromWindow();
    }
}
