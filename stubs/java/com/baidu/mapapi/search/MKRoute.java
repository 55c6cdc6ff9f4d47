// Stand-in for the Baidu map SDK's MKRoute: one route, here the straight line between its ends.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKRoute {
    private final GeoPoint start;
    private final GeoPoint end;

    MKRoute(GeoPoint start, GeoPoint end) {
        this.start = start;
        this.end = end;
    }

    public GeoPoint getStart() {
        return start;
    }

    public GeoPoint getEnd() {
        return end;
    }
}
