/*
 * Reacts to a cancelled dialog in the management center. When the activity's view stack is not
 * empty, it shows a localized "operation cancelled" toast and marks the top view as closable
 * again. The top entry is cast to ContainerLayout, so it must be one.
 */
package com.peldevik.overseas.sdk.login;

import android.content.DialogInterface;

import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.common.views.ContainerLayout;
import com.peldevik.overseas.sdk.utils.ResUtil;

class ManagementCancelListener implements DialogInterface.OnCancelListener {
    final ManagementCenterActivity activity;

    ManagementCancelListener(com.peldevik.overseas.sdk.login.ManagementCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The size check comes first because peek needs an entry; with an empty stack the cancel
        // does nothing.
        if (activity.viewStack.size() > 0) {
            activity.showToast(ResourceUtils.getString(activity.getBaseContext(), ResUtil.getStringId(activity.getBaseContext(), "cmge_operate_cancelled")));
            ((ContainerLayout) activity.viewStack.peek()).setClosable(true);
        }
    }
}
