/*
 * Holds one traffic entry's display title, distance and navigation endpoints, plus the TrafficList
 * that created it.
 */
package com.torsazo.car.ford.answer;

public class TrafficItem {
    public String title;
    public String navEnd;
    public String distance;
    public String startPoint;
    public String endPoint;

    final TrafficList owner;

    public TrafficItem(TrafficList owner) {
        super();
        this.owner = owner;
    }

}
