/*
 * Serializable value holder pairing a distance string with an info string.
 */
package com.torsazo.car.bean;

import java.io.Serializable;

public class NaviRoadDetailItem implements Serializable {
  private static final long serialVersionUID = -6612043613667430230L;

  public String distance;

  public String info;
}
