package com.elvano.bcore.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * A confirm dialog with an OK and a Cancel button, shown on the activity's UI thread.
 */
public class ButtonDialog {

	public interface onDefineListener {
		void onClick();
	}

	public interface onCancelListener {
		void onClick();
	}

	/**
	 * Callable from any thread, because the dialog is built on the UI thread.
	 */
	public static void show(final Activity activity, final String title, final String msg,
			final onDefineListener define, final onCancelListener cancel) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Not cancelable: only the two buttons close it. Each button calls its listener,
				// which must not be null.
				new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(false)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								define.onClick();
							}
						}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								cancel.onClick();
							}
						}).show();
			}
		});
	}
}
