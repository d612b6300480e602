/*
 * Stand-in for the Facebook SDK's FacebookException (outside login SDK).
 */
package com.facebook;

public class FacebookException extends RuntimeException {
}
