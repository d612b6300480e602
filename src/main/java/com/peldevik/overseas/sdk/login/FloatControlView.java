/*
 * Shows a floating, draggable icon over the app. A FloatControlView holds an inner AbsoluteLayout,
 * which holds an inflated controller view with a visible icon and an initially hidden image. The
 * most recently built instance is kept in a static field. Drags on the icon go to
 * FloatTouchListener, and moveViewByLayout repositions the view within screen bounds read by
 * initWindowWidth. showhideDragon snaps the container to the nearer horizontal edge and starts a
 * FloatHideTimer, addToWindow places and reveals the view, and removeFromWindow and removeMenu
 * hide it and drop the menu.
 */
package com.peldevik.overseas.sdk.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.peldevik.overseas.sdk.common.config.AppSignature;
import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class FloatControlView extends AbsoluteLayout {
	View controlView;
	CountDownTimer countDownTimer;
	private LayoutInflater inflater;
	private int initX=0;
	private int initY=0;
	AbsoluteLayout linearLayout;
	AbsoluteLayout.LayoutParams layoutParams;
	ImageView hideImgView;
	ImageView imageView;
	/**
	 * Overwritten by init on every construction, so getInstance returns the latest view built, or
	 * null before any.
	 */
	private static FloatControlView instance = null; 
	int orignalX=0;
	int orignalY=0;
	DragonMenuView menue;
	/**
	 * Subtracted from the touch y in both moveViewByLayout overloads; set once from the
	 * controller's window location during initDragonControl.
	 */
	int topTitleHeight = 0;
	int windowWidth = 0;
	private int windowHeight = 0;

	public static FloatControlView getInstance()
	{
		return instance;
	}
	public FloatControlView(Context context) {
		super(context);
		init();
	}

	public FloatControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	@SuppressLint("NewApi")
	public FloatControlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressLint("NewApi")
	public FloatControlView(Context context, AttributeSet attrs, int defStyle,
                            int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init();
	}

	private void init()
	{
		instance = this;
		// Starts invisible; addToWindow reveals it only when the debug flag is on.
		this.setVisibility(View.INVISIBLE);
		inflater=LayoutInflater.from(getContext());
		initWindowWidth();
		linearLayout = new AbsoluteLayout(getContext());
		// This params object is shared with moveViewByLayout, showhideDragon and addToWindow, and
		// starts at position 0,0.
		layoutParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0,0);
		linearLayout.setLayoutParams(layoutParams);
		addView(linearLayout);
		// Window size is read first so the controller can be bounded. The menu is built after the
		// controller exists.
		initDragonControl();
		initControlMenue();
	}
	
	final void initControlMenue()
	{
		// Cancels and discards any running timer before a fresh menu replaces the old one.
		if(countDownTimer!=null)
		{
			countDownTimer.cancel();
			countDownTimer = null;
		}
		
		menue = new DragonMenuView(this,null);
		// Created hidden and not added to any container here.
		menue.setVisibility(View.INVISIBLE);
	}
	
	private void initDragonControl()
	{
		controlView = inflater.inflate(ResUtil.getLayoutId(getContext(), "cmge_dragon_controller"), null);
		controlView.setVisibility(View.VISIBLE);
		
		int[] location = new int[2];
		controlView.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
		topTitleHeight = location[1];
		
		imageView = (ImageView)controlView.findViewById(ResUtil.getId(getContext(), "cmge_dragon_icon"));
		imageView.setBackgroundResource(ResUtil.getDrawableId(getContext(), "cmge_dragon_img"));
		imageView.setVisibility(View.VISIBLE);

		hideImgView = (ImageView) controlView.findViewById(ResUtil.getId(getContext(),"cmge_dragon_icon_hide"));
		hideImgView.setBackgroundResource(ResUtil.getDrawableId(getContext(), "cmge_dragon_img_hide_right"));
		hideImgView.setVisibility(View.INVISIBLE);
		hideImgView.setOnClickListener(new ShowIconClickListener(this));

		imageView.setOnTouchListener(new FloatTouchListener(this));
		linearLayout.addView(controlView);
	}
	
	final void initWindowWidth()
	{
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		windowWidth = dm.widthPixels;
		windowHeight = dm.heightPixels;
	}
	
	/**
	 * x,y are the wanted centre of the controller. With windowWidth 1080 and width 100, x from 50
	 * to 1030 is accepted; x=1040 gives 1090 > 1080, so nothing moves.
	 */
	final void moveViewByLayout(View view,int x,int y)
	{
		if( (x + controlView.getWidth()/2 > windowWidth) || (x-controlView.getWidth()/2 < 0) || (y + controlView.getHeight()/2 > windowHeight)|| (y-controlView.getHeight()/2 < 0))
		{
			return;
		}

		// With width 1080, x=600 is past 540, so the left-facing hide image is chosen.
		if(x > windowWidth/2)
			hideImgView.setBackgroundResource(ResUtil.getDrawableId(getContext(), "cmge_dragon_img_hide_left"));
		else
			hideImgView.setBackgroundResource(ResUtil.getDrawableId(getContext(), "cmge_dragon_img_hide_right"));

		linearLayout.invalidate();
		int left = x - controlView.getWidth()/2;
		// With y=500, topTitleHeight 0 and height 100, top becomes 450.
		int top = y  - topTitleHeight - controlView.getHeight()/2;
		int right = left + view.getWidth();
		int bottom = top+ view.getHeight();
			
		layoutParams.x = left;
		layoutParams.y = top;
		view.setLayoutParams(layoutParams);
	}
	
	/**
	 * Places the view directly through layout() rather than through params, and widens the right
	 * and bottom edges by offset.
	 */
	private void moveViewByLayout(View view,int x,int y,int offset)
	{
		int left = x - imageView.getWidth()/2;
		int top = y  - topTitleHeight - imageView.getHeight()/2;
		int right = left + view.getWidth() + offset;
		int bottom = top+ view.getHeight() + offset;
		
		view.layout(left,top,right,bottom);
	}

	final void showhideDragon()
	{
		// Does nothing while the collapsed image is showing.
		if(hideImgView!=null && (hideImgView.getVisibility() == View.VISIBLE))
			return;
		controlView.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.VISIBLE);

		int[] location = new int[2];
		int y=0;
		int x=0;
		controlView.getLocationOnScreen(location);
		y = location[1];

		initWindowWidth();
		// snap to the nearer screen edge
		if(location[0] > windowWidth/2)
		{
			hideImgView.setBackgroundResource(ResUtil.getDrawableId(getContext(), "cmge_dragon_img_hide_left"));
			x = windowWidth - imageView.getWidth();
		}
		else
			hideImgView.setBackgroundResource(ResUtil.getDrawableId(getContext(), "cmge_dragon_img_hide_right"));

		// Replaces the shared params, keeping the old height, with y taken from the controller's
		// on-screen position.
		layoutParams = new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				layoutParams.height, x,y);
		Logger.logErrorValue("postion is ================>" +" x="+layoutParams.x+";" +" y="+layoutParams.y);
		updateViewLayout(linearLayout, layoutParams);

		// Timer runs for 5000 ms, ticks every 1000 ms and gets the snapped position.
		countDownTimer = new FloatHideTimer(this,5000,1000,x,y);
		countDownTimer.start();
	}
	
	public void addToWindow(int x,int y)
	{
		// Re-binds the shared field to the container's own params, so later edits to it move the
		// container.
		layoutParams = (LayoutParams)linearLayout.getLayoutParams();
		layoutParams.x = x;
		layoutParams.y = y;
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.invalidate();
		Logger.logErrorValue("postion is ================>" +" x="+layoutParams.x+";" +" y="+layoutParams.y);

		initWindowWidth();
		// Without the debug flag, only the position changes and the view stays hidden.
		if(instance!= null && AppSignature.debugEnabled)
		{
			// On first reveal, any pending timer is cancelled, and showhideDragon snaps the view
			// and starts a new one.
			if(instance.getVisibility() != View.VISIBLE)
			{
				if(countDownTimer != null) {
					countDownTimer.cancel();
				}
				if(imageView.getVisibility() == View.VISIBLE)
					showhideDragon();
			}
			instance.setVisibility(View.VISIBLE);
		}
	}
	 
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Window size is re-read before every draw, so the edge bounds follow display changes.
		initWindowWidth();
		super.dispatchDraw(canvas);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	protected void onAttachedToWindow() {
		initWindowWidth();
		super.onAttachedToWindow();
	}

	public void removeFromWindow()
	{
		if(instance != null)
		{
			if(menue!=null)
				removeMenu();
			// GONE also removes the view from layout, unlike the INVISIBLE state set at
			// construction.
			instance.setVisibility(View.GONE);
		}
	}
	
	public void removeMenu()
	{
		if(menue!= null && linearLayout!=null)
		{
			int[] location = new int[2];
			int x;
		    controlView.getLocationOnScreen(location);
			if(location[0] > windowWidth/2)
				x = windowWidth - imageView.getWidth();
			else
				x = 0;

			menue.setVisibility(View.GONE);
			linearLayout.removeView(menue);
			// Resets the controller to 0,0 inside its container, then shifts the container
			// horizontally to the chosen edge, leaving its y unchanged.
			LayoutParams lp =  new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, this.layoutParams.height, 0,0);
			linearLayout.updateViewLayout(controlView, lp);
			LayoutParams layoutParams = (LayoutParams)linearLayout.getLayoutParams();
			layoutParams.x = x;
			linearLayout.setLayoutParams(layoutParams);
			// Clearing the menu makes later removeFromWindow and removeMenu calls skip this block.
			menue = null;
		}
	}
	
}
