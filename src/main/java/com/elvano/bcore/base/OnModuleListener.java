package com.elvano.bcore.base;

/**
 * Receives a module's results: the module name, the function name and the result as JSON text.
 */
public interface OnModuleListener {

	/**
	 * The module name is passed in, so one listener can serve several modules.
	 */
	void onModule(String module, String func, String resultJson);
}
