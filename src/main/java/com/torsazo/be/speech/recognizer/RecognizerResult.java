/*
 * Snapshot of recognizer output: partial text, fixed text and a fake-partial flag. equals compares
 * all three.
 */
package com.torsazo.be.speech.recognizer;

public class RecognizerResult {
	private String partialText = "";
	private String fixedText = "";
	private boolean isFakePartial = false;

	public RecognizerResult(String pText, String fText, boolean isFake) {
		partialText = pText;
		isFakePartial = isFake;
		fixedText = fText;
	}

	/**
	 * Two empty strings and false; RecognizerSession returns this when it has no recognizer.
	 */
	public static RecognizerResult empty() {
		return new RecognizerResult("", "", false);
	}

	public String getPartialText() {
		return partialText;
	}

	public String getFixedText() {
		return fixedText;
	}

	@Override
	public boolean equals(Object obj) {
		boolean equal = true;
		// True for the same object, or for another RecognizerResult with equal texts and the same
		// flag. null or any other type gives false.
		if (obj == this) {
			equal = true;
		} else if (obj == null || !(obj instanceof RecognizerResult)) {
			equal = false;
		} else {
			RecognizerResult result = (RecognizerResult) obj;
			if (!partialText.equals(result.partialText)
					|| !fixedText.equals(result.fixedText)
					|| isFakePartial != result.isFakePartial) {
				equal = false;
			}
		}
		return equal;
	}
}
