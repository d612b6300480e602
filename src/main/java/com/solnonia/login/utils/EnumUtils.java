package com.solnonia.login.utils;

public class EnumUtils {

    /** The constant whose toString() is value, or null when none is. */
    public static <T extends Enum<T>> T getEnumByValue(Class<T> type, String value) {
        // A null value matches no constant, so the result is null.
        for (T constant : type.getEnumConstants()) {
            if (constant.toString().equals(value)) {
                return constant;
            }
        }
        return null;
    }
}
