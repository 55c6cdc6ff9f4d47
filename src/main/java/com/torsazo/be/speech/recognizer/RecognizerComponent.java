/*
 * Runs one recognition pass over frames taken from a queue, using a RecognizerSession built from
 * the model registered under the given name. Options must be enabled before recognize is called.
 * recognize starts decoding and consumes frames until the pass is stopped, interrupted, or (with
 * silence detection on) reaches end of utterance. It then finishes decoding, reports to the
 * listener, and releases the session. Because the session is released and set to null at the end,
 * one component serves a single recognize call.
 */
package com.torsazo.be.speech.recognizer;

import android.util.Log;

import java.util.concurrent.BlockingQueue;

public class RecognizerComponent {
	private RecognizerSession decoder = null;
	private boolean silenceDetectionEnabled = false;
	private boolean partialResultsEnabled = false;
	private RecognizerListener listener = null;
	boolean running = false;

	public RecognizerComponent(String modelName) {
		// If the name is not registered, decoder stays null.
		if (RecognizerModelLoader.getInstance().hasModel(modelName)) {
			decoder = new RecognizerSession(RecognizerModelLoader.getInstance()
					.getModel(modelName));
		}
	}

	public void enableSilenceDetection() {
		silenceDetectionEnabled = true;
	}

	public void enablePartialResults() {
		partialResultsEnabled = true;
	}

	public String recognize(BlockingQueue<short[]> queue) {
		// When silence detection is not enabled, the session's end-of-utterance detection is
		// turned off before decoding starts.
		if (!silenceDetectionEnabled) {
			Log.d("RecognizerComponent", "Enable silence detection.");
			decoder.disableSilenceDetection();
		}

		String rawResult = "";
		decoder.startDecoding();
		processQueue(queue);
		rawResult = decoder.finishDecoding();

		if (silenceDetectionEnabled) {
			Log.d("SpeechService", "--------------Silence is detected!"+ decoder.getDetailedResult());
			listener.onSilenceDetected(decoder.getDetailedResult());
		}

		decoder.release();
		decoder = null;

		return rawResult;
	}

	private void processQueue(BlockingQueue<short[]> queue) {
		long lastLogTime = System.currentTimeMillis();

		short[] frame;
		running = true;
		// The loop ends when stopRecognizing clears running, when take is interrupted, or, only
		// with silence detection enabled, when the session reports end of utterance. That check
		// runs before each take, so the frame that produced end of utterance is the last one
		// consumed.
		while (running && !(silenceDetectionEnabled && decoder.isEndOfUtterance())) {
			try {
				frame = queue.take();
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}

			if (frame != null)
				decoder.receiveFrames(frame);

			// With partial results on, the listener receives a fresh result after every frame
			// taken, including a null frame.
			if (partialResultsEnabled)
				listener.onPartialResult(decoder.getDetailedResult());

			// Logs at most about once per second while frames arrive; for example, 1001 ms after
			// the last log produces another line.
			if (System.currentTimeMillis() - lastLogTime > 1000) {
				Log.d("kal", "offline recognize is working...");
				lastLogTime = System.currentTimeMillis();
			}
		}
		
	}

	public void stopRecognizing() {
		running = false;
	}

	public void setListener(RecognizerListener listener) {
		this.listener = listener;
	}

}
