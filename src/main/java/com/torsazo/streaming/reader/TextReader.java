/*
 * Reads a whole input stream into memory, optionally through gzip decompression, and decodes it as
 * a string in the stored encoding; SpeechSession uses it to turn buffered response bytes into JSON
 * text.
 */
package com.torsazo.streaming.reader;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * @see com.torsazo.streaming.reader.AbstractTextReader
 *
 */
public class TextReader extends AbstractTextReader {

  private InputStream stream = null;
  private boolean gzipped;

  public TextReader(InputStream stream, String encoding) {
    setEncoding(encoding);
    this.stream = stream;
  }

  /**
   * The gzip-aware constructor always decodes as UTF-8.
   */
  public TextReader(InputStream stream, boolean gzipped) {
    this(stream, "UTF-8");
    this.gzipped = gzipped;
  }

  /**
   * <pre>
   * 获得byte数组
   *
   *
   */
  public byte[] readBytes(int offset) throws IOException {
    BufferedInputStream in = new BufferedInputStream(stream);
    // The field is replaced by the buffered or gzip wrapper, so close() later closes the whole
    // chain and not only the original stream.
    if (gzipped) {
      stream = new GZIPInputStream(in);
    } else {
      stream = in;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] inputBytes = new byte[50 * 1024];
    int len;
    int start = offset;
    // Reading continues until read reports end of stream or returns zero; each chunk is appended
    // to the growing output buffer.
    while ((len = stream.read(inputBytes, start, inputBytes.length - start)) > 0) {
      out.write(inputBytes, 0, start + len);
      start = 0;
    }
    return out.toByteArray();
  }

  public byte[] readAllBytes() throws IOException {
    return this.readBytes(0);
  }

  /**
   * <pre>
   * 如果文本编码不是unicode则可以指定encoding
   *
   *
   */
  public String readString() throws IOException {
    byte[] text = this.readAllBytes();
    return new String(text, getEncoding());
  }

  @Override
  public void close() {
    if (stream != null) {
      // Close errors are ignored and the field is nulled, so a second close() does nothing.
      try {
        stream.close();
      } catch (IOException e) {
      }
      stream = null;
    }
  }
}
