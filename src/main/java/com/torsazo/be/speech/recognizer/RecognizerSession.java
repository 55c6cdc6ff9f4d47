/*
 * Wraps one OnlineRecognizer taken from a RecognizerModelConfig for a single decoding session, and
 * hands it back to that model on release. The expected order is startDecoding, then receiveFrames
 * repeatedly, then finishDecoding, then release. Once the recognizer is gone, each operation only
 * logs and returns a neutral value: null for strings, an empty result, or true for end of
 * utterance.
 */
package com.torsazo.be.speech.recognizer;

import android.util.Log;

import com.torsazo.be.common.Pair;
import com.torsazo.be.speech.recognizer.jni.OnlineRecognizer;

public class RecognizerSession {
	private OnlineRecognizer onlineRecognizer = null;
	private RecognizerModelConfig model = null;
	private Pair<Boolean, Byte> pendingFlags = new Pair<Boolean, Byte>(false, (byte) 0);

	public RecognizerSession(RecognizerModelConfig model) {
		onlineRecognizer = model.createRecognizer();
		this.model = model;
	}

	public void startDecoding() {
		if (onlineRecognizer==null)
			Log.d("SpeechRecognizer", "onlineRecognizer is not available, invalid operation: start decoder");
		else
			onlineRecognizer.StartDecoding();
	}

	public String receiveFrames(short[] data) {
		String result = null;
		if (onlineRecognizer==null)
			Log.d("SpeechRecognizer", "onlineRecognizer is not available, invalid operation: send speech frame");
		else {
			// An empty frame is not sent and returns null, the same as when the recognizer is
			// missing.
			if (data.length != 0) {
				// Returns the native result string for the frame; RecognizerComponent ignores it.
				result = onlineRecognizer.ReceiveFramesAsShort(data,data.length);	
			}
			
		}
		
		return result;
	}

	public String finishDecoding() {
		String result = null;
		if (onlineRecognizer==null)
			Log.d("SpeechRecognizer", "onlineRecognizer is not available, invalid operation: end decoder");
		else
			result = onlineRecognizer.FinishDecoding();
		
		return result;
	}

	public void disableSilenceDetection() {
		if (onlineRecognizer==null)
			Log.d("SpeechRecognizer", "onlineRecognizer is not available, invalid operation: disable silence detection");
		else
			onlineRecognizer.DisableSilenceDetection();
	}

	public boolean isEndOfUtterance() {
		// With no recognizer, returning true ends RecognizerComponent's silence-detection loop
		// instead of leaving it waiting for frames.
		boolean endOfUtterance = true;
		if (onlineRecognizer==null)
			Log.d("SpeechRecognizer", "onlineRecognizer is not available, invalid operation: is end of utterance");
		else
			endOfUtterance = onlineRecognizer.IsEndOfUtterance();
		
		return endOfUtterance;
	}

	public RecognizerResult getDetailedResult() {
		RecognizerResult result = null;
		if (onlineRecognizer==null) {
			Log.d("SpeechRecognizer", "onlineRecognizer is not available, invalid operation: get detailed partial result");
			result = RecognizerResult.empty();
		} else {
			// Partial text, fixed partial text and the fake flag come from three separate native
			// calls made in that order.
			result = new RecognizerResult(onlineRecognizer
					.GetPartialResult(), onlineRecognizer
					.GetFixedPartialResult(), onlineRecognizer
					.IsFakePartialResult());
		}
		
		return result;
	}

	public void release() {
		if (onlineRecognizer != null) {
			model.deleteRecognizer(onlineRecognizer);
			// Setting the field to null after deleting makes a second release a no-op. Every later
			// call then takes the logging path.
			onlineRecognizer = null;
		}
	}
}
