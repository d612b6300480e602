package com.solnonia.login.model;

import android.os.Bundle;

import com.solnonia.login.operator.AuthCodeCachingOperator;

/** The login server's proof of a finished login, checked again by VERIFY_AUTH_CODE. */
public class AuthCode {
    private final String code;

    public AuthCode(String code) {
        this.code = code;
    }

    public static AuthCode createEmptyCode() {
        return new AuthCode("");
    }

    public static AuthCode createFromCache(Bundle bundle) {
        // A missing code reads as "", which isValid rejects.
        return new AuthCode(bundle.getString(AuthCodeCachingOperator.CODE_KEY, ""));
    }

    /**
     * Only non-emptiness counts here; there is no expiry to check.
     */
    public boolean isValid() {
        return code != null && code.length() > 0;
    }

    public String getCode() {
        return code;
    }

    public Bundle toCacheBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(AuthCodeCachingOperator.CODE_KEY, code);
        return bundle;
    }
}
