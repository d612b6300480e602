/*
 * Looks up string text and color values by resource id through the given Context.
 */
package com.peldevik.overseas.sdk.common.util;

import android.content.Context;

public class ResourceUtils {

    public static String getString(Context context, int strId) {// 传的是String.xml的id
        return context.getString(strId);
    }

    public static int getColor2(Context context, int colorId) {// 传的是colors.xml的id
        // Returns the color as a packed ARGB int.
        return context.getResources().getColor(colorId);
    }
}
