/*
 * Draws a six-cell password box over an EditText and shows one filled dot per typed character
 * instead of the text. onTextChanged stores the current text length and invalidates the view.
 * onDraw then paints a white background, six outlined cells split evenly across the width, and
 * dots in the first inputLength cells. When the length reaches six and a listener was set through
 * setOnInputFinishListener, the full text is passed to it.
 */
package com.zalravex.app.business.set_pay_password.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class PwdEditText extends EditText {
	/** 边框画笔 */
	private Paint borderPaint;
	/** 实心圆画笔 */
	private Paint dotPaint;
	/** 边框矩形 */
	private Rect cellRect;
	/** 一组边框的长宽 */
	private int width, height;
	/** 边框X坐标的起始偏移量 */
	private final int startOffset = 0;

	/** 实心圆的半径 */
	private final int dotRadius = 11;
	/** 输入的密码最大长度 */
	private final int maxLength = 6;

	private OnInputFinishListener finishListener;
	/**
	 * Length of the current text, written by onTextChanged and read by onDraw to decide how many
	 * dots to paint.
	 */
	private int inputLength;

	public PwdEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		dotPaint = new Paint();
		dotPaint.setColor(Color.BLACK);
		dotPaint.setStyle(Style.FILL);
		dotPaint.setAntiAlias(true);

		borderPaint = new Paint();
		borderPaint.setStyle(Style.STROKE);
		borderPaint.setColor(Color.LTGRAY);
		borderPaint.setStrokeWidth(1);
		borderPaint.setAntiAlias(true);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		width = this.getWidth();
		height = this.getHeight();
		// The white rectangle is drawn after super.onDraw, so it covers the widget's own text and
		// only the cells and dots stay visible.
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		canvas.drawRect(0, 0,
				width, height, paint);
		/** 重画这些方格 */
		int rectWidth = (width + startOffset) / maxLength;/** 一个边框的长度 */

		for (int i = 0; i < maxLength; i++) {
			// For a 600 px wide view rectWidth is 100, so cell i starts at 100*i; right adds 1, so
			// neighbouring borders overlap by one pixel.
			int left = (rectWidth + startOffset) * i;
			int top = 1;
			int right = left + rectWidth + 1;
			int bottom = height - 1;
			borderPaint.setAntiAlias(true);
			cellRect = new Rect(left, top, right, bottom);
			canvas.drawRect(cellRect, borderPaint);
		}

		for (int i = 0; i < inputLength; i++) {
			// Each dot is centred in its cell: with rectWidth 100, the third dot (i=2) sits at
			// x=250, y=height/2.
			int cx = rectWidth / 2 + (rectWidth + startOffset) * i;
			int cy = height / 2;
			canvas.drawCircle(cx, cy, dotRadius, dotPaint);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
								 int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		inputLength = text.toString().length();/** 输入了多少密码已经 */
		invalidate();/** 刷新吧 */
		// This is an equality check, so the listener runs each time an edit leaves exactly six
		// characters, and nothing runs while no listener is set.
		if (inputLength == maxLength && finishListener != null) {
			/** 如果达到指定密码长度，则回调完成的接口来完成相应的操作 */
			String psd = text.toString();
			finishListener.onInputFinish(psd);
		}

	}

	/** 设置输入完成后的接口 */
	public void setOnInputFinishListener(OnInputFinishListener l) {
		this.finishListener = l;
	}
}
