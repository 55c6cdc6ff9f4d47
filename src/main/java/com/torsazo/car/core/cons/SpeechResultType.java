/*
 * Maps integer speech result codes to constants and back.
 */
package com.torsazo.car.core.cons;

public enum SpeechResultType {
	SUCC(1),
	HELP(100),
	EMPTY(0),
	SPEECH_TOO_LONG(-10),
	AUDIO_ERROR(-20),
	LOCATION_FAIL(-100),
	ONEBOX_RESULT_ERROR(-101),
	NO_NETWORK(-200),
	NETWORK_ERROR(-300),
	NETWORK_TIMEOUT(-400),
	SYSTEM_ERROR(-1000);
	
	private int value;
	SpeechResultType(int value){
		this.value = value;
	}
	/**
	 * Overload taking a constant, not Object.equals; it compares codes, and null gives false.
	 */
	public boolean equals(SpeechResultType result){
		boolean equals = false;
		
		if(result!=null){
			equals = this.value==result.getValue();
		}
		
		return equals;
	}
	public int getValue(){
		return this.value;
	}
	
	public static SpeechResultType parse(int errCode){
		SpeechResultType result = null;
		
		SpeechResultType[] resultsEnums = SpeechResultType.values();
		for(SpeechResultType enumValue : resultsEnums){
			// Codes are distinct, so the first hit is the only one; an unknown code such as 5
			// returns null.
			if(errCode==enumValue.value){
				result = enumValue;
				break;
			}
		}
		
		return result;
	}
}
