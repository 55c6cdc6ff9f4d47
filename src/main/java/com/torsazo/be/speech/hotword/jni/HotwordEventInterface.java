/*
 * Java peer of a native event object, linked to it by the handle the constructor creates;
 * subclasses override OnHotwordDetected to receive detections.
 */
package com.torsazo.be.speech.hotword.jni;

/**
 * Base of the hotword event handlers. The native detector keeps this object and calls
 * OnHotwordDetected back through hotwordJNI.SwigDirector_HotwordEventInterface_OnHotwordDetected.
 */
public class HotwordEventInterface {
	private long swigCPtr;

	public HotwordEventInterface() {
		swigCPtr = hotwordJNI.new_HotwordEventInterface();
		hotwordJNI.HotwordEventInterface_director_connect(this, swigCPtr, true, true);
	}

	protected static long getCPtr(HotwordEventInterface obj) {
		// A null handler maps to the 0 handle on the native side.
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	public void OnHotwordDetected(int keywordId) {
	}
}
