/*
 * A themed dialog with one content area and one button that back presses do not cancel. Pressing
 * the button drains a stack of click listeners from newest to oldest. Listeners added through
 * addListener therefore run before the one pushed in the constructor, which cancels the dialog
 * last. The second constructor fills the content with centered text lines and widens the window to
 * the widest one. Subclasses replace the content with setContent and may size the window with
 * adjustWidth.
 */
package com.peldevik.overseas.sdk.login.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldevik.overseas.sdk.common.util.DisplayUtils;
import com.peldevik.overseas.sdk.utils.ResUtil;

import java.util.Stack;

public class BaseDialog extends Dialog {

    public View contentView;
    private LinearLayout contentLayout;
    private Button confirmButton;
    /**
     * Padding in dp that adjustWidth adds to the content width; it is public and static, so
     * changing it affects every dialog sized afterwards.
     */
    public static int paddingDp = 40;
    /**
     * Listeners waiting for the next button press; BaseDialogConfirmListener pops each entry after
     * running it, so a press leaves the stack empty.
     */
    Stack<View.OnClickListener> listeners = new Stack();

    public BaseDialog(Context paramContext) {
        super(paramContext, ResUtil.getStyleId(paramContext, "cmge_base_dialog_style"));
        contentView = LayoutInflater.from(paramContext).inflate(ResUtil.getLayoutId(paramContext, "cmge_base_dialog_view"), null);
        setContentView(this.contentView);
        // With cancelable off, neither back nor an outside touch closes the dialog; it closes
        // through the button or an explicit cancel or dismiss call.
        setCancelable(false);
        this.contentLayout = (LinearLayout) findViewById(ResUtil.getId(paramContext, "cmge_base_dialog_content"));
        this.confirmButton = (Button) findViewById(ResUtil.getId(paramContext, "cmge_base_dialog_btn"));
        // Pushed first so it sits at the bottom of the stack and its cancel runs after every
        // listener added later.
        listeners.push(new BaseDialogCancelListener(this));
        this.confirmButton.setOnClickListener(new BaseDialogConfirmListener(this));
    }

    public BaseDialog(Context paramContext, String[] paramArrayOfString) {
        this(paramContext);
        // A null or empty array leaves the content area empty and the window at the width its
        // style gives.
        if ((paramArrayOfString != null) && (paramArrayOfString.length > 0)) {
            int widthPx = 0;
            String[] arrayOfString = paramArrayOfString;
            int arrayLength = arrayOfString.length;
            for (int i = 0; i < arrayLength; i++) {
                String str = arrayOfString[i];
                TextView localTextView = new TextView(paramContext);
                localTextView.setText(str);
                localTextView.setTextColor(Color.parseColor("#ff626262"));
                localTextView.setTextSize(18.0F);
                localTextView.setGravity(Gravity.CENTER);
                int i1 = measureWidth(localTextView);
                // Keeps the widest measured line; lines measuring 120 px and 200 px leave widthPx
                // at 200.
                widthPx = i1 > widthPx ? i1 : widthPx;
                this.contentLayout.addView(localTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            if (widthPx != 0) {
                adjustWidth(widthPx);
            }
        }
    }

    public void addListener(View.OnClickListener paramOnClickListener) {
        if (paramOnClickListener != null) {
            this.listeners.push(paramOnClickListener);
        }
    }

    public void setContent(View paramView) {
        this.contentLayout.removeAllViews();
        this.contentLayout.addView(paramView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setButtonText(String paramString) {
        this.confirmButton.setText(paramString);
    }

    public int measureWidth(View paramView) {
        // Mode 0 is UNSPECIFIED, so the view reports its natural size with no parent limit; 5 px
        // of slack is added to that width.
        paramView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        return paramView.getMeasuredWidth() + 5;
    }

    /**
     * Sets the window width to the padding converted to px plus the given content width, capped at
     * 90% of the screen. With 1080 px of screen and padding giving 120 px, content of 300 px gives
     * 420 px, while 900 px gives 1020 px, which is capped to 972.
     */
    public void adjustWidth(int paramInt) {
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        localLayoutParams.width = (DisplayUtils.dpToPx(getContext(), paddingDp) + paramInt);
        int i = DisplayUtils.getScreenWidth(getContext());
        if (localLayoutParams.width > i * 0.9D) {
            localLayoutParams.width = ((int) (i * 0.9D));
        }
    }
}
