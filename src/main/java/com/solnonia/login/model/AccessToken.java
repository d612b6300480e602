package com.solnonia.login.model;

import android.os.Bundle;

import com.solnonia.login.constant.IdentityType;
import com.solnonia.login.operator.CachingOperator;
import com.solnonia.login.operator.TokenCachingOperator;

import java.util.Date;

/** The token from the carrier's SSO app or Facebook; a null expiry never expires. */
public class AccessToken {
    private final String token;
    private final Date expires;
    private final IdentityType type;

    /** issueDate is not kept: every caller passes null and nothing reads it. */
    public AccessToken(String token, Date expires, IdentityType type, Date issueDate) {
        this.token = token;
        this.expires = expires;
        this.type = type;
    }

    /**
     * The empty token is never valid, whatever its expiry.
     */
    public static AccessToken createEmptyToken() {
        return new AccessToken("", null, IdentityType.NONE, null);
    }

    public static AccessToken createFromCache(Bundle bundle) {
        String type = bundle.getString(TokenCachingOperator.TYPE_KEY);
        // A missing token reads as "", which isValid rejects.
        return new AccessToken(bundle.getString(TokenCachingOperator.TOKEN_KEY, ""),
                CachingOperator.getExpirationDate(bundle),
                type == null ? IdentityType.NONE : IdentityType.valueOf(type), null);
    }

    public boolean isValid() {
        return token != null && token.length() > 0 && (expires == null || expires.after(new Date()));
    }

    public String getToken() {
        return token;
    }

    public IdentityType getType() {
        return type;
    }

    public Bundle toCacheBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(TokenCachingOperator.TOKEN_KEY, token);
        bundle.putString(TokenCachingOperator.TYPE_KEY, type.name());
        // With no expiry the key is left out, and getExpirationDate reads it back as null.
        if (expires != null) {
            bundle.putLong(CachingOperator.EXPIRATION_DATE_KEY, expires.getTime());
        }
        return bundle;
    }
}
