package com.elvano.bcore.utils;

import com.elvano.bcore.base.BCoreLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class ClassUtils {

	/** A new instance of className made with its no-arg constructor, or null when that fails. */
	public static <T> T getInstance(String className, Class<T> type) {
		try {
			// type.cast throws ClassCastException when the instance is not a T, and that also
			// gives null.
			return type.cast(Class.forName(className).getDeclaredConstructor().newInstance());
		} catch (Exception e) {
			BCoreLog.e("can not create " + className + ": " + e);
			return null;
		}
	}

	/**
	 * Calls the public method func(Map) of target and returns its result; null when there is no
	 * such method or it failed.
	 */
	public static Object invoke(Object target, String module, String func, Map<String, Object> params) {
		try {
			// getMethod finds only public methods whose single parameter is exactly Map, inherited
			// ones included.
			Method method = target.getClass().getMethod(func, Map.class);
			return method.invoke(target, params);
		} catch (NoSuchMethodException e) {
			BCoreLog.e(module + " module has no function " + func);
		} catch (InvocationTargetException e) {
			// Logs the exception thrown inside the method, not the reflective wrapper around it.
			BCoreLog.e(module + " module function " + func + " failed: " + e.getCause());
		} catch (Exception e) {
			BCoreLog.e(module + " module function " + func + " failed: " + e);
		}
		return null;
	}
}
