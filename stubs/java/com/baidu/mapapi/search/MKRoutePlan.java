// Stand-in for the Baidu map SDK's MKRoutePlan: a plan of one route with its length (m) and time (s).
package com.baidu.mapapi.search;

public class MKRoutePlan {
    private final MKRoute route;
    private final int distance;
    private final int time;

    MKRoutePlan(MKRoute route, int distance, int time) {
        this.route = route;
        this.distance = distance;
        this.time = time;
    }

    public MKRoute getRoute(int index) {
        return index == 0 ? route : null;
    }

    public int getDistance() {
        return distance;
    }

    public int getTime() {
        return time;
    }
}
