/*
 * A plain holder that its PoiList fills field by field after construction; owner is fixed, and
 * every other field is public and can change later.
 */
package com.torsazo.car.ford.answer;

/**
 * Display and navigation fields of one POI card, tied to the list that built it. phone holds the
 * "电话: " text or the no-phone placeholder; startPoint and endPoint are "longitude,latitude" locations.
 */
public class PoiCardItem {
    public String title;
    public String navStart;
    public String navEnd;
    public String imgUrl;
    public String startPoint;
    public String endPoint;
    public String phone;
    public String distance;
    public String price;

    final PoiList owner;

    public PoiCardItem(PoiList owner) {
        super();
        this.owner = owner;
    }

}
