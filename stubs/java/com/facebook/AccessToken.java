/*
 * Stand-in for the Facebook SDK's AccessToken (outside login SDK): the signed-in user's id.
 */
package com.facebook;

public class AccessToken {

    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
