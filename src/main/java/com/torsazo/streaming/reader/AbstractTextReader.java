/*
 * Base for text readers that holds the character encoding; it starts as null, and TextReader sets
 * it in its constructor before any bytes are decoded.
 */
package com.torsazo.streaming.reader;

import java.io.Closeable;

/**
 * <pre>
 * 文本读取工具基类，保存文本编码格式
 *
 */
abstract class AbstractTextReader implements Closeable {

  private String encoding = null;

  /**
   * <pre>
   * 获得文本编码格式
   *
   * @return 文本编码格式
   *
   */
  public String getEncoding() {
    return this.encoding;
  }

  /**
   * <pre>
   * 设置文本编码格式
   *
   *
   */
  public void setEncoding(String encoding) {
    this.encoding = encoding;
  }
}
