/*
 * Click handler that looks up the cmge_net_add string on the login view's activity and, when the
 * resource exists and holds non-blank text, parses it as a URI and starts an ACTION_VIEW intent
 * for it. LoginView attaches it to the logo image.
 */
package com.peldevik.overseas.sdk.login.views;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.utils.ResUtil;

class HelpLinkClickListener implements View.OnClickListener
{
    final LoginView loginView;

    HelpLinkClickListener(LoginView view)
    {
    	loginView = view;
    }

    @Override
    public void onClick(View view)
    {
        int resId = ResUtil.getStringId(loginView.activity, "cmge_net_add");
        if (resId != 0)
        {
            String uri = ResourceUtils.getString(loginView.activity, resId);
            // Blank or null text, like a resource id of 0 above, makes the click do nothing.
            if ((uri != null) && (!uri.trim().equals("")))
            {
	            Uri uri2 = Uri.parse(uri);
	            Intent intent = new Intent(Intent.ACTION_VIEW, uri2);
	            this.loginView.activity.startActivity(intent);
            }
        }
    }
}
