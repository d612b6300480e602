/*
 * Shows a full-window ad dialog with an image and a countdown label, and reports the outcome to an
 * AdListener. The constructor builds the views, then creates a countdown timer that show starts
 * and dismiss cancels. The timer edits the label through the shared remainingMillis and textView
 * fields. Tapping the image opens clickUrl through a VIEW intent; tapping the label reports a
 * display and closes early.
 */
package com.peldevik.image.cache;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldevik.overseas.sdk.common.util.Logger;
import com.peldevik.overseas.sdk.common.util.ResourceUtils;
import com.peldevik.overseas.sdk.utils.ResUtil;

public class AdDialog extends Dialog implements View.OnClickListener {
	private ImageView imageView;
	TextView textView;
	private CountDownTimer timer = null;
	private Bitmap image = null;
	long remainingMillis = 3000;
	Activity activity;
	AdListener listener;
	 private  String clickUrl;

	
	public AdDialog(Activity activity,AdListener listener,Bitmap image,String clickUrl) {
		super(activity, ResUtil.getStyleId(activity, "slyx_full_dialog_window"));
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Not cancelable, so the back key does not close the dialog.
		this.setCancelable(false);
		this.activity = activity;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.listener=listener;
		this.clickUrl=clickUrl;
		this.image=image;
		initViews(activity);
		// initViews runs before the timer exists, so its failure path calls dismiss while timer is
		// still null, which is why dismiss checks for null.
		timer = new AdCountdownTimer(this,remainingMillis, 1000);
	}
	

	private void initViews(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		try {
			int layoutId=ResUtil.getLayoutId(context,"cmge_singlegame_advertisement");
			View view = inflater.inflate(layoutId, null);
			this.setContentView(view);

			int imageId = ResUtil.getId(context, "slyx_singlegame_ad");
			this.imageView = (ImageView) view.findViewById(imageId);
			if (image != null) {
				imageView.setImageBitmap(image);
			}
			imageView.setOnClickListener(this); 
			
			 int textId=ResUtil.getId(context, "slyx_singlegame_ad_txt");
			 textView = (TextView) view.findViewById(textId);
			 textView.setOnClickListener(this);
			 // Fills the format with the seconds left, as the countdown timer does.
			 String text=   String.format(ResourceUtils.getString(getContext(), ResUtil.getStringId(context, "slyx_singlegame_text")), remainingMillis / 1000);
		 	 textView.setText(text);
		 	 
			
		} catch (Exception e) {
			Logger.logErrorValue("UI hava a problem");
			listener.onAdEvent(AdEvent.ADVERTISEMENT_FAIL);
			dismiss();
		}
	}

	@Override
	public void dismiss() {
		if (timer != null) {
			timer.cancel();
		}
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		 // The clicked view is matched by looking its id up by name again, not by comparing with
		 // imageView or textView.
		 if (v.getId() == ResUtil.getId(getContext(), "slyx_singlegame_ad")) {
	           // With a null or empty clickUrl, image taps do nothing.
	           if(clickUrl!=null&&!clickUrl.equals("")){
			 try{
		           Intent intent = new Intent();
				       intent.setAction("android.intent.action.VIEW");    
				       Uri content_url = Uri.parse(clickUrl);   
				       intent.setData(content_url);
				      activity.startActivity(intent);
			  }catch (Exception e) {
		         // The return still runs the finally block, so even when the activity cannot
		         // start, the click is reported and the dialog closes.
		         return;
			  }finally{
				listener.onAdEvent(AdEvent.ADVERTISEMENT_CLICK_SUCCESS);
				dismiss();
			}
	             }
		}else if(v.getId() == ResUtil.getId(getContext(), "slyx_singlegame_ad_txt")){
			listener.onAdEvent(AdEvent.ADVERTISEMENT_DISPLAY_SUCCESS);
			dismiss();
		}
	}

	@Override
	public void show() {
		// The timer starts here, not in the constructor, so the countdown begins only when the
		// dialog appears.
		if (timer != null) {
			timer.start();
		}
		super.show();
	}
}
