/*
 * Hooks performClick, the path a user tap takes, instead of the checked-change listener, which
 * also fires on setChecked from code.
 */
package com.torsazo.car.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch that tells its listener when the user flips it (not when the code sets it).
 */
public class WiperSwitch extends Switch {

	public interface OnChangedListener {
		void OnChanged(WiperSwitch wiperSwitch, boolean checkState);
	}

	private OnChangedListener listener;

	public WiperSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		// The super call toggles the checked state first, so isChecked() below already reports the
		// new position.
		boolean handled = super.performClick();
		if (listener != null) {
			listener.OnChanged(this, isChecked());
		}
		return handled;
	}
}
