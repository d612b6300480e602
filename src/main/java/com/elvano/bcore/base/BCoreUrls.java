/*
 * Picks a set of server host names from the config value "sp_url_type", decodes them from Base64,
 * and builds endpoint URLs by adding a scheme in front and an API path behind. One shared instance
 * is created lazily through a holder class. The first getter call runs init(), which caches the
 * decoded hosts in mURLS and also sets BCoreHttp.mTimeout as a side effect. Separately, setLastUrl
 * keeps the base of a URL that contained the order-id path, and the single-URL getters build their
 * endpoints from that stored base.
 */
package com.elvano.bcore.base;

import android.text.TextUtils;

import com.elvano.bcore.module.config.ConfigHandler;
import com.elvano.bcore.utils.EncryptUtils;

import java.util.Random;

/**
 * urls管理
 */
public class BCoreUrls {

	/**
	 * Only the path and scheme constants are set here; the host list and isForeign are filled by
	 * init() on first use.
	 */
	private BCoreUrls() {
		this.isForeign = false;
		STRING_HTTP = "http://";
		STRING_HTTPS = "https://";
		
		CLIENT_VERIFY = "/Api/ClientVerify";			  //客户端验证
		GET_ORDER_ID = "/Api/GetOrderId"; 				//获取订单号
		OTHER =  "/Api/Other";						     //其他数据获取
		ORDER =  "/Api/Order";							 //支付服务器
		NOTIFY = "/Api/Notify/";							//游戏服上报
	}

	/**
	 * The JVM initializes this holder class on the first getInstance call, so the constructor runs
	 * once, lazily.
	 */
	private static class InstanceImpl {
		private static final BCoreUrls mInstance = new BCoreUrls();
	}

	public final String STRING_HTTP;
	public final String STRING_HTTPS;

	public synchronized static BCoreUrls getInstance() {
		return InstanceImpl.mInstance;
	}

	/**
	 * Values read from "sp_url_type"; any value other than "0", "2" or "3" falls through to the
	 * China branch in init().
	 */
	private static final String URL_TYPE_CHINA = "1";
	private static final String URL_TYPE_FOREIGN = "2";
	private static final String URL_TYPE_FOREIGN_TW = "3";
	private static final String URL_TYPE_DEBUG = "0";
	/**
	 * 1000 * 5 = 5000 and 1000 * 10 = 10000; init() assigns one of them to BCoreHttp.mTimeout.
	 */
	private static final int URL_TIMEOUT_DEFAULT = 1000 * 5;
	private static final int URL_TIMEOUT_FOREIGN = 1000 * 10;

	/** 中国 */
	private static final String[][] URLS_CHINA = {
			{ "c3VwZXJzZGsuc3VwZXJzZGsuY24=",
					"c3VwZXJzZGstZHUuc3VwZXJzZGsuY24=" },
			{ "c3VwZXJzZGstZHUuc3VwZXJzZGsuY24=",
					"c3VwZXJzZGsuc3VwZXJzZGsuY24=" } };
	/** 国外 */
	private static final String[][] URLS_FOREIGN = {
			{ "c3VwZXJzZGstdXMuZ3RhcmNhZGUuY29t",
					"c3VwZXJzZGstdHcuZ3RhcmNhZGUuY29t" },
			{ "c3VwZXJzZGstdHcuZ3RhcmNhZGUuY29t",
					"c3VwZXJzZGstdXMuZ3RhcmNhZGUuY29t" } };
	/** 测试域名 */
	private static final String[][] URLS_DEBUG = {
			{ "cWFzdXBlcnNkay5zdXBlcnNkay5jbg==",
					"cWFzdXBlcnNkay0yLnN1cGVyc2RrLmNu" },
			{ "cWFzdXBlcnNkay0yLnN1cGVyc2RrLmNu",
					"cWFzdXBlcnNkay5zdXBlcnNkay5jbg==" } };

	/**
	 * Decoded host names without scheme or path; null until init() runs, then shared by every
	 * getter.
	 */
	private String[] mURLS;
	private boolean isForeign;
	/** 单域名时使用的域名 */
	private int onlyType = 0;

