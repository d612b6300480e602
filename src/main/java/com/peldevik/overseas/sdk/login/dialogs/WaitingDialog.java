/*
 * A progress dialog that spins an image while work runs. startAnimation loads the waiting
 * animation, starts it on the image and shows the dialog; stopAnimation clears the animation and
 * dismisses the dialog. The back key cancels it and fires the optional cancel listener, but
 * touches outside do not. Each step swallows its own exceptions, and the null checks on imageView
 * cover a failed inflation.
 */
package com.peldevik.overseas.sdk.login.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldevik.overseas.sdk.utils.ResUtil;

public class WaitingDialog extends Dialog {

    private LayoutInflater inflater;
    private LinearLayout contentLayout;
    private ImageView imageView;
    private Animation animation;

    public WaitingDialog(Context paramContext, DialogInterface.OnCancelListener paramOnCancelListener) {
        super(paramContext, ResUtil.getStyleId(paramContext, "cmge_waiting_dialog_style"));
        this.inflater = LayoutInflater.from(paramContext);
        if (paramOnCancelListener != null) {
            setOnCancelListener(paramOnCancelListener);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        try {
            // If inflating, casting or the lookup throws, the later steps are skipped and
            // imageView stays null; the dialog can still be shown, without the image.
            contentLayout = ((LinearLayout) inflater.inflate(ResUtil.getLayoutId(paramContext, "cmge_waiting_dialog"), null));
            setContentView(contentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            imageView = ((ImageView) findViewById(ResUtil.getId(paramContext, "cmge_waiting_img")));
        } catch (Exception e) {
        }
    }

    public void startAnimation() {
        try {
            // The animation is loaded again on every call, and show comes after the animation has
            // started on the image.
            animation = AnimationUtils.loadAnimation(getContext(), ResUtil.getAnimId(getContext(), "cmge_waiting_anim"));
            if (imageView != null)
                imageView.startAnimation(animation);
            show();
        } catch (Exception e) {
        }
    }

    public void stopAnimation() {
        try {
            if (imageView != null)
                imageView.clearAnimation();
            // dismiss does not call the OnCancelListener, so ending the wait this way stays apart
            // from a user cancel by back press.
            dismiss();
        } catch (Exception e) {
        }
    }

}
