package com.solnonia.login.constant;

/** Who issued the access token: nobody, the carrier's SSO app, or Facebook. */
public enum IdentityType {
    /**
     * AccessToken caches name() and reads it back with valueOf, so renaming a constant makes old
     * caches throw.
     */
    NONE, TWM, FB
}
