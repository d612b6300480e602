/*
 * Builds and shows blocking waiting dialogs with a spinning image, and dismisses them. Both show
 * methods inflate the same layout by resource name through ResUtil. They use only its inner
 * LinearLayout as the dialog content and start the spinner animation before showing. The plain
 * variant cannot be cancelled. The cancelable variant can be cancelled with back but not by
 * touching outside, and reports that cancel to the given listener. Each show method returns the
 * dialog already on screen, and the caller keeps it to pass to dismissDialog later.
 */
package com.peldevik.overseas.sdk.common.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldevik.overseas.sdk.utils.ResUtil;

public class DialogHelper {
	
	@SuppressWarnings("deprecation")
	public static Dialog showWaitingDialog(Context context){
		View mainView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "cmge_waiting_dialog"),null);
		// Only this inner layout becomes the dialog content, and the cast requires the resource to
		// be a LinearLayout.
		LinearLayout needToCloseDialog = (LinearLayout)mainView.findViewById(ResUtil.getId(context, "cmge_waiting_dialog_layout"));
		
		ImageView spinner = (ImageView)mainView.findViewById(ResUtil.getId(context, "cmge_waiting_img"));
		
		Animation animation = 
				AnimationUtils.loadAnimation(context, ResUtil.getAnimId(context, "cmge_waiting_anim"));
		// The animation is started before the dialog is shown, so the spinner is already running
		// when it first appears.
		spinner.startAnimation(animation);
		
		Dialog dialog = new Dialog(context,
				ResUtil.getStyleId(context,"cmge_waiting_dialog_style"));
		dialog.setContentView(needToCloseDialog, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// With cancel disabled, back presses do not close the dialog; it stays until dismissDialog
		// or dismiss is called.
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}
	
	@SuppressWarnings("deprecation")
	public static Dialog showCancelableWaitingDialog(Context context, DialogInterface.OnCancelListener listener){
		View mainView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "cmge_waiting_dialog"),null);
		LinearLayout needToCloseDialog = (LinearLayout)mainView.findViewById(ResUtil.getId(context, "cmge_waiting_dialog_layout"));
		
		ImageView spinner = (ImageView)mainView.findViewById(ResUtil.getId(context, "cmge_waiting_img"));
		
		Animation animation = 
				AnimationUtils.loadAnimation(context, ResUtil.getAnimId(context, "cmge_waiting_anim"));
		spinner.startAnimation(animation);
		
		Dialog dialog = new Dialog(context,
				ResUtil.getStyleId(context,"cmge_waiting_dialog_style"));
		dialog.setContentView(needToCloseDialog, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		dialog.setCancelable(true);
		// Touching outside does not close it, so only the back key triggers the cancel listener.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(listener);
		dialog.show();
		return dialog;
	}
	
	
	public static void dismissDialog(Dialog dialog){
		// A null dialog or one that is no longer showing is ignored, so calling this twice does
		// nothing the second time.
		if(dialog!=null&&dialog.isShowing())
			dialog.dismiss();
	}
	
}
