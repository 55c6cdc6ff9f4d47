/*
 * Navigation data: an enable flag, start and end strings and point strings, and fixed default
 * strings for travel type and coordinate type.
 */
package com.torsazo.car.core.entity.be;

public class NavigationAction {
    public Boolean is_enable = false;
    public String start = "";
    public String end = "";
    public String start_point = "";
    public String end_point = "";
    public String type = "驾车";
    public String coor_type = "BAIDU";
}
