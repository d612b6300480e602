package com.peldevik.overseas.sdk;

import android.content.Context;

import com.peldevik.overseas.sdk.common.info.ContactInfo;
import com.peldevik.overseas.sdk.common.info.GameLoginResult;
import com.peldevik.overseas.sdk.common.info.SdkPrefs;
import com.peldevik.overseas.sdk.common.util.DeviceStorage;
import com.peldevik.overseas.sdk.login.account.ServerApi;

public class SdkInitializer {
	
	public static InitResult init(Context c) {
		
		InitResult initResult = null;
		
		if (c != null) {
			/* 请求游戏登录接口 */
			ServerApi api = ServerApi.getInstance(c);
			GameLoginResult gameInitResult = api.gameLogin();
			if (gameInitResult != null) {
				int code = InitResult.INTT_FAILED;
				String desc;

				if (gameInitResult.code == 0) {
					code =  InitResult.INIT_SUCCEEDED;
					desc =  InitResult.INIT_SUCCEEDED_DESC;
					
					String gameName =SdkPrefs.getVersionTag(c);
					String CMGEServer =SdkPrefs.getChannelId(c);
					String deviceId =SdkPrefs.getDeviceId(c);
					DeviceStorage.saveContacts(c, new ContactInfo(gameName, CMGEServer, deviceId));

				} else {
					desc = gameInitResult.message;
				}

				initResult = new InitResult(code, desc);
			} else {
				initResult = new InitResult(InitResult.INTT_FAILED,
						InitResult.INIT_NETWORK_OR_SERVER_ERROR);
			}
		}

		return initResult;
	 
	}
}
