/*
 * A LinearLayout that holds one main content view, kept in the public mainView field, and places
 * it in one of several ways. It can fill the whole layout, sit below a fixed header, follow a thin
 * progress bar, or be centred on screen. For centring, the content is measured with unconstrained
 * specs and then pushed down by top padding of half the leftover screen height. The class is
 * abstract and implements View.OnClickListener without defining onClick, so every concrete
 * subclass must supply the click handler. setClosable and isBackAllowed are defaults that a
 * subclass may override.
 */
package com.peldevik.overseas.sdk.common.views;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.peldevik.overseas.sdk.common.util.DisplayUtils;
import com.peldevik.overseas.sdk.common.util.Logger;

/**
 * Base layout that wraps a main content view.
 */
public abstract class ContainerLayout extends LinearLayout implements View.OnClickListener{

	/**
	 * Set only by the constructors that inflate a layout id; the constructors that take views
	 * leave it null.
	 */
	LayoutInflater inflater;
	/**
	 * Stays null after the Context-only constructor until setupWebWithProgress or
	 * setMainViewAsWebView assigns it.
	 */
	public View mainView;
	
	/*
	 * This View is a full screen(generally speaking) view, or a widget of certain size.
	 */

	
	/**
	 * Constructor with Full View
	 */
	public ContainerLayout(Context con, int layoutId){
		
		super(con);
		inflater = LayoutInflater.from(con);
		
		mainView = inflater.inflate(layoutId, null);		
		mainView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		addView(mainView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

	}
	
	
	
	/**
	 * Constructor with Fixed View
	 */
	@SuppressWarnings("deprecation")
	public ContainerLayout(Context con, int layoutId, int fixedType){
		
		super(con);

		// Horizontal orientation with centre gravity centres the single child horizontally, and
		// the top padding below handles the vertical offset.
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		
		inflater = LayoutInflater.from(con);
		
		mainView = inflater.inflate(layoutId, null);
		
		int measuredWidth = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int measuredHeight = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// UNSPECIFIED specs with size 0 let the inflated view report its natural content size.
		mainView.measure(measuredWidth, measuredHeight);
		
		
		
		int height = mainView.getMeasuredHeight();
		int width = mainView.getMeasuredWidth();

		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		int actualHeight = metrics.heightPixels;
		Log.e("measure data", width +"   :   "+height );
		// For example, a screen height of 1920 and a content height of 600 give a top padding of
		// (1920 - 600) / 2 = 660. If the content is as tall as the screen or taller, no padding is
		// set and the content starts at the top.
		if (actualHeight > height) {
			setPadding(0, (actualHeight - height) / 2, 0, 0);
		}
		
		Logger.logError("loginView - width=" + width +",height="+height);
		addView(mainView);
		

	}
	
	
	/**
	 * Constructor with Fixed View
	 */
	@SuppressWarnings("deprecation")
	public ContainerLayout(Context con, int layoutId, int width, int height, int fixedType){
		
		super(con);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		inflater = LayoutInflater.from(con);
		
		mainView = inflater.inflate(layoutId, null);
		mainView.setLayoutParams(new LinearLayout.LayoutParams(
				width, height));
		
		int measuredWidth = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int measuredHeight = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		// This measures the content itself, so measureHeight reflects the inflated view's content
		// rather than the height argument passed in.
		mainView.measure(measuredWidth, measuredHeight);
		
		int actualHeight = (height);
		int measureHeight=mainView.getMeasuredHeight();
		int measureWidth=mainView.getMeasuredWidth();
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metrics);
		int screenHeight=metrics.heightPixels;
		
		Log.e("real view data", width +"   .....   "+height);
		Log.e("measure data", measureWidth +"   :   "+measureHeight );
		if (screenHeight > measureHeight) {
			// fixedType 0 centres on the measured content height, and fixedType 1 centres on the
			// height argument. Any other value adds no padding. Both cases run only when the
			// screen is taller than the measured height.
			if(fixedType==0){
				setPadding(0, (screenHeight - measureHeight) / 2, 0, 0);
			}
			else if(fixedType==1){
				setPadding(0, (screenHeight - actualHeight) / 2, 0, 0);
			}
		}
		Logger.logError("loginView - width=" + measureWidth +",height="+measureHeight);
		addView(mainView);

		
	}

	/**
	 * Adds no child and leaves mainView null, so the caller must add content afterwards, for
	 * example through setupWebWithProgress.
	 */
	public ContainerLayout(Context con){
		
		super(con);
		
	}
	
	public ContainerLayout(Context con, View v){
		
		super(con);
		
		mainView = v;		
		// The given view is stretched to fill the layout in both directions.
		mainView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		addView(mainView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

	}
	
	/**
	 * 加入固定业务的view
	 * 
	 * */
	public ContainerLayout(Context con, View fixedView, View v){
		super(con);
		// Vertical order matters here: fixedView is added first and takes its wrap-content height
		// at the top, and the main view fills the rest below it.
		setOrientation(LinearLayout.VERTICAL);
		addView(fixedView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		mainView = v;		
		mainView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		addView(mainView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	public void setupWebWithProgress(ProgressBar webPB,WebView webView){
		// The progress bar is 2 dp tall and spans the full width above the web view. The web view
		// is added with default LinearLayout params.
		setOrientation(LinearLayout.VERTICAL);
		addView(webPB, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(getContext(), 2)));
		mainView=webView;
		addView(mainView);
	}
	
	public void setClosable(boolean closeable){
		// The base does nothing with the flag.
		return;
	}
	
	public boolean isBackAllowed(){
		// By default, back navigation is refused; a subclass returns true to allow it.
		return false;
	}
	
	public void setMainViewAsWebView(WebView webView){
		// Unlike setupWebWithProgress, this adds no progress bar; the web view becomes mainView
		// directly.
		setOrientation(LinearLayout.VERTICAL);
		mainView=webView;
		addView(mainView);
	}

}
