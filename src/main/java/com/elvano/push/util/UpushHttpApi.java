/*
 * Wraps the framework HttpUtils to send HTTP requests either asynchronously with a callback or
 * synchronously, and turns every outcome into an org.json.JSONObject, with status and msg set on
 * failure. Each send builds RequestParams through generateParams, which adds headers and routes
 * params to the query string or the body. The String[] overloads also register every URL as a
 * retry URL and set the retry count to one less than the array length. The instance keeps the last
 * async handler for cancelHttp and the last request description for failure messages, so that
 * state is shared across calls.
 */
package com.elvano.push.util;

import com.elvano.android.framework.HttpUtils;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.HttpHandler;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.callback.RequestCallBack;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.android.framework.json.JSONObject;
import com.elvano.push.common.utils.LogUtils;

import java.util.Map;

import org.json.JSONException;

public class UpushHttpApi {

	private static final String TAG = UpushHttpApi.class.getSimpleName();

	/**
	 * Created once in the constructor and reused for every request; its retry count is
	 * reconfigured before each send.
	 */
	private HttpUtils mHttpUtils = null;
	/**
	 * Only the most recent async request's handler is kept, so cancelHttp can cancel just that
	 * one.
	 */
	private HttpHandler<JSONObject> mHandler = null;

	/**
	 * Holds "url=... requestParams:..." for the latest async send. The failure callbacks read it
	 * when they run, so their msg reflects whichever send set it last.
	 */
	private String tempUrl = null;
	/**
	 * 10 000, handed to the HttpUtils constructor as its timeout.
	 */
	private int mHttpTimeOut = 1000 * 10;
	/**
	 * Single-URL requests are configured with this many retries, so they are tried once.
	 */
	private int defaultRetryTimes = 0;

	public UpushHttpApi() {
		mHttpUtils = new HttpUtils(mHttpTimeOut);
	}

	/**
	 * These convenience overloads pass null headers; the String[] forms also enable URL retries.
	 */
	public void send(UpushHttpMethod method, String url, Map<String, String> params, final IHttpRequestJsonCallBack callBack) {
		send(method, url, null, params, callBack);
	}

	public void send(UpushHttpMethod method, String[] url, Map<String, String> params, final IHttpRequestJsonCallBack callBack) {
		send(method, url, null, params, callBack);
	}

	public org.json.JSONObject sendSync(UpushHttpMethod method, String url, Map<String, String> params) {
		return sendSync(method, url, null, params);
	}

	public org.json.JSONObject sendSync(UpushHttpMethod method, String[] url, Map<String, String> params) {
		return sendSync(method, url, null, params);
	}

