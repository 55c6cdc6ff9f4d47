/*
 * Checked exception for a failed recognizer model setup. Constructing it logs a fixed debug line,
 * and it carries no message of its own.
 */
package com.torsazo.be.speech.recognizer;

import android.util.Log;

public class ModelInitException extends java.lang.Exception {
	private static final long serialVersionUID = 1L;

	public ModelInitException() {
		Log.d("ModelInitException", "Error occurs during the initialization of recognizer.");
	}
}
