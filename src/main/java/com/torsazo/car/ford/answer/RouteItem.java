/*
 * Holds one parsed entry's date, temperature, weather and air-quality strings and its icon
 * resource id, plus its RouteList.
 */
package com.torsazo.car.ford.answer;

public class RouteItem {
    public String date;
    public String temperature;
    public String weather;
    public String pm25;
    public int iconRes;
    public String airQuality;
    final RouteList owner;

    public RouteItem(RouteList owner) {
        super();
        this.owner = owner;
    }

}
