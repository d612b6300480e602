/*
 * Screen operations that a host implements so view code can drive it: set the content, size and
 * offset, set the title, and show waiting, error, toast or positioned messages. BaseActivity
 * implements all of them as empty methods.
 */
package com.peldevik.overseas.sdk.common.views;

public interface SdkViewCallback {
	public void setMainView(ContainerLayout view);
	
	public void setOffset(int xOffset, int yOffset);
	
	public void setTitleRes(int strId);
	
	public void hideLoading();
	
	public void showWaiting();
	
	public void showWaitingMessage(String message);
	
	public void dismissWaiting();
	
	public void setSize(final int width, final int height);
	
	public void setLoading(boolean bl);
	
	public void showMessageAt(int location, String message);
	
	public void showToast(String msg);
	
	public void showError(final String message);
	
	public void finishPage();
	
}
