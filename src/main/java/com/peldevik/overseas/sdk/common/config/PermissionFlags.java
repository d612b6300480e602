package com.peldevik.overseas.sdk.common.config;

public class PermissionFlags {
	public static int flagDefault = 1;
	public static int flagPhone = 0;
	public static int flagNetwork = 0;
	public static int flagStorage = 4;
	public static int flagLocation = 8;
	public static int flagCamera = 16;
	public static int flagAudio = 32;
	public static int flagContacts = 128;
	public static int flagWifi = 256;
	public static int flagSms = 2048;
	public static int flagBluetooth = 8192;
	public static int flagPhoneState = 16384;

	public static int combinedFlags() {
		return flagPhone | flagNetwork | flagStorage | flagLocation
				| flagCamera | flagAudio | flagContacts | flagSms | flagBluetooth | flagPhoneState | flagWifi;
	}
}
