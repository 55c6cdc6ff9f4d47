package com.torsazo.car.bean;

/**
 * Plain, non-serializable holder of four public string fields with no behaviour.
 */
public class NaviTextItem {

  public String label;

  public String value;

  public String extra;

  public String hint;
}
