/*
 * Java proxy for a native controller, held as a raw pointer. Each method passes that pointer to
 * hotwordJNI. The public constructor creates a native controller bound to the event handler and
 * marks the memory as owned. delete frees that memory once, and finalize calls delete.
 */
package com.torsazo.be.speech.hotword.jni;

public class HotwordController {
	private long swigCPtr;
	protected boolean swigCMemOwn;

	protected HotwordController(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(HotwordController obj) {
		// A null object maps to pointer 0, which native code receives as a null pointer.
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@Override
	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		// The method is synchronized and zeroes the pointer, so the native object is freed at most
		// once, even if delete and finalize both run. When the memory is not owned, only the
		// pointer is dropped.
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				hotwordJNI.delete_HotwordController(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public HotwordController(HotwordEventInterface event_handler) {
		this(hotwordJNI.new_HotwordController(
				HotwordEventInterface.getCPtr(event_handler), event_handler),
				true);
	}

	public void StartDetecting() {
		hotwordJNI.HotwordController_StartDetecting(swigCPtr, this);
	}

	public void EndDetecting() {
		hotwordJNI.HotwordController_EndDetecting(swigCPtr, this);
	}

	public void SendSpeechFrame(short[] data, int size) {
		hotwordJNI.HotwordController_SendSpeechFrame(swigCPtr, this, data, size);
	}
}
