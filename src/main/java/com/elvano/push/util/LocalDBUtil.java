/*
 * Empty class with no fields or methods.
 */
package com.elvano.push.util;

public class LocalDBUtil {
}
