/*
 * Walks a StrVector by index and asks the vector for its size on every hasNext, so strings added
 * during iteration are visited; remove is not supported.
 */
package com.torsazo.be.speech.recognizer.jni;

import java.util.Iterator;
import java.util.NoSuchElementException;

@SuppressWarnings("rawtypes")
class StrVectorIterator implements Iterator {
  StrVectorIterator( StrVector vector ){
    position = 0;
    this.vector = vector;
  }
  final StrVector vector;
  private int position;

  @Override
  public Object next() {
    return nextString();
  }

  @Override
  public boolean hasNext() {
    return position < vector.size();
  }

  public String nextString() {
    if (!hasNext()) throw new NoSuchElementException();
    // The position moves before the read, so get(position-1) returns the old slot: from position 0
    // it becomes 1 and returns get(0).
    ++position;
    return vector.get(position-1);
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }
}
