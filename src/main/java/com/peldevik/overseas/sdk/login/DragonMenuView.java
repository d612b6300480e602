package com.peldevik.overseas.sdk.login;

import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.peldevik.overseas.sdk.CmgeSdkManager;
import com.peldevik.overseas.sdk.utils.ResUtil;

/**
 * The floating icon's menu (layout cmge_dragon_menu): account centre and customer service. Beside
 * a DragonController it is a window of its own; inside a FloatControlView (no WindowManager) it is
 * a plain child view.
 */
public class DragonMenuView extends LinearLayout implements View.OnClickListener {

	/**
	 * Static, so all instances share them.
	 */
	static int menuHeightDp = 40;
	/**
	 * Set by every show and hide, whether or not a window was actually added or removed.
	 */
	static boolean isShowing = false;

	View menuRoot;
	int menuWidth;
	private final View owner;
	private final WindowManager windowManager;

	public DragonMenuView(View owner, WindowManager wm) {
		super(owner.getContext());
		this.owner = owner;
		this.windowManager = wm;
		menuRoot = LayoutInflater.from(getContext()).inflate(
				ResUtil.getLayoutId(getContext(), "cmge_dragon_menu"), this, false);
		addView(menuRoot);
		findViewById(ResUtil.getId(getContext(), "cmge_dragon_item_account")).setOnClickListener(this);
		findViewById(ResUtil.getId(getContext(), "cmge_dragon_item_services")).setOnClickListener(this);
		// Bind, forum and more games have no data behind them.
		findViewById(ResUtil.getId(getContext(), "cmge_dragon_item_bind")).setVisibility(View.GONE);
		findViewById(ResUtil.getId(getContext(), "cmge_dragon_item_bbs")).setVisibility(View.GONE);
		findViewById(ResUtil.getId(getContext(), "cmge_dragon_item_moregame")).setVisibility(View.GONE);
	}

	/**
	 * Both specs are UNSPECIFIED, so this gives the natural size. menuWidth is kept for the caller
	 * to place the menu.
	 */
	void measureMenu() {
		measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		menuWidth = getMeasuredWidth();
	}

	/**
	 * Adds the menu window at x, y, with the controller's window type and flags.
	 */
	void show(int x, int y) {
		// A null WindowManager means the menu is a plain child view, and only the flag changes.
		if (windowManager != null) {
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			// Assumes that an owner with a WindowManager is always a DragonController.
			WindowManager.LayoutParams ownerParams = ((DragonController) owner).getWMParams();
			// Copies the icon window's type and flags so the menu is a window of the same kind.
			params.type = ownerParams.type;
			params.flags = ownerParams.flags;
			params.format = PixelFormat.RGBA_8888;
			params.gravity = Gravity.LEFT | Gravity.TOP;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.x = x;
			params.y = y;
			// A failed add is only logged. isShowing still becomes true.
			try {
				windowManager.addView(this, params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		isShowing = true;
	}

	void hide() {
		if (windowManager != null) {
			try {
				// removeView throws when the view is not attached, so hide can be called more than
				// once.
				windowManager.removeView(this);
			} catch (Exception e) {
				// not added
			}
		}
		isShowing = false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.getId(getContext(), "cmge_dragon_item_account")) {
			CmgeSdkManager.getInstance().openUserManagementCenter(getContext());
		} else {
			// Any item other than account opens the online customer service.
			CmgeSdkManager.getInstance().openOnlineServer(getContext());
		}
		// The menu is dismissed after any item is picked, whichever owner holds it.
		if (owner instanceof DragonController) {
			hide();
			((DragonController) owner).setShow(false);
		} else {
			((FloatControlView) owner).removeMenu();
		}
	}
}
