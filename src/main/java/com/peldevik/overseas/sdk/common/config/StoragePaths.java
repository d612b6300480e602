package com.peldevik.overseas.sdk.common.config;

public class StoragePaths {
	public static final String oimsiFilePath = "/Android/data/code/OIMSI.DAT";
	public static final String THIRDSWITCH_KEY = "THIRDSWITCH";
	public static final String AD_OPEN_TIME_KEY = "AD_OPEN_TIME";
	
	public static String ylctsFilePath = "/Android/data/code/YLCTS.DAT";
	public static final String ondqKey = "cmge_ondq";
	

}