	/**
	 * The early return keeps the first choice for the life of the instance, so later config
	 * changes do not alter the hosts or the timeout.
	 */
	private void init() {
		if (mURLS != null && mURLS.length > 0) {
			return;
		}
		BCoreLog.d("init url start");

		// When the key is missing, the China hosts are used.
		String url_type = ConfigHandler.getInstance().getConfigInfo(
				"sp_url_type",
				URL_TYPE_CHINA);

		if (URL_TYPE_FOREIGN.equals(url_type)) {
			// 国外
			if (isOnlyURL()) {
				// In single-URL mode only one host is kept, so the lists built from it have length
				// 1.
				mURLS = decodeUrls(new String[] { URLS_FOREIGN[0][0] });
			} else {
				mURLS = decodeUrls(URLS_FOREIGN[0]);
			}
			BCoreHttp.mTimeout = URL_TIMEOUT_FOREIGN;
			isForeign = true;
		} else if (URL_TYPE_FOREIGN_TW.equals(url_type)) {
			// 国外
			if (isOnlyURL()) {
				mURLS = decodeUrls(new String[] { URLS_FOREIGN[0][1] });
			} else {
				mURLS = decodeUrls(URLS_FOREIGN[1]);
			}
			BCoreHttp.mTimeout = URL_TIMEOUT_FOREIGN;
			isForeign = true;
		} else if (URL_TYPE_DEBUG.equals(url_type)) {
			// 调试域名
			if (isOnlyURL()) {
				mURLS = decodeUrls(new String[] { URLS_DEBUG[onlyType][0] });
			} else {
				Random rnd = new Random();
				// nextInt(2) gives 0 or 1; both rows hold the same two hosts in swapped order, so
				// this chooses which host comes first.
				int i = rnd.nextInt(2);
				mURLS = decodeUrls(URLS_DEBUG[i]);
			}
			BCoreHttp.mTimeout = URL_TIMEOUT_DEFAULT;
			isForeign = false;
		} else {
			// 中国
			if (isOnlyURL()) {
				// With onlyType at 0, this takes the first host of row 0.
				mURLS = decodeUrls(new String[] { URLS_CHINA[onlyType][0] });
			} else {
				Random rnd = new Random();
				int i = rnd.nextInt(2);
				mURLS = decodeUrls(URLS_CHINA[i]);
			}
			isForeign = false;
			BCoreHttp.mTimeout = URL_TIMEOUT_DEFAULT;
		}
		BCoreLog.v(isForeign + ": " + mURLS);
		BCoreLog.d("init url end");
	}

	/**
	 * 非online游戏或pay_mode为2时使用单域名
	 */
	public boolean isOnlyURL() {
		// Single-URL mode applies when game_type is anything but "1", or when game_type is "1" and
		// pay_mode is "2".
		boolean isOnly = false;
		String type = ConfigHandler.getInstance().getConfigInfo(
				"game_type",
				GAME_TYPE_ONLINE); // 默认为online
		if (!GAME_TYPE_ONLINE.equals(type)) {
			isOnly = true;
		} else {
			String paytype = ConfigHandler.getInstance().getConfigInfo(
					"pay_mode",
					"1");
			if ("2".equals(paytype)) {
				isOnly = true;
			}
		}
		if (isOnly) {
			BCoreLog.v("\u5355\u57df\u540d");
		}
		return isOnly;
	}

	private static final String GAME_TYPE_ONLINE = "1";
	
	public boolean isForeign() {
		init();
		return isForeign;
	}

	public String[] getUrls() {
		init();
		return mURLS;
	}

	public String[] getLoginVerifyUrls() {
		init();
		return spliceUrls(mURLS, STRING_HTTPS, CLIENT_VERIFY);
	}

	public String[] getOrderIDUrls() {
		init();
		return spliceUrls(mURLS, STRING_HTTPS, GET_ORDER_ID);
	}

	public String[] getOtherUrls() {
		init();
		return spliceUrls(mURLS, STRING_HTTPS, OTHER);
	}

	public String[] getOrderUrls() {
		init();
		return spliceUrls(mURLS, STRING_HTTPS, ORDER);
	}

	public String[] getHttpUrls() {
		init();
		return spliceUrls(mURLS, STRING_HTTPS, null);
	}

	public String[] getHttpsUrls() {
		init();
		return spliceUrls(mURLS, STRING_HTTPS, null);
	}
	
	private String mURL;
	public String getlastUrl(){
		return mURL;
	}
	public void setLastUrl(String url){
		if(url == null) return;
		if(url.contains(GET_ORDER_ID)){
			int index = url.indexOf(GET_ORDER_ID);
			if(index > -1){
				String uri = url.substring(0, index);
				mURL = uri;
			}
		}
	};
	public String getOtherUrl(){
		if(TextUtils.isEmpty(mURL)) return null;
		return mURL + OTHER;
	};
	public String getOrderUrl(){
		if(TextUtils.isEmpty(mURL)) return null;
		return mURL + ORDER;
	}
	public String getNotifyUrl(){
		if(TextUtils.isEmpty(mURL)) return null;
		return mURL + NOTIFY;
	}

	/** 客户端验证 */
	public final String CLIENT_VERIFY;
	/** 获取订单号 */
	public final String GET_ORDER_ID;
	/** 其他数据获取 */
	public final String OTHER;
	/** 支付服务器 */
	public final String ORDER;
	/**游戏后端上报*/
	public final String NOTIFY;

	/**
	 * Null scheme or path become empty strings; urls itself must be non-null, and the result has
	 * the same length and order.
	 */
	private String[] spliceUrls(String[] urls, String http, String url) {
		http = (http == null) ? "" : http;
		url = (url == null) ? "" : url;
		String[] s = new String[urls.length];
		for (int i = 0; i < s.length; i++) {
			s[i] = http + urls[i] + url;
		}
		return s;
	}

	private String[] decodeUrls(String[] sources) {
		// Null input gives null; otherwise each element is Base64-decoded through EncryptUtils,
		// keeping the order.
		if (sources == null) {
			return null;
		}
		String[] s = new String[sources.length];
		for (int i = 0; i < s.length; i++) {
			s[i] = EncryptUtils.deBase64fromString(sources[i]);
		}
		return s;
	}
}
