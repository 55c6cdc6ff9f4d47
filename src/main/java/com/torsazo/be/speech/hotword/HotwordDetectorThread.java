/*
 * Runs a HotwordDetectionLoop on its own thread. The loop consumes frames from the given queue and
 * reports detections to the listener passed to the constructor.
 */
package com.torsazo.be.speech.hotword;

import android.util.Log;

import com.torsazo.be.speech.hotword.jni.HotwordEventInterface;

import java.util.concurrent.BlockingQueue;

public class HotwordDetectorThread extends Thread {
	HotwordDetectionLoop loop = new HotwordDetectionLoop();
	private BlockingQueue<short[]> queue;

	public HotwordDetectorThread(BlockingQueue<short[]> queue,
			HotwordEventInterface listener) {
		this.loop.setEventListener(listener);
		this.queue = queue;
	}

	@Override
	public void run() {
		loop.run(queue);
		Log.d("HotwordDetectorThread", "on end HotwordDetectorThread");
	}

	public void startDetecting() {
		loop.startDetecting();
	}

	public void stopAndJoin() {
		// The stop flag is set before the interrupt, so when the loop wakes from take it exits
		// instead of waiting again. join then blocks until run returns. If the caller is
		// interrupted during join, the stack trace is printed and the method returns early.
		loop.requestStop();
		interrupt();
		try {
			join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
