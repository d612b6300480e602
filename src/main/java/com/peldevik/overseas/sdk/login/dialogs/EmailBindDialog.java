/*
 * Asks the user to confirm an email binding. It puts its own layout in the base dialog frame,
 * sizes the window to that layout and shows the given address. It labels the button with the
 * "confirm" string and queues the caller's listener, so that listener runs on the button press
 * before the default cancel.
 */
package com.peldevik.overseas.sdk.login.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class EmailBindDialog extends BaseDialog {
    private View contentView3 = null;
    private TextView bindEmailText = null;

    public EmailBindDialog(Context context, String email, View.OnClickListener listener) {
        super(context);
        contentView3 = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "cmge_email_bind_dialog_v"), null);
        setContent(contentView3);
        // The layout is measured with no width limit, then the base padding is added and the
        // result is capped at 90% of the screen width.
        adjustWidth(measureWidth(contentView3));
        bindEmailText = (TextView) findViewById(ResUtil.getId(context, "cmge_bind_email_tv"));
        bindEmailText.setText(email);
        setButtonText(ResourceUtils.getString(getContext(), ResUtil.getStringId(getContext(), "cmge_confirm")));
        if (listener != null) {
            this.addListener(listener);
        }
    }
}
