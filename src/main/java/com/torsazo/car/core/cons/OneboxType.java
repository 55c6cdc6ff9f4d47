/*
 * Lists the onebox type names and tests whether a string exactly equals one of them.
 */
package com.torsazo.car.core.cons;

/**
 * onebox枚举类
 */
public enum OneboxType {

	POI_ONE,POI_TWO,
	SPECIAL_ONE,
	MUSIC_ONE,
	MAP_TWO,
	IMAGE_ONE,TEXT_ONE,NEWS_ONE,BAIKE_ONE,WEB_THREE,
	MAP_ONE,MAP_THREE,
	POI_THREE,
	CONTROL_ONE,CALL_TWO,SMS_TWO,
	TRAFFIC_SIX,
	SUBWAY_SIX,
	SOURCE_ONE,
	TRAFFIC_FOUR,
	TRAFFIC_EIGHT
	;

	public static boolean isBelongOneboxType(String typeName){
		boolean isBelongOneboxType = false;
		
		for(OneboxType value : OneboxType.values()){
			System.out.println(value.toString());
			// Case-sensitive match on the constant name; a null typeName throws, and each name
			// checked is printed first.
			if(typeName.equals(value.toString())){
				isBelongOneboxType = true;
				break;
			}
		}	
		
		return isBelongOneboxType;
	}
}
