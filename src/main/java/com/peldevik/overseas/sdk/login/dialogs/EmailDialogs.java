/*
 * Static helpers that each build a new dialog and show it right away, so repeated calls open
 * separate dialogs. The first three helpers show one localized message line and a "confirm" button
 * whose only action is the default cancel. showEmailSentDialog shows two lines and can queue a
 * caller listener. showEmailBindDialog hands off to EmailBindDialog.
 */
package com.peldevik.overseas.sdk.login.dialogs;

import android.app.Activity;
import android.view.View;

import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class EmailDialogs {
    public static void showEmailFormatError(Activity activity) {
        // Strings are looked up by resource name through the activity's base context and passed as
        // the message array. BaseDialog turns the array into centered text lines and widens the
        // window to fit.
        BaseDialog baseDialog = new BaseDialog(activity,
                new String[]{ResourceUtils
                        .getString(activity.getBaseContext(), ResUtil.getStringId(activity.getBaseContext(), "cmge_email_format_error"))});
        baseDialog.setButtonText(
                ResourceUtils.getString(activity.getBaseContext(), ResUtil.getStringId(activity.getBaseContext(), "cmge_confirm")));
        baseDialog.show();
    }

    public static void showEmailUsedError(Activity activity) {
        BaseDialog baseDialog = new BaseDialog(activity, new String[]{ResourceUtils
                .getString(activity.getBaseContext(), ResUtil.getStringId(activity.getBaseContext(), "cmge_email_used_error"))});
        baseDialog.setButtonText(
                ResourceUtils.getString(activity.getBaseContext(), ResUtil.getStringId(activity.getBaseContext(), "cmge_confirm")));
        baseDialog.show();
    }

    public static void showEmailAlreadyBound(Activity activity) {
        BaseDialog baseDialog = new BaseDialog(activity,
                new String[]{ResourceUtils
                        .getString(activity.getBaseContext(), ResUtil.getStringId(activity.getBaseContext(), "cmge_m_bind_email_already_done"))});
        baseDialog.setButtonText(
                ResourceUtils.getString(activity.getBaseContext(), ResUtil.getStringId(activity.getBaseContext(), "cmge_confirm")));
        baseDialog.show();
    }

    public static void showEmailSentDialog(Activity activity, View.OnClickListener listener) {
        // With two lines, the window width follows whichever line measures wider.
        BaseDialog baseDialog = new BaseDialog(activity, new String[]{
                ResourceUtils.getString(activity.getBaseContext(), ResUtil.getStringId(activity.getBaseContext(), "cmge_email_sent_info")),
                ResourceUtils.getString(activity.getBaseContext(), ResUtil.getStringId(activity.getBaseContext(), "cmge_email_please_check"))});
        baseDialog.setButtonText(
                ResourceUtils.getString(activity.getBaseContext(), ResUtil.getStringId(activity.getBaseContext(), "cmge_confirm")));
        // A non-null listener is pushed above the default one, so it runs on the button press
        // before the dialog is cancelled.
        if (listener != null) {
            baseDialog.addListener(listener);
        }
        baseDialog.show();
    }

    public static void showEmailBindDialog(Activity activity, String email, View.OnClickListener listener) {
        // The email text and the listener are handled inside EmailBindDialog, which keeps its own
        // sizing and button label.
        EmailBindDialog emailBindDialog = new EmailBindDialog(activity, email, listener);
        emailBindDialog.show();
    }
}
