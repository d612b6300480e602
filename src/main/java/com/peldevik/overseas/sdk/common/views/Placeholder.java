/*
 * Package-private empty class with no fields or methods.
 */
package com.peldevik.overseas.sdk.common.views;

class Placeholder {
}
