/*
 * Stand-in for the VK SDK's VKAccessToken (outside login SDK): the signed-in user's id; it does
 * not expire.
 */
package com.vk.sdk;

public class VKAccessToken {

    public String userId;

    public VKAccessToken(String userId) {
        this.userId = userId;
    }

    public boolean isExpired() {
        return false;
    }
}
