/*
 * Measures the pixel bounds of a single text string. Call initPaint before measureText:
 * measureText reads paint, which stays null until initPaint runs. Set color, textSize and
 * fontStyle before initPaint because it copies them.
 */
package com.peldevik.overseas.sdk.common.views;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/*
 * used for measure text's dimension
 */
class TextLabel {
	String text="";
	int color;
	int fontStyle;
	
	Paint paint;
	
	float textWidth;
	float textHeight;
	
	float textSize;
	
	void initPaint(){
		paint=new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(textSize);
		// fontStyle 1 selects sans-serif and 2 selects default bold. Any other value keeps the
		// paint's default typeface.
		if(fontStyle==1){
			paint.setTypeface(Typeface.SANS_SERIF);
		}
		else if(fontStyle==2){
			paint.setTypeface(Typeface.DEFAULT_BOLD);
		}
	}

	void measureText(){
		Rect rect=new Rect();
		// The bounds are the tight ink rectangle of the glyphs. The default empty text yields a
		// width and height of 0.
		paint.getTextBounds(text, 0, text.length(), rect);
		textWidth=rect.width();
		textHeight=rect.height();
	}
}
