/*
 * Contract for a third-party login provider that CmgeCallTool calls by reflection. It covers setup
 * with the Application, login preparation with a callback, a login button view, forwarding of
 * activity results, automatic login and teardown.
 */
package com.peldevik.reflex.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

public interface ICmgeThirdLogin {

    public abstract boolean init(Application application);

    public abstract void loginPrepare(ILoginCallBack callBack, String[] arg);

    public abstract View getButtonView(Activity activity,
            int backgroundResourceId);

    public abstract int getRequestCode();

    public abstract void setActivityResult(int requestCode, int resultCode,
            Intent data);

    public abstract void onDestroy();

    public abstract void autoMaticallLogin(Activity context);

}
