/*
 * Reveals its text left to right by clipping drawing to a width that grows to 100 percent. A
 * main-thread handler message advances the percentage and reposts itself until it reaches 100,
 * then tells the completion listener. setNewText restarts the reveal from the share of text before
 * a changed character, and detaching drops the pending message.
 */
package com.torsazo.car.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class CustomTextView extends TextView {

	private Rect bounds;
	int current = 0;
	int originalPosition;
	/**
	 * A tenth of the way from originalPosition to 100; each bracket in the handler below is one
	 * section wide.
	 */
	float section;
	Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10010:
				invalidate();
				if (current < originalPosition + section) {
					// Steps grow from 0.2 to 0.7 of a section and shrink back to 0.4, so the
					// reveal speeds up then slows. Example: start 50, section 5: steps of
					// round(1.5)=2 give 52, 54, 56, then 3 each.
					current = (int) (current + Math.round((section * 2.0f / 10.0f) + 0.5));
				} else if (current < originalPosition + (section * 2)) {
					current = (int) (current + Math.round((section * 4.0f / 10.0f) + 0.5));
				} else if (current < originalPosition + (section * 3)) {
					current = (int) (current + Math.round((section * 5.0f / 10.0f) + 0.5));
				} else if (current < originalPosition + (section * 4)) {
					current = (int) (current + Math.round((section * 6.0f / 10.0f) + 0.5));
				} else if (current < originalPosition + (section * 5)) {
					current = (int) (current + Math.round((section * 7.0f / 10.0f) + 0.5));
				} else if (current < originalPosition + (section * 6)) {
					current = (int) (current + Math.round((section * 7.0f / 10.0f) + 0.5));
				} else if (current < originalPosition + (section * 7)) {
					current = (int) (current + Math.round((section * 6.0f / 10.0f) + 0.5));
				} else if (current < originalPosition + (section * 8)) {
					current = (int) (current + Math.round((section * 5.0f / 10.0f) + 0.5));
				} else if (current < originalPosition + (section * 9)) {
					current = (int) (current + Math.round((section * 4.0f / 10.0f) + 0.5));
				} else {
					if (current < 100) {
						current++;
					}
				}

				// Below 100 the loop reposts at once; otherwise it stops, telling the listener if
				// one is set.
				if (current < 100) {
					handler.removeMessages(10010);
					handler.sendEmptyMessage(10010);
				} else {
					if (current >= 100 && listener != null) {
						handler.removeMessages(10010);
						listener.onComplete(CustomTextView.this);
					}
				}

				break;
			}
		}
	};
	OnCompleteListener listener;

	public interface OnCompleteListener {
		void onComplete(CustomTextView textView);
	}

	public CustomTextView(Context context) {
		this(context, null);
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler.sendEmptyMessage(10010);
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
		bounds = new Rect();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		getPaint().setTextSize(getTextSize());
		getPaint().setColor(Color.WHITE);
		canvas.clipRect(0, 0, (current * (getMeasuredWidth() / 100f)),
				getMeasuredHeight());
		getPaint().getTextBounds(getText().toString(), 0, getText().length(),
				bounds);
		int height = bounds.bottom - bounds.top;
		// Centers the text bounds within the padding: height 60, bounds 40 and no padding give
		// offset 10 and baseline 50.
		int offset = (getMeasuredHeight() - height - getCompoundPaddingTop() - getCompoundPaddingBottom()) >> 1;
		int baseline = getMeasuredHeight() - offset;
		canvas.drawText(getText().toString(), 0 + getCompoundPaddingLeft(),
				baseline, getPaint());
		canvas.restore();
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeMessages(10010);
		super.onDetachedFromWindow();
	}

	public void setNewText(String text, int changedCharIndex) {
		super.setText(text);
		if (changedCharIndex > 0) {
			// Index 2 of 8 characters starts the reveal at 25, making section 7.5.
			current = (int) (((float) changedCharIndex / text.length()) * 100);
		} else {
			current = 0;
		}
		originalPosition = current;
		section = (100 - current) / 10f;
		handler.sendEmptyMessage(10010);
	}
}
