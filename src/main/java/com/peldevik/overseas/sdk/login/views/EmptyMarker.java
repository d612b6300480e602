/*
 * Declares a package-private class that has no fields or methods.
 */
package com.peldevik.overseas.sdk.login.views;

class EmptyMarker {
}
