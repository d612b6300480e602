package com.solnonia.login.model;

import android.os.Bundle;

import com.solnonia.login.operator.UserInfoCachingOperator;

/** The member as the login server knows it; the user ID is "" until the server gives one. */
public class UserInfo {
    private final String userId;
    private final String userName;
    private final String identityId;

    public UserInfo(String userId, String userName, String identityId) {
        // A null ID becomes "", so getUserId never returns null. The name and identity ID stay as
        // given.
        this.userId = userId == null ? "" : userId;
        this.userName = userName;
        this.identityId = identityId;
    }

    public static UserInfo createEmptyUserInfo() {
        return new UserInfo("", "", "");
    }

    public static UserInfo createFromCache(Bundle bundle) {
        // The ID has no default here because the constructor already maps null to "".
        return new UserInfo(bundle.getString(UserInfoCachingOperator.USER_ID_KEY),
                bundle.getString(UserInfoCachingOperator.USER_NAME_KEY, ""),
                bundle.getString(UserInfoCachingOperator.IDENTITY_ID_KEY, ""));
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getIdentityId() {
        return identityId;
    }

    public Bundle toCacheBundle() {
        Bundle bundle = new Bundle();
        // An empty ID is cached as "", so UserInfoCachingOperator.hasInformation is true after any
        // save.
        bundle.putString(UserInfoCachingOperator.USER_ID_KEY, userId);
        bundle.putString(UserInfoCachingOperator.USER_NAME_KEY, userName);
        bundle.putString(UserInfoCachingOperator.IDENTITY_ID_KEY, identityId);
        return bundle;
    }
}
