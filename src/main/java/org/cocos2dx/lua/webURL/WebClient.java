/*
 * Drives the title bar and navigation of a WebView page from the URLs it loads. Each page start
 * trims and extends a stack of WebTitle entries, picks the current entry, and applies its left
 * buttons, right button and title text to the layout. A WebTitle can come from a Base64 JSON query
 * parameter in the URL, and missing fields are copied from the previous entry or set to defaults.
 * Payment-app URLs are handed to other apps, and a close marker finishes the activity. Both click
 * listeners must be set before the first page starts, because each title update passes its buttons
 * to them.
 */
package org.cocos2dx.lua.webURL;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvano.android.framework.BitmapUtils;
import com.elvano.android.framework.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.cocos2dx.lua.webURL.utils.DrawableUtils;

public class WebClient extends  WebViewClient{

    /**
     * Any loaded URL containing this text anywhere, not only as a path, finishes the activity.
     */
    public static final String CLOSE_URL = "closeWin";

    private Activity mActivity;
    private WebLayout mLayout;
    private WebView mWebView;
    private WebTitle mCurrentWebTitle;
    private BitmapUtils mBitmapUtils;
    private WebErrorLayout mErrorView;
    private String mErrorUrl;

    /**
     * Query key whose value is a Base64-encoded JSON WebTitle.
     */
    private static final String PARAMS = "extend_params";

    /**
     * One entry per page in the navigation chain; the top entry belongs to the page now loading or
     * shown.
     */
    private Stack<WebTitle> mTitleStack = new Stack<>();

    private WebModel.OnCloseClickListener mCloseListener;
    private WebModel.OnRightButtonClickListener mRightClickListener;

