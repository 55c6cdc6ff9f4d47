/*
 * Every instance shares one static native HotwordController and one static HotwordEventHandler, so
 * all detectors read and clear the same detection state. initialize must run before
 * startDetecting, feedFrame or stopDetecting; until then those calls only log. The controller
 * writes detections into the handler, and hasDetected and getKeywordId read them back.
 */
package com.torsazo.be.speech.hotword;

import android.util.Log;

import com.torsazo.be.common.Pair;
import com.torsazo.be.speech.hotword.jni.HotwordController;

import java.io.IOException;

public class HotwordDetector {
	private static HotwordController controller = null;
	private static HotwordEventHandler eventHandler = new HotwordEventHandler();
	private Pair<Boolean, Byte> flags = new Pair<Boolean, Byte>(false,
			(byte) 0);

	public static void initialize() throws IOException {
		controller = new HotwordController(eventHandler);
	}

	public boolean hasDetected() {
		return eventHandler.isDetected();
	}

	public int getKeywordId() {
		return eventHandler.getKeywordId();
	}

	public void reset() {
		eventHandler.reset();
	}

	public void startDetecting() {
		if (controller == null)
			Log.d("HotwordDetector", "Pls call HotwordDetector.Initialize first!");
		else
			controller.StartDetecting();
	}

	/**
	 * Returns true only when a non-empty frame was passed to the controller. An empty array, or a
	 * controller that was never initialized, returns false.
	 */
	public boolean feedFrame(short[] data) {
		boolean succ = false;

		if (controller == null)
			Log.d("HotwordDetector", "Pls call HotwordDetector.Initialize first!");
		else if (data.length != 0) {
			controller.SendSpeechFrame(data, data.length);
			succ = true;
		}
		return succ;
	}

	public void stopDetecting() {
		if (controller == null)
			Log.d("HotwordDetector", "Pls call HotwordDetector.Initialize first!");
		else {
			controller.EndDetecting();
			// Clears the shared handler after ending, so the next session does not begin with the
			// previous keyword still set.
			eventHandler.reset();
			this.flags.setFirst(false);
			this.flags.setSecond((byte) 0);
		}
	}
}
