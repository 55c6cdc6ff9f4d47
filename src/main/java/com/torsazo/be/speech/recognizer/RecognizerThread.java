/*
 * Runs one recognition pass on its own thread at audio priority, with partial results and silence
 * detection both enabled. The text returned by recognize is not used.
 */
package com.torsazo.be.speech.recognizer;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

public class RecognizerThread extends Thread {
	private RecognizerComponent recognizer = new RecognizerComponent("torsazo_general_recognizer");
	private BlockingQueue<short[]> queue;
	
	public RecognizerThread(BlockingQueue<short[]> queue, RecognizerListener listener){
		recognizer.setListener(listener);
		recognizer.enablePartialResults();
		recognizer.enableSilenceDetection();
		this.queue = queue;
	}
	
	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
		recognizer.recognize(queue);
	}
	
	public void stopRecognizing(){
		// Clears running and then interrupts, so a take blocked on an empty queue wakes up and the
		// loop ends. This method does not wait for the thread to finish.
		recognizer.stopRecognizing();
		interrupt();
	}
}
