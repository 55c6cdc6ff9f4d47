/*
 * Receives capture lifecycle events: started, ended, or failed with an error code.
 */
package com.torsazo.streaming.audio;

import com.torsazo.streaming.ErrorCode;

public interface AudioTaskListener {
	void onStart();
	void onError(ErrorCode code);
	void onEnd();
}
