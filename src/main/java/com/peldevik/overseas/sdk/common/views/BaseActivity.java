/*
 * An Activity that implements SdkViewCallback with every callback left as an empty body, so a
 * subclass overrides only the screen operations it needs. showLoading adds nothing of its own and
 * just forwards to hideLoading. setWebViewAttached is also empty here.
 */
package com.peldevik.overseas.sdk.common.views;

import android.app.Activity;

public class BaseActivity extends Activity implements SdkViewCallback {

	@Override
	public void hideLoading() {
	}

	@Override
	public void setTitleRes(int strId) {
	}

	@Override
	public void setSize(int width, int height) {
	}

	@Override
	public void showMessageAt(int location, String message) {
	}

	@Override
	public void setMainView(ContainerLayout mainView) {
	}

	@Override
	public void showToast(String msg) {
	}

	@Override
	public void setLoading(boolean bl) {
	}

	@Override
	public void finishPage() {
	}

	@Override
	public void setOffset(int x, int y) {
	}

	@Override
	public void showError(String message) {
	}

	@Override
	public void showWaiting() {
	}

	@Override
	public void showWaitingMessage(String message) {
	}

	@Override
	public void dismissWaiting() {
	}

	/**
	 * Shows the waiting state: hideLoading is the SdkViewCallback slot that opens it.
	 */
	public void showLoading() {
		hideLoading();
	}

	public void setWebViewAttached(boolean attached) {
	}

}
