package com.peldevik.overseas.sdk.utils;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * Looks up resources by name at run time in the app's own package, so the names need no compiled
 * reference.
 */
public class ResUtil {

	/**
	 * 使用资源名称取得资源Id
	 * 
	 * @param ctx : 上下文
	 * @param resId : 资源名称
	 */
	public static int getId(Context ctx, String resId) {
		// getIdentifier returns 0 when no resource has that name and type. Every lookup below
		// behaves the same way.
		return ctx.getResources().getIdentifier(resId, "id", ctx.getPackageName());
	}

	/**
	 * 使用资源名称取得资源Id
	 * 
	 * @param ctx : 上下文
	 * @param layoutName : 资源名称
	 */
	public static int getLayoutId(Context ctx, String layoutName) {
		return ctx.getResources().getIdentifier(layoutName, "layout", ctx.getPackageName());
	}

	/**
	 * 使用资源名称取得资源Id
	 * 
	 * @param ctx : 上下文
	 * @param styleName : 资源名称
	 */
	public static int getStyleId(Context ctx, String styleName) {
		return ctx.getResources().getIdentifier(styleName, "style", ctx.getPackageName());
	}

	/**
	 * 使用资源名称取得资源Id
	 * 
	 * @param ctx : 上下文
	 * @param dimenName : 资源名称
	 */
	public static int getDimenId(Context ctx, String dimenName) {
		return ctx.getResources().getIdentifier(dimenName, "dimen", ctx.getPackageName());
	}

	/**
	 * 使用资源名称取得资源Id
	 * 
	 * @param ctx : 上下文
	 * @param animName : 资源名称
	 */
	public static int getAnimId(Context ctx, String animName) {
		return ctx.getResources().getIdentifier(animName, "anim", ctx.getPackageName());
	}

	/**
	 * 使用资源名称取得资源Id
	 * 
	 * @param ctx : 上下文
	 * @param drawableName : 资源名称
	 */
	public static int getDrawableId(Context ctx, String drawableName) {
		return ctx.getResources().getIdentifier(drawableName, "drawable", ctx.getPackageName());
	}

	/**
	 * 使用资源名称取得资源Id
	 * 
	 * @param ctx : 上下文
	 * @param colorName : 资源名称
	 */
	public static int getColorId(Context ctx, String colorName) {
		return ctx.getResources().getIdentifier(colorName, "color", ctx.getPackageName());
	}

	/**
	 * 使用资源名称取得资源Id
	 * 
	 * @param ctx : 上下文
	 * @param stringName : 资源名称
	 */
	public static int getStringId(Context ctx, String stringName) {
		return ctx.getResources().getIdentifier(stringName, "string", ctx.getPackageName());
	}

	/**
	 * 使用资源名称取得 styleable 索引, 失败时返回 0
	 * 
	 * @param ctx : 上下文
	 * @param styleableName : 资源名称
	 */
	public static final int getStyleableIntArrayIndex(Context ctx, String styleableName) {
		try {
			// Reads a static int field of the package's R$styleable class by name. A null context,
			// a missing class or field, or any other error gives 0.
			return (ctx == null) ? 0 : ((Integer) Class.forName(ctx.getPackageName() + ".R$styleable").getDeclaredField(styleableName).get(null)).intValue();
		} catch (Throwable ignore) {
			return 0;
		}
	}

	/**
	 * 资源名称转换 styleable 数组方法
	 * @param context	上下文
	 * @param resId	资源名称
	 * @return	styleable 数组, 未找到时为 null
	 */
	public static int[] getStylebleId(Context context, String resId) {
		int[] value = null;
		try {
			// Only public fields are searched, and the first field with exactly that name wins.
			// The result is null when the name is absent or the lookup fails.
			Field[] fileds = Class.forName(context.getPackageName() + ".R$styleable").getFields();
			for (Field f : fileds) {
				if (resId.equals(f.getName())) {
					try {
						value = (int[]) f.get(null);
						break;
					} catch (IllegalAccessException e) {
						continue;
					}
				}
			}
		} catch (Throwable ignore) {
			ignore.printStackTrace();
		}
		return value;
	}

}
