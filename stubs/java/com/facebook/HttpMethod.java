/*
 * Stand-in for the Facebook SDK's HttpMethod (outside login SDK).
 */
package com.facebook;

public enum HttpMethod {
    /**
     * Only GET here; the Facebook SDK's HttpMethod also has POST and DELETE.
     */
    GET
}
