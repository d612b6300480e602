package org.cocos2dx.lua.webURL.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.peldevik.overseas.sdk.utils.ResUtil;

public class DrawableUtils {

    /**
     * The app's drawable of that name, or null when there is none.
     */
    public static Drawable getDrawable(Context context, String name) {
        // Android never gives a resource the id 0, so 0 marks a name with no drawable.
        int id = ResUtil.getDrawableId(context, name);
        return id == 0 ? null : context.getResources().getDrawable(id);
    }
}
