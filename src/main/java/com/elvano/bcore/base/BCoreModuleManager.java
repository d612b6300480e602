package com.elvano.bcore.base;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the names of the modules that may not run, e.g. a module whose config is unusable.
 */
public class BCoreModuleManager {

	private static final BCoreModuleManager mInstance = new BCoreModuleManager();

	/**
	 * Names are only added, never removed. A name added twice is kept once.
	 */
	private final Set<String> mForbidModules = new HashSet<String>();

	public static BCoreModuleManager getInstance() {
		return mInstance;
	}

	public synchronized void setModuleForbid(String moduleName) {
		mForbidModules.add(moduleName);
	}
}
