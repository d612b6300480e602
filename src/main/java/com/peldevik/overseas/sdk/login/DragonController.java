/*
 * Keeps one floating icon in its own window above other apps. The user can drag it; on release it
 * snaps to the left or right edge, and a tap opens or closes a DragonMenuView beside it. The
 * icon's position lives in one WindowManager.LayoutParams object. DragonHideTimer shares it and
 * collapses the icon to an edge five seconds after the last touch. ShakeListener toggles the
 * controller's visibility on a shake. showDragon attaches the icon and, optionally, the shake
 * listener; detachFromWindow removes both.
 */
package com.peldevik.overseas.sdk.login;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peldevik.overseas.sdk.common.config.AppSignature;
import com.peldevik.overseas.sdk.common.info.SessionStore;
import com.peldevik.overseas.sdk.common.util.DisplayUtils;
import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class DragonController extends FrameLayout {

	WindowManager windowManager;

	/**
	 * Position and window settings for the icon, shared with DragonHideTimer and replaced by
	 * setWMParams. x and y start at Integer.MIN_VALUE, which means no position has been set yet.
	 */
	WindowManager.LayoutParams layoutParams = null;

	/**
	 * Screen size in pixels, refreshed by updateScreenSize, which runs before each menu placement.
	 * DragonHideTimer reads windowWidth.
	 */
	int windowWidth;

	private int windowHeight;

	/**
	 * Current touch point in screen pixels, with Y measured from below the status bar.
	 */
	private int rawX;

	private int rawY;

	/**
	 * Touch point at ACTION_DOWN in the same coordinates. It is compared with the release point to
	 * tell a tap from a drag.
	 */
	private int downRawX;

	private int downRawY;

	/**
	 * Where inside the view the finger went down. It is subtracted so the view does not jump under
	 * the finger.
	 */
	private int touchOffsetX = 0;

	private int touchOffsetY = 0;

	FrameLayout dragonLayout;

	ImageView dragonIcon;
	
	ImageView dragonIconHide;

	/**
	 * Icon and menu band sizes in dp, converted to pixels with DisplayUtils.dpToPx.
	 */
	private int iconSize = 40;

	private int menuSize = 40;

	/**
	 * True while the menu is open. It blocks dragging, the hide countdown and the collapse.
	 */
	boolean menuShown = false;

	Context context;

	/**
	 * True once the view is added to the window manager. showDragon will not add it again while
	 * this is set.
	 */
	boolean attached = false;

	DragonMenuView menu;

	private static DragonController instance = null;

	/**
	 * False between ACTION_DOWN and ACTION_UP. DragonHideTimer only collapses the icon when this
	 * is true.
	 */
	boolean notDragging = true;
	
	/**
	 * True while the icon is collapsed to its edge image. The next tap restores the icon instead
	 * of opening the menu.
	 */
	boolean hidden = false;

	private CountDownTimer hideTimer;

	private int statusBarHeight = 0;

	/**
	 * Time of the last shake toggle in ms. ShakeListener reads and writes it, so the gap between
	 * toggles is shared.
	 */
	static long lastShakeTime = 0;

	/**
	 * Set by setIsshake and read only in showDragon. It must be set before the icon is shown, or
	 * the accelerometer listener is never registered.
	 */
	private static boolean shakeEnabled = false;

	private DragonController(Context context) {
		super(context);
		this.context = context;
		Logger.logError("DragonControllerView is Created.");
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.x = Integer.MIN_VALUE;
		layoutParams.y = Integer.MIN_VALUE;
		menu = new DragonMenuView(this, windowManager);
		Logger.logError("ControllerMenu instance is Created.");
		initView();

	}

	/**
	 * Creates the controller once and returns it afterwards. The context from the first call is
	 * kept; contexts passed later are ignored.
	 */
	public synchronized static DragonController getInstance(Context context) {
		if (instance == null) {
			instance = new DragonController(context);
		}
		return instance;
	}

	private void updateScreenSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		this.windowWidth = metrics.widthPixels;
		this.windowHeight = metrics.heightPixels;
	}

	private void initView() {
		updateScreenSize();
		dragonLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(
				ResUtil.getLayoutId(this.context, "cmge_dragon_controller"),
				null);
		dragonIcon = (ImageView) dragonLayout.findViewById(ResUtil.getId(
				this.context, "cmge_dragon_icon"));
		dragonIconHide = (ImageView) dragonLayout.findViewById(ResUtil.getId(
				this.context, "cmge_dragon_icon_hide"));
		addView(dragonLayout, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Starts a fresh 5 s countdown with 1 s ticks unless the menu is open. Each call overwrites
	 * the hideTimer reference.
	 */
	private void startHideTimer() {
		if (!this.menuShown) {
			hideTimer = new DragonHideTimer(this, 5000, 1000);
			hideTimer.start();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The visible frame's top is the status bar height. It is removed from raw Y so the value
		// lines up with layoutParams.y under top-left gravity.
		Rect frame = new Rect();
		getWindowVisibleDisplayFrame(frame);
		statusBarHeight = frame.top;

		rawX = (int) event.getRawX();
		rawY = (int) (event.getRawY() - statusBarHeight);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press cancels any pending collapse.
			if (hideTimer != null) {
				hideTimer.cancel();
			}
			notDragging = false;
			downRawX = (int) event.getRawX();
			downRawY = (int) (event.getRawY() - statusBarHeight);
			touchOffsetX = (int) event.getX();
			touchOffsetY = (int) event.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Less than 10 px of travel on both axes counts as a tap. For example, down (100,200)
			// and up (106,195) is a tap, while up (120,200) is a drag.
			if (Math.abs(downRawX - rawX) < 10
					&& Math.abs(downRawY - rawY) < 10) {
				// Tap order: a hidden icon is restored first; otherwise the menu opens if closed,
				// or closes if open.
				if (hidden){
					dragonIcon.setVisibility(View.VISIBLE);
					dragonIconHide.setVisibility(GONE);
					windowManager.updateViewLayout(this, layoutParams);
					hidden = false;
				} else if (!menuShown) {
					this.menuShown = true;
					windowManager.updateViewLayout(this, layoutParams);
					addMenuView2(this.getContext());
				} else {
					this.menuShown = false;
					menu.hide();
				}
				// After a tap, rawX and rawY are reset to the press point so a later
				// updateLayoutPosition does not use the release point.
				rawX = downRawX;
				rawY = downRawY;
			} else {
				// A drag release snaps x to 0 when the finger is in the left half, otherwise to
				// windowWidth minus the icon width. For example, on a 1080 px screen with a 40 dp
				// icon at density 3: 1080 - 120 = 960.
				if (!menuShown && !hidden) {
					int newX = rawX - touchOffsetX;
					int newY = rawY - touchOffsetY;

					// snap to the nearest screen edge
					int xp = rawX < windowWidth / 2 ? 0
							: (windowWidth - DisplayUtils.dpToPx(getContext(),
									iconSize));
					layoutParams.x = xp;
					layoutParams.y = newY;
					windowManager.updateViewLayout(this, layoutParams);
				}
			}
			// Every release clears the press state and restarts the hide countdown.
			downRawX = 0;
			downRawY = 0;
			touchOffsetY = 0;
			touchOffsetX = 0;
			notDragging = true;
			startHideTimer();
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves are ignored while the menu is open or the icon is collapsed.
			if (!menuShown && !hidden) {
				updateLayoutPosition();
			}
			break;
		}
		return true;
	}

	/**
	 * Places the view so the point first touched stays under the finger.
	 */
	public void updateLayoutPosition() {
		layoutParams.x = rawX - touchOffsetX;
		layoutParams.y = rawY - touchOffsetY;
		windowManager.updateViewLayout(this, layoutParams);
	}

	public static void setIsshake(boolean isshake) {
		DragonController.shakeEnabled = isshake;
	}

	public void setShow(boolean isShow) {
		this.menuShown = isShow;
	}

	/**
	 * Adds the icon only when the access token is non-empty, the view is not yet attached and
	 * AppSignature.debugEnabled is set. A second call while attached only resets the icon
	 * drawable.
	 */
	public synchronized void showDragon(int positionX, int postionY) {
		this.dragonIcon.setBackgroundResource(ResUtil.getDrawableId(
				this.context, "cmge_dragon_img"));
		String accesstoken = SessionStore.getAccessToken(context);
		if (accesstoken != null && !"".equals(accesstoken)
				&& !this.attached && AppSignature.debugEnabled) {
			Logger.logError("Dragon is going to be attached to window");
			addToWindow2(positionX, postionY);
			// The accelerometer listener is registered at the fastest rate, and the registration
			// result is only logged.
			if (shakeEnabled) {
				sensorManager = (SensorManager) getContext()
						.getSystemService(Context.SENSOR_SERVICE);
				Logger.logError("==================" + sensorManager.registerListener(
						shakeListener,
						sensorManager
								.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
						SensorManager.SENSOR_DELAY_FASTEST));
			}
		}
	}

	/**
	 * Unregisters the shake listener before removing the views, so shake toggles stop after
	 * detaching.
	 */
	public synchronized void detachFromWindow() {
		if (this.attached) {
			Logger.logError("Dragon is going to be detached from window");
			if (sensorManager != null) {
				sensorManager.unregisterListener(shakeListener);
			}
			removeControllerView2();
		}
	}
	
	/**
	 * Closes the menu first, then removes the icon window. Either step is skipped when that part
	 * is not shown.
	 */
	public void removeControllerView2() {
		// remove dragon menu
		if (this.menuShown) {
			Logger.logError("removeControllerView()- now remove menu");
			this.menu.hide();
			this.menuShown = false;
		}

		// remove dragon
		if (this.attached) {
			Logger.logError("removeControllerView()- now remove dragon");
			// Any exception from removeView is discarded, and attached is cleared either way.
			try {
				windowManager.removeView(this);
			} catch (Exception ex) {
				// eat the exception
			}
			this.attached = false;
		}
	}

	public void addToWindow2(int positionX, int positionY) {
		Logger.logError("DragonControllerView - addToWindow(" + positionX
				+ "," + positionY + ") called");
		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;

		Logger.logError("DragonControllerView - 1");

		// Window type depends on API level. Level 26 and up uses TYPE_APPLICATION_OVERLAY. Levels
		// 21 to 24 use TYPE_PHONE if SYSTEM_ALERT_WINDOW is granted, else TYPE_TOAST. All other
		// levels, including 25, use TYPE_PHONE.
		if (Build.VERSION.SDK_INT >= 26) {
			layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
		} else if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 25) {
			if (ActivityCompat.checkSelfPermission(this.getContext(),
					Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED) {
				layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
			} else {
				layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
			}
		} else {
			layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		}
		// The overlay takes no key focus, and touches outside it pass through to the windows
		// below.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		Logger.logError("DragonControllerView - 2");
		// With top-left gravity, x and y are pixel offsets from the screen's top-left corner.
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		layoutParams.format = PixelFormat.RGBA_8888;
		Logger.logError("DragonControllerView - 3");

		// The passed position is used only on the first placement; after that, the last stored
		// position is kept.
		if (layoutParams.x == Integer.MIN_VALUE) {
			layoutParams.x = positionX;
		}
		if (layoutParams.y == Integer.MIN_VALUE) {
			layoutParams.y = positionY;
		}
		Logger.logError("DragonControllerView - 4");
		try {
			windowManager.addView(this, layoutParams);
			menu.setVisibility(View.GONE);
			addMenuView2(context);
			removeControllerView2();
			menu.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		attached = true;
		Logger.logError("isExist is now equals to true");
		// The collapse countdown starts right after attaching.
		startHideTimer();
	}

	public boolean isMenuShown() {
		return menuShown;
	}

	public WindowManager.LayoutParams getWMParams() {
		return layoutParams;
	}

	/**
	 * Replaces the stored params and pushes them to the window manager. The view must already be
	 * attached, or updateViewLayout throws.
	 */
	public void setWMParams(WindowManager.LayoutParams params) {
		this.layoutParams = params;
		windowManager.updateViewLayout(this, this.layoutParams);
	}

	public int getWindow_width() {
		return windowWidth;
	}

	/**
	 * Works out the menu's x, may move the icon so both fit on screen, writes the icon position
	 * back, then shows the menu at (x, y).
	 */
	protected void addMenuView2(Context context) {
		int x = 0, y = 0;
		updateScreenSize();
		WindowManager.LayoutParams params = getWMParams();
		// set right background of menu by the position of controller button,
		// when controller button position layoutParams.x > Screen（Window）Width
		// /2, show menu at left,
		// and right when layoutParams.x < Screen（Window）Width /2，
		Logger.logError("addMenuView()- 1");
		// Icon in the right half: the menu opens to its left with the right-hand background and
		// overlaps the icon by 20 percent of the icon's width.
		if (params.x > getWindow_width() / 2) {
			menu.menuRoot.setBackgroundResource(ResUtil.getDrawableId(
					this.context, "cmge_dragon_right"));
			menu.measureMenu();
			// If the menu would run off the left edge, the icon moves right to menuWidth minus
			// that overlap, capped at the screen width minus the icon width. The menu x then stays
			// at 0.
			if ((params.x
					- (menu.menuWidth - (int) (DisplayUtils.dpToPx(getContext(),
							iconSize) * 0.2))) < 0) {
				params.x = menu.menuWidth
						- (int) (DisplayUtils.dpToPx(getContext(), iconSize) * 0.2);
				if (params.x > getWindow_width()
						- DisplayUtils.dpToPx(getContext(), iconSize)) {
					params.x = getWindow_width()
							- DisplayUtils.dpToPx(getContext(), iconSize);
				}
			} else {
				// For example, icon x 960, menu width 600 and icon width 120 px give 960 - 600 +
				// 24 = 384.
				x = params.x - menu.menuWidth
						+ (int) (DisplayUtils.dpToPx(getContext(), iconSize) * 0.2);
			}
		} else {
			menu.menuRoot.setBackgroundResource(ResUtil.getDrawableId(
					this.context, "cmge_dragon_left"));
			menu.measureMenu();
			// Icon in the left half: a negative x is clamped to 0, and the menu starts 70 percent
			// of the icon width to the icon's right. For example, icon x 0 and a 120 px icon give
			// menu x 84.
			params.x = (params.x < 0) ? 0 : params.x;
			int menuX = params.x + (int) (DisplayUtils.dpToPx(getContext(), iconSize) * 0.7);
			x = getWindow_width() - this.menu.menuWidth;
			// If the menu would pass the right edge, the icon shifts left so the menu ends at the
			// edge. If that makes the icon x negative, the icon is pinned at 0 and the menu sits
			// at 70 percent of the icon width.
			if(menuX > x){
				params.x = getWindow_width() - this.menu.menuWidth - (int) (DisplayUtils.dpToPx(getContext(), iconSize) * 0.7);
				if(params.x < 0){
					params.x = 0;
					x = (int) (DisplayUtils.dpToPx(getContext(), iconSize) * 0.7);
				}
			}else{
				x = menuX;
			}
		}
		Logger.logError("addMenuView()- 2");
		// The possibly moved icon position is applied first. y then centres the menu's height
		// within a band of menuSize dp starting at the icon's top. For example, a 40 dp band and a
		// 30 dp menu at density 3 give y = icon y + 15.
		setWMParams(params);
		
		// adjust the position of ControllerMenuView
		y = params.y
				+ (DisplayUtils.dpToPx(getContext(), this.menuSize) - DisplayUtils
						.dpToPx(getContext(), DragonMenuView.menuHeightDp)) / 2;
		
		Logger.logError("addMenuView()- 3");
		
		menu.show(x, y);
		
		Logger.logError("addMenuView()- 4");
		
		menuShown = true;
	}

	/**
	 * Obtained in showDragon only when shake support is on; detachFromWindow checks it for null
	 * before unregistering.
	 */
	private  SensorManager sensorManager;

	/**
	 * Created with the controller and never replaced, so the same listener is both registered and
	 * unregistered.
	 */
	public final SensorEventListener shakeListener = new ShakeListener(this);
}
