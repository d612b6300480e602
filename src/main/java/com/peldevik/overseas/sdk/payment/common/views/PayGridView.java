/*
 * A GridView that sizes itself to fit every row instead of scrolling, so it can sit inside a
 * scrolling parent.
 */
package com.peldevik.overseas.sdk.payment.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PayGridView extends GridView {
	public PayGridView(Context context) {
		super(context);
	}

	public PayGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec with a huge size lets the grid measure all of its rows; the right shift
		// keeps the value clear of the top two bits that MeasureSpec uses for the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
