package com.torsazo.car.ui.views;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 可以渐渐显示每个字符的TextView
 *
 */
public class FadeTextView extends LinearLayout implements CustomTextView.OnCompleteListener {

	ArrayList<String> mLines = new ArrayList<String>();
	ArrayList<Integer> mLinesStartIndex = new ArrayList<Integer>();
	String mText;
	TextPaint mPaint;
	CustomTextView lineTextView;
	int startChangeLineIndex;
	private int startChangedCharIndex;

	public FadeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}

	public FadeTextView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public void setText(String text) {
		final String previousText = mText;
		mText = text;
		// This runs later on the UI thread, so getWidth() is read after layout. mText is read at
		// run time, so two quick calls both wrap the latest text.
		post(new Runnable() {

			@Override
			public void run() {
				checkChangedCharIndex(previousText, mText);
				// This view's paint carries the 40dip size the lines are drawn with, so the wrap
				// matches the drawn text. The same instance becomes the first line added.
				lineTextView = new CustomTextView(getContext());
				mPaint = lineTextView.getPaint();
				getLineString(mPaint, mText, getWidth());
				// A change on a line not shown yet, while a shown line still reveals, waits for
				// that line's end, which goes on from the first line not shown, revealed from its
				// start; so no line between is skipped and one line reveals at a time.
				if (startChangeLineIndex >= getChildCount() && getChildCount() > 0
						&& ((CustomTextView) getChildAt(getChildCount() - 1)).current < 100) {
					startChangeLineIndex = getChildCount();
					startChangedCharIndex = 0;
					return;
				}
				startChangeLineIndex = Math.min(startChangeLineIndex, getChildCount());
				// Lines before the changed one are kept. Only it and later lines are rebuilt.
				if (getChildCount() >= startChangeLineIndex + 1) {
					removeViews(startChangeLineIndex, getChildCount()
							- startChangeLineIndex);
				}
				checkoutAddView();
			}

		});
	}

	final void checkoutAddView() {
		if (startChangeLineIndex < mLines.size()) {
			if (lineTextView == null) {
				lineTextView = new CustomTextView(getContext());
			}
			// For lines after the changed one the offset is negative, so they reveal from 0.
			lineTextView.setNewText(
					mLines.get(startChangeLineIndex),
					startChangedCharIndex
							- mLinesStartIndex.get(startChangeLineIndex));
			lineTextView.setOnCompleteListener(this);
			addView(lineTextView, new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			lineTextView = null;
			startChangeLineIndex++;
		}
	}

	public String getText() {
		return mText;
	}

	/**
	 * 检查文字改变的位置
	 * */
	final void checkChangedCharIndex(String previousText, String text) {
		// An empty text on either side reveals everything. Otherwise this finds the first
		// differing index, or the shorter length when one text is a prefix of the other. Example:
		// "abcd" to "abxy" gives 2.
		if (TextUtils.isEmpty(previousText) || TextUtils.isEmpty(text)) {
			startChangedCharIndex = 0;
		} else {
			char[] previousChars = previousText.toCharArray();
			char[] currentChars = text.toCharArray();
			int minLength = Math.min(previousChars.length, currentChars.length);
			startChangedCharIndex = minLength;
			for (int i = 0; i < minLength; i++) {
				if (previousChars[i] != currentChars[i]) {
					startChangedCharIndex = i;
					break;
				}
			}
		}
	}

	/**
	 * Greedy wrap that breaks once the line plus the width of one "国" would exceed the width. An
	 * empty text sets startChangeLineIndex to 0, so every shown line is removed. If no line holds
	 * startChangedCharIndex, startChangeLineIndex keeps its earlier value.
	 */
	final void getLineString(Paint paint, String text, float willDrawWidth) {
		this.mLines.clear();
		this.mLinesStartIndex.clear();
		if (text == null || text.length() <= 0) {
			startChangeLineIndex = 0;
			return;
		}
		float measuredWidth = willDrawWidth;
		int length = text.length();
		float[] width = new float[length];

		paint.getTextWidths(text, width);
		float[] charWidth = new float[1];
		paint.getTextWidths("国", charWidth);

		int lineStart = 0;
		float curLen = 0;
		for (int i = 0; i < length; i++) {
			curLen += width[i];
			float widthWithChar = curLen + charWidth[0];
			boolean lineFull = (widthWithChar > measuredWidth);

			if (lineFull) {
				mLines.add(text.substring(lineStart, i + 1));
				mLinesStartIndex.add(lineStart);
				if (lineStart <= startChangedCharIndex
						&& startChangedCharIndex < i + 1) {
					startChangeLineIndex = mLinesStartIndex.size() - 1;
				}
				lineStart = i + 1;
				curLen = 0;
			}
		}
		if (lineStart <= length - 1) {
			mLines.add(text.substring(lineStart, text.length()));
			mLinesStartIndex.add(lineStart);
			// The upper bound is inclusive so an index equal to the length lands on the last line.
			if (lineStart <= startChangedCharIndex
					&& startChangedCharIndex <= length) {
				startChangeLineIndex = mLinesStartIndex.size() - 1;
			}
		}
	}

	@Override
	public void onComplete(CustomTextView textView) {
		checkoutAddView();
	}
}
