package com.solnonia.login.constant;

/** Permissions the SDK checks at run time. */
public enum Permission {
    /**
     * The name goes to checkCallingOrSelfPermission, so it must match the manifest name.
     */
    INTERNET("android.permission.INTERNET");

    private final String name;

    Permission(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
