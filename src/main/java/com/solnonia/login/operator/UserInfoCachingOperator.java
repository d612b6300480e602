package com.solnonia.login.operator;

import android.content.Context;
import android.os.Bundle;

/** Caches the member the login server answered at START_LOGIN. */
public class UserInfoCachingOperator extends CachingOperator {
    public static final String USER_ID_KEY = "userId";
    public static final String USER_NAME_KEY = "userName";
    public static final String IDENTITY_ID_KEY = "identityId";

    public UserInfoCachingOperator(Context context) {
        super(context, "com.solnonia.login.userinfo");
    }

    /**
     * Keyed on the user ID alone; the name and identity ID may be absent.
     */
    public static boolean hasInformation(Bundle bundle) {
        return bundle.getString(USER_ID_KEY) != null;
    }
}
