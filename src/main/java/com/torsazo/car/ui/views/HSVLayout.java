/*
 * The scroll view's single child is a horizontal LinearLayout, and setAdapter rebuilds that row
 * from scratch.
 */
package com.torsazo.car.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal scroll row holding one view per adapter item.
 */
public class HSVLayout extends HorizontalScrollView {

	private final LinearLayout row;

	public HSVLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		// A HorizontalScrollView holds one direct child, so items go into row and not into this
		// view.
		addView(row);
	}

	public void setAdapter(Adapter adapter) {
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// No convertView is passed, so every item view is newly made; later adapter changes
			// appear only after another setAdapter call.
			row.addView(adapter.getView(i, null, row));
		}
	}
}