	public void send(UpushHttpMethod method, String url, Map<String, String> headers, Map<String, String> params, final IHttpRequestJsonCallBack callBack) {

		RequestParams requestParams = new RequestParams();

		generateParams(requestParams, method, headers, params);

		LogUtils.print("url=" + url + " requestParams:" + requestParams.toString());

		tempUrl = "url=" + url + " requestParams:" + requestParams.toString();

		final RequestParams requestParamsForLog = requestParams;

		mHttpUtils.configRetryTimes(defaultRetryTimes);

		if (mHttpUtils != null) {
			// The returned handler replaces any earlier one, so a previous request can no longer
			// be cancelled through cancelHttp.
			mHandler = mHttpUtils.send(method.toHttpMethod(), url, requestParams, new RequestCallBack<JSONObject>() {

				public void onCancelled() {
					super.onCancelled();
				}

				@Override
				public void onSuccess(JSONObject response) {

					// getRequestUrl comes from the framework callback and is logged alongside the
					// original params.
					LogUtils.print("lastUrl=" + getRequestUrl() + " requestParamsForLog:" + requestParamsForLog.toString());

					org.json.JSONObject obj = null;

					// A null body and a body that org.json cannot parse both map to status -100,
					// so callers cannot tell them apart by status.
					if (response == null) {
						LogUtils.print("response=null");

						try {
							obj = new org.json.JSONObject();
							obj.put("status", -100);
							obj.put("msg", "HTTP_RETURN_NOT_JSON_EMPTY_RESPONE");
							LogUtils.print(obj.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else {
						LogUtils.print(response.toString());
						try {
							// The framework JSONObject is round-tripped through its text to
							// produce the org.json type the callback expects.
							obj = new org.json.JSONObject(response.toString());
						} catch (JSONException e) {
							try {
								obj = new org.json.JSONObject();
								obj.put("status", -100);
								obj.put("msg", "HTTP_RETURN_NOT_JSON_EMPTY_RESPONE");
								LogUtils.print(obj.toString());
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
							e.printStackTrace();
						}
					}

					if (callBack != null) {
						// The callback runs for every outcome, including the -100 fallback; obj is
						// null only if building that fallback threw.
						callBack.callBack(obj);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {

					LogUtils.print("lastUrl=" + getRequestUrl() + " requestParamsForLog:" + requestParamsForLog.toString());

					try {
						org.json.JSONObject obj = new org.json.JSONObject();
						obj.put("status", -101);
						// msg is the exception message, then msg, then the stored "url=...
						// requestParams:..." text, joined with no separators.
						obj.put("msg", error.getMessage() + msg + tempUrl);
						LogUtils.print(obj.toString());
						if (callBack != null) {
							callBack.callBack(obj);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		} else {

			// -102 is reported when no HttpUtils instance exists.
			try {
				org.json.JSONObject obj = new org.json.JSONObject();
				obj.put("status", -102);
				obj.put("msg", "HTTP_NOT_INIT");
				LogUtils.print(obj.toString());
				if (callBack != null) {
					callBack.callBack(obj);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void send(UpushHttpMethod method, String[] url, Map<String, String> headers, Map<String, String> params, final IHttpRequestJsonCallBack callBack) {

		RequestParams requestParams = new RequestParams();

		// Each entry of url is added as a retry URL before the headers and params are copied.
		generateParams(requestParams, method, headers, params, url);

		String tempUrl = "";

		// Only url[0] is passed as the request URL; an empty array or a null first entry sends to
		// "".
		if (url != null && url.length > 0 && url[0] != null) {
			tempUrl = url[0];
		}

		LogUtils.print("url=" + tempUrl + " requestParams:" + requestParams.toString());

		this.tempUrl = "url=" + tempUrl + " requestParams:" + requestParams.toString();

		final RequestParams requestParamsForLog = requestParams;

		// Example: three URLs give two retries, one for each extra URL registered above; a single
		// URL gives zero.
		mHttpUtils.configRetryTimes(url.length - 1);

		if (mHttpUtils != null) {
			mHandler = mHttpUtils.send(method.toHttpMethod(), tempUrl, requestParams, new RequestCallBack<JSONObject>() {

				public void onCancelled() {
					super.onCancelled();
				}

				@Override
				public void onSuccess(JSONObject response) {
					org.json.JSONObject obj = null;

					LogUtils.print("lastUrl=" + getRequestUrl() + " requestParamsForLog:" + requestParamsForLog.toString());

					if (response == null) {
						LogUtils.print("response=null");

						try {
							obj = new org.json.JSONObject();
							obj.put("status", -100);
							obj.put("msg", "HTTP_RETURN_NOT_JSON_EMPTY_RESPONE");
							LogUtils.print(obj.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else {
						LogUtils.print(response.toString());
						try {
							// json化返回结果
							obj = new org.json.JSONObject(response.toString());
						} catch (JSONException e) {
							try {
								obj = new org.json.JSONObject();
								obj.put("status", -100);
								obj.put("msg", "HTTP_RETURN_NOT_JSON_EMPTY_RESPONE");
								LogUtils.print(obj.toString());
							} catch (JSONException e1) {
								e1.printStackTrace();
							}

							e.printStackTrace();
						}
					}

					if (callBack != null) {
						callBack.callBack(obj);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {

					try {
						LogUtils.print("lastUrl=" + getRequestUrl() + " requestParamsForLog:" + requestParamsForLog.toString());
						org.json.JSONObject obj = new org.json.JSONObject();
						obj.put("status", -101);
						// Reads the field, not the local tempUrl that shadows it, so a later send
						// may have replaced its text.
						obj.put("msg", error.getMessage() + msg + UpushHttpApi.this.tempUrl);
						LogUtils.print(obj.toString());
						if (callBack != null) {
							callBack.callBack(obj);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
		} else {

			try {
				org.json.JSONObject obj = new org.json.JSONObject();
				obj.put("status", -102);
				obj.put("msg", "HTTP_NOT_INIT");
				LogUtils.print(obj.toString());
				if (callBack != null) {
					callBack.callBack(obj);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Blocks the calling thread until the framework returns. An HttpException or a missing
	 * HttpUtils leaves temp null and produces status -101 with msg HTTP_ERROR.
	 */
	public org.json.JSONObject sendSync(UpushHttpMethod method, String url, Map<String, String> headers, Map<String, String> params) {

		RequestParams requestParams = new RequestParams();

		generateParams(requestParams, method, headers, params);

		JSONObject temp = null;

		LogUtils.print("url=" + url + " temp:" + requestParams.toString());

		if (mHttpUtils != null) {
			mHttpUtils.configRetryTimes(defaultRetryTimes);

			try {
				temp = mHttpUtils.sendSync(method.toHttpMethod(), url, requestParams, JSONObject.class);
			} catch (HttpException e) {
				e.printStackTrace();
			}
		}

		if (temp == null) {
			// The fallback is built in the framework JSONObject type so that the conversion below
			// handles both paths the same way.
			temp = new JSONObject();
			temp.put("status", Integer.valueOf(-101));
			temp.put("msg", "HTTP_ERROR");
		}

		LogUtils.print(temp.toString());

		org.json.JSONObject object = null;

		try {
			// Converts to org.json. If this throws, the second fallback below still gives status
			// -101, so the failure paths shown return an object rather than null.
			object = new org.json.JSONObject(temp.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (object == null) {
			try {
				object = new org.json.JSONObject();
				object.put("status", -101);
				object.put("msg", "HTTP_ERROR");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return object;
	}

	/**
	 * Same flow as the single-URL sendSync, with retries set to url.length - 1 and url[0] as the
	 * request target.
	 */
	public org.json.JSONObject sendSync(UpushHttpMethod method, String[] url, Map<String, String> headers, Map<String, String> params) {

		RequestParams requestParams = new RequestParams();

		generateParams(requestParams, method, headers, params, url);

		String tempUrl = "";

		if (url != null && url.length > 0 && url[0] != null) {
			tempUrl = url[0];
		}

		JSONObject temp = null;

		LogUtils.print("url=" + tempUrl + " temp:" + requestParams.toString());

		if (mHttpUtils != null) {
			try {
				mHttpUtils.configRetryTimes(url.length - 1);
				temp = mHttpUtils.sendSync(method.toHttpMethod(), tempUrl, requestParams, JSONObject.class);
			} catch (HttpException e) {
				e.printStackTrace();
			}
		}

		if (temp == null) {
			temp = new JSONObject();
			temp.put("status", Integer.valueOf(-101));
			temp.put("msg", "HTTP_ERROR");
		}

		LogUtils.print(temp.toString());

		org.json.JSONObject object = null;

		try {
			object = new org.json.JSONObject(temp.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (object == null) {
			try {
				object = new org.json.JSONObject();
				object.put("status", -101);
				object.put("msg", "HTTP_ERROR");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return object;
	}

	/**
	 * 取消当前的异步请求
	 */
	public void cancelHttp() {
		// Clearing the reference makes a second call a no-op; requests whose handlers were
		// replaced earlier are not reached.
		if (mHandler != null) {
			mHandler.cancel();
			mHandler = null;
		}
	}

	private void generateParams(RequestParams requestParams, UpushHttpMethod method, Map<String, String> headers, Map<String, String> params, String[] url) {

		// Every entry, including url[0] and any null entries, is passed to addRetryUrl in array
		// order.
		if (url != null && url.length > 0) {
			for (int i = 0; i < url.length; i++) {
				requestParams.addRetryUrl(url[i]);
			}
		}

		generateParams(requestParams, method, headers, params);
	}

	/**
	 * Copies the headers into the request, and the params as query string parameters for GET or as
	 * body parameters for other methods.
	 */
	private void generateParams(RequestParams requestParams, UpushHttpMethod method, Map<String, String> headers, Map<String, String> params) {

		if (headers != null) {
			if (!headers.isEmpty()) {
				for (String key : headers.keySet()) {
					requestParams.addHeader(key, headers.get(key));
				}
			}
		}

		if (params != null) {
			for (String key : params.keySet()) {
				// Only GET uses the query string; HEAD, DELETE and every other method put params
				// in the body.
				if (method == UpushHttpMethod.GET) {
					requestParams.addQueryStringParameter(key, params.get(key));
				} else {
					requestParams.addBodyParameter(key, params.get(key));
				}
			}
		}
	}

	/**
	 * This enum determines which http request method will be invoked when
	 * invoking the send method.
	 */
	public enum UpushHttpMethod {
		/**
		 * Each constant wraps the framework HttpMethod of the same name, which send passes on
		 * through toHttpMethod.
		 */
		GET(HttpRequest.HttpMethod.GET), POST(HttpRequest.HttpMethod.POST), PUT(HttpRequest.HttpMethod.PUT), HEAD(HttpRequest.HttpMethod.HEAD), MOVE(HttpRequest.HttpMethod.MOVE), COPY(
				HttpRequest.HttpMethod.COPY), DELETE(HttpRequest.HttpMethod.DELETE), OPTIONS(HttpRequest.HttpMethod.OPTIONS), TRACE(HttpRequest.HttpMethod.TRACE), CONNECT(
				HttpRequest.HttpMethod.CONNECT);

		private HttpRequest.HttpMethod method;

		/**
		 * The argument is cast to HttpRequest.HttpMethod; every constant above passes one.
		 */
		UpushHttpMethod(Object method) {
			this.method = (HttpRequest.HttpMethod) method;
		}

		@Override
		public String toString() {
			// Delegates to the wrapped framework method's toString.
			return this.method.toString();
		}

		/**
		 * @return HttpRequest.HttpMethod enum instance corresponding to this
		 *         instance.
		 */
		public HttpRequest.HttpMethod toHttpMethod() {
			return this.method;
		}
	}
}
