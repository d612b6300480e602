/*
 * Links a WebAuthView's WebView to the host activity for file picking, load progress and SSL error
 * prompts. The openFileChooser overloads and onShowFileChooser store the page's callback on host
 * fields, then start a chooser with request code 298801. onProgressChanged drives host.progressBar
 * and the WebView's height. showSslErrorDialog lets the user pick between SslProceedListener and
 * SslCancelListener, which both act on the same SslErrorHandler.
 */
package com.peldevik.overseas.sdk.login.views;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.peldevik.overseas.sdk.utils.ResUtil;

class WebViewChromeClient extends WebChromeClient {
	final WebAuthView host;

	WebViewChromeClient(WebAuthView host) {
		this.host = host;
	}

	public void openFileChooser(ValueCallback uploadMsg) {
		host.uploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		host.activity.startActivityForResult(
				Intent.createChooser(i, "File Chooser"), 298801);

	}

	public void openFileChooser(ValueCallback uploadMsg,
			String acceptType) {
		host.uploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		host.activity.startActivityForResult(
				Intent.createChooser(i, "File Browser"), 298801);
	}

	public void openFileChooser(ValueCallback uploadMsg,
			String acceptType, String capture) {
		host.uploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		host.activity.startActivityForResult(
				Intent.createChooser(i, "File Browser"), 298801);
	}

	public void showSslErrorDialog(WebView view, SslErrorHandler handler,
			SslError error) {

		error.getCertificate();

		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
				host.activity);
		String title = com.peldevik.overseas.sdk.common.util.ResourceUtils
				.getString(
						host.getContext(),
						ResUtil.getStringId(host.getContext(),
								"cmge_ssl_err_title"));
		String message = com.peldevik.overseas.sdk.common.util.ResourceUtils
				.getString(
						host.getContext(),
						ResUtil.getStringId(host.getContext(),
								"cmge_ssl_err_content"));
		String okBtn = com.peldevik.overseas.sdk.common.util.ResourceUtils
				.getString(
						host.getContext(),
						ResUtil.getStringId(host.getContext(),
								"cmge_continue"));

		String cancelBtn = com.peldevik.overseas.sdk.common.util.ResourceUtils
				.getString(
						host.getContext(),
						ResUtil.getStringId(host.getContext(),
								"cmge_cancel"));

		// The positive button proceeds and the negative button cancels, both through the handler
		// passed in here.
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(okBtn, new SslProceedListener(this, handler));
		builder.setNegativeButton(cancelBtn, new SslCancelListener(this,
				handler));
		builder.create().show();
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		host.progressBar.setVisibility(View.VISIBLE);
		host.progressBar.setProgress(newProgress);
		// Only a progress value of exactly 1 stretches the WebView to MATCH_PARENT height. At 100
		// the bar is hidden; at every other value it stays visible and shows the new progress.
		if (1 == newProgress) {
			ViewGroup.LayoutParams para = host.webView.getLayoutParams();
			para.height = ViewGroup.LayoutParams.MATCH_PARENT;
			host.webView.setLayoutParams(para);
		}
		if (newProgress == 100) {
			host.progressBar.setVisibility(View.GONE);
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public boolean onShowFileChooser(WebView webView,
			ValueCallback<Uri[]> filePathCallback,
			WebChromeClient.FileChooserParams fileChooserParams) {
		// An earlier callback that is still held gets null before it is replaced, so the page
		// waiting on it receives an empty result.
		if (host.uploadMessageLollipop != null) {
			host.uploadMessageLollipop.onReceiveValue(null);
			host.uploadMessageLollipop = null;
		}
		host.uploadMessageLollipop = filePathCallback;
		boolean error = false;
		Intent intent = fileChooserParams.createIntent();
		// Returning true tells the WebView the callback will be answered later. If no activity can
		// handle the intent, the stored callback is dropped, a toast is shown and false is
		// returned.
		try {
			host.activity.startActivityForResult(intent, 298801);
		} catch (ActivityNotFoundException e) {
			host.uploadMessageLollipop = null;
			Toast.makeText(host.activity.getApplicationContext(),
					"Cannot Open File Chooser", Toast.LENGTH_LONG).show();
			error = true;
		}
		return !error;
	}
}
