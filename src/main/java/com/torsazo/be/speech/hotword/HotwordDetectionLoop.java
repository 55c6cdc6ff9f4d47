/*
 * Pulls audio frames from a queue on the calling thread and feeds each one to a HotwordDetector.
 * On a detection it passes the keyword id to the listener from setEventListener and clears the
 * detection. requestStop sets a volatile flag, and an interrupt wakes take so the loop can see it.
 * When the loop exits, the detector is reset and stopped.
 */
package com.torsazo.be.speech.hotword;

import com.torsazo.be.speech.hotword.jni.HotwordEventInterface;

import java.util.concurrent.BlockingQueue;

public class HotwordDetectionLoop {
	private volatile boolean stopRequested = false;
	private HotwordDetector detector = new HotwordDetector();
	private HotwordEventInterface eventListener = null;

	public void run(BlockingQueue<short[]> audioQueue) {
		detectLoop(audioQueue);
	}

	public void startDetecting() {
		detector.startDetecting();
	}

	private void detectLoop(BlockingQueue<short[]> audioQueue) {

		while (!detector.hasDetected() && !stopRequested) {

			short[] frame;
			try {
				frame = audioQueue.take();
				detector.feedFrame(frame);
				if (detector.hasDetected()) {
					eventListener.OnHotwordDetected(detector.getKeywordId());
					detector.reset();
				}
			} catch (InterruptedException e) {
				// An interrupt with no stop request is ignored, and the loop goes back to waiting
				// on take.
				if (stopRequested) {
					break;
				}
				continue;
			}
		}
		detector.reset();
		detector.stopDetecting();
	}

	public void setEventListener(HotwordEventInterface listener) {
		eventListener = listener;
	}

	public void requestStop() {
		stopRequested = true;
	}
}
