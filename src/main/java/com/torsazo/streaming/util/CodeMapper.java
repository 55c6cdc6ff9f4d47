package com.torsazo.streaming.util;

public class CodeMapper {
	/**
	 * type 1 gives 2, type 0 with a listed code gives 1, and anything else gives 0.
	 */
	public static int mapCode(int type, int code) {

		int ret = 0;
		if(type == 1){
			ret = 2;
		}else if(type == 0){
			switch(code) {
				case 3:
				case 5:
				case 6:
				case 8:
				case 9:
				case 10:
				case 12:
				case 13:
				case 14:
				case 15:
					ret = 1;
					break;
				default:
					break;
			}	
		}
		return ret;

	}
}
