/*
 * Keeps the latest hotword detection from the native callback as a flag and a keyword id. Callers
 * poll these values and clear them with reset.
 */
package com.torsazo.be.speech.hotword;

import com.torsazo.be.speech.hotword.jni.HotwordEventInterface;

public class HotwordEventHandler extends HotwordEventInterface {
	private boolean detected = false;
	private int keywordId = 0;

	@Override
	public void OnHotwordDetected(int keywordId) {
		this.keywordId = keywordId;
		detected = true;
	}

	public boolean isDetected() {
		return detected;
	}

	public int getKeywordId() {
		return this.keywordId;
	}

	public void reset() {
		// Puts both fields back to their initial values, so a keyword id of 0 is also what callers
		// see when nothing has been detected.
		detected = false;
		keywordId = 0;
	}
}
