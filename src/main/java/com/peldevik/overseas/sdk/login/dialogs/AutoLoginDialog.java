/*
 * Turns the base dialog frame into a countdown with a cancel button. The constructor swaps in its
 * own layout and labels the button with the "cancel" string. It also queues a click listener that
 * cancels the dialog and sets a cancel listener that records the cancel. Callers update the number
 * shown through setSeconds.
 */
package com.peldevik.overseas.sdk.login.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class AutoLoginDialog extends BaseDialog {
    public View contentView2;
    private TextView secondsText;

    public AutoLoginDialog(Context paramContext) {
        super(paramContext);
        this.contentView2 = LayoutInflater.from(paramContext).inflate(ResUtil.getLayoutId(paramContext, "cmge_auto_login_dialog_v"), null);
        setContent(this.contentView2);
        // This lookup must come after setContent, because the seconds TextView only joins the
        // dialog's view tree once the inflated layout has been added.
        this.secondsText = (TextView) findViewById(ResUtil.getId(paramContext, "cmge_autologin_seconds_tv"));
        setButtonText(ResourceUtils.getString(getContext(), ResUtil.getStringId(getContext(), "cmge_cancel")));
        addListener(new AutoLoginClickListener(this));
        setOnCancelListener(new AutoLoginCancelListener(this));
    }

    public void setSeconds(int paramInt) {
        // Appending an empty string turns the int into text, so 5 shows as "5"; passing the int
        // directly would call the setText overload that takes a resource id.
        this.secondsText.setText(paramInt + "");
    }
}
