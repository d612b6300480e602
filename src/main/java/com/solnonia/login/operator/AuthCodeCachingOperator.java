package com.solnonia.login.operator;

import android.content.Context;
import android.os.Bundle;

/** Caches the auth code the login server gave at START_LOGIN. */
public class AuthCodeCachingOperator extends CachingOperator {
    public static final String CODE_KEY = "authCode";

    public AuthCodeCachingOperator(Context context) {
        super(context, "com.solnonia.login.authcode");
    }

    /**
     * True whenever a code key is cached, even an empty one.
     */
    public static boolean hasInformation(Bundle bundle) {
        return bundle.getString(CODE_KEY) != null;
    }
}
