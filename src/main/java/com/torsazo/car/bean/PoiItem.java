package com.torsazo.car.bean;

import java.io.Serializable;

/**
 * Serializable record of one point of interest, with every field, including location and distance,
 * held as a public string.
 */
public class PoiItem implements Serializable {

  private static final long serialVersionUID = -2347819996343675780L;

  public String location;

  public String poiName;

  public String distance;

  public String tel;

  public String startAddress;

  public String endAddress;

  public String sLocation;
}
