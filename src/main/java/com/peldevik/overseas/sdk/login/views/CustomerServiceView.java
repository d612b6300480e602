/*
 * Shows customer service contact details and fills the hotline and email lines from SdkPrefs
 * values. The hotline block is hidden when PermissionFlags.flagNetwork is 0. The showContactUs
 * flag, fixed at construction, decides whether attaching shows the contact-us title message or
 * calls setSize on the host. Detaching undoes whichever of the two was chosen.
 */
package com.peldevik.overseas.sdk.login.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.overseas.sdk.common.config.PermissionFlags;
import com.peldevik.overseas.sdk.common.info.SdkPrefs;
import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.common.views.BaseActivity;
import com.peldevik.overseas.sdk.common.views.ContainerLayout;
import com.peldevik.overseas.sdk.common.views.SdkViewCallback;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class CustomerServiceView extends ContainerLayout {
	private TextView hotlineText;
	private TextView emailText;
	LinearLayout hotlineContainer;
	private boolean showContactUs = false;
	private SdkViewCallback host;

	public CustomerServiceView(BaseActivity host, boolean showContactUs) {
		super(host, ResUtil.getLayoutId(host, "cmge_customer_services_view"));
		this.host = host;
		this.showContactUs = showContactUs;
		loadContactInfo();
	}

	private void loadContactInfo() {

		hotlineContainer = (LinearLayout) findViewById(ResUtil.getId(
				getContext(), "cmge_s_4"));
		if (PermissionFlags.flagNetwork == 0) {
			hotlineContainer.setVisibility(View.GONE);
		} else {
			hotlineContainer.setVisibility(View.VISIBLE);
		}

		hotlineText = (TextView) findViewById(ResUtil.getId(getContext(),
				"cmge_s_hotline_tv"));
		emailText = (TextView) findViewById(ResUtil.getId(getContext(),
				"cmge_s_email_tv"));
		// Both lines start blank, so a line stays empty when its stored value is null or empty.
		hotlineText.setText("");
		emailText.setText("");
		String version = SdkPrefs.getVersionTag(getContext());
		String manp = SdkPrefs.getDeviceId(getContext());
		if (version != null && !"".equals(version)) {
			String text = ResourceUtils.getString(getContext(),
					ResUtil.getStringId(getContext(), "cmge_hotline"));
			// Every "x" in the template is replaced, not only one placeholder. For example, a
			// template "Hotline: x" with the tag "400" becomes "Hotline: 400", and any other x in
			// the text would be replaced as well.
			text = text.replace("x", version);
			hotlineText.setText(text);
		}
		if (manp != null && !"".equals(manp)) {
			String text = ResourceUtils.getString(getContext(),
					ResUtil.getStringId(getContext(), "cmge_email"));
			// The email template gets the same substitution, using the value from
			// SdkPrefs.getDeviceId.
			text = text.replace("x", manp);
			emailText.setText(text);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		host.setTitleRes(View.VISIBLE);
		host.setLoading(true);
		if (showContactUs) {
			host.showMessageAt(
					View.VISIBLE,
					ResourceUtils.getString(
							getContext(),
							ResUtil.getStringId(getContext(),
									"cmge_contact_us_title")));
		} else {
			host.setSize(View.VISIBLE, 2);
		}

		super.onAttachedToWindow();
	}
	@Override
	public void onClick(View v) {

	}
	@Override
	protected void onDetachedFromWindow() {
		host.setTitleRes(View.GONE);
		host.setLoading(false);
		// Must mirror the branch taken in onAttachedToWindow; it does, because showContactUs is
		// private and set only in the constructor.
		if (showContactUs) {
			host.showMessageAt(View.GONE, "");
		} else {
			host.setSize(View.GONE, 0);
		}

		super.onDetachedFromWindow();
	}
}
