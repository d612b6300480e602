/*
 * Holds the push service base URL, the device type codes and the endpoint URLs, each endpoint
 * formed by appending a path to URL_USED.
 */
package com.elvano.push.util;

public class UrlContast {

	public static final String URL_ROOT = "https://push-qa.example/";
	/**
	 * Every endpoint below is built from this, so changing it moves all of them; URL_ROOT is not
	 * used in these definitions.
	 */
	public static final String URL_USED = "https://push-qa.example/";

	public static final String gpushDeviceType = "1";
	public static final String jpushDeviceType = "3";


	/**更新registerId*/
	public static final String URL_SET_APP = URL_USED + "device/setApp.json";

	/**更新uid*/
	public static final String URL_SET_USER = URL_USED + "device/setUser.json";

	/**点击通知*/
	public static final String URL_CLICK_NOTIFY = URL_USED + "device/click.json";

	/**设置控制并上传接受信息*/
	public static final String URL_SET_CONTROLLABLE_TYPES = URL_USED + "msg/setControllableType.json";

	/**获取接受信息*/
	public static final String URL_QUERY_CONTROLLABLE_TYPES = URL_USED + "msg/queryControllableTypes.json";
}
