package com.solnonia.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solnonia.login.utils.L;

import java.util.Date;

/**
 * Runs an OAuth implicit-grant page (https://&lt;host&gt;/&lt;action&gt;?&lt;params&gt;) in a WebView and
 * catches the redirect to params' redirect_uri: its access_token and expires_in go to
 * onComplete; an error, back or closing the dialog go to onCancel.
 */
public class WebDialog extends Dialog {

    public interface OnCompleteListener {
        void onComplete(String accessToken, Date expires);

        void onCancel();
    }

    private final String url;
    private final String redirectUri;
    private final boolean isStaging;
    private final OnCompleteListener listener;
    /**
     * Set before dismiss() on success, so the dismiss listener does not also report a cancel.
     */
    private boolean completed = false;
    WebView webView;

    public WebDialog(Context context, String host, String action, Bundle params, boolean isStaging, int themeResId,
                     OnCompleteListener listener) {
        super(context, themeResId);
        // appendEncodedPath takes action as already encoded; appendQueryParameter encodes each
        // value.
        Uri.Builder builder = new Uri.Builder().scheme("https").authority(host).appendEncodedPath(action);
        for (String key : params.keySet()) {
            // Each param should be a String, since getString gives null for other types.
            builder.appendQueryParameter(key, params.getString(key));
        }
        this.url = builder.build().toString();
        // Without a redirect_uri no URL is caught, and only closing the dialog ends it.
        this.redirectUri = params.getString("redirect_uri");
        this.isStaging = isStaging;
        this.listener = listener;
        // Back, a touch outside, or any dismiss without a token reports onCancel here.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!completed) {
                    WebDialog.this.listener.onCancel();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the redirect URL itself.
                return handleRedirect(url);
            }
        });
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        L.d((isStaging ? "staging " : "") + "open " + url);
        webView.loadUrl(url);
    }

    /** True when url is the redirect: the token (in its fragment or query) is handed on and the dialog closes. */
    private boolean handleRedirect(String url) {
        if (redirectUri == null || !url.startsWith(redirectUri)) {
            return false;
        }
        Uri redirect = Uri.parse(url);
        // The implicit grant puts the fields in the fragment; the query is the fallback.
        String fields = redirect.getEncodedFragment() != null ? redirect.getEncodedFragment() : redirect.getEncodedQuery();
        // Parsing them as the query of a dummy URL lets getQueryParameter decode each value.
        Uri values = Uri.parse("http://redirect/?" + fields);
        String accessToken = values.getQueryParameter("access_token");
        String expiresIn = values.getQueryParameter("expires_in");
        if (accessToken != null) {
            completed = true;
            // Dismissed before onComplete with completed already true, so no onCancel follows.
            dismiss();
            listener.onComplete(accessToken,
                    expiresIn == null ? null : new Date(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000));
        } else {
            L.e("OAuth redirect without a token: " + fields);
            // completed stays false, so this dismiss reports onCancel.
            dismiss();
        }
        return true;
    }
}
