package com.torsazo.car.core.pinyin;

/**
 * 单例类辅助类，持有PinyinDict的唯一实例
 * <i>保证对象的懒汉初始化（初始化时不加锁）</i>
 *
 */
class DictHolder {
	
	/* final 保证对象的唯一性*/
	final static PinyinDict instance = new PinyinDict();
}
