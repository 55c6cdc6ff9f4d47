/*
 * Declares the native entry points for the hotword controller, the event interface and a matrix
 * test. Each method that acts on an object takes the raw native pointer together with the Java
 * proxy. The static initializer runs swig_module_init before any native call can be made.
 * SwigDirector_HotwordEventInterface_OnHotwordDetected is the path back from native code into the
 * Java override of OnHotwordDetected.
 */
package com.torsazo.be.speech.hotword.jni;

public class hotwordJNI {
	static {
		// Runs once, when the class is first loaded, so module setup always comes before the first
		// native method call.
		swig_module_init();
	}

	public static final native long new_HotwordController(long cPtr,
			HotwordEventInterface event_handler);

	public static final native void delete_HotwordController(long jarg1);

	public static final native void HotwordController_StartDetecting(long jarg1,
			HotwordController obj);

	public static final native void HotwordController_EndDetecting(long jarg1,
			HotwordController obj);

	public static final native void HotwordController_SendSpeechFrame(long jarg1,
			HotwordController obj, short[] jarg2, int jarg3);

	public static final native long new_HotwordEventInterface();

	public static final native void delete_HotwordEventInterface(long jarg1);

	public static final native void HotwordEventInterface_OnHotwordDetected(long jarg1,
			HotwordEventInterface obj, int jarg2);

	public static final native void HotwordEventInterface_director_connect(
			HotwordEventInterface obj, long cPtr, boolean bool1, boolean bool2);

	public static final native void HotwordEventInterface_change_ownership(
			HotwordEventInterface obj, long cPtr, boolean bool1);

	public static final native long new_FastMatrixTest();

	public static final native void delete_FastMatrixTest(long jarg1);

	public static final native void FastMatrixTest_TestPrecision(long jarg1,
			FastMatrixTest obj);

	public static final native String FastMatrixTest_TestSpeed(long jarg1,
			FastMatrixTest obj, int jarg2);

	public static final native int print_args(String[] jarg1);

	public static final native String[] get_args();

	private static final native void swig_module_init();

	/**
	 * Invoked by native code when a detection fires. It dispatches to jself's OnHotwordDetected,
	 * so a Java subclass such as HotwordEventHandler receives the keyword id.
	 */
	public static void SwigDirector_HotwordEventInterface_OnHotwordDetected(
			HotwordEventInterface jself, int keyword_id) {
		jself.OnHotwordDetected(keyword_id);
	}

}
