/*
 * Returns a random UUID as 32 lowercase hex digits with the hyphens removed.
 */
package com.peldevik.overseas.sdk.common.util;

import java.util.UUID;

public class UuidGenerator {
    public static String generateUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
