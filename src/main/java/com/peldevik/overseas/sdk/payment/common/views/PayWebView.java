/*
 * Hosts the payment web page for one chosen payment method. The constructor configures the WebView
 * with PayWebViewClient and PayWebChromeClient; when a network is available, it starts a
 * PayPurchaseTask behind a cancelable waiting dialog, and that task fetches the page URL and loads
 * it. The package-visible fields are shared state: the task fills payOrder and orderId, the web
 * client reads them along with paymentItem and activity, and PayCancelListener reaches
 * purchaseTask. Attaching to and detaching from the window toggle the activity's web-view flag and
 * message area, and detaching also tears the WebView down.
 */
package com.peldevik.overseas.sdk.payment.common.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.peldevik.overseas.sdk.common.util.BackgroundTask;
import com.peldevik.overseas.sdk.common.util.NetworkUtil;
import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.common.views.BaseActivity;
import com.peldevik.overseas.sdk.common.views.ContainerLayout;
import com.peldevik.overseas.sdk.common.views.DialogHelper;
import com.peldevik.overseas.sdk.payment.common.entity.ChargeListsResult;
import com.peldevik.overseas.sdk.payment.common.entity.PayParams;
import com.peldevik.overseas.sdk.payment.common.entity.PayRequest;
import com.peldevik.overseas.sdk.utils.ResUtil;

@SuppressLint("NewApi")
public class PayWebView extends ContainerLayout {
	public WebView webView;
	public static final int TYPE_PAY = 1;
	
	BaseActivity activity = null;
	PayParams payInfo = null;
	BackgroundTask purchaseTask = null;
	ChargeListsResult paymentItem=null;
	PayRequest payOrder;
	String orderId=null;
	

	LayoutInflater inflater;
	public LinearLayout  rootView;// 最外层视图
	public ProgressBar progressBar; //loading 圈

	public PayWebView(BaseActivity pActivity, PayParams pPayinfo,
			int pWebViewTo,ChargeListsResult paymentItem) {
		super(pActivity);
		this.paymentItem=paymentItem;
		activity = pActivity;
		payInfo = pPayinfo;
		inflater = LayoutInflater.from(getContext());
		WindowManager wm = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);

		rootView = (LinearLayout) inflater.inflate(ResUtil.getLayoutId(getContext(),
				"cmge_bbs_view"), null); 
		webView = (WebView) rootView.findViewById(ResUtil.getId(getContext(),
				"cmge_bbs_webview"));
		webView.setBackgroundColor(Color.parseColor("#fff2ebdc")); 
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);  // 不使用缓存
		progressBar = (ProgressBar)rootView.findViewById(ResUtil.getId(getContext(),
				"cmge_bbs_pbar"));
		
		// After this call webView and progressBar no longer have a parent, which Android requires
		// before they can be added to another layout.
		rootView.removeAllViews();

		webView.getSettings().setJavaScriptEnabled(true);// 支持js
		
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setSupportZoom(true); // 支持缩放
		webView.getSettings().setBuiltInZoomControls(true);// 出现缩放工具
		webView.getSettings().setUseWideViewPort(true);

		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAllowContentAccess(true);
		webView.requestFocus();
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(new PayWebViewClient(this));
		webView.setWebChromeClient(new PayWebChromeClient(this));
		setupWebWithProgress(progressBar, webView);
		
		// Without a network only a toast is shown and no order is requested, so the page stays
		// empty.
		if(!NetworkUtil.isNetworkAvailable(getContext())){
			pActivity.showToast(ResourceUtils.getString(getContext(),
					ResUtil.getStringId(getContext(), "slyx_no_netwrok_connected")));
		} else {
			getDataAndDoTrans();
		}
	}

	/**
	 * If the view is garbage-collected while the task is still pending, the task is flagged as
	 * cancelled.
	 */
	protected void finalize() throws Throwable {
		if (purchaseTask != null) {
			purchaseTask.setCancelled(true);
		}
		super.finalize();
	}

	Dialog loadingDialog ;

	/**
	 * The task field is set before the dialog is shown, so a cancel from the dialog reaches this
	 * task; calling the method again replaces both the task and the dialog reference.
	 */
	public void getDataAndDoTrans() {
		purchaseTask = new PayPurchaseTask(this);
		loadingDialog = DialogHelper.showCancelableWaitingDialog(
				activity, new PayCancelListener(this));
		purchaseTask.execute();
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	protected void onAttachedToWindow() {
		// Tells the activity that a web view is showing before the normal attach handling runs.
		activity.setWebViewAttached(true);
		activity.showMessageAt(0,null);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// 清除WebView缓存
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		activity.setWebViewAttached(false);
		activity.showMessageAt(8,"");
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.getSettings().setDisplayZoomControls(false);
		}
		// Passing true also removes the disk-cached files, not just the memory cache.
		webView.clearCache(true);
		// 清除数据库缓存
		getContext().deleteDatabase("webview.db");
		getContext().deleteDatabase("webviewCache.db");
		// After destroy the WebView must not be used, so a detached PayWebView cannot be attached
		// and reused.
		webView.destroy();
		super.onDetachedFromWindow();
	}
	
}
