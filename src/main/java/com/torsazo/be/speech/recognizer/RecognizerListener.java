/*
 * Receives recognizer output: a partial result after each frame taken, and one final result when a
 * pass ends with silence detection on.
 */
package com.torsazo.be.speech.recognizer;

public interface RecognizerListener {
	public void onSilenceDetected(RecognizerResult result);

	public void onPartialResult(RecognizerResult result);
}
