package com.mellerel.bcore.platform.internal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvano.bcore.base.BCoreLog;

import java.io.InputStream;

/**
 * Shows an asset image full-screen over an activity for a fixed time.
 */
public class PlatformUtils {

	/**
	 * 2000 ms.
	 */
	private static final long LOGO_TIME = 2 * 1000;

	/**
	 * When show is true and assets/assetName exists, lays the logo over the activity's content for
	 * LOGO_TIME ms.
	 */
	public static void showLogo(Activity activity, String assetName, boolean show) {
		if (!show || activity == null) {
			return;
		}
		Bitmap logo = null;
		try {
			InputStream in = activity.getAssets().open(assetName);
			logo = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			BCoreLog.d("no logo: " + assetName);
		}
		// A missing asset or an image that cannot be decoded leaves logo null, and nothing is
		// shown.
		if (logo == null) {
			return;
		}
		final ImageView view = new ImageView(activity);
		view.setImageBitmap(logo);
		view.setScaleType(ImageView.ScaleType.CENTER);
		view.setBackgroundColor(Color.WHITE);
		activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The overlay removes itself after LOGO_TIME. The parent check skips removal when the view
		// is already detached.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (view.getParent() instanceof ViewGroup) {
					((ViewGroup) view.getParent()).removeView(view);
				}
			}
		}, LOGO_TIME);
	}
}
