/*
 * Null-tolerant collection checks, where null counts as size 0 and as empty.
 */
package com.torsazo.car.core.util;

import java.util.Collection;

public class CollectionUtils {

	public static <T> int sizeOf(Collection<T> col){
		return col != null ? col.size() : 0;
	}
	
	public static <T> boolean isNotEmpty(Collection<T> col){
		return col != null && col.size() > 0;
	}
}