    public WebClient(Activity activity, WebLayout layout) {
        Log.i("huoshan", "public WebClient(Activity activity, WebLayout layout) {");
        mActivity = activity;
        mLayout = layout;
        mErrorView = mLayout.getErrorLayout();
        mWebView = layout.getWebView();
        // Retry reloads the URL stored by onReceivedError.
        mErrorView.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWebView.loadUrl(mErrorUrl);

            }
        });
    }

    /**
     * webclient包含两个回调
     * 1.关闭按钮的左屏点击回调函数
     * 2.右屏的点击回调按钮
     *
     * @param listener
     */
    public void setOnCloseClickListener(WebModel.OnCloseClickListener listener) {
        mCloseListener = listener;
    }

    public void setOnRightClickListener(WebModel.OnRightButtonClickListener listener) {
        mRightClickListener = listener;
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The right layout stays hidden while loading and comes back in onPageFinished.
        mLayout.setRightLayout(false, false);
        mLayout.showProgressBar(true);
        // Trimming must run before loadWebTitle. For a stack [A, B, C] and URL B, C is popped, so
        // the top becomes B and is reused instead of B being pushed again.
        checkStack(url);
        loadWebTitle(url);
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Re-applying the title lets the default left style (-1) read canGoBack again once the
        // page has finished.
        setWebTitle(mCurrentWebTitle);
        mLayout.showProgressBar(false);
        mLayout.setRightLayout(true, true);

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Kept so the error view's retry can reload it.
        mErrorUrl = failingUrl;
        mErrorView.setVisibility(View.VISIBLE);
        mWebView.stopLoading();
    }


    private void loadWebTitle(String url) {
        WebTitle webTitle = null;
        if(mTitleStack.size()>0) {
            webTitle = mTitleStack.get(mTitleStack.size() - 1);
        }
        // The first page gets defaults; the same URL as the top reuses that entry; any other URL
        // pushes a new entry that inherits missing fields from the top.
        if (mTitleStack.empty()) {
            mCurrentWebTitle = initFirstPage(url);
        } else if (url.equals(webTitle.getUrl())) {
            mCurrentWebTitle = webTitle;
        } else if (!url.equals(webTitle.getUrl())) {
            mCurrentWebTitle = initNewPage(url, webTitle);
        }
        setWebTitle(mCurrentWebTitle);
    }

    // 回到栈中已有的页面时，弹出它之后的标题
    private void checkStack(String url) {
        // The index is found once, and entries above it are popped until it is the top; -1 leaves
        // the stack unchanged.
        int index = mTitleStack.indexOf(new WebTitle(url));
        while(index>=0&&mTitleStack.size()>index+1) {
            mTitleStack.pop();
        }
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i("huoshan", "url="+url);
        if (!TextUtils.isEmpty(url)) {
            // These schemes open an external app through ACTION_VIEW. Returning true keeps the
            // WebView from loading them even when no app handles the intent.
            if(url != null && (url.startsWith("weixin://wap/pay?") || url.startsWith("mqqapi://forward/url?"))) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.w("huoshan", "no activity for url=" + url);
                }
                return true;
            }

            if(url.contains(CLOSE_URL)){
                mActivity.finish();
                return true;
            }
            // False lets the WebView load the URL itself.
            return false;

        }
        else {
            return false;
        }

    }

    private void setWebTitle(WebTitle webTitle) {
        if (webTitle != null) {
            setLeftButton(webTitle.getLeftButton());
            setRightButton(webTitle);
            String titleText = webTitle.getTitle();
            if (TextUtils.isEmpty(titleText)) {
                // An empty title shows the literal "title".
                titleText = "title";
            }
            mLayout.setTitleText(titleText);

        }
    }

    private WebTitle initFirstPage(String url) {
        WebTitle webTitle = parseData(url);
        if (webTitle == null) {
            webTitle = new WebTitle();
        }
        LeftButton leftButton = webTitle.getLeftButton();
        // The style is an Integer; a null left style becomes -1, the back-aware default.
        if (leftButton.getStyle() == null) {
            leftButton.setStyle(-1);
        }
        RightButton rightButton = webTitle.getRightButton();
        if (rightButton == null || rightButton.getStyle() == null) {
            // A missing right button or style becomes style 0, which hides text and icon.
            rightButton = new RightButton();
            rightButton.setStyle(0);
            webTitle.setRightButton(rightButton);
        }
        webTitle.setUrl(url);
        mTitleStack.push(webTitle);
        return webTitle;

    }

    private WebTitle initNewPage(String url, WebTitle webTitle) {
        WebTitle instance = parseData(url);
        if (instance == null) {
            // With no parsed data, the previous entry itself is reused and gets the new URL.
            instance = webTitle;
        }

        LeftButton button = instance.getLeftButton();
        if (button.getStyle() == null) {
            // Null styles inherit from the previous top, so the first page's defaults pass down
            // the chain.
            button.setStyle(webTitle.getLeftButton().getStyle());
        }
        RightButton rightButton = instance.getRightButton();
        if (rightButton == null || rightButton.getStyle() == null) {
            instance.setRightButton(webTitle.getRightButton());
        }
        instance.setUrl(url);
        mTitleStack.push(instance);
        return instance;
    }

    private void setLeftButton(LeftButton leftButton) {
        if (leftButton != null) {
            // Unboxing needs a non-null style, which the init methods supply. Styles 0 to 3 map to
            // back/close as none, back only, close only and both.
            int style = leftButton.getStyle();
            if (style == -1) {
                setDefaultLeftButton(leftButton);
            } else if (style == 0) {
                setLeftButtonStyle(false, false, leftButton);
            } else if (style == 1) {
                setLeftButtonStyle(true, false, leftButton);
            } else if (style == 2) {
                setLeftButtonStyle(false, true, leftButton);
            } else if (style == 3) {
                setLeftButtonStyle(true, true, leftButton);
            }

        }
    }

    private void setDefaultLeftButton(LeftButton leftButton) {
        // Close always shows; back shows only when the WebView has history.
        if (mWebView.canGoBack()) {
            setLeftButtonStyle(true, true, leftButton);
        } else {
            setLeftButtonStyle(false, true, leftButton);
        }
    }

    private void setLeftButtonStyle(boolean backVisiable, boolean closeVisiable, LeftButton leftButton) {
        // The layout takes the close flag first and the back flag second.
        mLayout.setLeftLayout(closeVisiable, backVisiable);
        leftButton.setShowBack(backVisiable);
        leftButton.setShowClose(closeVisiable);
        if (leftButton != null) {
            mCloseListener.setLeftButton(leftButton);
        }
    }

    public void setRightButton(WebTitle webTitle) {
        RightButton button = webTitle.getRightButton();
        if (button != null) {
            int style = button.getStyle();
            // Style 2 shows text only and style 0 shows nothing; 5, 1 and 4 show local icons.
            // Style 3 shows the more icon, then loads the button's image into the same view.
            if (style == 2) {
                loadRightText(button.getText(), "");
            } else if (style == 0) {
                loadRightText("", "");
            } else if (style == 5) {
                loadRightText("", "yz_ic_web_share");
            } else if (style == 1) {
                loadRightText("", "yz_ic_web_more");
            } else if (style == 4) {
                loadRightText("", "yz_ic_web_dollar");
            } else if (style == 3) {
                loadRightText("", "yz_ic_web_more");
                if (mBitmapUtils == null) {
                    mBitmapUtils = new BitmapUtils(mActivity);
                }
                mBitmapUtils.display(mLayout.getRightImageView(), button.getImage());
            }

        }
        // This is called even when the button is null, so the listener always gets the current
        // value.
        mRightClickListener.setRightButton(button);
    }

    /**
     * 设置右屏按钮
     *
     * @param text          按钮文本，为空时隐藏文本
     * @param drawableName 本地图标资源名，为空时隐藏图标
     */
    private void loadRightText(String text, String drawableName) {

        // An empty text hides the text view.
        mLayout.setRightText(TextUtils.isEmpty(text) ? "" : text, !TextUtils.isEmpty(text));
        if (!TextUtils.isEmpty(drawableName)) {
            mLayout.setRightImage(DrawableUtils.getDrawable(mActivity, drawableName), true);
        } else {
            mLayout.setRightImage(null, false);
        }
    }

    protected WebTitle parseData(String url) {
        WebTitle webTitle = null;
        // Only URLs carrying the PARAMS key are parsed; for all others the caller falls back to
        // defaults.
        if (!TextUtils.isEmpty(url) && url.contains(PARAMS)) {

            try {
                // The whole URL is percent-decoded before the query is split.
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return webTitle;
            }
            Map<String, String> paramsMap = parseUrlParam(url);
            if (paramsMap != null) {
                String param = paramsMap.get(PARAMS);
                try {
                    // Any failure in Base64 or JSON decoding yields null rather than a partial
                    // title.
                    byte[] decode = Base64.decode(param, Base64.DEFAULT);
                    webTitle = JsonUtils.parseObject(decode, WebTitle.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    webTitle = null;
                }
            }

        }
        return webTitle;
    }

    private Map<String, String> parseUrlParam(String url) {
        Map<String, String> paramsMap = null;
        // With no '?', or '?' as the last character, the result is null. For "p?a=1&b=&=x", only
        // a=1 is kept, because empty values and empty keys are skipped.
        int paramStart = url.indexOf('?') + 1;
        if (paramStart > 0 && paramStart < url.length()) {
            String params = url.substring(paramStart);
            String[] paramsArray = params.split("&");
            paramsMap = new HashMap<>();
            for (String param : paramsArray) {
                int splitterIndex = param.indexOf("=");
                if (splitterIndex > 0 && splitterIndex + 1 < param.length()) {
                    // Splitting at the first '=' keeps trailing '=' padding inside Base64 values.
                    paramsMap.put(param.substring(0, splitterIndex), param.substring(splitterIndex+1));
                }
            }
        }
        return paramsMap;
    }
}
