/*
 * Callback receiving the init outcome, 1 for success or 0 for failure, plus a code.
 */
package com.peldevik.sdk.plug;

/* 初始化结果回调 */
public interface CmgeInitResultIml {

	int CMGE_INIT_SUCCESS = 1;
	int CMGE_INIT_FAILED = 0;
	public void initResult(int result, int code);
}
