package com.solnonia.login.operator;

import android.content.Context;
import android.os.Bundle;

/** Caches the access token: its text, identity type, expiry and issue date. */
public class TokenCachingOperator extends CachingOperator {
    public static final String TOKEN_KEY = "token";
    public static final String TYPE_KEY = "identityType";
    public static final String ISSUE_DATE_KEY = "issueDate";

    public TokenCachingOperator(Context context) {
        super(context, "com.solnonia.login.token");
    }

    public static boolean hasInformation(Bundle bundle) {
        return bundle.getString(TOKEN_KEY) != null;
    }
}
