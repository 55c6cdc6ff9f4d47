/*
 * Gives the native side's action codes Java constants, each holding an explicit integer;
 * swigValue() reads that integer and swigToEnum() maps an integer back to its constant.
 */
package com.torsazo.be.speech.recognizer.jni;

public enum ACTION_CODE {

	CALL( 1 ),
	SMS( 2 ),
	VOICE_ACTIONS( 3 ),
	GARBAGE( 4 ),
	OPEN_APP( 5 ),
	CLOSE_APP( 6 ),
	UNKNOWN_CODE( 7 );
	
	public final int swigValue(){
		return swigValue;
	}
	/**
	 * Tries the value as an array index first and accepts it only if that slot holds the same
	 * value. Since the values start at 1, that check fails here: for 3, index 3 holds GARBAGE (4),
	 * so the scan returns VOICE_ACTIONS. A value with no constant, such as 0 or 8, throws.
	 */
	public static ACTION_CODE swigToEnum( int swigValue ){
		ACTION_CODE[] swigValues = ACTION_CODE.class.getEnumConstants();
		if( swigValue < swigValues.length&&swigValue>=0&&swigValues[swigValue].swigValue==swigValue )
			return swigValues[swigValue];
		for( ACTION_CODE swigEnum : swigValues )
			if( swigEnum.swigValue == swigValue )
				return swigEnum;
		throw new IllegalArgumentException( "No enum "+ACTION_CODE.class+ " with value " + swigValue );
	}

	@SuppressWarnings("unused")
	private ACTION_CODE() {
		this.swigValue = SwigValueCounter.nextValue++;
	}
	@SuppressWarnings("unused")
	private ACTION_CODE(int swigValue) {
		this.swigValue = swigValue;
		// Moves the shared counter past this value, so a later constant declared without an
		// argument would get the next integer.
		SwigValueCounter.nextValue = swigValue+1;
	}

	@SuppressWarnings("unused")
	private ACTION_CODE(ACTION_CODE swigEnum) {
		this.swigValue = swigEnum.swigValue;
		SwigValueCounter.nextValue = this.swigValue+1;
	}

	private final int swigValue;
}
