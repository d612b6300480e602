package com.solnonia.login.operator;

import android.content.Context;
import android.os.Bundle;

/** Caches the access token: its text, identity type and expiry. */
public class TokenCachingOperator extends CachingOperator {
    public static final String TOKEN_KEY = "token";
    public static final String TYPE_KEY = "identityType";

    public TokenCachingOperator(Context context) {
        super(context, "com.solnonia.login.token");
    }

    /**
     * True once a token key is cached, even an empty or expired one.
     */
    public static boolean hasInformation(Bundle bundle) {
        return bundle.getString(TOKEN_KEY) != null;
    }
}
