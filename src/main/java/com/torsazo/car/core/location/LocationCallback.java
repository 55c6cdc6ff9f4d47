/*
 * Receives each new fix as the comma-separated address string built by LocationListener.
 */
package com.torsazo.car.core.location;

public interface LocationCallback {

    void onSuc(String result);
}
