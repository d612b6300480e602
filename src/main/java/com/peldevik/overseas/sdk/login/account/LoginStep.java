/*
 * One-method continuation; LoginFlowAction implements it to resume login.
 */
package com.peldevik.overseas.sdk.login.account;

public interface LoginStep {
	void onDone();
}
