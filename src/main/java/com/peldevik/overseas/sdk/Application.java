package com.peldevik.overseas.sdk;

public class Application extends android.app.Application {
	@Override
	public void onCreate() {
		super.onCreate();
		CmgeSdkManager.getInstance().init(this);
	}
}
