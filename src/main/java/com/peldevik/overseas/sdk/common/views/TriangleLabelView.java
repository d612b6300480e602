package com.peldevik.overseas.sdk.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A triangle in one corner of its bounds, with a short text (e.g. a rebate) along its diagonal.
 */
public class TriangleLabelView extends View {

	private final TextLabel primary = new TextLabel();
	private final Paint trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	/**
	 * Always TOP_LEFT, so the other corner branches below never change the result.
	 */
	private final Corner corner = Corner.TOP_LEFT;
	private final float padding;

	public TriangleLabelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		padding = 4 * density;
		trianglePaint.setColor(0xFFCE8373);
		primary.color = Color.WHITE;
		primary.textSize = 11 * density;
		primary.fontStyle = 2;
		primary.initPaint();
		primary.measureText();
	}

	public void setPrimaryText(String text) {
		primary.text = text == null ? "" : text;
		primary.measureText();
		requestLayout();
		invalidate();
	}

	/**
	 * The text sits on the line halfway between the corner and the hypotenuse, so the legs must
	 * be sqrt(2) times the padded text width and height.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float sqrt2 = (float) Math.sqrt(2);
		// The width term and twice the height term are compared, and the larger is scaled by
		// sqrt(2). With padding 8, text 60 wide and 14 high: max(76, 60) * 1.414 = 107.5, so side
		// is 108.
		int side = (int) Math.ceil(Math.max(primary.textWidth + 2 * padding,
				2 * (primary.textHeight + 2 * padding)) * sqrt2);
		setMeasuredDimension(resolveSize(side, widthMeasureSpec), resolveSize(side, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Draws in a square of the smaller side. Any extra width or height is left empty.
		float side = Math.min(getWidth(), getHeight());
		float cornerX = corner.isLeft() ? 0 : side;
		float cornerY = corner.isTop() ? 0 : side;
		path.reset();
		path.moveTo(cornerX, cornerY);
		path.lineTo(side - cornerX, cornerY);
		path.lineTo(cornerX, side - cornerY);
		path.close();
		canvas.drawPath(path, trianglePaint);

		// A quarter of the side from the corner is the middle of the line halfway between the
		// corner and the hypotenuse.
		float cx = corner.isLeft() ? side / 4 : side * 3 / 4;
		float cy = corner.isTop() ? side / 4 : side * 3 / 4;
		canvas.save();
		// -45 for top-left and bottom-right, +45 for the other two, so the text runs parallel to
		// the hypotenuse.
		canvas.rotate(corner.isTop() == corner.isLeft() ? -45 : 45, cx, cy);
		// Adding half the text height lowers the baseline so the text sits about centred on cy.
		canvas.drawText(primary.text, cx, cy + primary.textHeight / 2, primary.paint);
		canvas.restore();
	}
}
