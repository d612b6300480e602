package com.peldevik.overseas.sdk.login.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * An on/off switch (the auto-login switch of the account page): a track with a thumb that slides
 * to the checked side, one step a frame.
 */
public class SwitchButton extends CheckBox {

	/**
	 * 0.2 per frame: five steps from one side to the other.
	 */
	private static final float STEP = 0.2f;

	boolean animating;
	private float position;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setButtonDrawable(null);
		// Starts at the checked side without animating.
		position = isChecked() ? 1f : 0f;
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// The flag keeps a single animation Runnable running. A toggle during a slide only changes
		// the target, because each step reads isChecked() again.
		if (!animating) {
			animating = true;
			UiPoster.postOnUi(new SwitchAnimationRunnable(this));
		}
	}

	void stepAnimation() {
		float target = isChecked() ? 1f : 0f;
		// Within one step of the target, the thumb snaps to it and stops, so it never overshoots.
		if (Math.abs(target - position) <= STEP) {
			position = target;
			animating = false;
		} else {
			position += target > position ? STEP : -STEP;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float w = getWidth();
		track.set(0, 0, w, h);
		paint.setColor(isChecked() ? 0xFF4CAF50 : 0xFFB0B0B0);
		canvas.drawRoundRect(track, h / 2, h / 2, paint);
		paint.setColor(Color.WHITE);
		float r = h / 2 - 2;
		// The thumb centre runs from h/2 to w - h/2. At 52x28 px that is from 14 to 38.
		canvas.drawCircle(h / 2 + position * (w - h), h / 2, r, paint);
	}
}
