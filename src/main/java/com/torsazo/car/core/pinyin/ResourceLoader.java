/*
 * Opens a classpath resource as a buffered stream; a leading slash resolves from the classpath
 * root.
 */
package com.torsazo.car.core.pinyin;

import java.io.BufferedInputStream;

/**
 * 拼音资源Loader
 */
class ResourceLoader {

	static BufferedInputStream openResource(String fileName) {
		return new BufferedInputStream(ResourceLoader.class.getResourceAsStream(fileName));
	}
}
